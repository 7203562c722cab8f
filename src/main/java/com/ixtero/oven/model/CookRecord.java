/*
 * Cooking-history response that does not extend BaseResult and instead declares its own msg and
 * code. It also carries request metadata, a long sysTime and a CookRecordData that holds a total
 * and a list of history items.
 */
package com.ixtero.oven.model;

import java.util.List;

public class CookRecord {

    public String msg;
    public String httpPath;
    public int code;
    public CookRecordData data;
    public String awsRequestId;
    public long sysTime;
    public String httpMethod;

    public static class CookRecordData {

        /**
         * totalCount is text, not a number, and nothing in this class ties it to the size of list.
         */
        public String totalCount;
        public List<CookRecordDataItem> list;

        public static class CookRecordDataItem {

            /**
             * isCheck is the only non-string item field and defaults to false until something sets
             * it.
             */
            public boolean isCheck;
            public String historyDate;
            public String img;
            public String hisCode;
            public String name;
            public String pattern;
            public String id;
            public String isPerson;

            @Override
            public String toString() {
                return "CookRecordDataItem{" +
                        "isCheck=" + isCheck +
                        ", historyDate='" + historyDate + '\'' +
                        ", img='" + img + '\'' +
                        ", hisCode='" + hisCode + '\'' +
                        ", name='" + name + '\'' +
                        ", pattern='" + pattern + '\'' +
                        ", id='" + id + '\'' +
                        ", isPerson='" + isPerson + '\'' +
                        '}';
            }
        }

        /**
         * Prints the list through each item's toString, producing nested braces.
         */
        @Override
        public String toString() {
            return "CookRecordData{" +
                    "list=" + list +
                    ", totalCount='" + totalCount + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CookRecord{" +
                "msg='" + msg + '\'' +
                ", httpPath='" + httpPath + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", awsRequestId='" + awsRequestId + '\'' +
                ", sysTime=" + sysTime +
                ", httpMethod='" + httpMethod + '\'' +
                '}';
    }
}
