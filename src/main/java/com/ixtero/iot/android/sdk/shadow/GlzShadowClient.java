/*
 * Wraps an MQTT connection as a shadow client that publishes and subscribes JSON shadow messages
 * on topics built from the config's did and uid. The constructor validates its inputs, writes a
 * generated client id and JSON user name into the connection's options and connects, disconnecting
 * first if already connected. Publishes serialize with fastjson to UTF-8 at one fixed QoS.
 * Subscriptions parse each payload back into the requested class for onMessageArrived. Connection
 * results reach the caller's callback through an adapter that wraps any Throwable in
 * GlzShadowException.
 */
package com.ixtero.iot.android.sdk.shadow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.iot.android.sdk.log.GLog;
import com.ixtero.iot.android.sdk.log.LogFactory;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttException;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttStats;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttActionCallback;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttStateCallback;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.iot.android.sdk.mqtt.Qos;
import com.ixtero.iot.android.sdk.shadow.model.DesiredMessageBo;
import com.ixtero.iot.android.sdk.shadow.model.ReportedMessageBo;
import com.ixtero.iot.android.sdk.util.GlzUtils;
import com.ixtero.iot.common.security.GlzAESEncryptor;
import com.ixtero.iot.common.security.GlzKeyGenerator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class GlzShadowClient implements IGlzShadowClient {
    private static final GLog LOG = LogFactory.getLog("iot-android-sdk");
    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    /**
     * Qos.DEFAULT is used for every publish and subscribe, and its int form is set on each
     * outgoing MqttMessage.
     */
    private static final Qos QOS = Qos.DEFAULT;

    private GlzShadowConfig config;
    private IGlzMqttConnection mqttConnection;

    /**
     * Create GlzShadowClient
     *
     * @param config         GlzShadowConfig
     * @param mqttConnection IGlzMqttConnection
     * @throws GlzShadowException
     */
    public GlzShadowClient(GlzShadowConfig config,
                           IGlzMqttConnection mqttConnection) throws GlzShadowException {
        this(config, mqttConnection, null);
    }

    /**
     * Create GlzShadowClient
     *
     * @param config             GlzShadowConfig
     * @param mqttConnection     IGlzMqttConnection
     * @param mqttStateCallback  IGlzMqttStateCallback
     * @throws GlzShadowException
     */
    public GlzShadowClient(GlzShadowConfig config,
                           IGlzMqttConnection mqttConnection,
                           IGlzMqttStateCallback mqttStateCallback) throws GlzShadowException {

        // The connection is checked before the config, so a null connection fails with
        // INTERNAL_SERVICE_FAILURE even when the config is invalid too.
        if (mqttConnection == null) {
            throw new GlzShadowException(GlzShadowErrorCode.INTERNAL_SERVICE_FAILURE, "client is null");
        }

        // Throws BAD_REQUEST for a null config, a blank did, or a non-blank uid without a mid.
        GlzShadowConfig.check(config);

        this.config = config;
        this.mqttConnection = mqttConnection;
        // Connecting happens inside the constructor, and connect errors are only logged there, so
        // construction still returns when doConnect fails.
        doConnectToMqtt(mqttStateCallback);
    }

    /**
     * publishDesired
     *
     * @param message  DesiredMessageBo
     * @param callback IGlzShadowCallback
     */
    @Override
    public void publishDesired(DesiredMessageBo message, IGlzShadowCallback callback) {
        if (message == null) {
            LOG.warn("message is null");
            return;
        }
        // buildPubDesired throws BAD_REQUEST when uid is blank, outside doPublish's catch, so with
        // a config lacking uid publishDesired throws to the caller instead of calling onFailure.
        String topic = GlzShadowTopic.buildPubDesired(config.getUid(), config.getDid());

        /*
        * 加密消息的did
        * */
        message.setSecret(encryptMessage(config.getDid()));
        doPublish(topic, message, callback);
    }

    /**
     * subscribeDesired
     *
     * @param callback GlzShadowCallback
     */
    @Override
    public void subscribeDesired(GlzShadowCallback<DesiredMessageBo> callback) {
        // The subscribe topic uses only the did: the "$glz/iot/{did}/shadow" prefix with the did
        // filled in, followed by the operation's code.
        String topic = GlzShadowTopic.build(OperationType.SUB_DESIRED, config.getDid());
        doSubscribe(topic, callback, DesiredMessageBo.class);
    }

    /**
     * publishReported
     *
     * @param message  ReportedMessageBo
     * @param callback IGlzShadowCallback
     */
    @Override
    public void publishReported(ReportedMessageBo message, IGlzShadowCallback callback) {
        if (message == null) {
            LOG.warn("message is null");
            return;
        }
        // Reported messages get no secret, unlike publishDesired, and their topic needs only the
        // did.
        String topic = GlzShadowTopic.build(OperationType.PUB_REPORTED, config.getDid());
        doPublish(topic, message, callback);
    }

    /**
     * subscribeReported
     *
     * @param callback GlzShadowCallback
     */
    @Override
    public void subscribeReported(GlzShadowCallback<ReportedMessageBo> callback) {
        String topic = GlzShadowTopic.build(OperationType.SUB_REPORTED, config.getDid());
        doSubscribe(topic, callback, ReportedMessageBo.class);
    }

    /**
     * getStats
     *
     * @return GlzMqttStats
     */
    @Override
    public GlzMqttStats getStats() {
        return mqttConnection.getStats();
    }

    /**
     * getMqttConnection
     *
     * @return IGlzMqttConnection
     */
    @Override
    public IGlzMqttConnection getMqttConnection() {
        return mqttConnection;
    }

    /**
     * close
     *
     * @throws GlzShadowException
     */
    @Override
    public void close() throws GlzShadowException {
        try {
            // close only disconnects; a GlzMqttException is rethrown through the cause-only
            // constructor, so it carries INTERNAL_SERVICE_FAILURE.
            mqttConnection.doDisconnect();
        } catch (GlzMqttException e) {
            throw new GlzShadowException(e);
        }
    }

    /**
     * doSubscribe
     *
     * @param topic 订阅主题
     * @param callback 影子服务回调函数
     * @param tClass 影子消息的类型
     * @param <T> 消息类型
     */
    private <T> void doSubscribe(String topic, GlzShadowCallback<T> callback, Class<T> tClass) {
        try {
            // The action listener reports whether the subscribe request succeeded, while the
            // message listener runs once for each message arriving on the topic.
            mqttConnection.doSubscribe(topic, QOS, newIMqttActionListener(topic, callback),
                    new IMqttMessageListener() {
                        @Override
                        public void messageArrived(String topic, MqttMessage message)
                                throws Exception {
                            try {
                                // Each payload is decoded as UTF-8 JSON into tClass with fastjson;
                                // a desired subscription, for example, yields a DesiredMessageBo.
                                T data = JSON.parseObject(new String(message.getPayload(), UTF_8),
                                        tClass);
                                callback.onMessageArrived(data);
                            } catch (Exception e) {
                                // Parse and handler errors are printed and dropped here, so they
                                // never reach onFailure and never propagate into the MQTT layer.
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (GlzMqttException e) {
            // Subscribe errors are logged and passed to the callback.
            LOG.error(e.getMessage(), e);
            newIMqttActionListener(topic, callback).onFailure(e.getMessage(), e);
        }
    }

    /**
     * doPublish
     *
     * @param topic   发布主题
     * @param message 发布的消息类型
     * @param callback  影子服务回调函数
     * @param <T>  消息类型
     * @throws GlzShadowException
     */
    private <T> void doPublish(String topic, T message, IGlzShadowCallback callback) throws GlzShadowException {
        try {
            // Serialization sits inside the try, so a fastjson failure is reported through
            // onFailure just like a send failure.
            MqttMessage mqttMessage = new MqttMessage(JSON.toJSONString(message).getBytes(UTF_8));
            mqttMessage.setQos(QOS.asInt());
            mqttConnection.doPublish(topic, mqttMessage, newIMqttActionListener(topic, callback));
        } catch (Exception e) {
            // Every exception is logged and passed to the callback; the caller is not thrown to.
            LOG.error(e.getMessage(), e);
            newIMqttActionListener(topic, callback).onFailure(e.getMessage(), e);
        }
    }

    /**
     * encrypt
     *
     * @param did 设备ID
     * @return  加密后的did
     */
    private String encryptMessage(String did) {
        // The did is encrypted only when the connection's options enable SSL verification and a
        // non-empty secret key is configured; otherwise the secret is an empty string.
        if (!mqttConnection.getConfig().isSslVerifyEnabled()) {
            // 未开启SSL校验时不加密
            return "";
        }

        String cipherSuites = config.getSecretKey();
        if (cipherSuites == null || cipherSuites.isEmpty()) {
            // 不加密
            return "";
        }

        // 解密 secret keys 后加密 did
        return GlzAESEncryptor.encrypt(did, GlzKeyGenerator.decryptSecretKeys(cipherSuites));
    }

    /**
     * newIMqttActionListener
     *
     * @param topic 主题
     * @param callback 影子服务回调类
     * @return IGlzMqttActionCallback
     */
    private IGlzMqttActionCallback newIMqttActionListener(String topic, IGlzShadowCallback callback) {
        // Adapts connection results to the shadow callback; a null callback is allowed and the
        // result is then dropped.
        return new IGlzMqttActionCallback() {
            @Override
            public void onSuccess(String message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(String message, Throwable e) {
                if (callback != null) {
                    // Every failure is wrapped with the cause-only constructor, so the callback
                    // always receives INTERNAL_SERVICE_FAILURE as the error code.
                    callback.onFailure(message, new GlzShadowException(e));
                }
            }
        };
    }

    /**
     * doConnectToMqtt
     *
     * @param callback 连接状态回调
     */
    private void doConnectToMqtt(IGlzMqttStateCallback callback) {
        String clientId = createClientId();
        try {
            // The new client id and user name are written into the options from getConfig before
            // doConnect, which receives the caller's state callback.
            GlzMqttOptions config = mqttConnection.getConfig();
            config.setClientId(clientId);
            config.setUserName(createUserName());

            // 如果已经连接，重连
            if (mqttConnection.getConnectionState() == MqttConnectionState.Connected) {
                // An already connected connection is disconnected first so doConnect runs again
                // with the new client id and user name.
                mqttConnection.doDisconnect();
            }

            mqttConnection.doConnect(callback);

        } catch (GlzMqttException e) {
            LOG.error(e.getMessage(), e);
        }
    }


    /**
     * Create clientId
     *
     * @return String Client ID
     */
    private String createClientId() {
        // With uid "42000000" this yields "app_android_42000000_" plus the current milliseconds;
        // with a blank uid and did "8986000000000000" it yields "device_8986000000000000_" plus
        // the milliseconds.
        return (GlzUtils.isNotBlank(config.getUid()) ? "app" + "_" + "android" + "_" + config.getUid() : "device" + "_" + config.getDid())
                + "_" + System.currentTimeMillis();
    }

    /**
     * Create userName
     *
     * @return String user name
     */
    private String createUserName() {
        // The user name is a JSON object holding the did alone when uid is blank, otherwise did,
        // uid and mid.
        JSONObject object = new JSONObject();
        object.put("did", config.getDid());
        if (GlzUtils.isNotBlank(config.getUid())) {
            object.put("uid", config.getUid());
            object.put("mid", config.getMid());
        }
        return object.toJSONString();
    }
}
