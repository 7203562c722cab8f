/*
 * Response with an untyped data payload; callers must cast or inspect it, and toString prints it
 * with code and message.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class ProgressMessageBean extends BaseResult {

    public Object data;


    @Override
    public String toString() {
        return "ProgressMessageBean{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
