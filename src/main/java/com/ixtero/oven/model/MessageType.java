/*
 * Holds one message category: name, icon link, type key and a count, with getters and setters that
 * pass values through unchanged; toString prints all four.
 */
package com.ixtero.oven.model;

public class MessageType {
    private String msg_type_name;

    private String icon_url;

    /**
     * Boxed Long, so a missing count stays null; adding totals across categories must skip or
     * default nulls before unboxing.
     */
    private Long message_total;

    /**
     * Stored as given; no set of allowed type values is enforced here.
     */
    private String message_type;


    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public Long getMessage_total() {
        return message_total;
    }

    public void setMessage_total(Long message_total) {
        this.message_total = message_total;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMsg_type_name() {
        return msg_type_name;
    }

    public void setMsg_type_name(String msg_type_name) {
        this.msg_type_name = msg_type_name;
    }

    @Override
    public String toString() {
        return "MessageTypeList{" +
                "icon_url='" + icon_url + '\'' +
                ", message_total=" + message_total+
                ", message_type='" + message_type + '\'' +
                ", msg_type_name='" + msg_type_name + '\'' +
                '}';
    }
}
