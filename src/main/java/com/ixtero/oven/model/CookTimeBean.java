/*
 * Response model for one cooking detail, carrying request metadata and a CookTimeData payload
 * alongside BaseResult's code and message. HisCodeBean and OptsBean are two standalone holders for
 * the upper and down pipe enable flags and times, cook time, temperature and position. Neither is
 * a field of CookTimeBean itself.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class CookTimeBean extends BaseResult{

    public String httpMethod;
    public String httpPath;
    public String awsRequestId;
    public CookTimeData data;




    public static class CookTimeData {

        public String img;
        public String hisId;
        public String isPerson;
        /**
         * sysTime sits inside the payload here rather than on the outer bean, and toString prints
         * it last.
         */
        public long sysTime;
        public String pattern;
        /**
         * Temperature, cook time and dates are plain strings, with no numeric or date conversion
         * in this class.
         */
        public String tempertature;
        public String hisCode;
        public String videoUrl;
        public String cookTime;
        public String historyDate;
        public String name;

        @Override
        public String toString() {
            return "CookTimeData{" +
                    "img='" + img + '\'' +
                    ", hisId='" + hisId + '\'' +
                    ", isPerson='" + isPerson + '\'' +
                    ", pattern='" + pattern + '\'' +
                    ", tempertature='" + tempertature + '\'' +
                    ", hisCode='" + hisCode + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", cookTime='" + cookTime + '\'' +
                    ", historyDate='" + historyDate + '\'' +
                    ", name='" + name + '\'' +
                    ", sysTime=" + sysTime +
                    '}';
        }
    }

    public static class OptsBean {
        public boolean upperPipeEnable;
        public boolean downPipeEnable;
        public String upperPipeTime;
        public String downPipeTime;
    }

    /**
     * Repeats OptsBean's four pipe fields at its own level and also nests an OptsBean, so the same
     * settings can appear in either place.
     */
    public static class HisCodeBean {
        public boolean upperPipeEnable;
        public boolean downPipeEnable;
        public String upperPipeTime;
        public String downPipeTime;
        public String cookTime;
        public String cookTemp;
        public int position;
        public OptsBean opts;
    }

    @Override
    public String toString() {
        return "CookTimeBean{" +
                "httpMethod='" + httpMethod + '\'' +
                ", httpPath='" + httpPath + '\'' +
                ", awsRequestId='" + awsRequestId + '\'' +
                ", data=" + data +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
