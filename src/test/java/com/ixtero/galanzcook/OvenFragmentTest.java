package com.ixtero.galanzcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.oven.Flows;
import com.ixtero.base.iot.DeviceOnlineState;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.galanzcook.cooking.activity.BrokenActivity;
import com.ixtero.galanzcook.cookmode.activity.CooTypeActivity;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.stub.oven.OvenStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** Cooking jobs on the oven tab: MainActivity hosts OvenFragment, which connects to the oven stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OvenFragmentTest {

    private OvenStandIn oven;
    private ActivityController<MainActivity> main;

    @Before
    public void logInAndStartOven() throws Exception {
        oven = Flows.logInAndStartOven();
    }

    @After
    public void stopOven() throws Exception {
        if (main != null) {
            // The activity goes first here, before the shadow manager is reset and the oven
            // stopped.
            main.pause().stop().destroy();
        }
        Flows.resetShadowManager(); // first: the oven's offline event must not reach a finished test's EventBus
        oven.stop();
    }

    private View root() {
        return main.get().findViewById(R.id.root_view);
    }

    @Test
    public void connectsAndShowsTheOnlineStatePage() throws Exception { // C1
        main = Flows.openOvenTab();
        // Status 0 right after connecting, with a single child page under the root holding the
        // online page's button.
        assertEquals(0, CookSettingConfig.getInstance().mOvenStatus);
        ViewGroup root = (ViewGroup) root();
        assertEquals(1, root.getChildCount());
        assertNotNull("online page", root.findViewById(R.id.bottom_item_ok));
        // The connection stores the oven's id in SpUtils under "device_id".
        assertEquals("A60200000000550", com.ixtero.base.utils.SpUtils.getInstance().getString("device_id"));
    }

    @Test
    public void theOvenGoneLeavesTheOfflinePageUntilItIsBack() throws Exception { // C1: the backend answers the oven's real state
        main = Flows.openOvenTab();
        oven.stop();
        assertTrue("offline page", Flows.await(() -> root().findViewById(R.id.off_tv) != null && root().findViewById(R.id.bottom_item_ok) == null));
        // Real time passes so a delayed re-read of the device list can run. The idle then delivers
        // its result before the check that the page stayed offline.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("still offline after the device list is read again", root().findViewById(R.id.bottom_item_ok));
        oven.start();
        assertTrue("online page", Flows.await(() -> root().findViewById(R.id.bottom_item_ok) != null));
    }

    /** Chooses bake on the cook-mode screen and starts it; waits for the cooking tabs. */
    private void startBake() throws Exception {
        CooTypeActivity mode = Flows.modeScreen(R.string.mode_h_pei);
        mode.findViewById(R.id.bottom_item).performClick();
        // Starting finishes the mode screen; the cooking tabs then appear once the oven reports
        // back.
        assertTrue(mode.isFinishing());
        assertTrue("cooking tabs shown", Flows.await(() -> root().findViewById(R.id.trip_tab) != null));
    }

    @Test
    public void startsBakeFromTheModeScreenAndTheOvenCooks() throws Exception { // C2
        main = Flows.openOvenTab();
        startBake();
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus == 3));
        // Bake is reported as recipe menu 8 with the defaults of 175 ℃ and 10 minutes.
        assertEquals(8, CookSettingConfig.getInstance().mRecipeMenu);
        assertEquals(175, CookSettingConfig.preheat_temp);
        assertEquals(10, CookSettingConfig.getInstance().mAllModeSettingCookTime);
    }

    @Test
    public void cookingTabShowsModeAndTemperatureFromTheOven() throws Exception { // C5
        main = Flows.openOvenTab();
        startBake();
        TextView top = root().findViewById(R.id.temp_top);
        assertTrue(Flows.await(() -> top.getText().toString().contains("175")));
    }

    @Test
    public void cancelInTheAdjustPopStopsTheOven() throws Exception { // C7
        main = Flows.openOvenTab();
        startBake();
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus == 3));
        root().findViewById(R.id.bottom_item_ok).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.cancel_cooking).performClick();
        assertTrue("back on the idle page", Flows.await(() -> root().findViewById(R.id.trip_tab) == null
                && root().findViewById(R.id.off_tv) != null));
        assertEquals(0, CookSettingConfig.getInstance().mOvenCookStatus);
    }

    @Test
    public void faultCodeFromTheOvenOpensTheFaultPage() throws Exception { // C10
        main = Flows.openOvenTab();
        // A second MQTT client stands in for the device and publishes a report with an error code
        // onto the oven's reported topic.
        MqttClient device = new MqttClient("tcp://127.0.0.1:1883", "fault-device", new MemoryPersistence());
        device.connect();
        try {
            String fault = "{\"state\":{\"reported\":{\"action\":1,\"control\":{\"recipeMenu\":0},"
                    + "\"device\":{\"ovenStatus\":0,\"error\":195}}},\"version\":9195}";
            device.publish(oven.reportedTopic(), fault.getBytes("UTF-8"), 1, false);
            // A one-slot array carries the intent out of the lambda. Each poll removes one started
            // intent, so the wait goes on until a BrokenActivity intent appears.
            Intent[] started = new Intent[1];
            assertTrue(Flows.await(() -> (started[0] = shadowOf(main.get()).getNextStartedActivity()) != null
                    && BrokenActivity.class.getName().equals(started[0].getComponent().getClassName())));
            assertEquals(195, started[0].getIntExtra(BrokenActivity.ERRORCODE, -1));
            BrokenActivity page = Robolectric.buildActivity(BrokenActivity.class, started[0]).setup().get();
            // The fault page receives the raw code 195 and shows the text asserted here.
            assertEquals("故障代码 E3", ((TextView) page.findViewById(R.id.tvBrokenCode)).getText().toString());
        } finally {
            // Disconnects even on a failed assertion, so the extra client does not outlive the
            // test.
            device.disconnect();
        }
    }

    @Test
    public void commandsArePublishedOnlyWhileTheOvenIsOnline() throws Exception { // C2 rule
        main = Flows.openOvenTab();
        // The bake command string is built once and sent twice, first offline and then online.
        String bake = CookSettingConfig.getInstance().settingHP(175, 600, false, false, 0);
        EventBus.getDefault().post(new DeviceOnlineState(false));
        EventBus.getDefault().post(new SettingEvent(bake));
        assertNotNull("offline page", root().findViewById(R.id.off_tv));
        // Real time passes and the looper is drained, so a delayed or queued publish would have
        // run. Status 0 shows nothing reached the oven.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing was sent while offline", 0, CookSettingConfig.getInstance().mOvenCookStatus);
        EventBus.getDefault().post(new DeviceOnlineState(true));
        EventBus.getDefault().post(new SettingEvent(bake));
        // The same command sent once online starts the cook, so the earlier one was dropped, not
        // delayed.
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus == 3));
    }

    @Test
    public void preheatFromTheIdlePage() throws Exception { // C4
        main = Flows.openOvenTab();
        root().findViewById(R.id.bottom_item_ok).performClick();
        // The first click opens the idle page's pop. Its row opens a second pop, which
        // getLatestPopupWindow then returns.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.relative_hp).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_startPreheat).performClick();
        assertTrue("cooking tabs shown", Flows.await(() -> root().findViewById(R.id.trip_tab) != null));
        // Only status 1 or above is required, since the oven may still be preheating when checked.
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus >= 1));
        assertEquals(8, CookSettingConfig.getInstance().mRecipeMenu);
    }

    /** Bakes for one minute (TimeChooseActivity's answer) and waits for the cooking-over page. */
    private void bakeUntilTheOverPage() throws Exception {
        CooTypeActivity mode = Flows.modeScreen(R.string.mode_h_pei);
        // Posting the time screen's answer of one minute, true, before start makes this bake a
        // timed one-minute cook.
        EventBus.getDefault().post(new com.ixtero.galanzcook.cooking.model.TimeChooseBean(1, true));
        mode.findViewById(R.id.bottom_item).performClick();
        // The wait is retried up to three times, its result ignored, and checked once after; the
        // one-minute cook can outlast a single wait.
        for (int i = 0; i < 3 && root().findViewById(R.id.bottom_item_complete) == null; i++) {
            Flows.await(() -> root().findViewById(R.id.bottom_item_complete) != null);
        }
        assertNotNull("cooking-over page", root().findViewById(R.id.bottom_item_complete));
    }

    @Test
    public void finishedCookingShowsTheOverPageAndCompleteReturnsToIdle() throws Exception { // C8
        main = Flows.openOvenTab();
        bakeUntilTheOverPage();
        // continue: the oven bakes on untimed, and the cooking tab shows the mode, not the probe prompt
        root().findViewById(R.id.bottom_item_continueCooking).performClick();
        assertTrue("cooking again", Flows.await(() -> root().findViewById(R.id.bottom_item_complete) == null
                && root().findViewById(R.id.temp_top) != null
                && ((TextView) root().findViewById(R.id.temp_top)).getText().toString().contains("175")));
        TextView last = root().findViewById(R.id.temp_current_last);
        assertFalse("no probe prompt", last.getVisibility() == View.VISIBLE
                && last.getText().toString().equals(main.get().getString(R.string.please_insert_probe)));
        root().findViewById(R.id.bottom_item_ok).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancel_cooking).performClick();
        assertTrue(Flows.await(() -> root().findViewById(R.id.trip_tab) == null));
        // After the cancel, a second bake reaches the over page again. Complete then returns to
        // the idle page.
        bakeUntilTheOverPage();
        root().findViewById(R.id.bottom_item_complete).performClick();
        assertTrue("back on the idle page", Flows.await(() -> root().findViewById(R.id.bottom_item_complete) == null
                && root().findViewById(R.id.off_tv) != null));
    }
}
