/*
 * Subscribes to business event topics over an existing MQTT connection. Each subscribe builds its
 * topic with GlzBizTopic, then doSubscribe registers two listeners. One reports whether the
 * subscription itself succeeded. The other decodes each incoming payload as UTF-8 JSON into a
 * BizMessageBo and passes it to the caller's callback.
 */
package com.ixtero.iot.android.sdk.biz;

import com.alibaba.fastjson.JSON;
import com.ixtero.iot.android.sdk.biz.model.BizMessageBo;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttException;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttActionCallback;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.Qos;
import com.ixtero.iot.android.sdk.shadow.GlzShadowErrorCode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class GlzBizMqttClient implements IGlzBizMqttClient {
    
    private static Charset UTF_8 = StandardCharsets.UTF_8;
    
    private IGlzMqttConnection mqttConnection;
    
    /**
     * The connection is required up front; a null one fails at construction with
     * INTERNAL_SERVICE_FAILURE rather than on the first subscribe.
     */
    public GlzBizMqttClient(IGlzMqttConnection mqttConnection) {
        super();
        if (mqttConnection == null) {
            throw new GlzBizException(GlzShadowErrorCode.INTERNAL_SERVICE_FAILURE, "client is null");
        }
        this.mqttConnection = mqttConnection;
    }
    
    @Override
    public void subscribe(String did, GlzBizCallback<BizMessageBo> callback) throws GlzMqttException {
        String topic = GlzBizTopic.build(did);
        
        doSubscribe(topic, callback);
    }
    
    @Override
    public void subscribe(String uid, String did, GlzBizCallback<BizMessageBo> callback) throws GlzMqttException {
        String topic = GlzBizTopic.build(uid, did);
        
        doSubscribe(topic, callback);
        
    }
    
    private void doSubscribe(String topic, GlzBizCallback<BizMessageBo> callback) throws GlzMqttException {
        try {
            // Qos.DEFAULT is used for each subscription; a GlzMqttException from the connection is
            // rethrown wrapped in the unchecked GlzBizException.
            this.mqttConnection.doSubscribe(topic, Qos.DEFAULT, newIMqttActionListener(callback),
                    new IMqttMessageListener() {
                
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // Any decode, parse or callback error is printed and swallowed, so a bad
                    // message never propagates out of messageArrived.
                    try {
                        String json = new String(message.getPayload(), UTF_8);
                        
                        BizMessageBo bizMessage = JSON.parseObject(json, BizMessageBo.class);
                        
                        callback.onMessageArrived(bizMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (GlzMqttException e) {
            throw new GlzBizException(e);
        }
        
    }
    
    /**
     * Adapts subscription results to the business callback and wraps the raw Throwable in a
     * GlzBizException; a null callback makes both notifications no-ops.
     */
    private IGlzMqttActionCallback newIMqttActionListener(IGlzBizCallback callback) {
        return new IGlzMqttActionCallback() {
            
            @Override
            public void onSuccess(String topic) {
                if (callback != null) {
                    callback.onSuccess(topic);
                }
            }
            
            @Override
            public void onFailure(String topic, Throwable exception) {
                if (callback != null) {
                    callback.onFailure(topic, new GlzBizException(exception));
                }
            }
        };
    }
}
