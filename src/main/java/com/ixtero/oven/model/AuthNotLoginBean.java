/*
 * Response model holding a string data payload and a long sysTime beside BaseResult's code and
 * message, all printed by toString with data quoted.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class AuthNotLoginBean extends BaseResult {

    public String data;
    public long sysTime;

    @Override
    public String toString() {
        return "AuthNotLoginBean{" +
                "data='" + data + '\'' +
                ", sysTime=" + sysTime +
                ", code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
