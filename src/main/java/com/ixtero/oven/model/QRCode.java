/*
 * Response whose data holds one string field, binary; IMG has no toString override, so the log
 * text shows only its class name and hash code.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class QRCode extends BaseResult {

    public IMG data;

    @Override
    public String toString() {
        return "QRCode{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public static class IMG {
        public String binary;
    }
}
