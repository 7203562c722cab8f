/*
 * Sends requests through the IRequestManager from RequestFactory over HTTPS to the backend process
 * that the StandIns run listener starts. Before each test, logIn clears the stored token and logs
 * in, so the manager stores a fresh token for the calls that follow. Callback records whichever
 * outcome arrives. Because the manager delivers results on the main looper, await alternates short
 * sleeps with idling that looper until the callback fires or the limit runs out.
 */
package com.ixtero.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.IRequestManager;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.my.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The app's HTTP path (RequestFactory, OkHttpRequestManager, HttpCallback) over TLS to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestManagerTest {

    /** Keeps what the manager hands its callback (subclass it anonymously, so HttpCallback sees the type). */
    public static class Callback<T> extends HttpCallback<T> {
        /**
         * Set only by the typed onSuccess; stays null if parsing failed or no answer came.
         */
        public T result;
        public Throwable failure;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure(Throwable t) {
            failure = t;
        }

        public boolean done() {
            // Stays false if the manager never calls back, which the unauthorised-call test relies
            // on.
            return result != null || failure != null;
        }
    }

    /** Waits (bounded) for the callback, which the manager posts to the main looper. */
    private static <C extends Callback<?>> C await(C callback) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s. Each idle runs the callbacks posted so far. On
        // timeout the callback is still returned, and the caller's assertions then fail on the
        // null fields.
        for (int i = 0; i < 200 && !callback.done(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback;
    }

    /**
     * One manager per test instance, taken from the factory.
     */
    private final IRequestManager manager = RequestFactory.getRequestManager();

    @Before
    public void logIn() throws Exception {
        // Without this, an old token could make the token assertion pass even if login failed to
        // store one.
        SpUtils.getInstance().remove("token_key");
        Callback<BaseResult> login = new Callback<BaseResult>() {};
        manager.post("https://api.oven-app.example/app/v1.0/users/login-by-pwd",
                "{\"phone\":\"13800138000\",\"password\":\"cipher\",\"mobile_id\":\"test-phone\",\"login_confirm_flag\":true}",
                login);
        await(login);
        // A code of 0 in the parsed body is the backend's success answer.
        assertEquals(0, login.result.code);
    }

    @Test
    public void loginStoresTheTokenWhichLaterCallsCarryAndTheirJsonIsParsed() throws Exception {
        // The manager stored this token from the login reply; the device-list request below
        // depends on it.
        assertNotNull(SpUtils.getInstance().getString("token_key"));
        Callback<DeviceList> devices = new Callback<DeviceList>() {};
        manager.get("https://api.vendor.example/app/v1.0/users/user-bind/bind-device-list", devices);
        await(devices);
        assertNull(devices.failure);
        assertEquals("A60200000000550", devices.result.data.get(0).did);
    }

    @Test
    public void formPostPutAndDeleteReachTheBackend() throws Exception {
        // The map overload sends form fields instead of a JSON body.
        Map<String, String> form = new HashMap<>();
        form.put("deviceId", "A60200000000550");
        form.put("ids", "[]");
        Callback<BaseResult> post = new Callback<BaseResult>() {};
        manager.post("https://cloud.example/app/cloudcookbook/deletehistorylist", form, post);
        // A body code of 500 still arrives through onSuccess, because it is a parsed result rather
        // than a transport failure. Each verb below is checked by the code the backend gives for
        // it.
        assertEquals(500, await(post).result.code);

        Callback<BaseResult> put = new Callback<BaseResult>() {};
        manager.put("https://api.example/app/v1.0/users/user-bind/update-switch",
                "{\"switchType\":\"warmUpSwitch\",\"value\":\"1\"}", put);
        assertEquals(0, await(put).result.code);

        Callback<BaseResult> delete = new Callback<BaseResult>() {};
        manager.delete("https://app.oven.example/app/v1.0/messages/batch", "{\"ids\":[]}", delete);
        assertEquals(60202, await(delete).result.code);
    }

    @Test
    public void unauthorisedCallClearsIsLoginAndOpensLoginWithoutCallingBack() throws Exception {
        // The backend rejects the "expired" token, which puts the manager on its unauthorised
        // path.
        SpUtils.getInstance().put("is_login", true);
        SpUtils.getInstance().put("token_key", "expired");
        Callback<DeviceList> devices = new Callback<DeviceList>() {};
        manager.get("https://api.vendor.example/app/v1.0/users/user-bind/bind-device-list", devices);
        // Polls is_login rather than using await, because this path never calls the callback back.
        for (int i = 0; i < 200 && SpUtils.getInstance().getBoolean("is_login"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SpUtils.getInstance().getBoolean("is_login"));
        assertFalse(devices.done());
        // The manager opens LoginActivity with token_expired set to true instead of reporting to
        // the caller.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("token_expired", false));
    }

    @Test
    public void otherHttpFailuresReachOnFailure() throws Exception {
        Callback<BaseResult> missing = new Callback<BaseResult>() {};
        manager.get("https://api.example/app/v1.0/no-such-path", missing);
        // For an HTTP error that is not unauthorised, onFailure receives an exception whose
        // message includes url= and the request URL.
        assertTrue(await(missing).failure.getMessage().contains("url=https://api.example/app/v1.0/no-such-path"));
    }
}
