/*
 * Builds connection options for the samples and lets a JVM system property override the built-in
 * server URI. createLocal sets only that URI. createSSLLocal also turns on certificate
 * verification and reads the CA certificate, client certificate and client key as text from files
 * under certs/.
 */
package com.ixtero.iot.android.sdk.sample.mqtt;

import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.sample.shadow.common.FileUtils;

/**
 * 工厂创建MQTT Options对象
 * Config Loading Utils
 */
public class MqttOptionsFactory {


    /**
     * 创建不走安全，MQTT连接本地服务
     *
     * @return
     */
    public static GlzMqttOptions createLocal() {
        return GlzMqttOptions.builder().serverURI(System.getProperty("iot.mqtt.local", "tcp://10.125.60.195:1883")).build();
    }

    /**
     * 创建走安全，MQTT连接本地服务
     *
     * @return
     */
    public static GlzMqttOptions createSSLLocal() {
        return GlzMqttOptions.builder()
                .serverURI(System.getProperty("iot.mqtt.ssl.local", "ssl://127.0.0.1:8883"))
                .sslVerifyEnabled(true)
                .caCertContent(FileUtils.readTxtFile("certs/ca.pem"))
                .clientCertContent(FileUtils.readTxtFile("certs/client.pem"))
                .clientKeyContent(FileUtils.readTxtFile("certs/client.key"))
                .build();
    }

}
