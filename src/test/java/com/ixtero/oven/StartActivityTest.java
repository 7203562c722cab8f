/*
 * Robolectric tests of the splash screen's routing. route builds a new StartActivity and returns
 * the class name of the screen it starts next. Each check changes the stored login flag, the
 * device_id or the network state, then reads where the splash goes. The second test also logs a
 * fresh account in through the request manager, which gives a logged-in user with no device.
 */
package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.activity.StartActivity;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static String route() throws InterruptedException {
        // Each call builds a new splash screen, so its route reflects the preferences and the
        // network state as they are at that moment.
        return Flows.target(Flows.next(Robolectric.buildActivity(StartActivity.class).setup().get()));
    }

    // A1: the owner of an oven who is logged in goes from the splash to the main screen
    @Test
    public void loggedInOwnerGoesToMain() throws Exception {
        Flows.logInSeeded();
        assertEquals(MainActivity.class.getName(), route());
    }

    // A1 rules: not logged in -> Login; logged in without a device -> ScanBind; offline: stored device_id decides
    @Test
    public void routesByLoginFlagDeviceListAndOfflineDeviceId() throws Exception {
        SpUtils.getInstance().put("first_install_tips", true);
        SpUtils.getInstance().put("is_login", false);
        assertEquals(LoginActivity.class.getName(), route());

        String phone = "13900000001";
        Flows.smsFile(phone).delete();
        // Requests an SMS code for the new phone; the empty callbacks ignore the reply, because
        // the code is read back through Flows.smsCode.
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/code/send-mobile-code",
                "{\"phone\":\"" + phone + "\",\"flag\":\"1\"}", new HttpCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
        String code = Flows.smsCode(phone);
        // A one-element array lets the callback set a flag that the polling lambda below can read.
        boolean[] in = new boolean[1];
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/login-by-code",
                "{\"phone\":\"" + phone + "\",\"mobile_code\":\"" + code + "\",\"mobile_id\":\"t2\",\"login_confirm_flag\":true}",
                new HttpCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A result code of 0 marks a successful login.
                        in[0] = result.code == 0;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
        // Waits for the login reply; the boolean that await returns is not asserted.
        Flows.await(() -> in[0]);
        SpUtils.getInstance().put("is_login", true);
        assertEquals(ScanBindActivity.class.getName(), route());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash decide offline from the stored device_id: an
        // empty id sends it to ScanBind, a stored id to Main, and a false login flag still sends
        // it to Login.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpUtils.getInstance().put("device_id", "");
        assertEquals(ScanBindActivity.class.getName(), route());
        SpUtils.getInstance().put("device_id", "A60200000000550");
        assertEquals(MainActivity.class.getName(), route());
        SpUtils.getInstance().put("is_login", false);
        assertEquals(LoginActivity.class.getName(), route());
    }
}
