/*
 * Serializable response with a boolean data result and a long server time, which default to false
 * and 0 when the fields are absent.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.io.Serializable;

public class UpdateHeadPictureBean extends BaseResult implements Serializable{

    public long sysTime;
    public boolean data;

    @Override
    public String toString() {
        return "UpdateHeadPictureBean{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
