package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import com.ixtero.base.event.CookingEvent;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.LoginState;
import com.ixtero.base.iot.RecipeBook;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.oven.upgrade.CommonConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final File STUBS = new File(System.getProperty("stubs.dir", "target/stubs"));
    private ActivityController<MainActivity> main;

    /** Logs the seeded owner in and opens the main screen; waits until its oven tab has read the device list. */
    private MainActivity open() throws Exception {
        Flows.logInSeeded();
        SpUtils.getInstance().remove("device_id");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Flows.await(() -> SpUtils.getInstance().getString("device_id") != null));
        return main.get();
    }

    /** The backend stand-in offers this version (and mode) to the upgrade check. */
    private static void offer(String version, String mode) throws Exception {
        Files.write(new File(STUBS, "appVersion").toPath(), version.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(STUBS, "upgradeMode").toPath(), mode.getBytes(StandardCharsets.UTF_8));
    }

    private static Dialog shownDialog() throws InterruptedException {
        assertTrue(Flows.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void close() throws Exception {
        new File(STUBS, "appVersion").delete();
        new File(STUBS, "upgradeMode").delete();
        if (main != null) {
            Flows.settle();
            main.pause().stop().destroy();
        }
        Flows.resetShadowManager(); // a fresh manager for the next test
    }

    // A9: the main screen opens on the oven tab; the tab bar switches the four pages; back twice leaves the app
    @Test
    public void tabsSwitchPagesAndBackTwiceExits() throws Exception {
        MainActivity a = open();
        ViewPager pager = a.findViewById(R.id.main_view_pager);
        assertEquals(2, pager.getCurrentItem());
        int[] tabs = {R.id.menu_bar_btn_menu, R.id.menu_bar_btn_mode, R.id.menu_bar_btn_oven, R.id.menu_bar_btn_my};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, a.findViewById(tabs[j]).isSelected());
            }
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(a.getString(R.string.again_once_exit),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    // A9 rules: cooking darkens the bars on the oven tab only; a started recipe returns to it; a log-in on another
    // phone forces a log-out
    @Test
    public void cookingColoursRecipeReturnAndForcedLogout() throws Exception {
        MainActivity a = open();
        View bar = a.findViewById(R.id.main_bottom_bar);
        EventBus.getDefault().post(new CookingEvent(true));
        assertEquals(Color.BLACK, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.BLACK, a.getWindow().getStatusBarColor());
        a.findViewById(R.id.menu_bar_btn_menu).performClick();
        assertFalse(bar.getBackground() instanceof ColorDrawable);
        assertNotEquals(Color.BLACK, a.getWindow().getStatusBarColor());
        EventBus.getDefault().post(new RecipeBook(true)); // a recipe started: back to the oven tab
        assertEquals(2, ((ViewPager) a.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(Color.BLACK, ((ColorDrawable) bar.getBackground()).getColor());
        EventBus.getDefault().post(new CookingEvent(false));
        assertFalse(bar.getBackground() instanceof ColorDrawable);

        EventBus.getDefault().post(new LoginState(false)); // as GlzShadowManager posts it
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), Flows.target(login));
        assertTrue(login.getBooleanExtra("single_exit_login_tip", false));
        assertFalse(SpUtils.getInstance().getBoolean("is_login", true));
        assertTrue(a.isFinishing());
    }

    // A9 rule: an account without an oven (unbound) is sent from the main screen to the scan screen
    @Test
    public void withoutAnOvenGoesToScanBind() throws Exception {
        Flows.logInNewAccount("13900000091");
        SpUtils.getInstance().put("device_id", "A60200000000550");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(ScanBindActivity.class.getName(), Flows.target(Flows.next(main.get())));
        assertEquals(null, SpUtils.getInstance().getString("device_id"));
        assertTrue(main.get().isFinishing());
    }

    // A10: a newer version is offered; upgrading downloads it with progress and opens the installer
    @Test
    public void offersTheNewVersionDownloadsAndInstallsIt() throws Exception {
        offer("9.9.9", "1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // one process: drop an earlier test's storage roots
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity a = open();
        Dialog offered = shownDialog();
        assertTrue(((TextView) offered.findViewById(R.id.tvName)).getText().toString().contains("9.9.9"));
        offered.findViewById(R.id.txt_confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent install = Flows.next(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(new File(CommonConstants.DOWNLOAD_PATH, "ixtero.apk").length() > 0);
        assertTrue(Flows.await(() -> !progress.isShowing()));
        assertEquals("总大小：1M", ((TextView) progress.findViewById(R.id.app_updateing_text)).getText().toString());
    }

    // A10 rules: an optional upgrade can be declined (nothing downloaded); a forced one has no cancel
    @Test
    public void optionalUpgradeCanBeDeclinedForcedCannot() throws Exception {
        offer("1.2.0", "1");
        MainActivity a = open();
        Dialog optional = shownDialog();
        TextView cancel = optional.findViewById(R.id.txt_cancel);
        assertEquals(a.getString(R.string.not_update), cancel.getText().toString());
        cancel.performClick();
        assertFalse(optional.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        close();

        offer("1.2.0", "0");
        open();
        Dialog forced = shownDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.txt_cancel).getVisibility());
        assertEquals(a.getString(R.string.force_upgrade), ((TextView) forced.findViewById(R.id.txt_confirm)).getText().toString());
    }

    // A11: once the main screen is idle it registers the push alias (the signed-in user's id) with JPush
    @Test
    public void registersThePushAlias() throws Exception {
        assertTrue(JPushInterface.initialized);
        JPushInterface.alias = null;
        Flows.logInSeeded();
        Thread.sleep(500); // screens left open by earlier tests log out on this login's event first
        shadowOf(Looper.getMainLooper()).idle();
        SpUtils.getInstance().put("user_id", "100034"); // as the login screens store it
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100034", JPushInterface.alias);
    }
}
