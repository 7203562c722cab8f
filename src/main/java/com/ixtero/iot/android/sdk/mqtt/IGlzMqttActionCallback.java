package com.ixtero.iot.android.sdk.mqtt;

/**
 * 动作执行结果回调
 */
public interface IGlzMqttActionCallback {

    /**
     * 动作执行成功
     * @param topic
     */
    void onSuccess(String topic);

    /**
     * 动作执行失败
     * @param topic
     * @param e
     */
    void onFailure(String topic, Throwable e);
}
