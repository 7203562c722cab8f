/*
 * Unchecked exception for MQTT client errors; constructors accept a message, a cause, or both, and
 * pass them to RuntimeException.
 */
package com.ixtero.iot.android.sdk.mqtt;

/**
 * MQTT客户端异常，包括连接异常等
 */
public class GlzMqttException extends RuntimeException {
    public GlzMqttException(String message) {
        super(message);
    }

    public GlzMqttException(Throwable cause) {
        super(cause);
    }

    public GlzMqttException(String message, Throwable cause) {
        super(message, cause);
    }
}
