package com.ixtero.oven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.utils.SpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers for the app's screens against the stand-ins. */
final class Flows {
    static final String PHONE = "13800138000";

    private Flows() {
    }

    /** Runs the main looper until the condition holds (bounded, ~10 s). */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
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
    static void logInSeeded() throws InterruptedException {
        boolean[] done = new boolean[1];
        RequestFactory.getRequestManager().post("https://api.oven-app.example/app/v1.0/users/login-by-pwd",
                "{\"phone\":\"" + PHONE + "\",\"password\":\"x\",\"mobile_id\":\"test-phone\",\"login_confirm_flag\":true}",
                new HttpCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
        SpUtils.getInstance().put("is_login", true);
        SpUtils.getInstance().put("first_install_tips", true);
    }

    static File smsFile(String phone) {
        return new File(System.getProperty("stubs.dir", "target/stubs"), "sms/" + phone);
    }

    /** The SMS code the backend stand-in last issued for the phone (it writes it under target/stubs/sms). */
    static String smsCode(String phone) throws Exception {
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
        java.lang.reflect.Field client = com.ixtero.base.manager.OkHttpRequestManager.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(com.ixtero.base.manager.OkHttpRequestManager.getInstance())).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
