/*
 * Robolectric tests of SMS-code login, its input checks and resend countdown, and password reset
 * by SMS. follow builds whichever activity a screen started next, after checking its class.
 * askCode deletes the phone's stored SMS file, enters the phone on the login screen and follows to
 * the code screen, so Flows.smsCode can only read the code sent by that request. The tests chain
 * screens this way, type the code they read, and check toasts, started intents and the is_login
 * flag in SpUtils.
 */
package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.my.AccountPasswordLoginActivity;
import com.ixtero.oven.my.ForgetPasswordActivity;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.oven.my.ResetPasswordActivity;
import com.ixtero.oven.my.ValidCodeLoginActivity;
import com.ixtero.oven.valid.code.CodeTimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    /** Builds the activity that {@code from} started next, checking its class. */
    static <A extends Activity> A follow(Activity from, Class<A> type) throws InterruptedException {
        Intent next = Flows.next(from);
        assertEquals(type.getName(), Flows.target(next));
        // The new activity is built with the very intent that was started, so it sees the extras
        // the previous screen set; setup runs create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static ValidCodeLoginActivity askCode(String phone) throws InterruptedException {
        // Deleting first guarantees that the code read later for this phone came from this request
        // and not from an earlier test.
        Flows.smsFile(phone).delete();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        // The click on the view with id login_et_password is what requests the SMS code here.
        login.findViewById(R.id.login_et_password).performClick();
        return follow(login, ValidCodeLoginActivity.class);
    }

    // A3: phone -> SMS code -> code screen; the account is in use on another phone, so confirm force-login -> Main
    @Test
    public void logsInWithSmsCodeAfterForceLoginConfirm() throws Exception {
        Flows.logInSeeded(); // another session of this account
        SpUtils.getInstance().put("is_login", false);
        ValidCodeLoginActivity valid = askCode(Flows.PHONE);
        // The code screen shows the phone the code was sent to, taken from the intent built in
        // askCode.
        assertEquals("已发送6位验证码至 " + Flows.PHONE, ((TextView) valid.findViewById(R.id.txt_send_phone)).getText().toString());
        Flows.typeCode(valid, Flows.smsCode(Flows.PHONE));
        assertTrue("force-login confirmation", Flows.await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        assertEquals(MainActivity.class.getName(), Flows.target(Flows.next(valid)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));
        // The whole ActivityManager list is checked, since askCode built the login screen
        // internally; any LoginActivity still present must be finishing.
        for (Activity open : ActivityManager.getActivityList()) {
            assertFalse("the login screen below is closed", open instanceof LoginActivity && !open.isFinishing());
        }
    }

    // A3 rules: empty and malformed phones are refused, so is a wrong code; the resend button counts down
    // 60 s (CodeTimerService broadcasts to the code screen), then is enabled and sends a new code
    @Test
    public void refusesBadInputAndCountsDownTheResendButton() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_et_password).performClick();
        // An empty phone is refused at once, so this toast is read without polling.
        assertEquals("手机号不能为空", Flows.toast());
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("12345");
        login.findViewById(R.id.login_et_password).performClick();
        // The malformed-phone toast may come after an asynchronous step, so its text is polled
        // for.
        assertTrue(Flows.await(() -> "请输入正确的手机号".equals(Flows.toast())));
        assertNull(shadowOf(login).getNextStartedActivity());

        String phone = "13900000003";
        ValidCodeLoginActivity valid = askCode(phone);
        String code = Flows.smsCode(phone);
        // Changes only the first digit, '1' becomes '2' and anything else becomes '1'; for example
        // 123456 gives 223456, which is always wrong but still six digits long.
        Flows.typeCode(valid, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertTrue(Flows.await(() -> "验证码错误".equals(Flows.toast())));
        assertNull(shadowOf(valid).getNextStartedActivity());

        // The code screen started CodeTimerService; Robolectric does not run started services, so
        // it is created and given a start command here by hand.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CodeTimerService.class.getName(), Flows.target(timer));
        Robolectric.buildService(CodeTimerService.class, timer).create().startCommand(0, 1);
        // Idling delivers the service's first broadcast, which shows 60 and disables the resend
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        TextView resend = valid.findViewById(R.id.tx_repeat_send);
        assertEquals(valid.getString(R.string.valid_code_countdown, 60), resend.getText().toString());
        assertFalse(resend.isEnabled());
        // After 30 simulated seconds the label reads 30; 31 more, 61 in all, pass the end of the
        // 60-second count, so the button returns to the resend text, enabled and red.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(valid.getString(R.string.valid_code_countdown, 30), resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(valid.getString(R.string.valid_code_resend), resend.getText().toString());
        assertTrue(resend.isEnabled());
        assertEquals(Color.RED, resend.getCurrentTextColor());

        // Cleared so that the code measured below is the one the resend click sent.
        Flows.smsFile(phone).delete();
        resend.performClick();
        assertEquals(6, Flows.smsCode(phone).length());
    }

    // A7: forgotten password: password login -> "forgot" -> phone -> SMS code -> new password -> Main (empty phone, blank password refused)
    @Test
    public void resetsAForgottenPasswordBySms() throws Exception {
        String phone = "13900139000"; // the seeded second account
        SpUtils.getInstance().put("is_login", false);
        AccountPasswordLoginActivity pwd = Robolectric.buildActivity(AccountPasswordLoginActivity.class).setup().get();
        pwd.findViewById(R.id.txt_forget_password).performClick();
        ForgetPasswordActivity forget = follow(pwd, ForgetPasswordActivity.class);
        forget.findViewById(R.id.btn_next).performClick();
        // The empty phone is refused with a toast before any code is requested.
        assertEquals(forget.getString(R.string.phone_not_null), Flows.toast());
        Flows.smsFile(phone).delete();
        ((EditText) forget.findViewById(R.id.edit_password_byForget)).setText(phone);
        forget.findViewById(R.id.btn_next).performClick();
        ValidCodeLoginActivity valid = follow(forget, ValidCodeLoginActivity.class);
        Flows.typeCode(valid, Flows.smsCode(phone));
        ResetPasswordActivity reset = follow(valid, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.edit_password_byReset)).setText("   ");
        reset.findViewById(R.id.btn_confirm).performClick();
        assertEquals(reset.getString(R.string.password_not_null), Flows.toast());
        ((EditText) reset.findViewById(R.id.edit_password_byReset)).setText("newpass1");
        reset.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainActivity.class.getName(), Flows.target(Flows.next(reset)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));
    }
}
