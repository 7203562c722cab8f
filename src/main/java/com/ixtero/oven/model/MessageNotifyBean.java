/*
 * Response for notification calls: request echo fields, server time and a data object describing
 * one device and its owner. The device state flags in MessageNotifyDetailBean are all Strings, not
 * booleans. Its lastTime field nests a LastTime that holds separate date and time fields. Each
 * toString delegates to the nested object's toString, so one call prints the whole tree.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

/**
 * 各类通知接口
 */
public class MessageNotifyBean extends BaseResult {

    public String httpMethod;
    public String httpPath;
    public String awsRequestId;
    /**
     * Null when the response has no data object; toString then prints "data=null" without
     * throwing.
     */
    public MessageNotifyDetailBean data;
    public long sysTime;


    @Override
    public String toString() {
        return "MessageNotifyBean{" +
                "httpMethod='" + httpMethod + '\'' +
                ", httpPath='" + httpPath + '\'' +
                ", awsRequestId='" + awsRequestId + '\'' +
                ", data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }


    public static class MessageNotifyDetailBean {

        public String deviceName;
        public String deviceId;
        /**
         * Flags such as isCountDown, isCook, isWarmUp and isAdmin are text, so callers compare
         * strings rather than test truth values.
         */
        public String isCountDown;
        public LastTime lastTime;
        public String isCook;
        public String status;
        public String isWarmUp;
        public String bindDate;
        public String isAdmin;
        public String userId;

        @Override
        public String toString() {
            // Field order here differs from the declaration order; only the printed text is
            // affected.
            return "MessageNotifyDetailBean{" +
                    "isCook='" + isCook + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", isAdmin='" + isAdmin + '\'' +
                    ", status='" + status + '\'' +
                    ", isWarmUp='" + isWarmUp + '\'' +
                    ", lastTime=" + lastTime +
                    ", bindDate='" + bindDate + '\'' +
                    ", isCountDown='" + isCountDown + '\'' +
                    '}';
        }
    }

    public static class LastTime {

        public int year;
        /**
         * time and nanos are long and the other parts int; nothing here combines them or checks
         * them against each other.
         */
        public long time;
        public int day;
        public int date;
        public int hours;
        public int month;
        public long nanos;
        public int seconds;
        public int minutes;
        public int timezoneOffset;

        @Override
        public String toString() {
            return "LastTime{" +
                    "year=" + year +
                    ", time=" + time +
                    ", day=" + day +
                    ", date=" + date +
                    ", hours=" + hours +
                    ", month=" + month +
                    ", nanos=" + nanos +
                    ", seconds=" + seconds +
                    ", minutes=" + minutes +
                    ", timezoneOffset=" + timezoneOffset +
                    '}';
        }
    }
}
