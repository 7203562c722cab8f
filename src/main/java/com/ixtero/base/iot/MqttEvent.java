/*
 * Holds either the topic of a successful desired-state publish or a cancel-cooking flag; the field
 * the chosen constructor does not set keeps its default.
 */
package com.ixtero.base.iot;

public class MqttEvent {
    public String topic;

    public boolean isCancelCooking =false;

    public MqttEvent(String topic) {
        this.topic = topic;
    }

    public MqttEvent(boolean isCancelCooking) {
        this.isCancelCooking = isCancelCooking;
    }
}
