/*
 * Phone-number login screen that also offers QQ and WeChat sign-in, links to the password login,
 * user protocol and privacy pages, and shows notice dialogs chosen by launch extras. The code
 * button sends the typed number through the presenter; the result returns in
 * onPresenterByNetworkFinish, which opens ValidCodeLoginActivity and records which number it was
 * opened for. The fields validCodeJumpCompleted, validCodePhone and isFinishCountDown (set from
 * the code screen's result) decide whether the next tap requests a new code or just reopens that
 * screen. QQ sign-in goes from qqLogin through loginListener and initOpenidAndToken to
 * qqAuthLogin, which either enters MainActivity or sends the user to phone binding. initData binds
 * the views that observerClick then wires up, so it has to run first.
 */
package com.ixtero.oven.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.utils.NetworkUtils;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.contract.LoginContract;
import com.ixtero.oven.model.LoginModel;
import com.ixtero.oven.model.QQBean;
import com.ixtero.oven.presenter.LoginPresenterImpl;
import com.ixtero.xlog.XLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 登录界面
 */

public class LoginActivity extends BaseMvpActivity<LoginContract.ILoginPresenter> implements View.OnClickListener, LoginContract.ILoginView {
    private static final String TAG = "LoginActivity";
    private CupertinoDialog netWorkDialog = null;
    /**
     * Stays true while the inactive code-button background is on, so the text watcher does not
     * reapply it on every edit while the length stays off 11.
     */
    private boolean isSelected = false;
    /**
     * Keeps afterTextChanged from calling setVisibility on every keystroke while the field stays
     * non-empty.
     */
    private boolean isAccountShowed = false;  //标识x按钮是否显示
    /**
     * Set by the first keyboard hide; until then, showing the keyboard does not reveal the clear
     * button.
     */
    private boolean isBoardHide = false;
    /**
     * Set with validCodePhone once a code request for a number has succeeded; validCodeLogin uses
     * the pair to reopen the code screen without sending a new request.
     */
    private boolean validCodeJumpCompleted = false;
    private String validCodePhone;

    //是否完成倒计时标识
    private boolean isFinishCountDown;
    private LoginModel.LoginBean mLoginBean;


    //qq登录对象
    private Tencent mTencent;
    /**
     * Taken from the SCAN_EXIT_LOGIN extra; while true, onBackPressed swallows the back key.
     */
    private boolean exitLogin;

    private CupertinoDialog dialog;

    /**
     * 微信API
     */
    private IWXAPI api;
    /**
     * Result of the last storage permission request, separate from the hasPermission() method
     * below, which asks the system directly.
     */
    private boolean hasPermission;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;

    private String inputContent;
    private EditText login_et_phone;
    private TextView txt_accountPassword_login;
    private Button btn_validCode;
    private ImageView image_clear_account;
    private ImageView image_qq;
    private ImageView image_wechat;
    private TextView user_protocol;
    private TextView hide_policy;
    public static final String SCAN_EXIT_LOGIN = "exit_login";//扫码控制页面跳转到登录界面
    public static final String SINGLE_EXIT_LOGIN_TIP = "single_exit_login_tip";//异地登录提示

    /**
     * QQ监听
     */
    private IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            XLog.tag(TAG).d(TAG, "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };

    @Override
    protected LoginContract.ILoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    /**
     * The dialog lambdas read the dialog field when OK is clicked, not when they are created.
     */
    @Override
    public void initData() {
        //在扫码之后处于控制状态的需求需要展示异地登录对话框,所以此处接收一个值，然后判断
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                exitLogin = extras.getBoolean(SCAN_EXIT_LOGIN, false);
            }
        }

