package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.util.List;

/**
 * One page of the message centre (messages/query): code 0 is success, data the messages of the page.
 */
public class MessageCenter extends BaseResult {

    private List<MessageData> data;

    public List<MessageData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageCenter{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
