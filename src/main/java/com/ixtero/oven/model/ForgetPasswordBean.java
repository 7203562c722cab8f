/*
 * Serializable response model with a string data payload and a long sysTime; toString prints data
 * unquoted and labels the inherited message as msg.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class ForgetPasswordBean extends BaseResult implements Serializable {

    public String data;
    public long sysTime;

    @Override
    public String toString() {
        return "ForgetPasswordBean{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
