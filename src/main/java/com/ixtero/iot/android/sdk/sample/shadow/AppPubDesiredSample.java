/*
 * Publishes a desired-state document to a device shadow from the app side. It opens a connection,
 * builds shadow settings from ShadowConfigFactory, overrides the uid and mid, and loads the
 * payload from the app_pub_desired.json resource as a DesiredMessageBo. The topic is printed on
 * success, and on failure the topic and the stack trace.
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
import com.ixtero.iot.android.sdk.shadow.model.DesiredMessageBo;

public class AppPubDesiredSample extends BaseSample {

    public static void main(String[] args) {
        IGlzMqttConnection mqttConnection = createMqttConnection();

        /**
         * 设置shadow
         * 参考config设置
         */
        GlzShadowConfig shadowConfig = ShadowConfigFactory.create();
        // These setters replace the uid and mid that ShadowConfigFactory.create supplied; the
        // other shadow samples keep the factory values.
        shadowConfig.setUid("10000");
        shadowConfig.setMid("sample");

        GlzShadowClient glzShadowClient = new GlzShadowClient(shadowConfig, mqttConnection);
        // The resource is read and parsed as an argument, so that happens before publishDesired
        // runs.
        glzShadowClient.publishDesired(
                /**
                 * 资源文件中存放app_pub_desired.json，此文件为我们要发布到desire上的信息
                 */
                FileUtils.readObject("app_pub_desired.json", DesiredMessageBo.class),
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
