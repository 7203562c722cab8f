/*
 * Lists the four connection states handed to IGlzMqttStateCallback.onStateChanged.
 */
package com.ixtero.iot.android.sdk.mqtt;

/**
 * MQTT客户端连接状态
 */
public enum MqttConnectionState {
    Connecting,
    Connected,
    Disconnected,
    Reconnecting;

    private MqttConnectionState() {
    }
}
