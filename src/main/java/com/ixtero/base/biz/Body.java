/*
 * The payload Gson fills for an event. Only the field that matches the event's type carries data;
 * the other fields stay false or null.
 */
package com.ixtero.base.biz;

/**
 * 业务事件的 body：绑定事件用 bind，上下线事件用 online，登录事件用 mobileId
 */
public class Body {
    private boolean bind;
    private boolean online;
    private String mobileId;

    public boolean isBind() {
        return bind;
    }

    public boolean isOnline() {
        return online;
    }

    public String getMobileId() {
        return mobileId;
    }
}
