/*
 * Response model that adds only an untyped data payload to BaseResult's code and message; toString
 * labels the message field as message.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

public class FeedbackBean  extends BaseResult {

    public Object data;


    @Override
    public String toString() {
        return "FeedbackBean{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
