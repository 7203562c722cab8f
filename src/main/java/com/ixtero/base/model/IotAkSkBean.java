/*
 * Response model for an IoT credential request. It holds the code and message from BaseResult, the
 * request's method, path, request id and server time, and the credential details in the nested
 * DataBean.
 */
package com.ixtero.base.model;

public class IotAkSkBean extends BaseResult{

    /**
     * data : {
     *   "end_point": "iot.example",
     *   "policy_name": "POLICY_NAME",
     *   "thingName": "THING_NAME",
     *   "region": "REGION",
     *   "deviceId": "1",
     *   "aksk": "{\"ak\":\"YOUR_ACCESS_KEY\",\"sk\":\"YOUR_SECRET_KEY\"}"
     * }
     * httpMethod : POST
     * awsRequestId : REQUEST_ID
     * sysTime : 服务器时间
     * httpPath : /user/device/apply-iot-aksk
     */

    public DataBean data;
    public String httpMethod;
    public String awsRequestId;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    public long sysTime;
    public String httpPath;

    @Override
    public String toString() {
        // Prints only data, sysTime, code and message; httpMethod, awsRequestId and httpPath are
        // left out, and message is shown under the label msg.
        return "IotAkSkBean{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an outer IotAkSkBean.
     */
    public static class DataBean {
        /**
         * end_point : iot.example
         * policy_name : POLICY_NAME
         * thingName : THING_NAME
         * region : REGION
         * deviceId : 1
         * aksk : {"ak":"YOUR_ACCESS_KEY","sk":"YOUR_SECRET_KEY"}
         */

        public String end_point;
        public String policy_name;
        public String thingName;
        public String region;
        public String deviceId;
        /**
         * The key pair arrives as one JSON-encoded string and must be parsed again to reach ak and
         * sk.
         */
        public String aksk;

        @Override
        public String toString() {
            return "DataBean{" +
                    "end_point='" + end_point + '\'' +
                    ", policy_name='" + policy_name + '\'' +
                    ", thingName='" + thingName + '\'' +
                    ", region='" + region + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", aksk='" + aksk + '\'' +
                    '}';
        }
    }


}
