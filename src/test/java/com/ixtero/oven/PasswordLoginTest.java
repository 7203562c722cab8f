/*
 * Robolectric tests of the phone-and-password login screen. One test seeds a live session of the
 * same account elsewhere and drives the screen to the force-login dialog. It then confirms the
 * dialog and checks that the main screen is started, the login flag is set and the login screen
 * beneath is finished. The other test checks the two empty-field toasts in order. Both read shared
 * preferences through SpUtils, so the flags each test writes decide which path the screens take.
 */
package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.my.AccountPasswordLoginActivity;
import com.ixtero.oven.my.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * Reads the text from the latest toast's custom view (tv_content), so it throws a
     * NullPointerException if no toast has been shown yet.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    // A4: phone + password; the account is in use on another phone, so the force-login confirmation comes first
    @Test
    public void logsInAfterConfirmingForceLoginAndGoesToMain() throws Exception {
        Flows.logInSeeded(); // another session of this account
        SpUtils.getInstance().put("is_login", false);
        SpUtils.getInstance().put("user_id", "100034"); // this phone was signed in before
        // Built first so that it sits on the activity stack; the last assertion checks that a
        // successful password login finishes it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountPasswordLoginActivity a = Robolectric.buildActivity(AccountPasswordLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(Flows.PHONE);
        ((EditText) a.findViewById(R.id.et_password)).setText("secret1");
        a.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so the test polls until the dialog exists
        // instead of asserting at once.
        assertTrue("force-login confirmation", Flows.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming is what lets the login go through despite the other session; without this
        // click no next screen is started.
        confirm.findViewById(R.id.txt_confirm).performClick();
        assertEquals(MainActivity.class.getName(), Flows.target(Flows.next(a)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));
        assertTrue("the login screen below is closed", login.isFinishing());
    }

    // A4 rules: empty account, then empty password, are refused before any call
    @Test
    public void refusesEmptyAccountOrPassword() throws Exception {
        AccountPasswordLoginActivity a = Robolectric.buildActivity(AccountPasswordLoginActivity.class).setup().get();
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.account_is_null), toastText());
        ((EditText) a.findViewById(R.id.et_phone)).setText(Flows.PHONE);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.password_is_null), toastText());
        // No dialog at all means both refusals happened on the screen, before any login request
        // could reach the force-login check.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
