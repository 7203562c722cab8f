/*
 * Response model whose data is a boolean flag plus a long sysTime; Serializable, so instances can
 * be written with Java serialization.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class BindByTokenBean extends BaseResult implements Serializable {

    public boolean data;
    public long sysTime;

    @Override
    public String toString() {
        return "BindByTokenBean{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
