/*
 * Publishes a reported-state document to a device shadow from the device side. It follows the same
 * steps as AppPubDesiredSample but does not override the uid or mid. The payload is read from the
 * device_pub_reported.json resource into a ReportedMessageBo. A plain IGlzShadowCallback prints
 * the topic on success, or the topic and stack trace on failure.
 */
package com.ixtero.iot.android.sdk.sample.shadow;

import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.sample.shadow.common.BaseSample;
import com.ixtero.iot.android.sdk.sample.shadow.common.FileUtils;
import com.ixtero.iot.android.sdk.sample.shadow.common.ShadowConfigFactory;
import com.ixtero.iot.android.sdk.shadow.GlzShadowClient;
import com.ixtero.iot.android.sdk.shadow.GlzShadowConfig;
import com.ixtero.iot.android.sdk.shadow.GlzShadowException;
import com.ixtero.iot.android.sdk.shadow.IGlzShadowCallback;
import com.ixtero.iot.android.sdk.shadow.model.ReportedMessageBo;

public class DevicePubReportedSample extends BaseSample {

    public static void main(String[] args) {
        IGlzMqttConnection mqttConnection = createMqttConnection();

        /**
         * 设置shadow
         * 参考config设置
         */
        GlzShadowConfig shadowConfig = ShadowConfigFactory.create();

        GlzShadowClient glzShadowClient = new GlzShadowClient(shadowConfig, mqttConnection);
        // publishReported takes no message listener, so only the outcome of this one publish comes
        // back. The resource is read and parsed as an argument, before the call runs.
        glzShadowClient.publishReported(
                /**
                 * 资源文件中存放device_pub_reported.json，此文件为我们要发布到reported上的信息
                 */
                FileUtils.readObject("device_pub_reported.json", ReportedMessageBo.class),
                new IGlzShadowCallback() {
                    @Override
                    public void onSuccess(String topic) {
                        System.out.println("onSuccess=" + topic);
                    }

                    @Override
                    public void onFailure(String topic, GlzShadowException exception) {
                        System.out.println("onFailure=" + topic);
                        exception.printStackTrace();
                    }
                }
        );
    }
}
