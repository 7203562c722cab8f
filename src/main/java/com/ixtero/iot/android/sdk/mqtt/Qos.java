/*
 * Maps the three MQTT delivery levels to the integers 0, 1 and 2, which asInt returns.
 */
package com.ixtero.iot.android.sdk.mqtt;

/**
 * MQTT Qos
 */
public enum Qos {
    AT_MOST_ONCE(0),
    AT_LEAST_ONCE(1),
    EXACTLY_ONCE(2);

    /**
     * The default level is EXACTLY_ONCE, whose integer is 2.
     */
    public static final Qos DEFAULT = EXACTLY_ONCE;

    private int qos;

    private Qos(int type) {
        this.qos = type;
    }

    public int asInt() {
        return this.qos;
    }
}
