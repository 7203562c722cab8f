/*
 * Response with a boolean data result and a long server time; unlike some siblings it does not
 * implement Serializable.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class WeiXinAuthBean extends BaseResult {

    public long sysTime;
    public boolean data;

    @Override
    public String toString() {
        return "WeiXinAuthBean{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
