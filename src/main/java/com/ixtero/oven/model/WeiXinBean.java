/*
 * Same shape as WeiXinAuthBean, with boolean data and long sysTime, but toString prints sysTime
 * first.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class WeiXinBean extends BaseResult {

    public long sysTime;
    public boolean data;

    @Override
    public String toString() {
        return "WeiXinBean{" +
                "sysTime=" + sysTime +
                ", data=" + data +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
