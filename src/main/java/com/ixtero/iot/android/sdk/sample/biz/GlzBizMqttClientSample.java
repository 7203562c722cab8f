/*
 * Shows how to receive business messages for one device: it opens a connection through
 * BaseSample's factory method, wraps that connection in a GlzBizMqttClient, and subscribes with a
 * hard-coded device uid, printing each BizMessageBo that arrives.
 */
package com.ixtero.iot.android.sdk.sample.biz;

import com.ixtero.iot.android.sdk.biz.GlzBizCallback;
import com.ixtero.iot.android.sdk.biz.GlzBizMqttClient;
import com.ixtero.iot.android.sdk.biz.model.BizMessageBo;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.sample.shadow.common.BaseSample;
import com.ixtero.iot.android.sdk.util.GlzUtils;

/**
 * 订阅设备业务消息示例
 */
public class GlzBizMqttClientSample extends BaseSample {

    public static void main(String[] args) {

        IGlzMqttConnection mqttConnection = createMqttConnection();
        // Passing null supplies no state callback, so this sample prints nothing when the
        // connection state changes.
        mqttConnection.doConnect(null);

        GlzBizMqttClient bizMqttClient = new GlzBizMqttClient(mqttConnection);

        /**
         * 输入设备的唯一标识
         */
        String smartDeskUid = "8986000000000000";

        bizMqttClient.subscribe(smartDeskUid, new GlzBizCallback<BizMessageBo>() {
            @Override
            public void onMessageArrived(BizMessageBo message) {
                GlzUtils.println(message);
            }
        });
    }
}
