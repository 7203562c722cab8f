package com.ixtero.base.biz;

/**
 * MQTT 业务事件（与 SDK 的 BizMessageBo 同形，由 Gson 转换而来）
 */
public class BizResponse {
    /** bindType / onlineType / loginType */
    private String eventType;
    private Body body;

    public String getEventType() {
        return eventType;
    }

    public Body getBody() {
        return body;
    }
}
