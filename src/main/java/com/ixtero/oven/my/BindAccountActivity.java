/*
 * Runs the screen that links WeChat and QQ accounts to the user and unlinks them. initData
 * registers with EventBus, sets up the WeChat API and both rows, then getAuthInfo asks the server
 * which accounts are already linked and sets the two bound flags and row buttons. Tapping a row's
 * button unbinds when that row's flag is set, or else starts that platform's authorization.
 * WeChat's code arrives later as a BindThirdEvent, and QQ's openid arrives through
 * onActivityResult and loginListener. Both paths end in authBindByToken, which posts the code or
 * openid and marks the row bound when the server reports success.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.contract.AuthInfoContract;
import com.ixtero.oven.layout.MyFragmentlayout;
import com.ixtero.oven.model.BindByTokenBean;
import com.ixtero.oven.model.GetAuthInfoModel;
import com.ixtero.oven.model.RelationAccountUnbind;
import com.ixtero.oven.model.ThirdBindModel;
import com.ixtero.oven.my.event.BindThirdEvent;
import com.ixtero.oven.presenter.AuthInfoPresenterImpl;
import com.ixtero.xlog.XLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountActivity extends BaseMvpActivity<AuthInfoContract.IAuthInfoPresenter> implements View.OnClickListener, AuthInfoContract.IAuthInfoView {

    private static final String TAG = "BindAccountActivity";
    private ImageView image_back;
    private MyFragmentlayout bind_weiXin, bind_qq;
    private IWXAPI api;
    /**
     * Stays null until the first QQ tap, when authBindByQQ creates it; later taps reuse it.
     */
    private Tencent mTencent;
    /**
     * Set true by getAuthInfo or authBindByToken when the server reports a WeChat link. It decides
     * whether the WeChat row's button unbinds or starts authorization.
     */
    private boolean isWeiXinBindSuccss;
    /**
     * Same role as the WeChat flag, for the QQ row.
     */
    private boolean isQQBindSuccess;

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here; the two rows' buttons get their own listeners
        // through setBtnDetachClick in initData.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

        }
    }

    @Override
    protected AuthInfoContract.IAuthInfoPresenter createPresenter() {
        return new AuthInfoPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initData() {
        // Needed so onGetMessage receives the WeChat authorization code; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // The app id is registered with the WeChat client before any sendReq in authBindByWeChat.
        api.registerApp("YOUR_WECHAT_APP_ID");
        image_back = findViewById(R.id.image_back);
        bind_weiXin = findViewById(R.id.bind_weiXin);
        bind_weiXin.setTxt_name("微信");
        bind_weiXin.setLeftPicture(R.mipmap.common_btn_wechat);
        bind_weiXin.setImageRightGone();
        bind_weiXin.setBtnDetachClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: with the flag set it unbinds, and with the flag clear
                // it starts a new authorization.
                if (isWeiXinBindSuccss) { //解绑操作
                    XLog.tag(TAG).d("this is weixin unbind");
                    // Here 1 means WeChat; relationAccountUnbind maps it to the server's
                    // third_type "0".
                    relationAccountUnbind(1);
                    // The flag is cleared as soon as the request is sent, not in its callback, so
                    // the next tap goes to authorization.
                    isWeiXinBindSuccss = false;
                    return;
                }
                authBindByWeChat();
            }
        });
        bind_qq = findViewById(R.id.bind_qq);
        bind_qq.setTxt_name("QQ");
        bind_qq.setLeftPicture(R.mipmap.common_btn_qq);
        bind_qq.setImageRightGone();
        bind_qq.setBtnDetachClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isQQBindSuccess) {
                    XLog.tag(TAG).d("this is QQ unbind");
                    // Here 2 means QQ, which maps to third_type "1".
                    relationAccountUnbind(2);
                    isQQBindSuccess = false;
                    return;
                }
                authBindByQQ();
            }
        });
        // Called after both rows are set up, because its callback changes their buttons.
        getAuthInfo();
    }

    private void getAuthInfo() {
        String authUrl = "https://api.oven.example/app/v1.0/users/third/bind-infos";
        RequestFactory.getRequestManager().get(authUrl, new HttpCallback<ThirdBindModel>() {

            @Override
            public void onFailure(Throwable throwable) {
                XLog.tag(TAG).d("getAuthInfo onFailure result = " + throwable.toString());

            }

            @Override
            public void onSuccess(ThirdBindModel thirdBindModel) {
                if (thirdBindModel != null) {
                    List<ThirdBindModel.ThirdBindItem> bindModelList = thirdBindModel.data;
                    if (bindModelList != null) {
                        for (ThirdBindModel.ThirdBindItem item : bindModelList) {
                            // An entry with an empty user_id counts as not linked and changes
                            // nothing.
                            if (TextUtils.isEmpty(item.user_id)) {
                                continue;
                            }
                            // The server uses "0" for WeChat and "1" for QQ, and ignores any other
                            // value. For example, an item with third_type "1" and a non-empty
                            // user_id sets isQQBindSuccess and turns the QQ button into an unbind
                            // button. The flags are only ever set true here.
                            if ("0".equals(item.third_type)) {
                                isWeiXinBindSuccss = true;
                                bind_weiXin.setImageRightSelectBackground(R.drawable.bind_account_pic_select, getResources().getColor(R.color.color_text_red), "解绑");

                            } else if ("1".equals(item.third_type)) {
                                isQQBindSuccess = true;
                                bind_qq.setImageRightSelectBackground(R.drawable.bind_account_pic_select, getResources().getColor(R.color.color_text_red), "解绑");
                            }
                        }
                    } else {
                        // A null data list shows a toast. A null model falls through and shows
                        // nothing.
                        ToastUtils.show(BindAccountActivity.this, "服务器返回的结果为空，还没有绑定任何账号");
                    }
                }
            }
        });
    }

    /**
     * wechat authorization
     */
    private void authBindByWeChat() {
        boolean isInstall = api.isWXAppInstalled();
        // Without an installed WeChat client, no request is sent and only a toast is shown.
        if (!isInstall) {
            ToastUtils.show(this, "您的设备未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login_state";
        // The result is not returned here; the authorization code comes back later through the
        // BindThirdEvent handled by onGetMessage.
        api.sendReq(req);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the bind request is started from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BindThirdEvent event) {
        String code = event.weChatCode;
        authBindByToken(1, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the QQ login activity result to the Tencent SDK, which calls loginListener;
        // without this, QQ login completion would never reach initOpenidAndToken.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);

    }

    /**
     * Rejects a null response or an empty JSON object with a toast and passes anything else to
     * doComplete. Errors and cancellation are ignored, so the user gets no message for them.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.show(BindAccountActivity.this, "返回为空, 登录失败");
                return;
            }
            // The cast assumes the SDK returns a JSONObject; any other type would throw
            // ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.show(BindAccountActivity.this, "返回为空, 登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The same listener serves both mTencent.login and onActivityResultData, so login results from
     * either path end in initOpenidAndToken.
     */
    private IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            XLog.tag(TAG).d(TAG, "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };

    /**
     * getString throws JSONException when a key is missing; the catch below then swallows it, and
     * neither the openid save nor the bind request happens. The token and openid are stored on
     * mTencent only when all three values are non-empty, but the openid is saved and sent even
     * when one is empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        XLog.tag(TAG).d("initOpenidAndToken value = " + jsonObject.toString());
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String userId = jsonObject.getString("openid");
            if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(userId))) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(userId);
            }
            //保存qqOpenId
            SpUtils.getInstance().put("qq_open_id", userId);
            // 2 selects QQ in authBindByToken; the openid is sent as third_code.
            authBindByToken(2, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void authBindByQQ() {

        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // With a still-valid session, login is skipped and the stored openid is bound at once.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            SpUtils.getInstance().put("qq_open_id", mTencent.getOpenId());
            authBindByToken(2, mTencent.getOpenId());
        }
    }

    /**
     * 绑定第三方账号
     *
     * @param thirdType 1 ： 微信 2： QQ
     * @param third_Code 授权吗
     */
    private void authBindByToken(final int thirdType, String third_Code) {

        // Stays null if building the JSON throws, and that null is then posted as the body.
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The caller's type is mapped to the server's: 1 becomes "0" and 2 becomes "1". For
            // example, (2, "abc") posts {"third_code":"abc","third_type":"1"}. Any other type
            // posts an empty object "{}".
            if (thirdType == 1) { //微信第三方
                SpUtils.getInstance().getString("wei_xin_code");
                jsonObject.put("third_code", third_Code);
                jsonObject.put("third_type", "0");
            } else if(thirdType == 2) {
                jsonObject.put("third_code", third_Code);
                jsonObject.put("third_type", "1");
            }
            params = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String authUrl = "https://api.oven.example/app/v1.0/users/third/bind-third";
        RequestFactory.getRequestManager().post(authUrl, params, new HttpCallback<BindByTokenBean>() {

            @Override
            public void onFailure(Throwable throwable) {
                XLog.tag(TAG).e("auhtBindByToken onFailure result = " + throwable.toString());

            }

            @Override
            public void onSuccess(BindByTokenBean bindByTokenBean) {
                // data is the server's success flag. A null response or false leaves the row and
                // its flag unchanged and shows no toast.
                if (bindByTokenBean != null && bindByTokenBean.data) {
                    if (thirdType == 1) {
                        bind_weiXin.setImageRightSelectBackground(R.drawable.bind_account_pic_select, getResources().getColor(R.color.color_text_red), "解绑");
                        isWeiXinBindSuccss = true;
                    } else if(thirdType == 2) {
                        bind_qq.setImageRightSelectBackground(R.drawable.bind_account_pic_select, getResources().getColor(R.color.color_text_red), "解绑");
                        isQQBindSuccess = true;
                    }
                    ToastUtils.show(BindAccountActivity.this, "绑定成功");
                }
                return;
            }
        });
    }

    /**
     * relationAccountUnbind
     * @param thirdType 1 : wechat  2: qq
     */
    private void relationAccountUnbind(final int thirdType) {

        // Uses the same 1 to "0", 2 to "1" mapping as authBindByToken; an unknown type sends "{}".
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            if (thirdType == 1) {
                jsonObject.put("third_type", "0");
            } else if (thirdType == 2) {
                jsonObject.put("third_type", "1");
            }
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.tag(TAG).d("relationAccountUnbind token json value = " + params);
        // A DELETE request that carries the JSON body.
        RequestFactory.getRequestManager().delete("https://api.oven.example/app/v1.0/users/third/unbind-third", params, new HttpCallback<RelationAccountUnbind>() {

            @Override
            public void onFailure(Throwable throwable) {
                XLog.tag(TAG).e("relationAccountUnbind onFailure result = " + throwable.toString());

            }

            @Override
            public void onSuccess(RelationAccountUnbind relationAccountUnbind) {
                // On success, the row goes back to its bind appearance; the click handler has
                // already cleared the matching flag.
                if (relationAccountUnbind != null && relationAccountUnbind.data) {
                    if (thirdType == 1) {
                        bind_weiXin.setImageRightSelectBackground(R.drawable.bind_account_pic_normal, getResources().getColor(R.color.white), "绑定");
                    } else if (thirdType == 2) {
                        bind_qq.setImageRightSelectBackground(R.drawable.bind_account_pic_normal, getResources().getColor(R.color.white), "绑定");
                    }
                    ToastUtils.show(BindAccountActivity.this, "解绑成功");
                    XLog.tag(TAG).e("relationAccountUnbind onSuccess result = " + relationAccountUnbind.toString());
                }
            }
        });
    }

    @Override
    public void observerClick() {
        // Only the back arrow is wired here; the row buttons were wired in initData.
        image_back.setOnClickListener(this);
    }

    @Override
    public void onPresenterByNetworkFinish(GetAuthInfoModel.AuthInfoBean model) {
             // Reports the presenter's result only as a toast of its message; a null model shows
             // nothing.
             if (model != null) {
                    ToastUtils.show(this, model.message);
             }
    }

    @Override
    public void onPresenterByNerworkError(String s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flags are reset and the EventBus registration from initData is removed, so events no
        // longer reach a destroyed activity.
        isWeiXinBindSuccss = false;
        isQQBindSuccess = false;
        EventBus.getDefault().unregister(this);
    }
}
