/*
 * Tests the cook-mode module and the rules the cooking screens depend on. One test opens a mode
 * from the debug host. One presses start on each mode page and reads the JSON command that
 * Commands captures from SettingEvents on the default EventBus. One checks which state view
 * CookingFactory builds for each CookingStateModel. One checks the code and name that
 * BrokenActivity shows for each fault extra. The CookSettingConfig and SpUtils singletons carry
 * state between tests, so the mode test resets the fields it depends on first.
 */
package com.ixtero.galanzcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.cooking.activity.BrokenActivity;
import com.ixtero.galanzcook.cooking.api.CookingFactory;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.galanzcook.cooking.widget.*;
import com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity;
import com.ixtero.galanzcook.cookmode.activity.CooTypeActivity;
import com.ixtero.galanzcook.debug.CookModeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The cook-mode module alone (C12) and the rules the cooking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CookModeRulesTest {

    /**
     * Registered on the default EventBus, it keeps every control string sent as a SettingEvent, in
     * order.
     */
    public static class Commands {
        final List<String> sent = new ArrayList<>();

        @Subscribe
        public void onSetting(SettingEvent event) {
            sent.add(event.control);
        }
    }

    @Test
    public void debugHostShowsTheModeGridAndOpensAMode() { // C12
        CookModeActivity host = Robolectric.buildActivity(CookModeActivity.class).setup().get();
        assertNotNull(host.findViewById(R.id.fragment_container).findViewById(R.id.cook_10));
        // The cook_one tile opens CooTypeActivity with the mode_h_pei name under COOK_MODE.
        host.findViewById(R.id.cook_one).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CooTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(host.getString(R.string.mode_h_pei), next.getStringExtra(BaseCookModeActivity.COOK_MODE));
    }

    /** Each mode's default start command: {mode name, recipeMenu, upPipeTemp, upPipeTime s, recipeGear}. */
    @Test
    public void eachModeStartsWithItsDefaults() { // C2 rules: ParamsControl, FireLevel, toast/stew/keep-warm constants
        Context c = RuntimeEnvironment.getApplication();
        // Start commands are built for the stored device, so one is set first.
        SpUtils.getInstance().put("device_id", "A60200000000550");
        CookSettingConfig config = CookSettingConfig.getInstance();
        // The singleton keeps these values between tests; zeroing them keeps earlier state out of
        // the defaults being checked.
        config.mOvenCookStatus = 0;
        config.mRecipeMenu = 0;
        config.ovenTemperature = 0;
        // For example, the toast row expects 270 s at gear 5, the slow-stew row 14400 s at gear 1,
        // and the keep-warm row a time of 0.
        int[][] expected = {
                {R.string.mode_h_pei, 8, 175, 600, 0},
                {R.string.mode_h_kao, 9, 205, 600, 0},
                {R.string.mode_air, 1, 205, 600, 0},
                {R.string.mode_man_dun, 2, 150, 4 * 3600, 1},
                {R.string.mode_zhi_kao, 7, 230, 600, 9},
                {R.string.mode_toast, 11, 230, 120 + 5 * 30, 5},
                {R.string.mode_drying, 5, 55, 8 * 3600, 0},
                {R.string.mode_heating, 3, 180, 600, 0},
                {R.string.mode_keep_temp, 4, 75, 0, 0},
                {R.string.mode_proof, 6, 30, 3600, 0},
        };
        Commands commands = new Commands();
        EventBus.getDefault().register(commands);
        try {
            for (int[] mode : expected) {
                String name = c.getString(mode[0]);
                // Each page is opened by the mode name alone and started with its defaults
                // untouched.
                CooTypeActivity page = Robolectric.buildActivity(CooTypeActivity.class,
                        new Intent().putExtra(BaseCookModeActivity.COOK_MODE, name)).setup().get();
                page.findViewById(R.id.bottom_item).performClick();
                // Exactly one command per press; removing it leaves the list empty for the next
                // mode.
                assertEquals(name, 1, commands.sent.size());
                // The command is nested under state.desired, with action 4 beside the control
                // object.
                JsonObject desired = JsonParser.parseString(commands.sent.remove(0)).getAsJsonObject()
                        .getAsJsonObject("state").getAsJsonObject("desired");
                JsonObject control = desired.getAsJsonObject("control");
                assertEquals(name, 4, desired.get("action").getAsInt());
                assertEquals(name, mode[1], control.get("recipeMenu").getAsInt());
                assertEquals(name, mode[2], control.get("upPipeTemp").getAsInt());
                assertEquals(name, mode[3], control.get("upPipeTime").getAsInt());
                assertEquals(name, mode[4], control.get("recipeGear").getAsInt());
            }
        } finally {
            // Unregistering in finally keeps the subscriber off the shared bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(commands);
        }
    }

    @Test
    public void factoryPicksTheStatePageForEachReportedState() { // C1 rules
        Context c = RuntimeEnvironment.getApplication();
        // Each model, built from zero to four ints, is paired with the view class expected for it;
        // the no-argument model and (1) both give the online view.
        Object[][] cases = {
                {new CookingStateModel(), CookingStateViewOnLineView.class},
                {new CookingStateModel(1), CookingStateViewOnLineView.class},
                {new CookingStateModel(0), CookingStateViewOffLineView.class},
                {new CookingStateModel(2), CookingStateViewOffLineView.class},
                {new CookingStateModel(0, 3), CookingStateViewOffLineByDisconnectView.class},
                {new CookingStateModel(1, 0, 5), CookingStateViewOffLineByRestartDeviceView.class},
                {new CookingStateModel(1, 5, 1), CookingOverStateView.class},
                {new CookingStateModel(1, 12, 1), CookingLongTimeUnCompletedStateView.class},
                {new CookingStateModel(1, 5, 1, 12), CookingStateViewCleanLineView.class},
                {new CookingStateModel(1, 12), CookingStateViewCleanLineView.class},
                {new CookingStateModel(1, 8), CookingTimeOutStateView.class},
                {new CookingStateModel(1, 1), CookingForbidRemoteControlStateView.class},
                {new CookingStateModel(1, 2), CookingUpgradingStateView.class},
                {new CookingStateModel(1, 3), CookingLaunchingStateView.class},
                {new CookingStateModel(1, 4), CookingGuideStateView.class},
                {new CookingStateModel(1, 5), CookingStateViewOffLineByRestartDevice.class},
                {new CookingStateModel(1, 6), CookingStateViewOnLineView.class},
                {new CookingStateModel(1, 7), CookingOvenHighTempStateView.class},
        };
        for (Object[] k : cases) {
            // The model's toString names the failing case in the assertion message.
            assertEquals(k[0].toString(), k[1], CookingFactory.getInstance(c, (CookingStateModel) k[0]).getClass());
        }
        // (1, 9) matches no page, so the factory returns null.
        assertNull(CookingFactory.getInstance(c, new CookingStateModel(1, 9)));
    }

    @Test
    public void faultPageNamesEachFaultCode() { // C10 rules
        String[] codes = {"E1", "E2", "E3", "E4", "E5", "E6", "E7", "E8", "E9"};
        // The extra is 193 + i, so 193 to 201 map to E1 to E9; for example i = 7 passes 200, shows
        // E8 and the oven_broken name, and i = 8 passes 201, shows E9 and the probe_broken name.
        for (int i = 0; i < codes.length; i++) {
            BrokenActivity page = Robolectric.buildActivity(BrokenActivity.class,
                    new Intent().putExtra(BrokenActivity.ERRORCODE, 193 + i)).setup().get();
            assertEquals("故障代码 " + codes[i], ((TextView) page.findViewById(R.id.tvBrokenCode)).getText().toString());
            if (i == 7) {
                assertEquals(page.getString(R.string.oven_broken), ((TextView) page.findViewById(R.id.tvBrokenName)).getText().toString());
            } else if (i == 8) {
                assertEquals(page.getString(R.string.probe_broken), ((TextView) page.findViewById(R.id.tvBrokenName)).getText().toString());
            }
        }
    }
}
