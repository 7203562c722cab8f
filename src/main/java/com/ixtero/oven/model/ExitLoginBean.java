/*
 * Response model with an untyped data payload and a long sysTime beside the inherited code and
 * message; toString prints all four.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class ExitLoginBean extends BaseResult {

    public Object data;
    public long sysTime;

    @Override
    public String toString() {
        return "ExitLoginBean{" +
                "data=" + data +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
