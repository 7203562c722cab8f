package com.ixtero.iot.android.sdk.shadow;

import com.ixtero.iot.android.sdk.mqtt.GlzMqttStats;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.shadow.model.DesiredMessageBo;
import com.ixtero.iot.android.sdk.shadow.model.ReportedMessageBo;

/**
 * AutoCloseable, so try-with-resources closes it. Publish methods take a plain callback, while
 * subscribe methods need GlzShadowCallback to receive typed messages.
 */
public interface IGlzShadowClient extends AutoCloseable {
    /**
     * 发布期望消息
     *
     * @param message 期望消息
     * @param callback 回调
     */
    void publishDesired(DesiredMessageBo message, IGlzShadowCallback callback);

    /**
     * 订阅期望消息
     *
     * @param callback 接收到消息之后的处理程序
     */
    void subscribeDesired(GlzShadowCallback<DesiredMessageBo> callback);

    /**
     * 发布上报消息
     *
     * @param message  上报消息
     * @param callback 回调
     */
    void publishReported(ReportedMessageBo message, IGlzShadowCallback callback);

    /**
     * 订阅上报消息
     *
     * @param callback 接收到消息之后的处理程序
     */
    void subscribeReported(GlzShadowCallback<ReportedMessageBo> callback);

    /**
     * 返回客户端统计结果
     *
     * @return 客户端统计结果
     */

    GlzMqttStats getStats();

    /**
     * 获取MQTT连接
     *
     * @return MQTT连接
     */
    IGlzMqttConnection getMqttConnection();
}
