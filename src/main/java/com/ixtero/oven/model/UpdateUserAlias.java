/*
 * Serializable response carrying a boolean data result and a long server time, printed by toString
 * together with code and message.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class UpdateUserAlias extends BaseResult implements Serializable{

    public long sysTime;
    public boolean data;

    @Override
    public String toString() {
        return "UpdateUserAlias{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
