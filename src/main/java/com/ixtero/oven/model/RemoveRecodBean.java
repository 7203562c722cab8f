/*
 * Removal response with request echo fields and an untyped payload; unlike MessageCenterRemoveBean
 * its sysTime is a String, so toString quotes it and any numeric use needs parsing first.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class RemoveRecodBean extends BaseResult {

    public String httpMethod;
    public String httpPath;
    public String awsRequestId;
    public Object data;
    public String sysTime;

    @Override
    public String toString() {
        return "RemoveRecodBean{" +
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
