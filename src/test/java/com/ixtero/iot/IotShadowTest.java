package com.ixtero.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.iot.android.sdk.biz.GlzBizCallback;
import com.ixtero.iot.android.sdk.biz.GlzBizMqttClient;
import com.ixtero.iot.android.sdk.biz.model.BizMessageBo;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.iot.android.sdk.shadow.GlzShadowCallback;
import com.ixtero.iot.android.sdk.shadow.GlzShadowClient;
import com.ixtero.iot.android.sdk.shadow.GlzShadowConfig;
import com.ixtero.iot.android.sdk.shadow.GlzShadowException;
import com.ixtero.iot.android.sdk.shadow.GlzShadowTopic;
import com.ixtero.iot.android.sdk.shadow.OperationType;
import com.ixtero.iot.android.sdk.shadow.model.DesiredMessageBo;
import com.ixtero.iot.android.sdk.shadow.model.ReportedMessageBo;
import com.ixtero.iot.android.sdk.shadow.model.StateDesiredBo;
import com.ixtero.stub.oven.OvenStandIn;

import org.junit.Test;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** L4: the shadow and biz clients against mosquitto and the oven stand-in; the SDK's topic and reconnect rules. */
public class IotShadowTest {

    /**
     * The broker that most tests expect to be running already; only the reconnect test starts its
     * own.
     */
    private static final String BROKER = "tcp://127.0.0.1:1883";

    /**
     * Builds a connection whose options set nothing except the server URI.
     */
    private static GlzMqttConnection connection(String uri) {
        return new GlzMqttConnection(GlzMqttOptions.builder().serverURI(uri).build());
    }

