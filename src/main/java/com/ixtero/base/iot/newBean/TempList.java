/*
 * Holds separate oven and probe reading lists built from the ...TempListItem classes; the getters
 * return the lists themselves, or null if they are unset.
 */
package com.ixtero.base.iot.newBean;

import java.util.List;

public class TempList {

    public List<OvenTempListItem> ovenTempList;
    public List<ProbeTempListItem> probeTempList;

    public List<ProbeTempListItem> getProbeTempList() {
        return probeTempList;
    }

    public List<OvenTempListItem> getOvenTempList() {
        return ovenTempList;
    }
}
