/*
 * Wraps one code string, stored in a public field at construction.
 */
package com.ixtero.oven.my.event;

public class BindThirdEvent {
    public String weChatCode;

    public BindThirdEvent(String code) {
        this.weChatCode = code;
    }

}
