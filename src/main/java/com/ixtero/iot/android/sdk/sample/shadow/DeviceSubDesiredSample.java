/*
 * Subscribes from the device side to the desired state of its shadow, with the factory's shadow
 * settings unchanged. A single GlzShadowCallback typed to DesiredMessageBo reports whether the
 * subscribe worked and prints each arriving desired message with GlzUtils.println.
 */
package com.ixtero.iot.android.sdk.sample.shadow;

import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.sample.shadow.common.BaseSample;
import com.ixtero.iot.android.sdk.sample.shadow.common.ShadowConfigFactory;
import com.ixtero.iot.android.sdk.shadow.GlzShadowCallback;
import com.ixtero.iot.android.sdk.shadow.GlzShadowClient;
import com.ixtero.iot.android.sdk.shadow.GlzShadowConfig;
import com.ixtero.iot.android.sdk.shadow.GlzShadowException;
import com.ixtero.iot.android.sdk.shadow.model.DesiredMessageBo;
import com.ixtero.iot.android.sdk.util.GlzUtils;

public class DeviceSubDesiredSample extends BaseSample {

    public static void main(String[] args) {
        IGlzMqttConnection mqttConnection = createMqttConnection();

        GlzShadowConfig shadowConfig = ShadowConfigFactory.create();
        GlzShadowClient glzShadowClient = new GlzShadowClient(shadowConfig, mqttConnection);

        // No topic or uid is passed to subscribeDesired; the client was built only from the config
        // and the connection created above.
        glzShadowClient.subscribeDesired(new GlzShadowCallback<DesiredMessageBo>() {
            @Override
            public void onMessageArrived(DesiredMessageBo message) {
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
