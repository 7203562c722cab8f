package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity;
import com.ixtero.galanzcook.cookmode.activity.CooTypeActivity;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.stub.oven.OvenStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers for the app's screens against the stand-ins. */
public final class Flows {
    static final String PHONE = "13800138000";

    private Flows() {
    }

    /** Runs the main looper until the condition holds (bounded, ~10 s); asks it once per turn, so it may consume. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 400) {
                return false;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** The next activity the screen starts, waiting for its HTTP callbacks. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> found[0] != null || (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Logs the seeded account in by the API (stores token_key) and marks the app logged in. */
    public static void logInSeeded() throws InterruptedException {
        BaseResult[] login = new BaseResult[1];
        RequestFactory.getRequestManager().post("https://api.oven-app.example/app/v1.0/users/login-by-pwd",
                "{\"phone\":\"" + PHONE + "\",\"password\":\"x\",\"mobile_id\":\"test-phone\",\"login_confirm_flag\":true}",
                new HttpCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        login[0] = result;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
        assertTrue(await(() -> login[0] != null));
        assertEquals(0, login[0].code);
        SpUtils.getInstance().put("is_login", true);
        SpUtils.getInstance().put("first_install_tips", true);
    }

    /** A fresh GlzShadowManager for the next test: the process singleton's release() ends it for good. */
    public static void resetShadowManager() throws Exception {
        Field instance = GlzShadowManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        GlzShadowManager manager = (GlzShadowManager) instance.get(null);
        if (manager != null) {
            manager.release();
        }
        instance.set(null, null);
    }

    /** A fresh app process logged in to the seeded account, and its oven stand-in started (1 s preheat, 100 ms an oven second). */
    public static OvenStandIn logInAndStartOven() throws Exception {
        resetShadowManager();
        // a fresh app process: no reported state accepted yet (an equal report would be dropped)
        CookSettingConfig.mArrivedResponseBean = null;
        CookSettingConfig.getInstance().mLastVersion = -1;
        logInSeeded();
        OvenStandIn oven = new OvenStandIn("tcp://127.0.0.1:1883", "A60200000000550", "100034").preheatSeconds(1).tickMillis(100);
        oven.start();
        return oven;
    }

    /** Opens the app's main screen (oven tab) and waits until the shadow is connected and the oven has answered. */
    public static ActivityController<MainActivity> openOvenTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(await(() -> GlzShadowManager.getInstance().getMqttConnectState() == MqttConnectionState.Connected));
        long before = CookSettingConfig.getInstance().mLastVersion;
        main.pause().resume(); // onResume asks the oven for its whole shadow
        assertTrue("the oven's reported state arrives", await(() -> CookSettingConfig.getInstance().mLastVersion != before));
        return main;
    }

    /** The cook-mode screen of the mode (its name's string id), as the mode tab opens it. */
    public static CooTypeActivity modeScreen(int mode) {
        return Robolectric.buildActivity(CooTypeActivity.class, new Intent()
                .putExtra(BaseCookModeActivity.COOK_MODE, RuntimeEnvironment.getApplication().getString(mode))).setup().get();
    }

    /** Text of the latest toast: ToastUtils' own view (tv_content) or a plain toast. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_content);
        return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types a code into the code screen's six cells (emptied first; the sixth digit sends it). */
    public static void typeCode(Activity a, String code) {
        ViewGroup cells = a.findViewById(R.id.editText);
        for (int i = 0; i < cells.getChildCount(); i++) ((EditText) cells.getChildAt(i)).setText("");
        for (int i = 0; i < code.length(); i++) ((EditText) cells.getChildAt(i)).setText(code.substring(i, i + 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File smsFile(String phone) {
        return new File(System.getProperty("stubs.dir", "target/stubs"), "sms/" + phone);
    }

    /** The SMS code the backend stand-in last issued for the phone (it writes it under target/stubs/sms). */
    public static String smsCode(String phone) throws Exception {
        File f = smsFile(phone);
        await(f::isFile);
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Logs a new account (no oven) in by SMS code through the API and marks the app logged in. */
    static void logInNewAccount(String phone) throws Exception {
        smsFile(phone).delete();
        HttpCallback<BaseResult> none = new HttpCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        };
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/code/send-mobile-code",
                "{\"phone\":\"" + phone + "\",\"flag\":\"1\"}", none);
        String code = smsCode(phone);
        String token = SpUtils.getInstance().getString("token_key");
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/login-by-code", "{\"phone\":\"" + phone
                + "\",\"mobile_code\":\"" + code + "\",\"mobile_id\":\"t-" + phone + "\",\"login_confirm_flag\":true}", none);
        await(() -> { String t = SpUtils.getInstance().getString("token_key"); return t != null && !t.equals(token); });
        SpUtils.getInstance().put("is_login", true);
        SpUtils.getInstance().put("first_install_tips", true);
    }

    /** Lets every running HTTP call answer on the main looper, so none lands on a screen that a test destroys next. */
    static void settle() throws Exception {
        Field client = com.ixtero.base.manager.OkHttpRequestManager.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(com.ixtero.base.manager.OkHttpRequestManager.getInstance())).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
