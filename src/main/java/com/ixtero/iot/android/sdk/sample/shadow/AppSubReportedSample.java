/*
 * Subscribes from the app side to the reported state of a device shadow, using the factory's
 * shadow settings unchanged. One GlzShadowCallback receives both the subscribe outcome, through
 * onSuccess and onFailure, and each arriving ReportedMessageBo, which it prints with
 * GlzUtils.println.
 */
package com.ixtero.iot.android.sdk.sample.shadow;

import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.sample.shadow.common.BaseSample;
import com.ixtero.iot.android.sdk.sample.shadow.common.ShadowConfigFactory;
import com.ixtero.iot.android.sdk.shadow.GlzShadowCallback;
import com.ixtero.iot.android.sdk.shadow.GlzShadowClient;
import com.ixtero.iot.android.sdk.shadow.GlzShadowConfig;
import com.ixtero.iot.android.sdk.shadow.GlzShadowException;
import com.ixtero.iot.android.sdk.shadow.model.ReportedMessageBo;
import com.ixtero.iot.android.sdk.util.GlzUtils;

public class AppSubReportedSample extends BaseSample {

    public static void main(String[] args) {
        IGlzMqttConnection mqttConnection = createMqttConnection();

        GlzShadowConfig shadowConfig = ShadowConfigFactory.create();
        GlzShadowClient glzShadowClient = new GlzShadowClient(shadowConfig, mqttConnection);

        // This callback is typed by message class, so onMessageArrived receives each payload as a
        // ReportedMessageBo rather than as a raw MQTT message.
        glzShadowClient.subscribeReported(new GlzShadowCallback<ReportedMessageBo>() {
            @Override
            public void onMessageArrived(ReportedMessageBo message) {
                GlzUtils.println(message);
            }

            @Override
            public void onSuccess(String topic) {
                System.out.println("onSuccess=" + topic);
            }

            @Override
            public void onFailure(String topic, GlzShadowException exception) {
                System.out.println("onFailure=" + topic);
                exception.printStackTrace();
            }
        });
    }
}
