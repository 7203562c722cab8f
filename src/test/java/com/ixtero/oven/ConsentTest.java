package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
        SpUtils.getInstance().put("first_install_tips", false);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
    }

    // A2: refusing shows a reminder that only closes (the consent stays); agreeing is remembered and leads to Login
    @Test
    public void refusingKeepsTheConsentAgreeingGoesToLogin() throws Exception {
        consent.findViewById(R.id.tv_common_dialog_left_btn).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.agree_content),
                ((TextView) refused.findViewById(R.id.tv_common_dialog_content)).getText().toString());
        refused.findViewById(R.id.tv_common_dialog_right_btn).performClick();
        assertFalse(refused.isShowing());
        assertTrue(consent.isShowing());
        assertFalse(SpUtils.getInstance().getBoolean("first_install_tips", false));

        consent.findViewById(R.id.tv_common_dialog_right_btn).performClick();
        assertFalse(consent.isShowing());
        assertTrue(SpUtils.getInstance().getBoolean("first_install_tips", false));
        assertEquals(LoginActivity.class.getName(), Flows.target(Flows.next(start)));
    }

    // A2: the two links in the consent text open the user agreement and the privacy policy, each downloaded as a
    // PDF from the plain-http file host into the cache and handed to the PDF view
    @Test
    public void linksOpenTheAgreementAndThePolicyPdf() throws Exception {
        TextView desc = consent.findViewById(R.id.tv_common_dialog_content_desc);
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        links[0].onClick(desc);
        assertShowsPdf(UserProtocolActivity.class, "用户协议", "User Agreement");
        links[1].onClick(desc);
        assertShowsPdf(UserPolicyActivity.class, "隐私政策", "Privacy Policy");
    }

    private void assertShowsPdf(Class<? extends Activity> type, String title, String text) throws Exception {
        Intent next = Flows.next(start);
        assertEquals(type.getName(), Flows.target(next));
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document.pdf");
        pdf.delete();
        Activity a = Robolectric.buildActivity(type, next).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.txt_middle_content)).getText().toString());
        String[] body = new String[1];
        assertTrue("downloaded", Flows.await(() -> pdf.isFile()
                && (body[0] = read(pdf)).startsWith("%PDF") && body[0].endsWith("%%EOF\n")));
        assertTrue(body[0].contains(text));
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return "";
        }
    }
}
