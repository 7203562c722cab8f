package com.ixtero.galanzcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixtero.oven.Flows;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.newBean.Control;
import com.ixtero.cookbook.activity.CookDetailActivity;
import com.ixtero.galanzcook.cooking.activity.FireLevelActivity;
import com.ixtero.galanzcook.cooking.activity.ProbeTemperatureActivity;
import com.ixtero.galanzcook.cooking.activity.TemperatureWithTimeChooseActivity;
import com.ixtero.galanzcook.cookmode.activity.CooTypeActivity;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.stub.oven.OvenStandIn;
import com.pili.pldroid.player.widget.PLVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.ToIntFunction;

/** Cooking jobs C3 (probe), C6 (adjust while cooking) and C9 (status and video tabs) on the real oven tab. */
@RunWith(RobolectricTestRunner.class)
public class CookingJobsTest {

    private OvenStandIn oven;
    private ActivityController<MainActivity> main;

    @Before
    public void logInAndStartOven() throws Exception {
        // Set to 0 before the oven starts, so the probe tests begin with no probe recorded and
        // must wait for the oven's own report of 1.
        CookSettingConfig.getInstance().probeInsert = 0;
        oven = Flows.logInAndStartOven();
        main = Flows.openOvenTab();
    }

    @After
    public void stopOven() throws Exception {
        Flows.resetShadowManager(); // first: the oven's offline event must not reach a finished test's EventBus
        oven.stop();
        // deliver what is still queued: EventBus' main-thread poster would stay stuck for the next test
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is torn down last, after the looper has delivered the events still queued
        // for it.
        main.pause().stop().destroy();
    }

    /**
     * Every lookup goes through the fragment's root view, so a page swapped inside it is found
     * fresh on each call.
     */
    private View root() {
        return main.get().findViewById(R.id.root_view);
    }