        // Both notices share one field, so if both extras are set, the field ends up pointing at
        // the second dialog.
        if (intent.getBooleanExtra(SINGLE_EXIT_LOGIN_TIP, false)) {
            dialog = new CupertinoDialog(this).dismissCancelButton().okText(getString(R.string.know)).content(getString(R.string.current_account_in_the_other_device))
                    .setContentTextColor(getResources().getColor(R.color.black)).setContentTextSize(20)
                    .okButton(view -> dialog.dismiss());
            dialog.show();
        }
        //用户已过期
        if (intent.getBooleanExtra("token_expired", false)) {
            dialog = new CupertinoDialog(this).dismissCancelButton().okText(getString(R.string.know)).content(getString(R.string.account_expired))
                    .setContentTextColor(getResources().getColor(R.color.black)).setContentTextSize(20)
                    .okButton(view -> dialog.dismiss());
            dialog.show();
        }
        //微信appId注册
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //通过ID实例化控件
        login_et_phone = findViewById(R.id.login_et_phone);
        txt_accountPassword_login = findViewById(R.id.txt_accountPassword_login);
        btn_validCode = findViewById(R.id.login_et_password);
        image_clear_account = findViewById(R.id.image_clear_account);
        image_qq = findViewById(R.id.image_qq);
        image_wechat = findViewById(R.id.image_wechat);
        user_protocol = findViewById(R.id.user_protocol);
        hide_policy = findViewById(R.id.hide_policy);
        //设置软键盘输入监听事件
        setSoftKeyBoardListener();

    }


    /**
     * 用户选择"Allow"或"Deny"后执行的回调函数
     *         通过获取{@link android.content.pm.PackageManager}.PERMISSION_GRANTED判断用户是否授权。
     *         如果对话框被取消，则授权结果数组为空。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // When the dialog is cancelled, grantResults is empty, so hasPermission becomes false and
        // one of the explanation dialogs appears.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
                hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // After a plain deny the rationale check returns true and the dialog offers to ask
                // again. After "don't ask again" it returns false and the dialog sends the user to
                // system settings instead, because requestPermissions would then return at once
                // with a denial.
                if (!hasPermission) {
                    //用户选择了"Deny", 显示Rationale对话框
                    if (shouldShowRequestPermissionRationale()) {
                        showPermissionRequestDialog(false);
                    } else {//用户选择了"Don't ask again", 显示Settings对话框
                        showPermissionRequestDialog(true);
                    }
                }
        }
    }

    /**
     * 从SD卡读取或保存文件时的权限检查
     *
     * @param dontAskAgain 显示一个可选的“Settings”对话框或一个可选的“Request”对话框。
     */
    private void showPermissionRequestDialog(boolean dontAskAgain) {
        // Cancel only closes the dialog. The positive button's label and action both depend on
        // dontAskAgain.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_request)
                .setMessage(R.string.permission_explanation)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(dontAskAgain ? R.string.go_to_settings : R.string.allow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (dontAskAgain) {
                                    startAppSettings();
                                } else {
                                    requestPermission();
                                }
                            }
                        })
                .show();
    }

    /**
     * 开启应用设置设置界面
     */
    private void startAppSettings() {
        // The "package:" URI aims the settings screen at this app's own details page, where the
        // user can grant the permission by hand.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 判断是否有读取SD卡权限
     */
    private boolean hasPermission() {
        // Checks WRITE_EXTERNAL_STORAGE, the same permission that requestPermission asks for.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断用户是否拒绝访问SD卡
     */
    private boolean shouldShowRequestPermissionRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 动态请求应用程序权限
     */
    private void requestPermission() {
        // The user's answer arrives asynchronously in onRequestPermissionsResult with
        // PERMISSIONS_REQUEST_EXTERNAL_STORAGE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    public void observerClick() {
        //按钮—登录获取验证码功能事件的添加
        btn_validCode.setOnClickListener(this);
        //第三方登录事件、保护政策等事件的添加
        image_qq.setOnClickListener(this);
        image_wechat.setOnClickListener(this);
        txt_accountPassword_login.setOnClickListener(this);
        image_clear_account.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
        hide_policy.setOnClickListener(this);
        //对电话号码EditText进行监听，实时改变“获取验证码”Button的背景
        login_et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //长度不等于11，并且布尔值为false的情况下给未选中的状态
                if (charSequence.length() != 11 && !isSelected) {
                    btn_validCode.setBackgroundResource(R.drawable.edittext_valid_background_selector);
                    isSelected = true;
                } else if (charSequence.length() == 11) {//长度等于11，即选中状态(选择相应的背景)
                    btn_validCode.setBackgroundResource(R.drawable.edittext_valid_content_background_selector);
                    isSelected = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //账号中有内容时显示X" clear account"按钮
                if (editable.toString().length() > 0 && !isAccountShowed) {
                    isAccountShowed = true;
                    image_clear_account.setVisibility(View.VISIBLE);
                } else if (editable.toString().length() == 0) {//账号为0内容时隐藏X“clear account”按钮
                    isAccountShowed = false;
                    image_clear_account.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 对响应添加的点击事件处理
     *
     * @param v 当前点击的控件
     */
    @Override
    public void onClick(View v) {
        // The code button is bound to R.id.login_et_password, so that case starts the code login.
        switch (v.getId()) {
            case R.id.image_qq://QQ登陆功能
                qqLogin();
                break;
            case R.id.image_wechat://微信登陆功能
                weixinLogin();
                break;
            case R.id.login_et_password://登陆获取验证码功能
                validCodeLogin();
                break;
            case R.id.txt_accountPassword_login://密码登录功能
                //跳转到密码登录页面
                goToActivity(LoginActivity.this, AccountPasswordLoginActivity.class, (Bundle) null);
                break;
            case R.id.user_protocol://跳转到用户使用协议
                goToActivity(this, UserProtocolActivity.class, (Bundle) null);
                break;
            case R.id.hide_policy://跳转到隐私政策
                goToActivity(this, UserPolicyActivity.class, (Bundle) null);
                break;
            case R.id.image_clear_account://清除输入框上的内容
                // Clearing the text fires the watcher, which hides the clear button and sets the
                // inactive button background.
                login_et_phone.setText("");
                break;
        }
    }

    /**
     * 微信第三方登录
     */

    private void weixinLogin() {

        // A missing client only gets a toast. Otherwise an auth request with the userinfo scope
        // and a fixed state string is handed to the installed client, and its reply is not handled
        // in this class.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(this, "您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_login_state";
            api.sendReq(req);
        }
    }

    /**
     * A new Tencent instance is created on each tap. If its session is still valid, the stored
     * openId is reused and the QQ authorization UI is skipped.
     */
    private void qqLogin() {
        //QQ对象实例化
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        if (!mTencent.isSessionValid()) {//会话无效时，发起QQ第三方登录请求
            mTencent.login(this, "all", loginListener);
        } else {//如果登录授权之后，通过获取openId发起登录数据请求
            SpUtils.getInstance().put("qq_open_id", mTencent.getOpenId());
            qqAuthLogin(mTencent.getOpenId());
        }
    }

    /**
     * onError and onCancel do nothing, so a failed or cancelled QQ authorization shows no message
     * here.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.show(LoginActivity.this, "返回为空, 登录失败");
                return;
            }
            // The cast assumes the SDK hands back a JSONObject; any other type would throw here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.show(LoginActivity.this, "返回为空, 登录失败");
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
     * 利用自有服务器和我们登录返回的token和openid，开启新的控制端的登录
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        // getString throws if any of the three keys is missing, and the catch then skips saving
        // the openId and the login request.
        XLog.tag(TAG).d("initOpenidAndToken keys = " + jsonObject.names());
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The token and openId go into the SDK only when all three values are non-empty, but
            // the openId is saved and the server login is sent either way.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
            //将openId存储起来供(绑定手机号的时候使用)
            SpUtils.getInstance().put("qq_open_id", openId);
            qqAuthLogin(openId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends {"third_code": openId, "third_type": "1"}. If building the JSON fails, jsonStr stays
     * null and is still posted.
     */
    private void qqAuthLogin(String openId) {
        //处理拼接字符串
        String jsonStr = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("third_code", openId);
            jsonObj.put("third_type", "1");
            jsonStr = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null result or a network failure is only logged, so the user gets no message.
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/third/login-by-third", jsonStr, new HttpCallback<QQBean>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).e("qqAuthLogin onFailure result = " + e.toString());
            }

            @Override
            public void onSuccess(QQBean result) {
                if (result != null) {
                    XLog.tag(TAG).d("qqAuthLogin onSucces result = " + result.toString());
                    // A non-zero code opens BindPhoneNumberActivity with key 6 and the openId.
                    // Code 0 stores is_login as true and opens MainActivity.
                    if (result.code != 0) {
                        XLog.tag(TAG).d("weixinAuthLogin onSucces result = " + result.toString());
                        ToastUtils.show(LoginActivity.this, result.message);
                        //跳转到绑定手机号
                        Intent intent = new Intent(LoginActivity.this, BindPhoneNumberActivity.class);
                        intent.putExtra("qq_bind_phone_key", 6);
                        intent.putExtra("qq_openId", openId);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(LoginActivity.this, result.message);
                        SpUtils.getInstance().put("is_login", true);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the QQ SDK is what delivers its authorization reply to
        // loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);

        //当处于倒计时页面时接收此值
        if (resultCode == 1009 && data != null) {
            isFinishCountDown = data.getBooleanExtra("count_down_finish", false);
            XLog.tag(TAG).e("isFinishCountDown = " + isFinishCountDown);
        }

    }

    /**
     * 输入验证码登录跳转页面,查询服务器是否存在账号
     */
    private void validCodeLogin() {
        //当判定网络连接正常时，通过EditText返回输入的电话内容发起网络请求

        inputContent = login_et_phone.getText().toString();
        /*
         * 1，字符串是否为空
         * 2，通过网络请求判断手机号是否存在
         * 3，到达本页面后跳转到输入验证码页面
         */
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.show(LoginActivity.this, "手机号不能为空");
        } else {
            //发起获取验证码之前判断是否有网络连接
            if (!NetworkUtils.isNetworkAvailable(this)) {
                //显示dialog
                showDialogByNotNetWork();
            } else {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtils.show(LoginActivity.this, R.string.phone_is_not);
                } else {
                    // Example: the first tap for number A sends a request. After it succeeds,
                    // tapping again with A while the countdown runs opens the code screen with
                    // not_need_request set and sends nothing. Switching to number B sends a new
                    // request, and so does any tap once the countdown has finished. The second
                    // branch is reached only when validCodeJumpCompleted is true and the number is
                    // unchanged.
                    if (!isFinishCountDown && (!validCodeJumpCompleted || !inputContent.equals(validCodePhone))) {
                        //尚未跳转过验证码页面，发起验证码获取请求
                        requestServer(inputContent);
                    } else if (!isFinishCountDown && validCodeJumpCompleted) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("not_need_request", true);
                        goToActivity(LoginActivity.this, ValidCodeLoginActivity.class, bundle);
                    } else if (isFinishCountDown) {
                        requestServer(inputContent);
                    }
                }
            }
        }
    }

    private void requestServer(String content) {
        // The cast depends on createPresenter returning a LoginPresenterImpl. With no presenter
        // the tap does nothing.
        LoginPresenterImpl mPresenter = (LoginPresenterImpl) this.mPresenter;
        if (mPresenter != null) {
            //处理拼接字符串
            String jsonStr = null;
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("phone", content);
                jsonObj.put("flag", "1");
                jsonStr = jsonObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is {"phone": content, "flag": "1"}. The reply comes back through
            // onPresenterByNetworkFinish or onPresenterByNerworkError.
            mPresenter.requestValideCode(this, "https://api.example/app/v1.0/users/code/send-mobile-code", jsonStr);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes every activity that ActivityManager tracks when this screen is destroyed.
        ActivityManager.finishAllActivity();
        super.onDestroy();
        isSelected = false;
    }

    @Override
    public void onPresenterByNetworkFinish(LoginModel.LoginBean loginBean) {
        // The typed number is saved before the response is checked, so it is stored even when the
        // server rejects it.
        if (!TextUtils.isEmpty(inputContent)) {
            SpUtils.getInstance().put("save_phone_key", inputContent);
        }
        mLoginBean = loginBean;
        if (loginBean == null) {
            XLog.tag(TAG).d("loginBean object is null from network request load data");
        }
        if (loginBean != null) {
            // Empty data is treated as a wrong phone number, and the jump state is left unchanged.
            if (TextUtils.isEmpty(loginBean.data)) {
                ToastUtils.show(this, "请输入正确的手机号");
            } else {
                //完成验证码倒计时则不跳转页面，没有完成验证码倒计时按返回键返回就跳转到输入手机号页面
                if (!isFinishCountDown) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_number", inputContent);
                    bundle.putInt("valid_code_login_key", 3);
                    goToStartActivityForResult(this, ValidCodeLoginActivity.class, 1010, bundle);
                }
                validCodeJumpCompleted = true;
                validCodePhone = inputContent;
            }
        }

    }

    @Override
    public void onPresenterByNerworkError(String error) {
        // Shows the raw error text from the presenter in a toast.
        ToastUtils.show(this, "LoginActivity callback error = " + error);
    }


    /**
     * 设置软键盘事件的监听，实时判断X按钮的显示与隐藏事件
     */
    private void setSoftKeyBoardListener() {
        // Every keyboard hide hides the clear button. After the first hide, every keyboard show
        // brings it back, without checking whether the field has text.
        new SoftKeyBoardListener(LoginActivity.this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                if (isBoardHide) {
                    image_clear_account.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                isBoardHide = true;
                image_clear_account.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 重写返回键判断退出事件
     */
    @Override
    public void onBackPressed() {
        //条件:如果来自二维码扫描页面，屏蔽返回键
        if (exitLogin) {
            // Back does nothing here because this screen was reached from the scan flow and must
            // not be left this way.
            XLog.tag(TAG).e("111111111111111111111111111111111111");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view id looked up in initData.
        return R.layout.activity_login;
    }
}
