/*
 * Robolectric tests of binding an oven by scanning its code. The scan helper taps a scan button,
 * grants the camera permission and drains every intent the screen started. It then answers the
 * scanner intent with a result carrying the given text, so each test only picks a button and a
 * text. One test follows a valid code through the progress and success screens to the main screen.
 * The other checks that malformed texts start nothing, that an invalid key only toasts, and that
 * an unknown oven opens the failure screen, whose retry can fail again or bind.
 */
package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.my.scan.bind.BindOvenActivity;
import com.ixtero.oven.my.scan.bind.BindOvenFailActivity;
import com.ixtero.oven.my.scan.bind.BindOvenSusscessActivity;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanBindTest {

    /** The user taps the scan button, the camera is granted, and the scanner (Huawei scan stand-in) returns the text. */
    private static void scan(Activity a, int button, String text) {
        a.findViewById(button).performClick();
        // The click must have recorded a permission request, and its first permission has to be
        // the camera, or the helper stops here.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is reported as granted.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent scanner = null; // the screen asked for the permissions and then the scanner, both for a result
        // All result-started intents are drained; only the last one whose action is ACTION_SCAN is
        // kept, so repeated scans on one activity always answer the newest scanner request.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            scanner = ScanUtil.ACTION_SCAN.equals(r.intent.getAction()) ? r.intent : scanner;
        }
        // Plain starts are drained too, so later getNextStartedActivity checks see only intents
        // started after the scan result arrives.
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        assertNotNull(scanner);
        // Delivers RESULT_OK to the scanner request found above, with an HmsScan holding the raw
        // text under ScanUtil.RESULT.
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(text)));
    }

    // A8: a new account scans the code on its oven: bound, progress, success, then the main screen
    @Test
    public void scansTheOvenCodeAndBindsIt() throws Exception {
        Flows.logInNewAccount("13900000081");
        ScanBindActivity a = Robolectric.buildActivity(ScanBindActivity.class).setup().get();
        // With no oven bound yet, back must not finish the scan screen.
        a.onBackPressed(); // no way back without an oven
        assertFalse(a.isFinishing());
        scan(a, R.id.btn_sacn_bind, "{\"key\":\"A60200000000881\"}");
        Intent progress = Flows.next(a);
        assertEquals(BindOvenActivity.class.getName(), Flows.target(progress));
        // The value of the JSON key is stored as device_id before the progress screen even runs.
        assertEquals("A60200000000881", SpUtils.getInstance().getString("device_id"));
        BindOvenActivity bind = Robolectric.buildActivity(BindOvenActivity.class, progress).setup().get();
        // Advances the main looper's clock by three seconds so that the progress screen's delayed
        // step can start the success screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent success = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindOvenSusscessActivity.class.getName(), Flows.target(success));
        BindOvenSusscessActivity done = Robolectric.buildActivity(BindOvenSusscessActivity.class, success).setup().get();
        // Back is also blocked on the success screen; only btn_complete leads on to the main
        // screen.
        done.onBackPressed();
        assertFalse(done.isFinishing());
        done.findViewById(R.id.btn_complete).performClick();
        assertEquals(MainActivity.class.getName(), Flows.target(shadowOf(done).getNextStartedActivity()));
    }

    // A8 rules: text that is not {"key":..} sends nothing; a bad code only toasts; an unknown oven opens the
    // failure screen (tip dialog), whose retry fails again to itself and then binds
    @Test
    public void badCodesAndTheFailureScreenWithRetry() throws Exception {
        Flows.logInNewAccount("13900000082");
        ScanBindActivity a = Robolectric.buildActivity(ScanBindActivity.class).setup().get();
        // Plain text that is not JSON: it must produce neither a toast nor a started screen.
        scan(a, R.id.btn_sacn_bind, "A60200000000882");
        // Valid JSON, but without "key", is ignored the same way; the null-toast check below
        // covers both scans.
        scan(a, R.id.btn_sacn_bind, "{\"id\":\"A60200000000882\"}");
        assertNull(ShadowToast.getLatestToast());
        scan(a, R.id.btn_sacn_bind, "{\"key\":\"bad code!\"}");
        // The key is rejected through an asynchronous step, so the toast is polled for.
        assertTrue(Flows.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(a.getString(R.string.ercode_error_tip),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        // An invalid key only toasts; no bind or failure screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        scan(a, R.id.btn_sacn_bind, "{\"key\":\"ZZ0200000000882\"}");
        ShadowActivity.IntentForResult[] failed = new ShadowActivity.IntentForResult[1];
        // The lambda keeps the first result-started intent in failed[0], so polling stops once the
        // failure screen has been requested and later polls cannot drain it.
        assertTrue(Flows.await(() -> failed[0] != null || (failed[0] = shadowOf(a).getNextStartedActivityForResult()) != null));
        assertEquals(BindOvenFailActivity.class.getName(), Flows.target(failed[0].intent));
        // The failure screen is started for a result with request code 3.
        assertEquals(3, failed[0].requestCode);

        BindOvenFailActivity fail = Robolectric.buildActivity(BindOvenFailActivity.class, failed[0].intent).setup().get();
        // The failure screen shows its tip dialog on creation; it must be dismissed before the
        // retry button is used.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btn_confirm_dialog).performClick();
        assertFalse(tip.isShowing());
        // A retry with the same unknown key finishes this failure screen and starts a fresh
        // failure screen.
        scan(fail, R.id.btn_repeat, "{\"key\":\"ZZ0200000000882\"}");
        assertTrue(fail.isFinishing());
        assertEquals(BindOvenFailActivity.class.getName(), Flows.target(Flows.next(fail)));

        // Built without an intent, taking the place of the second failure screen started above.
        BindOvenFailActivity again = Robolectric.buildActivity(BindOvenFailActivity.class).setup().get();
        scan(again, R.id.btn_repeat, "{\"key\":\"A60200000000882\"}");
        assertEquals(BindOvenActivity.class.getName(), Flows.target(Flows.next(again)));
        assertEquals("A60200000000882", SpUtils.getInstance().getString("device_id"));
    }
}
