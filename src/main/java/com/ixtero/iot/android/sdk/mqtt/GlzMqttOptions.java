package com.ixtero.iot.android.sdk.mqtt;

import lombok.Builder;
import lombok.Data;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;

/**
 * MQTT连接配置，未设置的项取builder默认值
 */
@Data
@Builder
public class GlzMqttOptions {
    private String serverURI;

    @Builder.Default
    private String clientId = MqttAsyncClient.generateClientId();

    private String userName;

    /**
     * 心跳间隔，单位秒
     */
    @Builder.Default
    private int keepAliveInterval = 60;

    @Builder.Default
    private boolean autoReconnect = true;

    @Builder.Default
    private boolean autoResubscribe = true;

    /**
     * 重连间隔，单位秒，从min开始每次翻倍直到max
     */
    @Builder.Default
    private int minReconnectRetryTime = 1;

    @Builder.Default
    private int maxReconnectRetryTime = 64;

    /**
     * 最大重连次数，-1表示不限
     */
    @Builder.Default
    private int maxAutoReconnectAttempts = 10;

    private boolean sslVerifyEnabled;

    /**
     * PEM格式的CA证书、客户端证书和PKCS#8客户端私钥
     */
    private String caCertContent;
    private String clientCertContent;
    private String clientKeyContent;
}
