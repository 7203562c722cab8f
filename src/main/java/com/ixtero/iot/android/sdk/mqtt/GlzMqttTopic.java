/*
 * Holds what one subscription needs: the topic string, its QoS level, the callback told whether
 * the subscribe action worked, and the listener for messages arriving on that topic, with
 * accessors generated by Lombok @Data.
 */
package com.ixtero.iot.android.sdk.mqtt;

import lombok.Data;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;

/**
 * MQTT订阅主题模型对象
 */
@Data
public class GlzMqttTopic {
    private String topic;//订阅主题

    private Qos qos;//消息服务等级

    private IGlzMqttActionCallback callback;//订阅动作回调函数

    private IMqttMessageListener messageListener;//订阅主题设备响应监听器

    public GlzMqttTopic(String topic, Qos qos, IGlzMqttActionCallback callback, IMqttMessageListener messageListener) {
        this.topic = topic;
        this.qos = qos;
        this.callback = callback;
        this.messageListener = messageListener;
    }
}
