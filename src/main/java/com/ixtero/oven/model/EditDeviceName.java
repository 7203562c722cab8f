/*
 * Response model with request metadata and an untyped data payload, plus BaseResult's code and
 * message.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class EditDeviceName extends BaseResult{

    public String httpMethod;
    public String httpPath;
    public String awsRequestId;
    public Object data;
    /**
     * Unlike most beans in this package, sysTime is a String, so toString prints it in quotes.
     */
    public String sysTime;



    @Override
    public String toString() {
        return "EditDeviceName{" +
                "httpMethod='" + httpMethod + '\'' +
                ", httpPath='" + httpPath + '\'' +
                ", awsRequestId='" + awsRequestId + '\'' +
                ", data=" + data +
                ", sysTime='" + sysTime + '\'' +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
