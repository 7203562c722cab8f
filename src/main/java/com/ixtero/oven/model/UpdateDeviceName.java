/*
 * Response with an untyped data payload; toString prints data, code and message, using data's own
 * toString.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class UpdateDeviceName extends BaseResult {

    public Object data;


    @Override
    public String toString() {
        return "UpdateDeviceName{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
