/*
 * Drives the start activity's first-run consent dialog; every test begins with the
 * first_install_tips preference set to false, so the dialog is showing. One test refuses and then
 * agrees, checking that only agreeing sets the preference and leads to Login. The other follows
 * the two links in the dialog text to the agreement and policy screens and waits for each PDF to
 * land in a shared cache file. open checks which screen was started, deletes any old PDF and
 * builds that screen; assertShowsPdf polls until a complete PDF holding the expected text is
 * there.
 */
package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.StartActivity;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.oven.my.UserPolicyActivity;
import com.ixtero.oven.my.UserProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private StartActivity start;
    private Dialog consent;

    @Before
    public void firstRun() {
        // Setting this to false before the activity is built is what makes it show the consent
        // dialog.
        SpUtils.getInstance().put("first_install_tips", false);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
    }

    // A2: refusing shows a reminder that only closes (the consent stays); agreeing is remembered and leads to Login
    @Test
    public void refusingKeepsTheConsentAgreeingGoesToLogin() throws Exception {
        // The left button refuses, which opens a second dialog whose text is the agree_content
        // reminder.
        consent.findViewById(R.id.tv_common_dialog_left_btn).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.agree_content),
                ((TextView) refused.findViewById(R.id.tv_common_dialog_content)).getText().toString());
        // The reminder's right button only closes it: the consent dialog stays and the preference
        // stays false.
        refused.findViewById(R.id.tv_common_dialog_right_btn).performClick();
        assertFalse(refused.isShowing());
        assertTrue(consent.isShowing());
        assertFalse(SpUtils.getInstance().getBoolean("first_install_tips", false));

        consent.findViewById(R.id.tv_common_dialog_right_btn).performClick();
        assertFalse(consent.isShowing());
        assertTrue(SpUtils.getInstance().getBoolean("first_install_tips", false));
        // next waits on the looper until the activity starts something, because that start can
        // follow HTTP callbacks.
        assertEquals(LoginActivity.class.getName(), Flows.target(Flows.next(start)));
    }

    // A2: the two links in the consent text open the user agreement and the privacy policy, each downloaded as a
    // PDF from the plain-http file host into the cache and handed to the PDF view; without storage permission the
    // screen opens, asks for it and downloads once it is granted
    @Test
    public void linksOpenTheAgreementAndThePolicyPdf() throws Exception {
        TextView desc = consent.findViewById(R.id.tv_common_dialog_content_desc);
        // The description is expected to hold exactly two links, the agreement first and the
        // policy second.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(desc);
        Activity agreement = open(UserProtocolActivity.class, "用户协议");
        // The grant-results array has two entries, so it lines up with the request only when two
        // permissions are asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(agreement).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        agreement.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertShowsPdf("User Agreement");
        // The permissions are already granted in this application, so the policy screen downloads
        // without a request step.
        links[1].onClick(desc);
        open(UserPolicyActivity.class, "隐私政策");
        assertShowsPdf("Privacy Policy");
    }

    private Activity open(Class<? extends Activity> type, String title) throws Exception {
        Intent next = Flows.next(start);
        assertEquals(type.getName(), Flows.target(next));
        // Deleting the file before the screen is built means assertShowsPdf can only pass on a
        // file this screen downloaded.
        pdf().delete();
        Activity a = Robolectric.buildActivity(type, next).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.txt_middle_content)).getText().toString());
        return a;
    }

    /**
     * Both screens download to this one cache file, which is why it is cleared before each.
     */
    private static File pdf() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "document.pdf");
    }

    private void assertShowsPdf(String text) throws Exception {
        File pdf = pdf();
        String[] body = new String[1];
        // Reads the file on every looper turn and keeps the text in a one-element array for the
        // check after. Requiring a %PDF start and a %%EOF newline end rejects a download that is
        // still partial.
        assertTrue("downloaded", Flows.await(() -> pdf.isFile()
                && (body[0] = read(pdf)).startsWith("%PDF") && body[0].endsWith("%%EOF\n")));
        assertTrue(body[0].contains(text));
    }

    private static String read(File f) {
        try {
            // ISO-8859-1 maps each byte to one char, so binary PDF content reads without decoding
            // errors.
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            // An empty result fails the %PDF check, so a file that cannot be read yet is simply
            // tried again.
            return "";
        }
    }
}