    /**
     * Each arrived message is queued and each subscribe success counts the latch down, so a latch
     * of 1 opens on the first success. Failures are ignored, so a failed subscribe shows up only
     * as the latch await timing out.
     */
    private static <T> GlzShadowCallback<T> into(BlockingQueue<T> queue, CountDownLatch subscribed) {
        return new GlzShadowCallback<T>() {
            @Override
            public void onMessageArrived(T message) {
                queue.add(message);
            }

            @Override
            public void onSuccess(String topic) {
                subscribed.countDown();
            }

            @Override
            public void onFailure(String topic, GlzShadowException e) {
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> reported(ReportedMessageBo message) {
        // Shortcut to the reported map inside a report's state.
        return message.getState().getReported();
    }

    @Test
    public void desiredStartReachesTheOvenAndItsReportedStateComesBack() throws Exception {
        OvenStandIn oven = new OvenStandIn(BROKER, "A6SHADOW0001", "200001").preheatSeconds(60);
        oven.start();
        try {
            // The client uses the same did and uid the oven was started with; topics are built
            // from these ids, so a mismatch would put the two sides on different topics.
            GlzShadowClient app = new GlzShadowClient(GlzShadowConfig.builder()
                    .did("A6SHADOW0001").uid("200001").mid("test-phone").build(), connection(BROKER));
            BlockingQueue<ReportedMessageBo> reports = new LinkedBlockingQueue<>();
            CountDownLatch subscribed = new CountDownLatch(1);
            app.subscribeReported(into(reports, subscribed));
            // Publishing before this subscription is confirmed could let the oven's first report
            // go out with no subscriber.
            assertTrue(subscribed.await(10, TimeUnit.SECONDS));

            // Builds state.desired = {action: 4, control: {preheatEnable: 1, upPipeTemp: 200,
            // upPipeTime: 600}}.
            Map<String, Object> control = new HashMap<>();
            control.put("preheatEnable", 1);
            control.put("upPipeTemp", 200);
            control.put("upPipeTime", 600);
            Map<String, Object> desired = new HashMap<>();
            desired.put("action", 4);
            desired.put("control", control);
            StateDesiredBo state = new StateDesiredBo();
            state.setDesired(desired);
            DesiredMessageBo message = new DesiredMessageBo();
            message.setState(state);
            app.publishDesired(message, null);

            ReportedMessageBo first = reports.poll(10, TimeUnit.SECONDS);
            assertNotNull(first);
            // The report echoes the requested action and sets the device statuses; checking
            // upPipeTemp 200 shows the nested control block arrived intact.
            assertEquals(4, reported(first).get("action"));
            Map<String, Object> device = (Map<String, Object>) reported(first).get("device");
            assertEquals(1, device.get("ovenStatus"));
            assertEquals(1, device.get("cookingStatus"));
            assertEquals(200, ((Map<String, Object>) reported(first).get("control")).get("upPipeTemp"));

            // desired is the same map the state object holds, so setting action to 6 here changes
            // the message that is published again without rebuilding it.
            desired.put("action", 6);
            app.publishDesired(message, null);
            ReportedMessageBo standby = reports.poll(10, TimeUnit.SECONDS);
            assertEquals(0, ((Map<String, Object>) reported(standby).get("device")).get("ovenStatus"));
            // Each report carries a version; a different version shows the second report is a new
            // state and not a redelivery of the first.
            assertNotEquals(first.getVersion(), standby.getVersion());
            app.close();
        } finally {
            oven.stop();
        }
    }

    /**
     * The subscription is made before the oven starts, so the online event it sends when it
     * connects has a listener.
     */
    @Test
    public void bizClientReceivesTheOvensOnlineEvent() throws Exception {
        OvenStandIn oven = new OvenStandIn(BROKER, "A6BIZ0001", "200002");
        GlzMqttConnection connection = connection(BROKER);
        CountDownLatch connected = new CountDownLatch(1);
        // The listener may fire for several states; only Connected releases the latch.
        connection.doConnect((state, e) -> {
            if (state == MqttConnectionState.Connected) {
                connected.countDown();
            }
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        // add on this bounded queue throws once 4 events are waiting unread, and it would throw
        // inside the callback.
        BlockingQueue<BizMessageBo> events = new ArrayBlockingQueue<>(4);
        CountDownLatch subscribed = new CountDownLatch(1);
        new GlzBizMqttClient(connection).subscribe("200002", "A6BIZ0001", new GlzBizCallback<BizMessageBo>() {
            @Override
            public void onMessageArrived(BizMessageBo message) {
                events.add(message);
            }

            @Override
            public void onSuccess(String topic) {
                subscribed.countDown();
            }
        });
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));
        oven.start();
        try {
            BizMessageBo event = events.poll(10, TimeUnit.SECONDS);
            assertEquals("onlineType", event.getEventType());
            assertEquals(Boolean.TRUE, event.getBody().get("online"));
        } finally {
            oven.stop();
            connection.doDisconnect();
        }
    }

    /**
     * Only the desired-publish topic carries the uid (u1, d1 gives $glz/iot/u1/d1/shadow/desired);
     * the others use just the did, and reported is the same topic for publishing and subscribing.
     */
    @Test
    public void shadowTopicsAreBuiltFromUidDidAndTheOperation() {
        assertEquals("$glz/iot/u1/d1/shadow/desired", GlzShadowTopic.buildPubDesired("u1", "d1"));
        assertEquals("$glz/iot/d1/shadow/desired", GlzShadowTopic.build(OperationType.SUB_DESIRED, "d1"));
        assertEquals("$glz/iot/d1/shadow/reported", GlzShadowTopic.build(OperationType.PUB_REPORTED, "d1"));
        assertEquals("$glz/iot/d1/shadow/reported", GlzShadowTopic.build(OperationType.SUB_REPORTED, "d1"));
    }

    @Test
    public void connectionReconnectsWhenTheBrokerComesBack() throws Exception {
        // The same builder is reused later, so the second start launches an identical broker on
        // the same port; inheritIO sends the broker's output to the test console.
        ProcessBuilder broker = new ProcessBuilder("mosquitto", "-p", "1884").inheritIO();
        // The process is returned only once port 1884 accepts connections, so the client does not
        // race the broker's startup.
        Process first = listening(broker.start(), 1884);
        BlockingQueue<MqttConnectionState> states = new LinkedBlockingQueue<>();
        GlzMqttConnection connection = connection("tcp://127.0.0.1:1884");
        // Every state change is queued in order, so waitFor can look past intermediate states.
        connection.doConnect((state, e) -> states.add(state));
        Process second = null;
        try {
            assertTrue(waitFor(states, MqttConnectionState.Connected));
            // Waiting for the process to exit guarantees the broker is really gone before a
            // Reconnecting state is expected.
            first.destroy();
            first.waitFor();
            assertTrue(waitFor(states, MqttConnectionState.Reconnecting));
            second = listening(broker.start(), 1884);
            assertTrue(waitFor(states, MqttConnectionState.Connected));
        } finally {
            connection.doDisconnect();
            // Destroying the first broker again has no effect once it has exited; it matters when
            // an assertion failed before the kill.
            first.destroy();
            if (second != null) {
                second.destroy();
            }
        }
    }

    /**
     * Discards states until the wanted one appears. For example, with [Connecting, Connected]
     * queued and Connected wanted, it drops Connecting and returns true. It returns false only
     * after 20 s pass with no new state.
     */
    private static boolean waitFor(BlockingQueue<MqttConnectionState> states, MqttConnectionState wanted)
            throws InterruptedException {
        for (MqttConnectionState s = states.poll(20, TimeUnit.SECONDS); s != null; s = states.poll(20, TimeUnit.SECONDS)) {
            if (s == wanted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to connect up to 100 times, 50 ms apart, which is about 5 s plus connect time;
     * try-with-resources closes each probe socket.
     */
    private static Process listening(Process process, int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("mosquitto did not listen on " + port);
    }
}
