/*
 * Connects to a broker with an options object built in place, prints every connection state
 * change, then subscribes to one topic at QoS 1 and prints each message that arrives. It uses the
 * bare IGlzMqttConnection API with no shadow or business wrapper. The four-argument subscribe
 * reports the outcome of the subscribe action through IGlzMqttActionCallback, while incoming
 * messages go to a Paho IMqttMessageListener.
 */
package com.ixtero.iot.android.sdk.sample.mqtt;

import com.ixtero.iot.android.sdk.mqtt.GlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttActionCallback;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttStateCallback;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.iot.android.sdk.mqtt.Qos;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class GlzMqttSample {

    public static void main(String[] args) {
        /**
         * 协议如果需要修改
         * 修改serverURI即可
         */
        GlzMqttOptions options = GlzMqttOptions
                .builder()
                .serverURI("tcp://localhost:1883")
                .clientId("test_01")
                .build();

        // Only the server URI and client id are set on the options; every other setting is left as
        // the builder supplies it.
        IGlzMqttConnection connection = new GlzMqttConnection(options);

        connection.doConnect(new IGlzMqttStateCallback(){
            @Override
            public void onStateChanged(MqttConnectionState state, Throwable throwable) {
                System.out.println("onStateChanged>>>>>>>>" + state);
                // The throwable can be null, so a stack trace is printed only when one is passed
                // with the state.
                if (throwable!=null){
                    throwable.printStackTrace();
                }
            }
        });

        connection.doSubscribe("/test", Qos.AT_LEAST_ONCE, new IGlzMqttActionCallback() {
            @Override
            public void onSuccess(String topic) {
                System.out.println("onSuccess doSubscribe:" + topic);
            }

            @Override
            public void onFailure(String topic, Throwable e) {
                System.out.println("onFailure doSubscribe:" + topic);
                e.printStackTrace();
            }
        }, new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                System.out.println("messageArrived:" + topic);
                System.out.println(message);
            }
        });
    }
}
