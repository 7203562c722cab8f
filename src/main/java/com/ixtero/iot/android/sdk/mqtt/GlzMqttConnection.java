/*
 * Wraps a Paho asynchronous MQTT client in a four-state connection model (Disconnected,
 * Connecting, Connected, Reconnecting) and reports each state it sets to an optional user state
 * callback. doConnect creates the client on first use, builds connect options (with a TLS socket
 * factory when SSL verification is enabled) and blocks up to six seconds on the connect token. The
 * connect listeners and connectionLost update the shared connectionState field. When
 * auto-reconnect is on and the user has not disconnected, failures and drops go through
 * scheduleReconnect, which arms a one-shot Timer whose task calls attemptReconnect, doubling the
 * delay each time up to a cap. Subscriptions are recorded in topicListeners so that a successful
 * reconnect can resubscribe them with their original message listeners.
 */
package com.ixtero.iot.android.sdk.mqtt;

import com.ixtero.iot.android.sdk.log.GLog;
import com.ixtero.iot.android.sdk.log.LogFactory;
import com.ixtero.iot.android.sdk.log.Tag;
import com.ixtero.iot.android.sdk.shadow.GlzShadowErrorCode;
import com.ixtero.iot.android.sdk.shadow.GlzShadowException;
import com.ixtero.iot.android.sdk.ssl.GlzSSLFellow;
import com.ixtero.iot.android.sdk.util.GlzUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class GlzMqttConnection implements IGlzMqttConnection {

    private static final GLog LOG = LogFactory.getLog(Tag.IOT_ANDROID_SDK);

    private MqttAsyncClient asyncClient;

    private MqttConnectOptions connOpts;

    private MemoryPersistence persistence;

    private String serverURI;

    private String clientId;

    /**
     * Set true by doDisconnect and false by doConnect; the connect failure paths and
     * connectionLost check it before choosing to schedule a reconnect.
     */
    private boolean userDisconnect;

    /**
     * Reconnect attempts made since the last resetReconnect; attemptReconnect increments it and
     * scheduleReconnect compares it with the configured maximum.
     */
    private int autoReconnectsAttempted;

    /**
     * Delay in seconds for the next scheduled reconnect; it starts at the configured minimum and
     * doubles after each scheduling, capped at the configured maximum.
     */
    private int currentReconnectRetryTime;

    /**
     * The pending reconnect timer, or null; cancelReconnect cancels and clears it, and
     * scheduleReconnect calls that first, so only the newest timer is kept here.
     */
    private Timer reconnectTimer;

    private final GlzMqttStats stats;

    private GlzMqttOptions config;

    /**
     * 存放订阅的主题的监听器数据
     */
    private final Map<String, GlzMqttTopic> topicListeners;

    /**
     * Replaced on each doConnect call; while it is null, userConnectCallback reports nothing.
     */
    private IGlzMqttStateCallback userStateCallback;

    /**
     * Seconds a connection must have lasted, counted from lastConnackTime, before a drop resets
     * the reconnect count and delay.
     */
    private Integer connectionStabilityTime;

    /**
     * In seconds; it is the Paho connect timeout and, times 1000, the wait in ms for the connect
     * and disconnect tokens.
     */
    private final int connectionTimeout;

    /**
     * volatile because Paho callback threads and the reconnect Timer thread write it while callers
     * read it through getConnectionState.
     */
    private volatile MqttConnectionState connectionState;

    /**
     * Time in ms, taken from getSystemTimeMs, of the latest successful connect or reconnect;
     * connectionLost reads it to judge connection stability.
     */
    private Long lastConnackTime;

    /**
     * 单元测试时用于覆盖系统时间，为null时使用系统时间
     */
    private Long unitTestMillisOverride;

    /**
     * 实例化MQTTClient
     * @param config 连接配置
     * @throws GlzMqttException
     */
    public GlzMqttConnection(GlzMqttOptions config) throws GlzMqttException  {
        // Both checks run before any state is set, so a rejected config leaves no half-built
        // instance.
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        if (GlzUtils.isBlank(config.getServerURI())) {
            throw new IllegalArgumentException("serverURI cannot be blank");
        }
        this.config = config;
        this.persistence = new MemoryPersistence();
        this.stats= new GlzMqttStats();
        this.topicListeners = new ConcurrentHashMap<>();
        // Fixed values: 10 seconds of stability resets the reconnect backoff, and 6 seconds bounds
        // connect and disconnect waits.
        this.connectionStabilityTime = 10;
        this.connectionTimeout = 6;
        this.connectionState = MqttConnectionState.Disconnected;
    }

    /**
     * 核心代码连接
     * @param userStateCallback 接口实现回调
     * @throws GlzMqttException 异常错误返回
     */
    @Override
    public void doConnect(IGlzMqttStateCallback userStateCallback) throws GlzMqttException {
        this.userStateCallback = userStateCallback;


        /**
         * 非断开状态时只回调当前状态
         */
        if (connectionState != MqttConnectionState.Disconnected) {
            // When already Connecting, Connected or Reconnecting, the call only swaps in the new
            // callback and reports the current state to it; no second connect is started.
            userConnectCallback();
            return;
        }

        // Forgets earlier subscriptions so a fresh connect has nothing to resubscribe after a
        // later reconnect.
        topicListeners.clear();

        userDisconnect = false;

        // Restarts backoff at zero attempts and the minimum delay.
        resetReconnect();

        // Tells the catch block whether connect() returned, and so whether its listener will
        // handle a failure.
        boolean connectIssued = false;
        try {
            connectionState = MqttConnectionState.Connecting;
            userConnectCallback();

            // The client is reused across connects, so serverURI and clientId are read from config
            // only the first time.
            if (asyncClient == null) {
                initAsyncClient();
            }

            initConnectOptions();

            // The listener runs on a Paho thread and may fire before or after the wait below
            // returns.
            IMqttToken connectToken = asyncClient.connect(connOpts, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LOG.info("onSuccess: mqtt connection is successful, ClientId=" + clientId);
                    stats.setConnected(true);
                    connectionState = MqttConnectionState.Connected;
                    lastConnackTime = getSystemTimeMs();
                    userConnectCallback();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                    LOG.warn("onFailure: connection failed, ClientId=" + clientId, e);
                    if (!userDisconnect && config.isAutoReconnect()) {
                        connectionState = MqttConnectionState.Reconnecting;
                        userConnectCallback();
                        scheduleReconnect();
                    } else {
                        connectionState = MqttConnectionState.Disconnected;
                        userConnectCallback(e);
                    }
                }
            });
            connectIssued = true;
            // Blocks at most 6000 ms; a timeout or failed connect is thrown here as MqttException,
            // while the listener handles the same outcome in parallel.
            connectToken.waitForCompletion(connectionTimeout * 1000L);
        } catch (MqttException e) {
            // Already-connected and connect-in-progress errors are mapped to states and reported
            // without a cause rather than treated as failures.
            int reasonCode = e.getReasonCode();
            switch (reasonCode) {
                case MqttException.REASON_CODE_CLIENT_CONNECTED:
                    connectionState = MqttConnectionState.Connected;
                    userConnectCallback();
                    break;
                case MqttException.REASON_CODE_CONNECT_IN_PROGRESS:
                    connectionState = MqttConnectionState.Connecting;
                    userConnectCallback();
                    break;
                default:
                    // If connect was issued and a reconnect applies, the listener's onFailure sets
                    // Reconnecting and schedules, so the state is left to it here.
                    if (connectIssued && !userDisconnect && config.isAutoReconnect()) {
                        // The connect listener handles the failure and schedules reconnect.
                        break;
                    }
                    connectionState = MqttConnectionState.Disconnected;
                    userConnectCallback(e);
                    break;
            }
        } catch (Exception e) {
            // Any other exception, such as a GlzShadowException from createSocketFactory or the
            // GlzMqttException from initAsyncClient, is reported as Disconnected with its cause
            // instead of propagating.
            connectionState = MqttConnectionState.Disconnected;
            userConnectCallback(e);
        }
    }

    /**
     * 断开连接
     * @throws GlzMqttException 异常返回
     */
    @Override
    public void doDisconnect() throws GlzMqttException {
        // Set first and the timer cancelled, so no pending timer fires a reconnect and later
        // failure paths see a user disconnect.
        userDisconnect = true;
        cancelReconnect();

        if (asyncClient != null && asyncClient.isConnected()) {
            try {
                // Waits up to 6000 ms; on failure the error is rethrown before the topic map and
                // state below are reset.
                asyncClient.disconnect().waitForCompletion(connectionTimeout * 1000L);
            } catch (MqttException e) {
                throw new GlzMqttException("Client error when disconnecting.", e);
            }
        }

        // Reached after a clean disconnect or when the client was never connected; recorded
        // subscriptions are dropped either way.
        topicListeners.clear();

        stats.setConnected(false);
        connectionState = MqttConnectionState.Disconnected;
        userConnectCallback();
    }

    @Override
    public void doPublish(final String topic, final MqttMessage message) throws GlzMqttException {
        // Publishes without a completion callback.
        doPublish(topic, message, null);
    }

    @Override
    public void doPublish(final String topic,
                              final MqttMessage message,
                              final IGlzMqttActionCallback userCallback)
            throws GlzMqttException {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is null or empty");
        }

        // Before the first doConnect there is no client, and the call returns without publishing
        // or throwing.
        if (asyncClient == null) {
            return;
        }

        // Only Connected publishes; while Reconnecting the message is dropped without error, while
        // Connecting or Disconnected an exception is thrown.
        if (connectionState == MqttConnectionState.Connected) {
            try {
                asyncClient.publish(topic, message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LOG.debug("Success to publish message=" + message);
                        if (userCallback != null) {
                            userCallback.onSuccess(topic);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LOG.warn("Failed to publish message=" + message);

                        if (userCallback != null) {
                            userCallback.onFailure(topic, exception);
                        }
                    }
                });

                // Counted once publish() accepts the message, before delivery is confirmed.
                stats.incrementPubCounter(topic);
            } catch (MqttException e) {
                throw new GlzMqttException("Client error while publishing.", e);
            }
        } else if (connectionState != MqttConnectionState.Reconnecting) {
            throw new GlzMqttException("Client is disconnected or not yet connected.");
        }
    }

    @Override
    public void doSubscribe(final String topicFilter, Qos qos, final IMqttMessageListener messageListener)
            throws GlzMqttException {
        doSubscribe(topicFilter, qos, null, messageListener);
    }

    @Override
    public void doSubscribe(final String topicFilter, Qos qos, final IGlzMqttActionCallback callback, final IMqttMessageListener messageListener)
            throws GlzMqttException {
        if (topicFilter == null || topicFilter.isEmpty()) {
            throw new IllegalArgumentException("topicFilter is null or empty");
        }
        if (qos == null) {
            throw new IllegalArgumentException("Qos cannot be null.");
        }

        // As with publishing, there is no client before the first doConnect, so nothing is
        // subscribed or recorded.
        if (asyncClient == null) {
            return;
        }

        try {
            // Incoming messages go to this per-topic messageListener, not to
            // MqttReconnectCallback.messageArrived.
            asyncClient.subscribe(topicFilter, qos.asInt(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LOG.info("Success to subscribe topic=" + topicFilter);

                    if (callback != null) {
                        callback.onSuccess(topicFilter);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LOG.warn("Failed to subscribe topic=" + topicFilter);

                    if (callback != null) {
                        callback.onFailure(topicFilter, exception);
                    }
                }
            }, messageListener);

            stats.putSubCounter(topicFilter);
        } catch (MqttException e) {
            throw new GlzMqttException("Client error when subscribing.", e);
        } finally {
            // finally records the topic even when subscribe throws, so a reconnect will
            // resubscribe it; a later call for the same filter replaces the earlier entry.
            GlzMqttTopic topic = new GlzMqttTopic(topicFilter, qos, callback, messageListener);
            topicListeners.put(topicFilter, topic);
        }
    }

    @Override
    public void doUnsubscribe(final String topicFilter, final IGlzMqttActionCallback callback)
            throws GlzMqttException {
        if (topicFilter == null || topicFilter.isEmpty()) {
            throw new IllegalArgumentException("topicFilter is null or empty");
        }

        if (asyncClient == null) {
            return;
        }

        try {
            asyncClient.unsubscribe(topicFilter, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LOG.info("Success to unsubscribe topic=" + topicFilter);
                    if (callback != null) {
                        callback.onSuccess(topicFilter);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LOG.warn("Failed to unsubscribe topic=" + topicFilter);

                    if (callback != null) {
                        callback.onFailure(topicFilter, exception);
                    }
                }
            });
            // The counter is removed once the request is accepted, not when the broker confirms.
            stats.removeSubCounter(topicFilter);
        } catch (MqttException e) {
            throw new GlzMqttException("Client error while unsubscribing.", e);
        } finally {
            // Removed whatever the outcome, so the topic is never resubscribed after a reconnect.
            topicListeners.remove(topicFilter);
        }
    }

    @Override
    public MqttConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public GlzMqttOptions getConfig() {
        return config;
    }

    @Override
    public GlzMqttStats getStats() {
        return stats;
    }

    private void initAsyncClient() throws GlzMqttException {
        try {
            serverURI = config.getServerURI();
            clientId = config.getClientId();
            asyncClient = new MqttAsyncClient(serverURI, clientId, persistence);

            // This callback's connectionLost drives reconnects after an established connection
            // drops.
            asyncClient.setCallback(new MqttReconnectCallback(config.isAutoReconnect()));
        } catch (MqttException e) {
            throw new GlzMqttException(e);
        }
    }

    private void initConnectOptions() {
        // Built fresh on every connect and reconnect, so current config values and a new socket
        // factory are used each time.
        connOpts = new MqttConnectOptions();
        // Without SSL verification no socket factory is set and Paho picks its default for the URI
        // scheme.
        if (config.isSslVerifyEnabled()){
            connOpts.setSocketFactory(createSocketFactory());
            connOpts.setHttpsHostnameVerificationEnabled(true);
        }
        connOpts.setUserName(config.getUserName());
        connOpts.setKeepAliveInterval(config.getKeepAliveInterval());
        connOpts.setConnectionTimeout(connectionTimeout);
    }

    private SSLSocketFactory createSocketFactory() {
        try {
            // Failures become GlzShadowException, which doConnect's generic catch reports as
            // Disconnected.
            return GlzSSLFellow.createSSLSocketFactory(config.getCaCertContent(), config.getClientCertContent(),
                    config.getClientKeyContent());
        } catch (Exception e) {
            throw new GlzShadowException(GlzShadowErrorCode.INTERNAL_SERVICE_FAILURE,
                    "Failed to create SSLSocketFactory", e);
        }
    }


    private void resetReconnect() {
        autoReconnectsAttempted = 0;
        // Uses the configured minimum as the first delay.
        currentReconnectRetryTime = config.getMinReconnectRetryTime();
    }

    private void cancelReconnect() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }


    /**
     * Only connectionLost does work; messages are delivered through per-topic listeners instead.
     */
    private class MqttReconnectCallback implements MqttCallback {

        final boolean automaticReconnect;

        MqttReconnectCallback(boolean automaticReconnect) {
            this.automaticReconnect = automaticReconnect;
        }

        /**
         * Called when the connection drops. There are 2 cases:
         *
         * 1) The client was disconnected by the user or auto-reconnect is off:
         * the state becomes Disconnected and the user callback gets the cause.
         *
         * 2) Otherwise the state becomes Reconnecting and scheduleReconnect
         * begins attempts to restore the connection.
         */
        @Override
        public void connectionLost(Throwable cause) {
            LOG.warn("connection is Lost");
            // Marked disconnected in the stats before the reconnect decision, whichever branch
            // runs.
            stats.setConnected(false);
            if (!userDisconnect && config.isAutoReconnect()) {
                // The disconnect was not user initiated and auto-reconnect is enabled.
                connectionState = MqttConnectionState.Reconnecting;
                userConnectCallback();

                // Example: stability 10 s and last connack at t=100000 ms; a drop at 115000 ms is
                // past 110000, so the count and delay reset, while a drop at 105000 keeps the
                // grown delay.
                if (lastConnackTime + connectionStabilityTime * 1000 < getSystemTimeMs()) {
                    /**
                     * 连接已稳定超过connectionStabilityTime秒，重置重连次数和间隔
                     */
                    resetReconnect();
                }
                scheduleReconnect();
            } else {
                connectionState = MqttConnectionState.Disconnected;
                userConnectCallback(cause);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // No implementation. MessageListener is set per-topic and this callback is being ignored since
            // it is not overriding the more specific messageArrived callback.
            return;
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // No implementation.
            return;
        }
    }

    /**
     * 自动重连函数
     */
    private void attemptReconnect() {
        try {
            // Incremented before connecting, so scheduleReconnect's limit check already counts
            // this attempt.
            autoReconnectsAttempted++;

            LOG.info("mqtt reconnecting attempt " + autoReconnectsAttempted);

            initConnectOptions();

            // Reuses the client created in doConnect; only the options are rebuilt.
            asyncClient.connect(connOpts, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LOG.info("Reconnect successful");
                    // Clears the timer that launched this attempt.
                    cancelReconnect();
                    stats.setConnected(true);
                    connectionState = MqttConnectionState.Connected;
                    lastConnackTime = getSystemTimeMs();

                    // Topics are resubscribed before the user hears Connected, so the resubscribe
                    // requests are already issued by then.
                    if (config.isAutoResubscribe()) {
                        resubscribeToTopics();
                    }

                    userConnectCallback();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LOG.warn("Reconnect failed ");

                    // Ends as Reconnecting if another attempt was scheduled, or Disconnected when
                    // the limit is reached or scheduling fails; no cause is passed on this path.
                    connectionState = MqttConnectionState.Disconnected;
                    if (scheduleReconnect()) {
                        connectionState = MqttConnectionState.Reconnecting;
                    } else {
                        connectionState = MqttConnectionState.Disconnected;
                    }

                    userConnectCallback();
                }
            });
        } catch (MqttException e) {
            // A synchronous connect error follows the same scheduling rule, but the exception is
            // passed to the user when giving up.
            LOG.error("Exception during reconnect, exception: ", e);
            if (scheduleReconnect()) {
                connectionState = MqttConnectionState.Reconnecting;

                userConnectCallback();
            } else {
                connectionState = MqttConnectionState.Disconnected;

                userConnectCallback(e);
            }
        }
    }

    private void resubscribeToTopics() {
        LOG.info("Auto-resubscribe is enabled. Resubscribing to previous topics.");

        LOG.info("Topic listeners topics=" + topicListeners.keySet());
        // Iterates the concurrent map, so topics added or removed meanwhile may or may not be
        // included.
        for (GlzMqttTopic topic : topicListeners.values()) {
            resubscribeTopic(topic);
        }
    }

    /**
     * Failures are only logged; the topic stays recorded and is tried again after the next
     * reconnect.
     */
    private void resubscribeTopic(final GlzMqttTopic topic) {
        try {
            asyncClient.subscribe(topic.getTopic(), topic.getQos().asInt(),
                    null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            LOG.info("Success to resubscribe topic=" + topic.getTopic());
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            LOG.warn("Failed to resubscribe topic=" +
                                    topic.getTopic());

                        }
                    },
                    topic.getMessageListener()
            );
        } catch (MqttException e) {
            LOG.error("Error while resubscribing to previously subscribed toipcs.", e);
        }
    }

    /**
     * 安排重连定时任务
     * @return true表示已安排重连，false表示已达到最大重连次数或安排失败
     */
    private boolean scheduleReconnect() {
        // Any pending timer is cancelled first, so scheduling twice leaves one pending attempt.
        cancelReconnect();

        LOG.info("schedule Reconnect attempt " + autoReconnectsAttempted + " of " +
                config.getMaxAutoReconnectAttempts() + " in " + currentReconnectRetryTime + " seconds.");


        // -1 means unlimited. Example: with a maximum of 3, counts 0, 1 and 2 schedule; after the
        // third attempt fails the count is 3 and scheduling stops.
        if (config.getMaxAutoReconnectAttempts() != -1
                && autoReconnectsAttempted >= config.getMaxAutoReconnectAttempts()) {
            // Stop attempting after a certain number of attempts.
            LOG.warn("schedule reconnect returns false");
            return false;
        }

        try {
            // A new Timer, with its own thread named after the client id, is created for each
            // scheduled attempt.
            reconnectTimer = new Timer("Glz MQTT Client Reconnect: " + clientId);
            // The task runs once, after currentReconnectRetryTime seconds converted to ms.
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LOG.debug("ThreadID: " + Thread.currentThread().getId()
                            + " trying to reconnect to session");

                    attemptReconnect();
                }
            }, currentReconnectRetryTime * 1000);
            // Doubling happens after scheduling, so this attempt uses the old delay. Example:
            // minimum 1 and maximum 8 give delays of 1, 2, 4, 8, 8 seconds.
            currentReconnectRetryTime = Math.min(currentReconnectRetryTime * 2,
                    config.getMaxReconnectRetryTime());
        } catch (Exception e) {
            LOG.error("Failed to schedule reconnect", e);
            return false;
        }

        return true;
    }

    private Long getSystemTimeMs() {
        // Returns the override when a test has set it, otherwise the system clock in ms.
        return unitTestMillisOverride == null ? Long.valueOf(System.currentTimeMillis()) : unitTestMillisOverride;
    }

    private void userConnectCallback() {
        userConnectCallback(null);
    }

    /**
     * Passes the current state plus an optional cause; e is null for routine transitions and set
     * when a connection ends with an error.
     */
    private void userConnectCallback(Throwable e) {
        if (userStateCallback != null) {
            switch (connectionState) {
                case Connected:
                    userStateCallback.onStateChanged(MqttConnectionState.Connected, e);
                    break;
                case Connecting:
                    userStateCallback.onStateChanged(MqttConnectionState.Connecting, e);
                    break;
                case Reconnecting:
                    userStateCallback.onStateChanged(MqttConnectionState.Reconnecting, e);
                    break;
                case Disconnected:
                    userStateCallback.onStateChanged(MqttConnectionState.Disconnected, e);
                    break;
                default:
                    throw new IllegalStateException("Unknown connection state.");
            }
        }
    }

}
