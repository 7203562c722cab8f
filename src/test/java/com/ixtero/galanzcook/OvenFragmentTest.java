package com.ixtero.galanzcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.stub.oven.OvenStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Cooking jobs on the oven tab: MainActivity hosts OvenFragment, which connects to the oven stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OvenFragmentTest {

    private OvenStandIn oven;
    private ActivityController<MainActivity> main;

    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    static void resetShadowManager() throws Exception {
        Field instance = GlzShadowManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        GlzShadowManager manager = (GlzShadowManager) instance.get(null);
        if (manager != null) {
            manager.release();
        }
        instance.set(null, null);
    }

    @Before
    public void logInAndStartOven() throws Exception {
        resetShadowManager();
        BaseResult[] login = new BaseResult[1];
        RequestFactory.getRequestManager().post("https://api.oven-app.example/app/v1.0/users/login-by-pwd",
                "{\"phone\":\"13800138000\",\"password\":\"x\",\"mobile_id\":\"test\",\"login_confirm_flag\":true}",
                new HttpCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        login[0] = result;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
        assertTrue(until(() -> login[0] != null));
        oven = new OvenStandIn("tcp://127.0.0.1:1883", "A60200000000550", "100034").preheatSeconds(1).tickMillis(100);
        oven.start();
    }

    @After
    public void stopOven() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        oven.stop();
        resetShadowManager();
    }

    private View root() {
        return main.get().findViewById(R.id.root_view);
    }

    /** Opens the app's main screen (oven tab) and waits until the shadow is connected and the oven has answered. */
    private void openOvenTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(until(() -> GlzShadowManager.getInstance().getMqttConnectState()
                == com.ixtero.iot.android.sdk.mqtt.MqttConnectionState.Connected));
        long before = CookSettingConfig.getInstance().mLastVersion;
        main.pause().resume(); // onResume asks the oven for its whole shadow
        assertTrue("the oven's reported state arrives", until(() -> CookSettingConfig.getInstance().mLastVersion != before));
    }

    @Test
    public void connectsAndShowsTheOnlineStatePage() throws Exception { // C1
        openOvenTab();
        assertEquals(0, CookSettingConfig.getInstance().mOvenStatus);
        ViewGroup root = (ViewGroup) root();
        assertEquals(1, root.getChildCount());
        assertNotNull("online page", root.findViewById(R.id.bottom_item_ok));
        assertEquals("A60200000000550", com.ixtero.base.utils.SpUtils.getInstance().getString("device_id"));
    }
}
