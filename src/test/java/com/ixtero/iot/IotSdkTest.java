/*
 * Runs the IoT SDK's MQTT connection against a real broker on localhost, over plain TCP and over
 * TLS with a client certificate, and round-trips its key generator and AES encryptor. connect
 * waits for the Connected state, and roundTrip subscribes, waits for the broker's acknowledgement,
 * then publishes to the same topic and returns what the subscription received. Each network test
 * disconnects at its end.
 */
package com.ixtero.iot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.iot.android.sdk.mqtt.GlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.iot.android.sdk.mqtt.Qos;
import com.ixtero.iot.android.sdk.sample.mqtt.MqttOptionsFactory;
import com.ixtero.iot.common.security.GlzAESEncryptor;
import com.ixtero.iot.common.security.GlzKeyGenerator;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** L3 and L5: the IoT SDK against the real mosquitto that the test run starts (com.ixtero.StandIns). */
public class IotSdkTest {

    private static GlzMqttConnection connect(GlzMqttOptions options) throws Exception {
        CountDownLatch connected = new CountDownLatch(1);
        GlzMqttConnection connection = new GlzMqttConnection(options);
        // Only the Connected state counts down the latch; other states and errors are ignored, and
        // the 10-second wait then fails.
        connection.doConnect((state, throwable) -> {
            if (state == MqttConnectionState.Connected) {
                connected.countDown();
            }
        });
        assertTrue("connected to " + options.getServerURI(), connected.await(10, TimeUnit.SECONDS));
        return connection;
    }

    private static String roundTrip(GlzMqttConnection connection, String topic, String payload) throws Exception {
        // A queue of one holds the single expected message.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        CountDownLatch subscribed = new CountDownLatch(1);
        connection.doSubscribe(topic, Qos.AT_LEAST_ONCE, new com.ixtero.iot.android.sdk.mqtt.IGlzMqttActionCallback() {
            @Override
            public void onSuccess(String t) {
                subscribed.countDown();
            }

            @Override
            public void onFailure(String t, Throwable e) {
            }
        }, (t, message) -> received.add(new String(message.getPayload(), "UTF-8")));
        // Publishing only after the subscription is acknowledged keeps the message from reaching
        // the broker before the subscriber is registered.
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));
        connection.doPublish(topic, new MqttMessage(payload.getBytes("UTF-8")));
        // poll returns null after 10 seconds without a message, which fails the caller's
        // assertEquals.
        return received.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void connectSubscribeAndPublishOverTcp() throws Exception {
        GlzMqttConnection connection = connect(GlzMqttOptions.builder()
                .serverURI("tcp://127.0.0.1:1883").clientId("sdk-test-tcp").build());
        assertEquals("{\"door\":0}", roundTrip(connection, "/test/sdk", "{\"door\":0}"));
        connection.doDisconnect();
    }

    @Test
    public void connectsOverTlsWithAClientCertificateSignedByTheTestCa() throws Exception {
        // The stubs.dir property falls back to target/stubs. The certificate folder is set as
        // iot.sample.resources before createSSLLocal builds the options.
        File certs = new File(System.getProperty("stubs.dir", "target/stubs"), "mqtt");
        System.setProperty("iot.sample.resources", certs.getPath());
        GlzMqttOptions options = MqttOptionsFactory.createSSLLocal();
        options.setClientId("sdk-test-tls");
        GlzMqttConnection connection = connect(options);
        assertEquals("secure", roundTrip(connection, "/test/tls", "secure"));
        connection.doDisconnect();
    }

    @Test
    public void generatedKeyEncryptsAndDecryptsThePayload() {
        String sealedKey = GlzKeyGenerator.generateSecretKey();
        byte[] key = GlzKeyGenerator.decryptSecretKeys(sealedKey);
        // The sealed key decrypts to 16 bytes, the AES-128 key size, and decrypting it again
        // yields the same bytes.
        assertEquals(16, key.length);
        assertArrayEquals(key, GlzKeyGenerator.decryptSecretKeys(sealedKey));
        // Two generated keys must differ.
        assertNotEquals(sealedKey, GlzKeyGenerator.generateSecretKey());

        String payload = "{\"state\":{\"desired\":{\"action\":4}}}";
        String sealed = GlzAESEncryptor.encrypt(payload, key);
        // Encryption must change the text, and decrypting with the same key must give the payload
        // back exactly.
        assertNotEquals(payload, sealed);
        assertEquals(payload, GlzAESEncryptor.decrypt(sealed, key));
    }
}
