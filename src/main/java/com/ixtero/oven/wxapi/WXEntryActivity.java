/*
 * Receives WeChat SDK requests and responses and closes itself once it has acted. A successful
 * authorization code goes to the third-party login request when the stored is_login flag is false.
 * Otherwise it goes as a BindThirdEvent to EventBus subscribers. Requests and every other response
 * just close the activity.
 */
package com.ixtero.oven.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.model.QQBean;
import com.ixtero.oven.my.BindPhoneNumberActivity;
import com.ixtero.oven.my.event.BindThirdEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 SDK 回调页: 授权成功时, 已登录 (绑定账号页) 把 code 以 BindThirdEvent 交给订阅者;
 * 未登录 (登录页) 用 code 做第三方登录, 新账号去绑定手机号. 然后关闭.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false for an intent the SDK cannot handle, and the activity then
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            if (!SpUtils.getInstance().getBoolean("is_login", false)) {
                weixinAuthLogin(code);
                // No finish here: the login callbacks close the activity once the request ends.
                return;
            }
            EventBus.getDefault().post(new BindThirdEvent(code));
        }
        finish();
    }

    private void weixinAuthLogin(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("third_code", code);
            // The request body is a JSON object holding the authorization code and a third_type of
            // "0".
            json.put("third_type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/third/login-by-third", json.toString(), new HttpCallback<QQBean>() {
            @Override
            public void onFailure(Throwable e) {
                // A network failure closes the activity without showing any message.
                finish();
            }

            @Override
            public void onSuccess(QQBean result) {
                Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                // A non-zero code shows the server message and opens phone binding with the
                // authorization code passed along. Code 0 stores is_login and opens the main
                // screen. Either way this activity then closes.
                if (result.code != 0) {
                    ToastUtils.show(WXEntryActivity.this, result.message);
                    //跳转到绑定手机号
                    intent = new Intent(WXEntryActivity.this, BindPhoneNumberActivity.class);
                    intent.putExtra("wei_xin_bindPhone_key", 5);
                    intent.putExtra("wei_xin_code_key", code);
                } else {
                    SpUtils.getInstance().put("is_login", true);
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
