/*
 * Response carrying a list of message categories in data; toString prints code, message and each
 * entry via MessageType.toString, or "null" when the list was never set.
 */
package com.ixtero.oven.model;

import com.ixtero.base.model.BaseResult;

import java.util.List;

public class MessageTypeList extends BaseResult {

    private List<MessageType> data;

    public List<MessageType> getData() {
        return data;
    }

    public void setData(List<MessageType> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "MessageTypeList{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
