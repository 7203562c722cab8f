package com.ixtero.iot.android.sdk.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT客户端连接
 */
public interface IGlzMqttConnection {

    /**
     * 推荐调用
     * 客户端链接
     *
     * @throws GlzMqttException
     */
    public void doConnect(IGlzMqttStateCallback callback) throws GlzMqttException;

    /**
     * 客户端断开连接
     *
     * @throws GlzMqttException
     */
    public void doDisconnect() throws GlzMqttException;

    /**
     * 客户端发布指定主题消息（同步调用）
     *
     * @param topicName   主题名
     * @param msg         消息体
     * @throws GlzMqttException
     */
    public void doPublish(String topicName, MqttMessage msg) throws GlzMqttException;

    /**
     * 客户端发布指定主题消息（异步调用，建议）
     *
     * @param topicName   主题名
     * @param msg         消息体
     * @param callback    回调函数
     * @throws GlzMqttException
     */
    public void doPublish(String topicName, MqttMessage msg, IGlzMqttActionCallback callback) throws GlzMqttException;

    /**
     * 客户端订阅指定主题（同步调用）
     *
     * @param topicName   主题名
     * @param qos         消息服务等级
     * @param messageListener 订阅主题设备响应监听器
     * @throws GlzMqttException
     */
    public void doSubscribe(String topicName, Qos qos, IMqttMessageListener messageListener) throws GlzMqttException;

    /**
     * 客户端订阅指定主题（异步调用，建议）
     *
     * @param topicName   主题名
     * @param qos         消息服务等级
     * @param callback    订阅动作回调函数
     * @param messageListener 订阅主题设备响应监听器
     * @throws GlzMqttException
     */
    public void doSubscribe(String topicName, Qos qos, IGlzMqttActionCallback callback, IMqttMessageListener messageListener) throws GlzMqttException;

    /**
     * 客户端取消订阅（异步调用，建议）
     *
     * @param topicName   主题名
     * @param callback    取消订阅动作回调函数
     * @throws GlzMqttException
     */
    public void doUnsubscribe(String topicName, IGlzMqttActionCallback callback) throws GlzMqttException;

    /**
     * 获取当前连接状态
     *
     * @return
     */
    public MqttConnectionState getConnectionState();

    /**
     * 获取连接配置
     *
     * @return
     */
    public GlzMqttOptions getConfig();

    /**
     * 获取stats监控
     *
     * @return
     */
    public GlzMqttStats getStats();
}
