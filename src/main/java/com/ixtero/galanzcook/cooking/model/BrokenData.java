/*
 * Response whose data payload is a single string, alongside the code and message inherited from
 * BaseResult. toString prints all three for logging.
 */
package com.ixtero.galanzcook.cooking.model;

import com.ixtero.base.model.BaseResult;

public class BrokenData extends BaseResult {

    public String data;

    @Override
    public String toString() {
        return "BrokenData{" +
                "data='" + data + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
