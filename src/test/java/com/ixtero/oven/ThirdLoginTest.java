package com.ixtero.oven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.my.BindPhoneNumberActivity;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.oven.my.ValidCodeLoginActivity;
import com.ixtero.oven.my.event.BindThirdEvent;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.oven.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private final List<String> codes = new ArrayList<>();

    @Subscribe
    public void onBindThird(BindThirdEvent e) {
        codes.add(e.weChatCode);
    }

    /** Asks an SMS code for the phone on the bind-phone screen and types it on the code screen. */
    private static ValidCodeLoginActivity bindPhone(BindPhoneNumberActivity bind, String phone) throws Exception {
        Flows.smsFile(phone).delete();
        ((EditText) bind.findViewById(R.id.bind_et_phone)).setText(phone);
        bind.findViewById(R.id.bind_et_validCode).performClick();
        ValidCodeLoginActivity valid = SmsLoginTest.follow(bind, ValidCodeLoginActivity.class);
        Flows.typeCode(valid, Flows.smsCode(phone));
        return valid;
    }

    /** What WeChat sends back to WXEntryActivity after the user allowed the sign-in (SDK intent format). */
    private static Intent weChatAuthResult(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_login_state";
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", pkg = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, pkg));
    }

    // A5: QQ sign-in of an unknown QQ account -> bind a phone with an SMS code -> no oven yet, so the bind screen;
    // the next QQ sign-in of that account goes straight to Main; each success marks the app logged in
    @Test
    public void qqLoginBindsAPhoneThenLogsIn() throws Exception {
        SpUtils.getInstance().put("is_login", false);
        Tencent.nextOpenId = "QQOPENID-A5-NEW";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.image_qq).performClick();
        BindPhoneNumberActivity bind = SmsLoginTest.follow(login, BindPhoneNumberActivity.class);
        assertEquals("QQOPENID-A5-NEW", SpUtils.getInstance().getString("qq_open_id"));
        ValidCodeLoginActivity valid = bindPhone(bind, "13900000005");
        assertEquals(ScanBindActivity.class.getName(), Flows.target(Flows.next(valid)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));

        SpUtils.getInstance().put("is_login", false);
        login.findViewById(R.id.image_qq).performClick();
        assertEquals(MainActivity.class.getName(), Flows.target(Flows.next(login)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));
    }

    // A6: the login screen asks the WeChat SDK (no WeChat app here: a toast); WXEntryActivity takes WeChat's auth
    // result, logs in with the code, and a new WeChat account binds a phone with an SMS code; the next sign-in with
    // that code goes to Main; each success marks the app logged in
    @Test
    public void weChatCodeLogsInAndANewAccountBindsAPhone() throws Exception {
        SpUtils.getInstance().put("is_login", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.image_wechat).performClick();
        assertEquals("您的设备未安装微信客户端", Flows.toast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAuthResult("WXCODE-A6")).setup().get();
        BindPhoneNumberActivity bind = SmsLoginTest.follow(entry, BindPhoneNumberActivity.class);
        ValidCodeLoginActivity valid = bindPhone(bind, "13900000006");
        assertEquals(ScanBindActivity.class.getName(), Flows.target(Flows.next(valid)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));

        SpUtils.getInstance().put("is_login", false);
        entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAuthResult("WXCODE-A6")).setup().get();
        assertEquals(MainActivity.class.getName(), Flows.target(Flows.next(entry)));
        assertTrue(SpUtils.getInstance().getBoolean("is_login", false));
    }

    // M6's path: logged in (the account page asked), the code goes on as BindThirdEvent, with no login
    @Test
    public void weChatCodeOfALoggedInUserGoesToTheAccountPage() {
        SpUtils.getInstance().put("is_login", true);
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildActivity(WXEntryActivity.class, weChatAuthResult("WXCODE-M6")).setup();
        } finally {
            EventBus.getDefault().unregister(this);
            SpUtils.getInstance().remove("is_login");
        }
        assertEquals(Collections.singletonList("WXCODE-M6"), codes);
    }
}
