/*
 * Serializable response whose data is a String, unlike the boolean results nearby; toString wraps
 * it in quotes, so null shows as 'null'.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class UpdatePhoneBean extends BaseResult implements Serializable{

    public long sysTime;
    public String data;

    @Override
    public String toString() {
        return "UpdatePhoneBean{" +
                "data='" + data + '\'' +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