    private String text(int id) {
        View v = root().findViewById(id);
        // A missing view reads as "" rather than throwing, so Flows.await predicates can poll text
        // while a page is still being replaced.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * The click on the mode screen's start button sends the command. The wait ends only when the
     * oven reports cook status 3 and the cooking tab strip exists, so callers can open the adjust
     * pop at once.
     */
    private void start(int mode) throws Exception {
        Flows.modeScreen(mode).findViewById(R.id.bottom_item).performClick();
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus == 3 && root().findViewById(R.id.trip_tab) != null));
    }

    /** Opens the adjust pop of the shown tab. */
    private View pop() {
        root().findViewById(R.id.bottom_item_ok).performClick();
        // The pop is fetched after the click, so this is the window the click just opened and not
        // an earlier one.
        return latestPop().getContentView();
    }

    private void adjust(int row) {
        pop().findViewById(row).performClick();
    }

    private static String wheel(Activity screen, int wheel) {
        return wheel(screen.getWindow().getDecorView(), wheel);
    }

    private static String wheel(View decor, int wheel) {
        // Reads the label the wheel shows for its current value, not the row index, so callers
        // compare it with displayed text such as "175".
        return ((NumberPickerView) decor.findViewById(wheel)).getContentByCurrValue();
    }

    private static PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The picker screen the row opened, set up from its intent. */
    private Activity opened(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each row click must be followed
        // by exactly one call to this.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the picker from the recorded intent passes it the extras the row set, so it
        // opens on the value the app chose.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void turn(Activity screen, int wheel, int row) {
        turn(screen.getWindow().getDecorView(), wheel, row);
    }

    /** Scrolls a wheel to the row as the view system does it: a smooth scroll advanced by frames. */
    private static void turn(View decor, int wheel, int row) {
        ((NumberPickerView) decor.findViewById(wheel)).smoothScrollToValue(row);
        // Bitmap.createBitmap throws on a zero width or height, and an unlaid-out decor view can
        // measure 0, hence the floor of 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms give the scroll one second of looper time. Drawing after each step
        // lets the picker advance its scroll and settle on the row.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    private static int controlInt(ToIntFunction<Control> field) {
        // Reads the last Control block the oven reported, so the value is what the oven holds, not
        // what the screen last set.
        return field.applyAsInt(CookSettingConfig.mArrivedResponseBean.getState().getReported().getControl());
    }

    @Test
    public void cooksWithTheFoodProbe() throws Exception { // C3
        CooTypeActivity bake = Flows.modeScreen(R.string.mode_h_pei);
        // Without a probe turned on, the bake screen shows no probe target. Confirming the pop at
        // its default switches the probe on at 63.
        bake.findViewById(R.id.constraint_settingProbe).performClick();
        latestPop().getContentView().findViewById(R.id.btn_probeConfirm).performClick(); // switch on, 63 ℃
        assertEquals("63", ((TextView) bake.findViewById(R.id.txt_probeTemp_number)).getText().toString());
        bake.findViewById(R.id.bottom_item).performClick();
        // With probeInsert still 0, the start click shows a dialog and keeps the mode screen open
        // instead of finishing it.
        Dialog noProbe = ShadowDialog.getLatestDialog();
        assertTrue("no probe in the oven: told, not started", noProbe.isShowing() && !bake.isFinishing());
        noProbe.findViewById(R.id.tv_common_dialog_right_btn).performClick();
        oven.insertProbe();
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().probeInsert == 1));
        bake.findViewById(R.id.bottom_item).performClick();
        assertTrue(bake.isFinishing());
        String food = main.get().getString(R.string.food_temp);
        // Polls because the cooking tab appears only after the oven reports that it is cooking.
        // The probe-mode line starts with the food-temperature label.
        assertTrue("cooking tab shows the food's temperature", Flows.await(() -> text(R.id.temp_current_last).startsWith(food)));
        assertEquals(main.get().getString(R.string.target_temp) + "63℃", text(R.id.temp_middle));
        assertEquals(1, controlInt(c -> c.probeEnable));
        assertTrue("the food reaches 63 ℃: cooking over", Flows.await(() -> root().findViewById(R.id.bottom_item_complete) != null));
        assertEquals(63, CookSettingConfig.getInstance().probeTemperature);
    }

    @Test
    public void adjustsTemperatureHotWindTimeAndFireWhileCooking() throws Exception { // C6
        start(R.string.mode_h_pei);
        adjust(R.id.cooking_temp);
        Activity temp = opened(TemperatureWithTimeChooseActivity.class);
        // Bake's temperature wheel starts at 40 in steps of 5, so 200 ℃ is row (200 - 40) / 5 =
        // 32.
        turn(temp, R.id.pickerSingle, (200 - 40) / 5);
        temp.findViewById(R.id.btn_startCook).performClick();
        assertTrue("the oven takes 200 ℃", Flows.await(() -> text(R.id.temp_top).endsWith("200℃")));

        // The hot-wind row is a toggle with no picker screen. The top line of the cooking tab then
        // starts with the hot-wind label.
        adjust(R.id.check_box);
        String hot = main.get().getString(R.string.hot_win);
        assertTrue("hot wind on", Flows.await(() -> text(R.id.temp_top).startsWith(hot)));

        adjust(R.id.cooking_time);
        Activity time = opened(TemperatureWithTimeChooseActivity.class);
        turn(time, R.id.pickerMinutes, 20);
        time.findViewById(R.id.btn_startCook).performClick();
        // The oven reports cooking time in seconds: 20 minutes is 20 × 60 = 1200. The tab shows
        // minutes.
        assertTrue("20 minutes", Flows.await(() -> controlInt(c -> c.upPipeTime) == 1200));
        assertEquals("20" + main.get().getString(R.string.minute), text(R.id.temp_middle));

        adjust(R.id.cooking_fire_level);
        Activity fire = opened(FireLevelActivity.class);
        turn(fire, R.id.pickerSingle, 3); // 中火
        fire.findViewById(R.id.btn_fireStartCook).performClick();
        // Row 3 of the fire wheel is reported as recipeGear 8. The app stores the level as 50 per
        // row counted from 1, so (3 + 1) × 50 = 200.
        assertTrue("fire level 8", Flows.await(() -> controlInt(c -> c.recipeGear) == 8));
        assertEquals(200, CookSettingConfig.getInstance().mZKFireLevel);
    }

    @Test
    public void statusTabShowsTheOvenTemperatureAndVideoTabPlaysTheStream() throws Exception { // C9
        start(R.string.mode_h_pei);
        TabLayout tabs = root().findViewById(R.id.trip_tab);
        // Tab 1 is the status tab. Its temperature comes from a separate request, hence the wait
        // for "175".
        tabs.getTabAt(1).select();
        assertTrue("temperature list answered", Flows.await(() -> "175".equals(text(R.id.cook_unit_tv))));
        assertEquals(main.get().getString(R.string.cooking_device) + main.get().getString(R.string.cook_temp), text(R.id.temp_tv_tip));

        tabs.getTabAt(2).select();
        // The player reference is kept because the cancel below removes the tabs; the same object
        // is checked afterwards.
        PLVideoView player = root().findViewById(R.id.PLVideoView);
        assertTrue("the oven's stream plays", Flows.await(player::isPlaying));
        assertEquals("rtmp://127.0.0.1:1935/live/A60200000000550", player.getVideoPath());

        adjust(R.id.cancel_cooking);
        assertTrue(Flows.await(() -> root().findViewById(R.id.trip_tab) == null));
        // Checked on the player held from before the cancel, since its view is no longer in the
        // tree.
        assertFalse("a cancel stops the player", player.isPlaying());
    }

    @Test
    public void probeSetWhileCookingIsShownOnBothTabs() throws Exception { // C3 rules: untouched wheel sends 63; status tab's probe panel
        start(R.string.mode_h_pei);
        // The probe goes in after the cook has started, so the adjust pop's probe row must pick up
        // probeInsert while cooking.
        oven.insertProbe();
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().probeInsert == 1));
        adjust(R.id.cooking_probe);
        // Confirmed without turning the wheel, so the oven must receive the wheel's shown default,
        // 63, with the probe enabled.
        opened(ProbeTemperatureActivity.class).findViewById(R.id.btn_startCook).performClick();
        assertTrue(Flows.await(() -> controlInt(c -> c.probeTargetTemp) == 63 && controlInt(c -> c.probeEnable) == 1));
        assertTrue(Flows.await(() -> text(R.id.temp_middle).endsWith("63℃")));
        ((TabLayout) root().findViewById(R.id.trip_tab)).getTabAt(1).select();
        // With the probe in use, the status tab title drops the cavity label seen in the other
        // status test.
        assertTrue("title without the cavity", Flows.await(() -> main.get().getString(R.string.cook_temp).equals(text(R.id.temp_tv_tip))));
        assertEquals(View.VISIBLE, root().findViewById(R.id.oven_probe_temp).getVisibility());
        assertEquals(View.GONE, root().findViewById(R.id.oven_temp).getVisibility());
        assertTrue(Integer.parseInt(text(R.id.cook_unit_probe_tv)) >= 25);
    }

    @Test
    public void probeWheelLeftAloneSendsTheTemperatureItShows() throws Exception { // C3 rules
        start(R.string.mode_h_pei);
        adjust(R.id.cooking_probe);
        Activity probe = opened(ProbeTemperatureActivity.class);
        // The probe wheel starts at 10 in steps of 1, so 70 ℃ is row 70 - 10 = 60.
        turn(probe, R.id.pickerSingle, 70 - 10);
        probe.findViewById(R.id.btn_startCook).performClick();
        assertEquals(70, CookSettingConfig.getInstance().mChooseProbeTemp);
        adjust(R.id.cooking_probe);
        Activity again = opened(ProbeTemperatureActivity.class);
        // Reopened, the wheel shows the last chosen 70, and confirming it untouched must keep 70
        // rather than fall back to a default.
        assertEquals("70", wheel(again, R.id.pickerSingle));
        again.findViewById(R.id.btn_startCook).performClick();
        assertEquals(70, CookSettingConfig.getInstance().mChooseProbeTemp);
        // the shared picker screen in probe mode opens on that probe temperature and sends the one turned to
        Activity shared = Robolectric.buildActivity(TemperatureWithTimeChooseActivity.class,
                new Intent().putExtra(TemperatureWithTimeChooseActivity.COOK_PRE_MODE, "探针")).setup().get();
        // The shared temperature-and-time screen, opened with the probe-mode extra, must also open
        // on the stored probe temperature. Row 80 - 10 = 70 then gives 80.
        assertEquals("70", wheel(shared, R.id.pickerSingle));
        turn(shared, R.id.pickerSingle, 80 - 10);
        shared.findViewById(R.id.btn_startCook).performClick();
        assertTrue(Flows.await(() -> controlInt(c -> c.probeTargetTemp) == 80));
        adjust(R.id.cancel_cooking); // the oven ends in standby, as after the other probe test
        // Waits for status 0 and the tabs gone, so teardown starts from an idle oven.
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus == 0 && root().findViewById(R.id.trip_tab) == null));
    }

    @Test
    public void adjustScreensOpenOnTheCurrentSettingAndCancelRestoresIt() throws Exception { // C6 rules
        start(R.string.mode_h_pei);
        adjust(R.id.cooking_temp);
        Activity temp = opened(TemperatureWithTimeChooseActivity.class);
        // Opens on the running bake's 175, not on the wheel's first row.
        assertEquals("175", wheel(temp, R.id.pickerSingle));
        turn(temp, R.id.pickerSingle, 0);
        // Turning the wheel already writes the static preheat_temp: row 0 is 40. So cancel has to
        // put back the value held on opening.
        assertEquals(40, CookSettingConfig.preheat_temp);
        temp.findViewById(R.id.btn_cancel).performClick();
        assertEquals(175, CookSettingConfig.preheat_temp);

        adjust(R.id.cooking_time);
        Activity time = opened(TemperatureWithTimeChooseActivity.class);
        // The time wheel shows the running bake's 10 minutes. After a cancel from row 30, the
        // stored time must still be 10.
        assertEquals(10, Integer.parseInt(wheel(time, R.id.pickerMinutes)));
        turn(time, R.id.pickerMinutes, 30);
        time.findViewById(R.id.btn_cancel).performClick();
        assertEquals(10, CookSettingConfig.getInstance().mAllModeSettingCookTime);

        int level = CookSettingConfig.mZKFireLevel;
        adjust(R.id.cooking_fire_level);
        Activity fire = opened(FireLevelActivity.class);
        // The wheel's label is broil_level[level / 50 - 1]; for example, level 200 shows entry 3.
        assertEquals(main.get().getResources().getStringArray(R.array.broil_level)[level / 50 - 1], wheel(fire, R.id.pickerSingle));
        // Turns to a row other than the current one: level 50 is row 0, so it goes to row 5, and
        // any other level goes to row 0.
        turn(fire, R.id.pickerSingle, level == 50 ? 5 : 0);
        fire.findViewById(R.id.btn_fireCancel).performClick();
        assertEquals(level, CookSettingConfig.mZKFireLevel);
        // The oven's report still holds 175 ℃ and 600 seconds (10 minutes), which shows that none
        // of the cancelled screens sent a command.
        assertEquals("nothing was sent", 175, controlInt(c -> c.upPipeTemp));
        assertEquals(600, controlInt(c -> c.upPipeTime));
    }

    @Test
    public void adjustPopOffersTheRowsOfTheRunningMode() throws Exception { // C6 rules
        // Broil's pop offers the fire level and hides the temperature and hot-wind rows. Air mode
        // reverses the first two.
        start(R.string.mode_zhi_kao);
        View broil = pop();
        assertEquals(View.VISIBLE, broil.findViewById(R.id.cooking_fire_level).getVisibility());
        assertEquals(View.GONE, broil.findViewById(R.id.cooking_temp).getVisibility());
        assertEquals(View.GONE, broil.findViewById(R.id.win_group).getVisibility());
        broil.findViewById(R.id.cancel_cooking).performClick();
        // Waiting for status 0 before the second start keeps the new command from meeting a
        // still-running broil.
        assertTrue(Flows.await(() -> CookSettingConfig.getInstance().mOvenCookStatus == 0 && root().findViewById(R.id.trip_tab) == null));
        start(R.string.mode_air);
        View air = pop();
        assertEquals(View.GONE, air.findViewById(R.id.cooking_fire_level).getVisibility());
        assertEquals(View.VISIBLE, air.findViewById(R.id.cooking_temp).getVisibility());
    }

    @Test
    public void probeTargetAndOvenTemperatureLimitEachOther() { // C3 rules: oven at most 100 caps the probe; oven not below the probe
        CooTypeActivity bake = Flows.modeScreen(R.string.mode_h_pei);
        bake.findViewById(R.id.constraint_hp).performClick();
        View oven80 = latestPop().getContentView();
        // Oven wheel rows start at 40 in steps of 5: row (80 - 40) / 5 = 8 sets the oven to 80.
        turn(oven80, R.id.pickerSingle, (80 - 40) / 5);
        oven80.findViewById(R.id.btn_probeConfirm).performClick();
        assertEquals("80", ((TextView) bake.findViewById(R.id.txt_hp_temp_number)).getText().toString());

        bake.findViewById(R.id.constraint_settingProbe).performClick();
        View probe = latestPop().getContentView();
        // Row 100 would be 110 ℃ on the probe wheel, but the wheel is capped at the oven's 80 and
        // shows "80".
        turn(probe, R.id.pickerSingle, 100);
        assertEquals("the probe wheel stops at the oven's 80", "80", wheel(probe, R.id.pickerSingle));
        turn(probe, R.id.pickerSingle, 60 - 10);
        probe.findViewById(R.id.btn_probeConfirm).performClick();
        assertEquals("60", ((TextView) bake.findViewById(R.id.txt_probeTemp_number)).getText().toString());

        bake.findViewById(R.id.constraint_hp).performClick();
        PopupWindow lower = latestPop();
        // Row (50 - 40) / 5 = 2 asks for 50 ℃, below the probe's 60. Confirming leaves the pop
        // open and the oven at 80.
        turn(lower.getContentView(), R.id.pickerSingle, (50 - 40) / 5);
        lower.getContentView().findViewById(R.id.btn_probeConfirm).performClick();
        assertTrue("50 below the probe's 60 is refused", lower.isShowing());
        assertEquals("80", ((TextView) bake.findViewById(R.id.txt_hp_temp_number)).getText().toString());
    }

    @Test
    public void recipeCookShowsTheOvensStepOnTheCookingTab() throws Exception { // C5 rule for recipes (B3): the oven's recipeStep
        // Recipe 101 is loaded by the detail screen. The wait on its name shows the details
        // arrived before start is pressed.
        Activity recipe = Robolectric.buildActivity(CookDetailActivity.class, new Intent().putExtra(CookDetailActivity.COOK_ID, 101L)).setup().get();
        TextView name = recipe.findViewById(com.ixtero.cookbook.R.id.tv_cook_name);
        assertTrue(Flows.await(() -> name.getText().length() > 0));
        recipe.findViewById(com.ixtero.cookbook.R.id.bottom_item).performClick();
        // The oven's recipeStep text is split across the tab: its first line goes to the top line
        // and the rest to the middle line.
        assertTrue(Flows.await(() -> "第1步 上下管".equals(text(R.id.temp_top))));
        assertEquals("200℃ 20分钟", text(R.id.temp_middle));
        // a step text that ends with its line break leaves the middle line empty
        Control step = CookSettingConfig.mArrivedResponseBean.getState().getReported().getControl();
        step.recipeStep = "第1步 上下管\n";
        // The oven's own Control object is edited and posted again, as if the oven had sent a new
        // report.
        EventBus.getDefault().post(step);
        assertEquals("", text(R.id.temp_middle));
    }
}
