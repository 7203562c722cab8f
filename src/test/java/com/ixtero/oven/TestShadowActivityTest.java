package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.newBean.NewShadowResponse;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.stub.oven.OvenStandIn;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** C11: the MQTT debug screen connects through GlzShadowManager to the broker the backend's config names. */
@RunWith(RobolectricTestRunner.class)
public class TestShadowActivityTest {

    public static class Reports {
        final BlockingQueue<NewShadowResponse> received = new LinkedBlockingQueue<>();

        @Subscribe
        public void onReport(NewShadowResponse response) {
            received.add(response);
        }
    }

    @Test
    public void connectsGetsTheOvensStateAndDropsARepeatedReport() throws Exception {
        OvenStandIn oven = new OvenStandIn("tcp://127.0.0.1:1883", "A60200000000550", "100034").preheatSeconds(600);
        oven.start();
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        MqttClient device = new MqttClient("tcp://127.0.0.1:1883", "test-device", new MemoryPersistence());
        try {
            TestShadowActivity activity = Robolectric.buildActivity(TestShadowActivity.class).setup().get();
            activity.findViewById(R.id.doConnectToMqtt).performClick();
            // Polls up to 400 times at 25 ms, about ten seconds, idling the main looper each time
            // so that callbacks posted to it run.
            for (int i = 0; i < 400 && GlzShadowManager.getInstance().getMqttConnectState() != MqttConnectionState.Connected; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(MqttConnectionState.Connected, GlzShadowManager.getInstance().getMqttConnectState());
            // The first report is the oven's answer to the shadow sync made on connecting.
            NewShadowResponse state = reports.received.poll(10, TimeUnit.SECONDS);
            assertNotNull("the oven answers the shadow sync", state);

            device.connect();
            String repeated = "{\"state\":{\"reported\":{\"action\":1,\"device\":{\"ovenStatus\":0}}},\"version\":7001}";
            // QoS 1, not retained; the second identical publish, with version 7001 again, is the
            // one expected to be dropped.
            device.publish(oven.reportedTopic(), repeated.getBytes("UTF-8"), 1, false);
            device.publish(oven.reportedTopic(), repeated.getBytes("UTF-8"), 1, false);
            device.publish(oven.reportedTopic(), repeated.replace("7001", "7002").getBytes("UTF-8"), 1, false);
            assertEquals(7001, reports.received.poll(10, TimeUnit.SECONDS).getVersion());
            assertEquals(7002, reports.received.poll(10, TimeUnit.SECONDS).getVersion());
            // Waiting 500 ms and getting nothing shows that the repeated 7001 was dropped rather
            // than merely delivered late.
            assertNull(reports.received.poll(500, TimeUnit.MILLISECONDS));

            activity.findViewById(R.id.getStats).performClick(); // the connection's stats in a toast
            String stats = Flows.toast();
            // The stats text must show the connection as up and must contain the reported topic
            // followed by =1.
            assertTrue(stats, stats.contains("connected=true") && stats.contains(oven.reportedTopic() + "=1"));

            activity.findViewById(R.id.subscribeToGetRejected).performClick();
        } finally {
            EventBus.getDefault().unregister(reports);
            if (device.isConnected()) {
                device.disconnect();
            }
            oven.stop();
        }
    }
}
