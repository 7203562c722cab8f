/*
 * Drives the "my" tab screens end to end under Robolectric. Each test opens real activities, taps
 * their views and waits on network round trips. It then checks toasts, started intents, stored
 * preferences, and server state read back through call(). The helpers idle the main looper so
 * posted work runs, and click and dialogClick do so after every tap. Tests run in name order
 * because they share one seeded account and device: logIn resets the session before each test, m04
 * restores the seeded phone number, and zDeviceIsUnbound sorts last because it unbinds and rebinds
 * the device.
 */
package com.ixtero.oven.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtero.base.manager.OkHttpRequestManagerTest.Callback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.Flows;
import com.ixtero.oven.R;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.utils.SystemUtils;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.android.controller.ActivityController;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixtero.base.model.DeviceList;
import com.ixtero.oven.model.UserInfoByToken;
import com.ixtero.oven.my.event.BindThirdEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** My tab (M1..M15) through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyTabTest {

    /**
     * Sleeps in 25 ms steps and idles the main looper after each one, so callbacks that background
     * work posts to the main thread actually run. The step count uses integer division: 300 gives
     * 12 steps, 1000 gives 40, and anything under 25 gives none.
     */
    static void pumpFor(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 25; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Any method other than "GET" is sent as a POST with json as its body. The call blocks on
     * Flows.await until the callback reports done, then returns whatever result the callback
     * holds. The boolean from Flows.await is not checked here.
     */
    static <T> T call(String method, String url, String json, Callback<T> c) throws InterruptedException {
        if (method.equals("GET")) RequestFactory.getRequestManager().get(url, c);
        else RequestFactory.getRequestManager().post(url, json, c);
        Flows.await(c::done);
        return c.result;
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so a second call yields
     * the following start or null. Where a test only wants to wait, it uses
     * peekNextStartedActivity instead.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the current layout.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void logIn() throws Exception {
        // Removing the token first means logInSeeded always starts from a logged-out state.
        // device_id is then set to the seeded oven, which several tests read and m09 swaps out for
        // a while.
        SpUtils.getInstance().remove("token_key");
        Flows.logInSeeded();
        SpUtils.getInstance().put("device_id", "A60200000000550");
    }

    /**
     * setup() takes the activity through create, start, postCreate and resume, and visible()
     * attaches its window so views can be laid out and clicked.
     */
    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Robolectric only records a start and never launches the target. The checked intent is
     * therefore returned, so the caller can pass it to open and bring up the next screen itself.
     */
    static Intent opened(Activity from, Class<?> type) {
        Intent i = next(from);
        assertNotNull("nothing started from " + from, i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on the dialog ShadowDialog saw last, so the preceding click must have shown it. If no
     * dialog was shown, the lookup fails with a NullPointerException.
     */
    static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView r, int pos) {
        // A forced measure and layout at 1080x1920 makes the RecyclerView bind its view holders.
        // Without it, findViewHolderForAdapterPosition returns null. pos must be a row laid out
        // within that height, or the call below fails.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a row where its click listener sits (a swipe wrapper keeps it on the content view). */
    static boolean tap(View v) {
        // The search is depth-first and stops at the first view that has a listener, whether that
        // is v itself or a descendant. It returns false when no view in the tree has one.
        if (v.hasOnClickListeners()) {
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (tap(((android.view.ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    static UserInfoByToken.UserDetailIndo me() throws Exception {
        // Reads the current profile straight from the server, so later asserts prove that an edit
        // reached the backend and not just the screen.
        return call("GET", "https://api.example/app/v1.0/users/infos", null, new Callback<UserInfoByToken>() {}).data;
    }

    // M1
    @Test
    public void m01ProfileShowsInTheHeaderAndOnTheAccountPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_bar_btn_my).performClick();
        // The seeded number 13800138000 is shown with its middle four digits replaced by
        // asterisks, giving 138****8000.
        assertTrue(Flows.await(() -> text(main, R.id.txt_phone).equals("138****8000")));
        main.findViewById(R.id.my_top).performClick();
        // The header tap only queues the account screen's intent, so it is launched here from that
        // same intent.
        PersonalAccountActivity account = open(PersonalAccountActivity.class, opened(main, PersonalAccountActivity.class));
        View phone = account.findViewById(R.id.person_phone);
        assertTrue(Flows.await(() -> ((TextView) phone.findViewById(R.id.txt_user_aliasOrPhone)).getText().toString().equals("138****8000")));
    }

    // M2
    @Test
    public void m02AvatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        PersonalAccountActivity account = open(PersonalAccountActivity.class, new Intent());
        // Tapping the avatar shows the chooser dialog, and its album item starts an ACTION_PICK
        // intent.
        click(account.getWindow().getDecorView(), R.id.person_head);
        dialogClick(R.id.txt_avatar_photo);
        Intent pick = next(account);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8x8 JPEG is written into the cache dir, so the uri handed back as the pick result
        // points at a real image.
        File picked = new File(account.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        // receiveResult delivers the result to the activity's onActivityResult as if the picker
        // had returned. The activity answers by starting the crop intent.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next(account);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop app writes its output where it was told to
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The file uri's path is written directly. This works only because EXTRA_OUTPUT is
        // expected to be a file-scheme uri.
        try (FileOutputStream o = new FileOutputStream(out.getPath())) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        // Null data is passed because the activity is expected to read the cropped image from its
        // EXTRA_OUTPUT file, not from the result intent.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(Flows.await(() -> "更改成功".equals(Flows.toast())));
        // A non-null photo field on the server profile shows the upload reached the backend.
        assertNotNull(me().photo);
        // camera: the capture goes to a FileProvider uri
        click(account.getWindow().getDecorView(), R.id.person_head);
        // The same dialog's camera item has to start an image capture intent.
        dialogClick(R.id.txt_avatar_camera);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, next(account).getAction());
    }

    // M3
    @Test
    public void m03NicknameIsChangedAndItsRules() throws Exception {
        UpdateAliasActivity edit = open(UpdateAliasActivity.class, new Intent().putExtra("nickName", "old"));
        EditText name = edit.findViewById(R.id.edit_update_alias);
        // Saving an empty name must be refused. After 300 ms of pumping, the screen is still open.
        name.setText("");
        click(edit.getWindow().getDecorView(), R.id.txt_right_title);
        pumpFor(300);
        assertTrue(!edit.isFinishing());
        // Seventeen characters are typed, but the field keeps only the first sixteen and shows the
        // sixteen-character toast. This shows the input is capped, not just rejected.
        name.setText("12345678901234567");
        assertEquals("1234567890123456", name.getText().toString());
        assertEquals(edit.getString(R.string.most_sixteen_char), Flows.toast());
        name.setText("小厨师");
        click(edit.getWindow().getDecorView(), R.id.txt_right_title);
        assertTrue(Flows.await(edit::isFinishing));
        // The new nickname has to appear in the server profile, not only on the screen.
        assertEquals("小厨师", me().nick_name);
    }

    static Intent started(Activity a) throws InterruptedException {
        // Waits until either an activity start is queued or a toast appears, then consumes the
        // next start. It returns null when only a toast came, which tests read as a refused step.
        Flows.await(() -> shadowOf(a).peekNextStartedActivity() != null || Flows.toast() != null);
        return next(a);
    }

    // M4
    @Test
    public void m04BoundPhoneIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
        String phone = "13700137001";
        // Clears the file Flows keeps for this number, so smsCode reads the code this test
        // triggers.
        Flows.smsFile(phone).delete();
        UpdateBindPhoneActivity bind = open(UpdateBindPhoneActivity.class, new Intent());
        ((EditText) bind.findViewById(R.id.edit_new_phone)).setText(phone);
        click(bind.getWindow().getDecorView(), R.id.btn_confirm);
        // A null toast after waiting means the number was accepted, and the code screen was
        // started instead of an error.
        Flows.await(() -> shadowOf(bind).peekNextStartedActivity() != null || Flows.toast() != null);
        assertEquals(null, Flows.toast());
        Intent code = opened(bind, ValidCodeLoginActivity.class);
        // The extra carries 7 to put the shared code screen into its change-phone mode.
        assertEquals(7, code.getIntExtra("update_phone_number", 0));
        ValidCodeLoginActivity valid = open(ValidCodeLoginActivity.class, code);
        try {
            Flows.typeCode(valid, Flows.smsCode(phone));
            assertEquals(MainActivity.class.getName(), started(valid).getComponent().getClassName());
            // The new number must be saved locally and on the server.
            assertEquals(phone, SpUtils.getInstance().getString("save_phone_key"));
            assertEquals(phone, me().phone);
        } finally { // the seeded number back, for the tests after this one
            Flows.smsFile("13800138000").delete();
            call("POST", "https://api.example/app/v1.0/users/code/send-mobile-code", "{\"phone\":\"13800138000\",\"flag\":\"5\"}", new Callback<BaseResult>() {});
            call("POST", "https://api.example/app/v1.0/users/modify-phone",
                    "{\"phone\":\"13800138000\",\"mobile_code\":\"" + Flows.smsCode("13800138000") + "\"}", new Callback<BaseResult>() {});
            SpUtils.getInstance().put("save_phone_key", "13800138000");
        }
        // Confirms the restore worked, so a failed restore fails here rather than in a later test.
        assertEquals("13800138000", me().phone);
    }

    // M5
    @Test
    public void m05PasswordChangeSendsACodeThenSetsTheNewPassword() throws Exception {
        // The password screen reads this key, and 235 checks that it shows it masked.
        SpUtils.getInstance().put("save_phone_key", "13800138000");
        Flows.smsFile("13800138000").delete();
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class, new Intent());
        assertEquals("138****8000", text(update, R.id.txt_update_phone_password));
        click(update.getWindow().getDecorView(), R.id.btn_update_password);
        assertTrue(Flows.await(() -> shadowOf(update).peekNextStartedActivity() != null));
        ValidCodeLoginActivity valid = open(ValidCodeLoginActivity.class, opened(update, ValidCodeLoginActivity.class));
        String code = Flows.smsCode("13800138000");
        // Builds a wrong code by raising only the first digit by one, wrapping at 10. For example,
        // 482913 becomes 582913 and 913450 becomes 013450. The length stays the same, so the app
        // sends it to the server and gets the error toast back.
        Flows.typeCode(valid, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        assertEquals(null, started(valid));
        assertEquals("验证码错误", Flows.toast());
        // Clears the error toast so the next started() waits for a real start instead of returning
        // at once on the old toast.
        ShadowToast.reset();
        Flows.typeCode(valid, code);
        Intent next = started(valid);
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next);
        // Confirming with an empty password must give the not-null toast before any request is
        // made.
        click(reset.getWindow().getDecorView(), R.id.btn_confirm);
        assertEquals(reset.getString(R.string.password_not_null), Flows.toast());
        ((EditText) reset.findViewById(R.id.edit_password_byReset)).setText("secret99");
        click(reset.getWindow().getDecorView(), R.id.btn_confirm);
        assertTrue(Flows.await(reset::isFinishing));
        assertEquals(reset.getString(R.string.modify_success), Flows.toast());
    }

    // M6
    @Test
    public void m06QqAndWeChatAreBoundAndUnbound() throws Exception {
        BindAccountActivity bind = open(BindAccountActivity.class, new Intent());
        // Pumping gives the screen time to load the current QQ and WeChat binding states.
        pumpFor(500);
        View qq = bind.findViewById(R.id.bind_qq);
        // btn_detach binds when the row is unbound and unbinds when it is bound. Its label
        // switches with the state, which 264 checks.
        click(qq, R.id.btn_detach);
        assertTrue(Flows.await(() -> "绑定成功".equals(Flows.toast())));
        assertEquals("解绑", ((TextView) qq.findViewById(R.id.btn_detach)).getText().toString());
        click(qq, R.id.btn_detach);
        assertTrue(Flows.await(() -> "解绑成功".equals(Flows.toast())));
        // Posting a BindThirdEvent with an auth code feeds the WeChat bind path through EventBus,
        // just as a real WeChat login result would.
        EventBus.getDefault().post(new BindThirdEvent("wx-code-1"));
        View wx = bind.findViewById(R.id.bind_weiXin);
        assertTrue(Flows.await(() -> "解绑".equals(((TextView) wx.findViewById(R.id.btn_detach)).getText().toString())));
        click(wx, R.id.btn_detach);
        assertTrue(Flows.await(() -> "解绑成功".equals(Flows.toast())));
    }

    // M7
    @Test
    public void m07LogOutFromTheAccountPageAndSettingsAndOnExpiry() throws Exception {
        PersonalAccountActivity account = open(PersonalAccountActivity.class, new Intent());
        // Logging out goes through a confirm dialog, and its right button does the logout.
        click(account.getWindow().getDecorView(), R.id.btn_exit_login);
        dialogClick(R.id.tv_common_dialog_right_btn);
        // The default passed is true, so reading false proves the flag was actually written.
        assertEquals(false, SpUtils.getInstance().getBoolean("is_login", true));
        assertTrue(account.isFinishing());
        SettingActivity setting = open(SettingActivity.class, new Intent());
        // The settings screen has its own logout button, and it has to lead to the login screen.
        click(setting.getWindow().getDecorView(), R.id.btn_exit_login);
        opened(setting, LoginActivity.class);
        pumpFor(500);
        // the token is gone on the server: the next call is answered 401
        Callback<DeviceList> after = new Callback<DeviceList>() {};
        call("GET", "https://api.example/app/v1.0/users/user-bind/bind-device-list", null, after);
        // The unauthorized reply starts LoginActivity from the application context, not from an
        // activity. That is why it is read from the application's shadow, with the token_expired
        // extra set.
        Intent expired = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), expired.getComponent().getClassName());
        assertTrue(expired.getBooleanExtra("token_expired", false));
    }

    /**
     * Builds a loginType event for the given mobileId as UTF-8 JSON bytes, in the form the app
     * parses from its biz topic.
     */
    static MqttMessage loginEvent(String mobileId) {
        return new MqttMessage(("{\"eventId\":1,\"eventType\":\"loginType\",\"eventTime\":\"1\",\"body\":{\"mobileId\":\""
                + mobileId + "\"}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // M7 (forced): the account logs in on another phone with the force-login confirmation; the backend names this
    // phone in the loginType event on the app's biz topic and the app leaves for the login screen and its dialog.
    // An event naming another phone is ignored.
    @Test
    public void m07bForceLoginOnAnotherPhoneLogsThisPhoneOut() throws Exception {
        // The shadow manager is reset before and after, so its MQTT connection belongs to this
        // test alone.
        Flows.resetShadowManager();
        String login = "https://api.oven-app.example/app/v1.0/users/login-by-pwd";
        String own = SystemUtils.getUniqueIdentificationCode(RuntimeEnvironment.getApplication());
        // Logs this phone in with its own mobile id and confirmation, so the server binds the
        // session to this device's identifier.
        call("POST", login, "{\"phone\":\"13800138000\",\"password\":\"x\",\"mobile_id\":\"" + own + "\",\"login_confirm_flag\":true}", new Callback<BaseResult>() {});
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // A separate Paho client on the local broker publishes events as the backend would.
        MqttClient iot = new MqttClient("tcp://127.0.0.1:1883", "test-iot-backend", new MemoryPersistence());
        try {
            // Waits for the app's own MQTT connection, then pumps so its subscription is in place
            // before anything is published.
            assertTrue(Flows.await(() -> GlzShadowManager.getInstance().getMqttConnectState() == MqttConnectionState.Connected));
            pumpFor(1000); // subscribed
            iot.connect();
            iot.publish("$glz/iot/100034/A60200000000550/biz/event", loginEvent("another-phone"));
            pumpFor(1000);
            // An event naming another mobile id must start nothing and leave is_login true.
            assertEquals(null, next(main)); // an event for another phone is ignored
            assertEquals(true, SpUtils.getInstance().getBoolean("is_login", false));
            // the other phone (its own HTTP client) logs in to this account and confirms
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(login).post(okhttp3.RequestBody.create(
                    okhttp3.MediaType.parse("application/json"),
                    "{\"phone\":\"13800138000\",\"password\":\"x\",\"mobile_id\":\"other-phone\",\"login_confirm_flag\":true}")).build()).execute().close();
            assertTrue(Flows.await(() -> shadowOf(main).peekNextStartedActivity() != null));
            Intent tip = opened(main, LoginActivity.class);
            // The login intent carries the single-login tip flag, and opening it must show its
            // dialog.
            assertTrue(tip.getBooleanExtra("single_exit_login_tip", false));
            assertEquals(false, SpUtils.getInstance().getBoolean("is_login", true));
            assertTrue(main.isFinishing());
            open(LoginActivity.class, tip);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Disconnect is guarded because the failure may have come before connect. Then the
            // main activity is torn down so it does not stay alive into later tests.
            if (iot.isConnected()) iot.disconnect();
            iot.close();
            c.pause().stop().destroy();
            Flows.resetShadowManager();
        }
    }

    // M8
    @Test
    public void m08DeviceInformationIsShown() throws Exception {
        DeviceInfoActivity info = open(DeviceInfoActivity.class, new Intent());
        // Waits until the product name has loaded. The version name is then expected to contain an
        // underscore.
        assertTrue(Flows.await(() -> text(info, R.id.txt_productName).length() > 0));
        assertTrue(text(info, R.id.txt_systemVersionName).contains("_"));
        // The top image leads to the device menu.
        click(info.getWindow().getDecorView(), R.id.image_topic);
        opened(info, DeviceMenuActivity.class);
    }

    // M9
    @Test
    public void m09DeviceIsSharedAndRenamedAndItsMenu() throws Exception {
        DeviceShareActivity share = open(DeviceShareActivity.class, new Intent().putExtra("device_name", "oven"));
        ImageView qr = share.findViewById(R.id.image_ercode);
        // A drawable in the QR view means the share code has arrived.
        assertTrue(Flows.await(() -> qr.getDrawable() != null));
        EditText name = share.findViewById(R.id.editUpdate_name);
        name.setText("");
        // An empty device name must be refused with a toast before any request.
        click(share.getWindow().getDecorView(), R.id.txt_right_title);
        assertEquals("设备名称不能为空", Flows.toast());
        name.setText("Kitchen");
        click(share.getWindow().getDecorView(), R.id.txt_right_title);
        assertTrue(Flows.await(() -> "设置成功".equals(Flows.toast())));
        // Reads the bound device list from the server to check that the new name was stored there.
        // The oven is the first entry.
        DeviceList list = call("GET", "https://api.example/app/v1.0/users/user-bind/bind-device-list", null, new Callback<DeviceList>() {});
        assertEquals("Kitchen", list.data.get(0).custom_device_name);

        DeviceMenuActivity menu = open(DeviceMenuActivity.class, new Intent());
        // Gives the menu time to load its data before it is tapped.
        pumpFor(800);
        click(menu.getWindow().getDecorView(), R.id.edit_name);
        EditNameActivity edit = open(EditNameActivity.class, opened(menu, EditNameActivity.class));
        ((EditText) edit.findViewById(R.id.txt_name)).setText("Oven 2");
        click(edit.getWindow().getDecorView(), R.id.txt_right_title);
        assertTrue(Flows.await(edit::isFinishing));
        click(menu.getWindow().getDecorView(), R.id.about_device);
        AboutDeviceActivity about = open(AboutDeviceActivity.class, opened(menu, AboutDeviceActivity.class));
        click(about.getWindow().getDecorView(), R.id.introduce);
        opened(about, DeivceDescribleActivity.class);

        // an unbind the server refuses closes its loading dialog and says why
        String did = SpUtils.getInstance().getString("device_id");
        // Swaps device_id for one the server does not know, so the unbind is refused. The loading
        // dialog is captured right after the click, and after the refusal toast it must be closed.
        // The real id is put back first, so a failing assert cannot leave it swapped.
        SpUtils.getInstance().put("device_id", "A6NOTBOUND01");
        click(menu.getWindow().getDecorView(), R.id.btn_device_unbind);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Flows.await(() -> "设备未绑定".equals(Flows.toast())));
        SpUtils.getInstance().put("device_id", did);
        assertFalse(loading.isShowing());

        // a code still on its way when the share screen closes starts no refresh timer there
        ActivityController<DeviceShareActivity> c = Robolectric.buildActivity(DeviceShareActivity.class,
                new Intent().putExtra("device_name", "oven")).setup();
        ImageView code = c.get().findViewById(R.id.image_ercode);
        assertTrue(Flows.await(() -> code.getDrawable() instanceof BitmapDrawable)); // the first code, not the placeholder
        // Tapping the code asks for a new one. The screen is then destroyed before the answer
        // arrives.
        click(c.get().getWindow().getDecorView(), R.id.image_ercode);
        Object first = code.getDrawable();
        c.pause().stop().destroy();
        // The late answer still replaces the drawable, and that drawable is recorded.
        assertTrue(Flows.await(() -> code.getDrawable() != first));
        Object late = code.getDrawable();
        // The looper clock is moved on 61 seconds. If the late answer had started a refresh timer,
        // the drawable would change again, so assertSame proves no timer was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        pumpFor(1000);
        assertSame(late, code.getDrawable());
    }

    // M10
    @Test
    public void m10ReminderSwitchIsStoredOnTheServer() throws Exception {
        ProgressCallActivity call = open(ProgressCallActivity.class, new Intent());
        // Pumping loads the current switch state from the server before it is toggled.
        pumpFor(800);
        View warm = call.findViewById(R.id.prepared_heat_finish);
        CompoundButton sw = warm.findViewById(R.id.switchOnOff);
        boolean was = sw.isChecked();
        sw.performClick();
        // Any toast means the server answered. A freshly opened screen must then show the flipped
        // state, which proves it was stored remotely.
        assertTrue(Flows.await(() -> Flows.toast() != null));
        ProgressCallActivity again = open(ProgressCallActivity.class, new Intent());
        CompoundButton sw2 = again.findViewById(R.id.prepared_heat_finish).findViewById(R.id.switchOnOff);
        assertTrue(Flows.await(() -> sw2.isChecked() != was));
    }

    // M11
    @Test
    public void m11MessagesAreListedReadAndDeleted() throws Exception {
        MessageCenterNewActivity types = open(MessageCenterNewActivity.class, new Intent());
        RecyclerView typeList = types.findViewById(R.id.recyclerView);
        // Waits for the message types to load, then opens the first type's list.
        assertTrue(Flows.await(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() > 0));
        tap(row(typeList, 0));
        MessageCenterActivity list = open(MessageCenterActivity.class, opened(types, MessageCenterActivity.class));
        RecyclerView msgs = list.findViewById(R.id.recyclerView);
        // More than two messages are needed because two are deleted later.
        assertTrue(Flows.await(() -> msgs.getAdapter() != null && msgs.getAdapter().getItemCount() > 2));
        int before = msgs.getAdapter().getItemCount();
        tap(row(msgs, 0));
        MessageDetailActivity detail = open(MessageDetailActivity.class, opened(list, MessageDetailActivity.class));
        // The detail screen must load the message content.
        assertTrue(Flows.await(() -> text(detail, R.id.message_push_content).length() > 0));
        // edit: none selected, then the second and third rows
        click(list.getWindow().getDecorView(), R.id.msg_nav_right_txt);
        click(list.getWindow().getDecorView(), R.id.txt_delete);
        dialogClick(R.id.tv_common_dialog_right_btn);
        assertEquals("请选中再删除 = 0", Flows.toast());
        // Rows 1 and 2 are checked, and after the confirmed delete the count must drop by exactly
        // two.
        row(msgs, 1).findViewById(R.id.msg_check_box).performClick(); // not the first row
        row(msgs, 2).findViewById(R.id.msg_check_box).performClick();
        click(list.getWindow().getDecorView(), R.id.txt_delete);
        dialogClick(R.id.tv_common_dialog_right_btn);
        assertTrue(Flows.await(() -> msgs.getAdapter().getItemCount() == before - 2));
    }

    // M12
    @Test
    public void m12FeedbackIsSentAndTheHotlineDialled() throws Exception {
        // With no product id stored, the empty-content submit gives no toast. Once text is
        // entered, the submit is refused for the missing product number.
        SpUtils.getInstance().remove("product_id");
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        click(feedback.getWindow().getDecorView(), R.id.txt_right_title);
        assertEquals(null, Flows.toast());
        ((EditText) feedback.findViewById(R.id.edit_content_feedback)).setText("works well");
        click(feedback.getWindow().getDecorView(), R.id.txt_right_title);
        assertEquals("产品编号不对", Flows.toast());
        // The id is stored as a long, 1L, presumably the type the screen reads back.
        SpUtils.getInstance().put("product_id", 1L);
        click(feedback.getWindow().getDecorView(), R.id.txt_right_title);
        assertTrue(Flows.await(feedback::isFinishing));
        // A successful send finishes the screen with result code 1006.
        assertEquals(1006, shadowOf(feedback).getResultCode());
        FeedbackActivity again = open(FeedbackActivity.class, new Intent());
        // The hotline row must start a dial intent.
        click(again.getWindow().getDecorView(), R.id.sales_phone);
        assertEquals(Intent.ACTION_DIAL, next(again).getAction());
    }

    // M13
    @Test
    public void m13CookRecordsFromTheGridAreListedShownAndDeleted() throws Exception {
        // visible() makes the grid layout, so row() can bind its items. Grid position 1 opens the
        // cook records.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.menu_bar_btn_my).performClick();
        RecyclerView grid = main.findViewById(R.id.my_recycler);
        row(grid, 1).performClick();
        CookRecordActivity records = open(CookRecordActivity.class, opened(main, CookRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recyclerViewRecord);
        // More than two records are needed because three are deleted in total.
        assertTrue(Flows.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2));
        int before = list.getAdapter().getItemCount();
        tap(row(list, 0));
        CookRecordAndTimeActivity detail = open(CookRecordAndTimeActivity.class, opened(records, CookRecordAndTimeActivity.class));
        assertTrue(Flows.await(() -> text(detail, R.id.txt_targetTemparature).length() > 0));
        assertEquals("20", text(detail, R.id.txt_minuteShow)); // 1200 s, in the view before its unit
        // edit mode: none selected, then one, then a batch of two
        click(records.getWindow().getDecorView(), R.id.txt_right_title);
        click(records.getWindow().getDecorView(), R.id.txt_delete);
        dialogClick(R.id.tv_common_dialog_right_btn);
        assertEquals("请选中再删除 = 0", Flows.toast());
        row(list, 0).findViewById(R.id.record_check_box).performClick();
        click(records.getWindow().getDecorView(), R.id.txt_delete);
        dialogClick(R.id.tv_common_dialog_right_btn);
        assertTrue(Flows.await(() -> list.getAdapter().getItemCount() == before - 1));
        // After the first delete, the two top rows are checked, so the count ends three below the
        // start.
        row(list, 0).findViewById(R.id.record_check_box).performClick();
        row(list, 1).findViewById(R.id.record_check_box).performClick();
        click(records.getWindow().getDecorView(), R.id.txt_delete);
        dialogClick(R.id.tv_common_dialog_right_btn);
        assertTrue(Flows.await(() -> list.getAdapter().getItemCount() == before - 3));
        // A freshly opened list must show the same reduced count, which proves the deletes reached
        // the server.
        CookRecordActivity again = open(CookRecordActivity.class, new Intent());
        RecyclerView list2 = again.findViewById(R.id.recyclerViewRecord);
        assertTrue(Flows.await(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == before - 3));
        // select-all in edit mode, then delete: every loaded record goes
        click(again.getWindow().getDecorView(), R.id.txt_right_title);
        click(again.getWindow().getDecorView(), R.id.checkBox_all_record);
        click(again.getWindow().getDecorView(), R.id.txt_delete);
        dialogClick(R.id.tv_common_dialog_right_btn);
        // getOriginAdapter unwraps SwipeRecyclerView's adapter, so the check looks at the quick
        // adapter's own data list.
        assertTrue(Flows.await(() -> ((BaseQuickAdapter<?, ?>) ((SwipeRecyclerView) list2).getOriginAdapter()).getData().isEmpty()));
    }

    // M14
    @Test
    public void m14LanguageChoiceIsKept() throws Exception {
        LanguageSettingActivity lang = open(LanguageSettingActivity.class, new Intent());
        RecyclerView list = lang.findViewById(R.id.recycler_view);
        // Selects the third row, index 2. The stored setting must hold that same index.
        row(list, 2).findViewById(R.id.ivSelect).performClick();
        click(lang.getWindow().getDecorView(), R.id.txt_right_title);
        assertEquals(2, SpUtils.getInstance().getInt("setting_language", -1));
        LanguageSettingActivity again = open(LanguageSettingActivity.class, new Intent());
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        // Reopening must mark row 2 as selected, read from the stored value.
        assertEquals(View.VISIBLE, row(list2, 2).findViewById(R.id.ivSelect).getVisibility());
    }

    // M15
    @Test
    public void m15SettingsLeadToGeneralSettingsAndAbout() throws Exception {
        SettingActivity setting = open(SettingActivity.class, new Intent());
        // The clear-cache row leads to the general settings screen, and the about row leads to the
        // about screen.
        click(setting.getWindow().getDecorView(), R.id.clear_cache);
        open(UniversalSettingActivity.class, opened(setting, UniversalSettingActivity.class));
        click(setting.getWindow().getDecorView(), R.id.about_application);
        AboutApplicationActivity about = open(AboutApplicationActivity.class, opened(setting, AboutApplicationActivity.class));
        // The about screen must show a version name, and its protocol link must open the user
        // protocol screen.
        assertTrue(text(about, R.id.txtVersionName).length() > 0);
        click(about.getWindow().getDecorView(), R.id.txt_userProtocol);
        opened(about, UserProtocolActivity.class);
    }

    // M8 (last: unbinds the oven, then binds it again)
    @Test
    public void zDeviceIsUnbound() throws Exception {
        // The name starts with "z" so that name-ascending order runs it after every m test.
        DeviceInfoActivity info = open(DeviceInfoActivity.class, new Intent());
        click(info.getWindow().getDecorView(), R.id.btn_device_unbind);
        // The unbind confirmation goes through the dialog's confirm button.
        dialogClick(R.id.txt_confirm);
        // The follow-up screen may be started from the application or from the activity, so both
        // are watched.
        assertTrue(Flows.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(info).peekNextStartedActivity() != null));
        // The stored device_id must be gone after unbinding.
        assertEquals(null, SpUtils.getInstance().getString("device_id"));
        // bind it again (its QR key is the did), so later test classes find the seeded state
        assertEquals(0, call("POST", "https://api.oven.example/app/v1.0/users/user-bind/bind-device",
                "{\"key\":\"A60200000000550\"}", new Callback<BaseResult>() {}).code);
    }
}
