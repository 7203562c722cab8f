package com.ixtero.iot.android.sdk.mqtt;

/**
 * 连接状态变化回调
 */
public interface IGlzMqttStateCallback {

    /**
     * 当MQTT服务状态变化时
     *
     * @param connectionState MQTT服务状态
     * @param throwable       断开抛出的异常
     */
    void onStateChanged(MqttConnectionState connectionState, Throwable throwable);
}
