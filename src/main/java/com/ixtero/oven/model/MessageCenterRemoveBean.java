/*
 * Response shape for a message-removal call: request echo fields (method, path, request id), an
 * untyped data payload and server time, on top of BaseResult's code and message; toString prints
 * all of them.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class MessageCenterRemoveBean extends BaseResult {

    public String httpMethod;
    public String httpPath;
    public String awsRequestId;
    public Object data;
    public long sysTime;


    @Override
    public String toString() {
        return "MessageCenterRemoveBean{" +
                "httpMethod='" + httpMethod + '\'' +
                ", httpPath='" + httpPath + '\'' +
                ", awsRequestId='" + awsRequestId + '\'' +
                ", data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
