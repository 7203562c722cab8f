/*
 * Shared fixtures for the shadow samples: fixed UID and DID values, with DID read by
 * ShadowConfigFactory, and a factory that wraps locally created MQTT options in a new
 * GlzMqttConnection.
 */
package com.ixtero.iot.android.sdk.sample.shadow.common;

import com.ixtero.iot.android.sdk.mqtt.GlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.sample.mqtt.MqttOptionsFactory;

public class BaseSample {

    protected static final String UID = "42000000";

    protected static final String DID = "8986000000000000";

    public static IGlzMqttConnection createMqttConnection() {
        final GlzMqttOptions options = MqttOptionsFactory.createLocal();

        return new GlzMqttConnection(options);
    }


}
