/*
 * Serializable response with a boolean result and a long server time; both fall back to false and
 * 0 when unset.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class RelationAccountUnbind extends BaseResult implements Serializable{

    public long sysTime;
    public boolean data;

    @Override
    public String toString() {
        return "RelationAccountUnbind{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
