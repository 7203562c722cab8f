/*
 * Models a temperature-history reply as a self-contained tree: state holds reported, which carries
 * an action code and a wrapper with separate oven and probe lists of temp/timestamp pairs. It uses
 * its own nested classes rather than TempList and the ...TempListItem types, so the two shapes are
 * not interchangeable.
 */
package com.ixtero.base.iot.newBean;

import java.util.List;

public class CookTempListResponse {
    public TempListState state;
    public int version;

    public TempListState getState() {
        return state;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "CookTempListResponse{" +
                "state=" + state +
                ", version=" + version +
                '}';
    }


    /**
     * Each nested class is static, so it can be created without an outer CookTempListResponse
     * instance.
     */
    public static class TempListState {
        public TempListReport reported;

        public TempListReport getReported() {
            return reported;
        }
    }

    public static class TempListReport {
        public int action;
        public TempListWrapper tempList;

        public int getAction() {
            return action;
        }

        public TempListWrapper getTempList() {
            return tempList;
        }
    }

    public static class TempListWrapper {
        /**
         * The getters return these list references directly; a null list stays null and must be
         * checked before iterating.
         */
        public List<OvenTempList> ovenTempList;
        public List<ProbeTempList> probeTempList;

        public List<ProbeTempList> getProbeTempList() {
            return probeTempList;
        }

        public List<OvenTempList> getOvenTempList() {
            return ovenTempList;
        }
    }

    public static class OvenTempList {
        public int temp;
        public long timestamp;

        public int getTemp() {
            return temp;
        }


        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class ProbeTempList {
        public int temp;
        public long timestamp;

        public int getTemp() {
            return temp;
        }


        public long getTimestamp() {
            return timestamp;
        }
    }

}
