/*
 * Drives a screen where the user enters an SMS verification code and, depending on the extras in
 * the launching intent, submits it for one of several flows: password reset, phone binding after a
 * third-party login, phone change, or code login. initData copies the extras into fields, installs
 * the VerifyEditText completion listener that chooses the flow, fills the prompt text and starts
 * CodeTimerService. The service's broadcasts on the "code" action enable or disable the resend
 * button. Successful logins all end in getDeviceList, which stores ids in SpUtils, routes to
 * MainActivity or ScanBindActivity and stops the timer service. Resend requests go through the
 * presenter, whose callbacks only record or log the result.
 */
package com.ixtero.oven.my;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.SystemUtils;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.iot.common.security.GlzKeyGenerator;
import com.ixtero.oven.R;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.contract.LoginContract;
import com.ixtero.oven.model.AuthNotLoginBean;
import com.ixtero.oven.model.ForgetPasswordBean;
import com.ixtero.oven.model.LoginModel;
import com.ixtero.oven.model.UserInfoByToken;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.oven.presenter.LoginPresenterImpl;
import com.ixtero.oven.valid.code.CodeTimerService;
import com.ixtero.oven.widget.verifyedittext.VerifyEditText;
import com.ixtero.xlog.XLog;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录页面
 */
public class ValidCodeLoginActivity extends BaseMvpActivity<LoginContract.ILoginPresenter>
        implements View.OnClickListener, LoginContract.ILoginView {

    /**
     * Last result handed back through onPresenterByNetworkFinish; it is only written, and may be
     * null.
     */
    private LoginModel.LoginBean mLoginBean;
    private ImageView validBack;
    private TextView txt_send_phone;
    private VerifyEditText codeInputCard;
    private static final String TAG = "ValidCodeLoginActivity";
    private Intent mCodeTimerServiceIntent;
    /**
     * Latest "is_enable" value from the timer broadcast; true means the countdown is over and
     * resending is allowed.
     */
    private boolean isEnable;
    /**
     * Serves as both the service intent action and the receiver's filter action, so the two must
     * stay identical for broadcasts to arrive.
     */
    private static final String CODE = "code";
    private TextView tx_repeat_send;
    /**
     * A value of 1 selects the password-reset path in the input listener and the flag "3" request
     * in sendValidCode.
     */
    private int mForgetPassword;
    private String qqOpenId;
    private boolean isQQ;
    private boolean isWeiXin;
    private String openCode;
    private String bind_phone;
    private String update_phone_key;
    /**
     * A value of 7 together with a non-empty update_phone_key selects the phone-change request.
     */
    private int update_phone_number;
    /**
     * A value of 2 combined with isWeiXin or isQQ selects the matching third-party binding
     * request.
     */
    private int mBindPhoneNumber;
    private String mPhone;
    /**
     * A value of 3 selects code login, both in the input listener and in the prompt text.
     */
    private int mValidCodeLogin;
    private String mPhoneForget;
    private String update_password_by_phone;
    /**
     * A value of 8 together with a non-empty update_password_by_phone selects requestByPassword.
     */
    private int update_phone_password;
    /**
     * Has a count of one, so after its first countDown every later await returns at once.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int phoneStatusCode = 100;
    /**
     * Set by the receiver when the countdown ends and returned to the caller through the
     * back-button result.
     */
    private boolean isCountDownFinish = false;
    /**
     * When true, the other extras are not read, so every flow field keeps its default (0, false or
     * null) and the input listener falls through to code login.
     */
    private boolean notNeedRequest;

    @Override
    protected LoginContract.ILoginPresenter createPresenter() {
        // sendValidCode casts mPresenter to LoginPresenterImpl, so that cast relies on this method
        // returning that type.
        return new LoginPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_valid;
    }

    @Override
    public void initData() {
        // Keys absent from the bundle read as 0 for ints, null for strings and the given default
        // for booleans.
        Bundle bundle = getIntent().getExtras();
        notNeedRequest = bundle.getBoolean("not_need_request", false);
        XLog.tag(TAG).e("notNeedRequest = " + notNeedRequest);
        if (!notNeedRequest) {
            mPhone = bundle.getString("phone_number");
            mBindPhoneNumber = bundle.getInt("bind_phone_number");
            mValidCodeLogin = bundle.getInt("valid_code_login_key");
            mPhoneForget = bundle.getString("phone_by_valid_code");
            mForgetPassword = bundle.getInt("forget_password_key");
            // The WeiXin flag is read under the key "isWeiWin", so the sender has to use that
            // exact spelling.
            isWeiXin = bundle.getBoolean("isWeiWin", false);
            openCode = bundle.getString("wei_xin_code_key");
            isQQ = bundle.getBoolean("isQQ", false);
            qqOpenId = bundle.getString("qq_id_key");
            bind_phone = bundle.getString("bind_phone");
            update_phone_key = bundle.getString("update_phone_key");
            update_phone_number = bundle.getInt("update_phone_number");
            update_password_by_phone = bundle.getString("update_password_by_phone");
            update_phone_password = bundle.getInt("update_phone_password_key");
        }

        validBack = findViewById(R.id.image_back);
        codeInputCard = findViewById(R.id.editText);
        txt_send_phone = findViewById(R.id.txt_send_phone);
        tx_repeat_send = findViewById(R.id.tx_repeat_send);

        // Runs when the code field is full. The branches are checked in order and the first match
        // wins; for example, mForgetPassword 1 takes the reset path even if mValidCodeLogin is
        // also 3.
        codeInputCard.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText verifyEditText, String inputContent) {
                if (mForgetPassword == 1) {
                    XLog.tag(TAG).d("get value from ForgetPasswordActivity");
                    requestForgetPassword(mPhoneForget);
                } else if (mBindPhoneNumber == 2 && isWeiXin) {
                    requestBindPhoneNumberByWeixin();
                } else if (mBindPhoneNumber == 2 && isQQ) {
                    requestBindPhoneNumberByQQ();
                } else if (update_phone_number == 7 && !TextUtils.isEmpty(update_phone_key)) {
                    requestByUpdatePhone();
                } else if (!TextUtils.isEmpty(update_password_by_phone) &&
                        update_phone_password == 8) {
                    // The field update_password_by_phone is passed in as the phone number to
                    // verify.
                    requestByPassword(update_password_by_phone);
                } else if (mValidCodeLogin == 3) {
                    requestValidCodeByPhone(false);
                } else if (notNeedRequest) {
                    requestValidCodeByPhone(false);
                } else {
                    // No flow matched, so the entered text is only echoed in a toast and no
                    // request is sent.
                    ToastUtils.show(codeInputCard.getContext(), "您输入了：" + inputContent);
                }
            }
        });

        // The phone shown is chosen in a priority order that differs from the listener's. No
        // branch covers the phone-change flow or the notNeedRequest case, so in those cases the
        // text stays unchanged.
        if (!TextUtils.isEmpty(mPhoneForget)) {
            txt_send_phone.setText("已发送6位验证码至 " + mPhoneForget);
        } else if (isWeiXin) {
            txt_send_phone.setText("已发送6位验证码至 " + bind_phone);
        } else if (isQQ) {
            txt_send_phone.setText("已发送6位验证码至 " + bind_phone);
        } else if (mValidCodeLogin == 3) {
            txt_send_phone.setText("已发送6位验证码至 " + mPhone);
        } else if (update_phone_password == 8) {
            txt_send_phone.setText("已发送6位验证码至 " + update_password_by_phone);
        }
        // The countdown starts as soon as the screen opens, so the resend button is governed by
        // the service's broadcasts from the start.
        validServiceStart();
    }

    private void validServiceStart() {
        // The same intent object is kept in a field so that stopService can later stop this exact
        // service.
        mCodeTimerServiceIntent = new Intent(this, CodeTimerService.class);
        mCodeTimerServiceIntent.setAction(CODE);
        IntentFilter filter = new IntentFilter(CODE);
        // The receiver is registered before the service starts, so the service's first broadcast
        // has a listener.
        registerReceiver(mCodeTimerReceiver, filter);
        startService(mCodeTimerServiceIntent);
    }

    /**
     * Asks for READ_PHONE_STATE only when it is not yet granted, and only on API 23 and above,
     * where runtime requests exist. The answer arrives in onRequestPermissionsResult under
     * phoneStatusCode.
     */
    private void requestPermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        XLog.tag(TAG).e("开始" + permission);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            XLog.tag(TAG).e("你已经授权了该组权限");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XLog.tag(TAG).e("向用户申请该组权限");
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, phoneStatusCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == phoneStatusCode) {
            // An empty grantResults array, as when the request is cancelled, is treated like a
            // denial. Either way the outcome is only logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                XLog.tag(TAG).d("用户已经同意了存储权限");
            } else {
                XLog.tag(TAG).d("用户已经没有同意存储权限");
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; the caller passes
     * update_password_by_phone. The method posts the phone and code with flag "3" to the
     * code-verification endpoint, which requestForgetPassword also uses with flag "2".
     */
    private void requestByPassword(String update_phone_key) {
        String mobile_code = codeInputCard.getContent();
        // If building the JSON throws, parameters stays null and the post is still made with null.
        String parameters = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", update_phone_key);
            jsonObject.put("mobile_code", mobile_code);
            jsonObject.put("flag", "3");
            parameters = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.tag(TAG).d("requestByPassword parameters value = " + parameters);
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/code/verify-mobile-code",
                parameters,
                new HttpCallback<ForgetPasswordBean>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // A failed request is only logged, and the screen stays as it is.
                        XLog.tag(TAG).d("requestByPassword onFailure = " + e.toString());
                    }

                    @Override
                    public void onSuccess(ForgetPasswordBean forgetPasswordBean) {
                        XLog.tag(TAG).d("requestByPassword onSuccess = " + forgetPasswordBean);
                        // A null result is only logged. A code of 0 opens ResetPasswordActivity
                        // with password_key 1 and closes this screen, and any other code shows the
                        // server's message.
                        if (forgetPasswordBean == null) {
                            XLog.tag(TAG).e("onSuccess callback forgetPasswordBean object is null");
                        } else if (forgetPasswordBean.code == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("password_key", 1);
                            goToActivity(ValidCodeLoginActivity.this,
                                    ResetPasswordActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtils.show(codeInputCard.getContext(), forgetPasswordBean.message);
                        }
                    }
                });
    }

    /**
     * Submits the new phone in update_phone_key together with the entered code to the phone-change
     * endpoint. An empty code stops before any request is made.
     */
    private void requestByUpdatePhone() {
        String mobile_code = codeInputCard.getContent();
        if (TextUtils.isEmpty(mobile_code)) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        String parameters = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", update_phone_key);
            jsonObject.put("mobile_code", mobile_code);
            parameters = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/modify-phone",
                parameters, new HttpCallback<BaseResult>() {

                    @Override
                    public void onFailure(Throwable e) {
                        XLog.tag(TAG).d("requestByUpdatePhone onFailure = " + e.toString());
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (baseResult.code == 0) {
                            // The new phone is saved under save_phone_key, which
                            // requestValidCodeByPhone later reads as the login phone.
                            SpUtils.getInstance().put("save_phone_key", update_phone_key);
                            goToActivity(ValidCodeLoginActivity.this, MainActivity.class, null);
                            finish();
                        } else if (baseResult.code == 60013) {
                            ToastUtils.show(ValidCodeLoginActivity.this, "手机格式不合法");
                        } else {
                            ToastUtils.show(ValidCodeLoginActivity.this, baseResult.message);
                        }
                    }
                });
    }

    /**
     * flag is sent as login_confirm_flag. The input listener calls with false, and the confirm
     * button of the 60015 dialog calls again with true.
     */
    private void requestValidCodeByPhone(boolean flag) {
        String mobile_code = codeInputCard.getContent();
        if (TextUtils.isEmpty(mobile_code)) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        String parameters = null;
        try {
            String uniqueIdentificationCode = SystemUtils
                    .getUniqueIdentificationCode(ValidCodeLoginActivity.this);
            XLog.tag(TAG).d("requestValidCodeByPhone uniqueIdentificationCode result = " + uniqueIdentificationCode);

            // Each attempt creates a fresh secret key and stores it under secret_key_text before
            // sending, so the stored key always belongs to the latest attempt, even when that
            // attempt fails.
            String secretKeyCipherText = GlzKeyGenerator.generateSecretKey();
            XLog.tag(TAG).d("requestValidCodeByPhone secretKeyCipherText generated");
            SpUtils.getInstance().put("secret_key_text", secretKeyCipherText);
            JSONObject jsonObject = new JSONObject();
            // The phone comes from the SpUtils key save_phone_key, not from the mPhone extra, so
            // whatever was saved there is the number that gets logged in.
            jsonObject.put("phone",
                    SpUtils.getInstance().getString("save_phone_key"));
            jsonObject.put("mobile_code", mobile_code);
            jsonObject.put("login_confirm_flag", flag);
            jsonObject.put("mobile_id", uniqueIdentificationCode);
            jsonObject.put("secret_key", secretKeyCipherText);
            parameters = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.tag(TAG).d("requestValidCodeByPhone parameters prepared");
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/login-by-code",
                parameters, new HttpCallback<AuthNotLoginBean>() {

                    @Override
                    public void onFailure(Throwable e) {
                        XLog.tag(TAG).d("requestValidCodeByPhone onFailure = " + e.toString());
                    }

                    @Override
                    public void onSuccess(AuthNotLoginBean baseResult) {
                        XLog.tag(TAG).d("requestValidCodeByPhone onSuccess = " + baseResult);
                        // A null result is ignored without any message.
                        if (baseResult != null) {
                            if (baseResult.code == 0) {
                                // Marks the session as logged in before device routing begins, so
                                // is_login is already set whichever screen getDeviceList opens.
                                SpUtils.getInstance().put("is_login", true);
                                getDeviceList();
                            } else if (baseResult != null && baseResult.code == 60015) {
                                // Confirming resends the same code with login_confirm_flag true
                                // and closes the dialog; cancelling only closes it.
                                DialogUtil dialogUtil = new DialogUtil(ValidCodeLoginActivity.this);
                                dialogUtil.setName(getString(R.string.switch_account_description), true);
                                dialogUtil.setCancelName(getString(R.string.switch_cancel));
                                dialogUtil.setConfirmName(getString(R.string.switch_confirm));
                                dialogUtil.setCancelCallback(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogUtil.close();
                                    }
                                });
                                dialogUtil.setConfirmCallback(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestValidCodeByPhone(true);
                                        dialogUtil.close();
                                    }
                                });
                                dialogUtil.showDialog();
                            } else {
                                ToastUtils.show(ValidCodeLoginActivity.this, baseResult.message);
                            }
                        }
                    }
                });
    }

    /**
     * Routes the user after a successful login from two inputs: whether user_id is already stored
     * and whether the bound-device list is empty. Only the first device is used. This request goes
     * through OkHttpRequestManager directly, while the others use RequestFactory.
     */
    public void getDeviceList() {
        OkHttpRequestManager.getInstance().get("https://api.example/app/v1.0/users/user-bind/bind-device-list",
                new HttpCallback<DeviceList>() {

            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + e.toString());
            }

            @Override
            public void onSuccess(DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList.toString());
                String userId = SpUtils.getInstance().getString("user_id");
                if (!TextUtils.isEmpty(userId)) {
                    // With a stored user_id and no devices, the app opens ScanBindActivity and
                    // leaves this screen open.
                    if (deviceList.data == null
                            || deviceList.data.size() == 0) {
                        goToActivity(ValidCodeLoginActivity.this, ScanBindActivity.class, null);
                    } else {
                        XLog.tag(TAG).d("getDeviceList onSuccess getDataSize = " + deviceList.data.size() +
                                "&userId = " + deviceList.data.get(0).user_id);
                        // Copies the first device's user_id and its product_id, stored as a long,
                        // before opening MainActivity with CLEAR_TOP and NEW_TASK. It then
                        // finishes this screen and LoginActivity.
                        SpUtils.getInstance().put("user_id", deviceList.data.get(0).user_id);
                        SpUtils.getInstance().put("product_id", deviceList.data.get(0).product_id.longValue());
                        Intent intent = new Intent(ValidCodeLoginActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        finishActivity();
                    }
                }else {
                    // With no stored user_id but at least one device, the same ids are stored and
                    // MainActivity is opened through goToActivity.
                    if (deviceList.data != null && deviceList.data.size() > 0) {
                        SpUtils.getInstance().put("user_id", deviceList.data.get(0).user_id);
                        SpUtils.getInstance().put("product_id", deviceList.data.get(0).product_id.longValue());
                        XLog.tag(TAG).d("deviceList data is not null, and length value = " + deviceList.data.size());
                        goToActivity(ValidCodeLoginActivity.this, MainActivity.class, null);
                        finish();
                        finishActivity();
                    } else {
                        // With no user_id and no devices, the id is fetched from the user-info
                        // request, which then opens ScanBindActivity.
                        requestUserInfoByToken();
                    }
                }

                // Runs after every successful device response, whatever the branch, so the
                // countdown service stops once login completes. On failure the service keeps
                // running.
                stopService(mCodeTimerServiceIntent);
            }
        });
    }

    /**
     * Finishes LoginActivity through ActivityManager, which removes it from the back stack behind
     * the next screen.
     */
    private void finishActivity() {
        ActivityManager.finishActivity(LoginActivity.class);
    }

    /**
     * Looks up the logged-in user's info. A null result is ignored, a null data field shows the
     * server's message, and otherwise the id is stored as a string through "" concatenation before
     * ScanBindActivity opens. This screen is not finished.
     */
    private void requestUserInfoByToken() {
        RequestFactory.getRequestManager().get("https://api.example/app/v1.0/users/infos",
                new HttpCallback<UserInfoByToken>() {

            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("requestUserInfoByToken onFailure = " + e.toString());
            }

            @Override
            public void onSuccess(UserInfoByToken userInfoByToken) {
                XLog.tag(TAG).d("requestUserInfoByToken onSuccess = " + userInfoByToken);
                if (userInfoByToken == null) {
                    return;
                }
                if (userInfoByToken.data == null) {
                    ToastUtils.show(ValidCodeLoginActivity.this, userInfoByToken.message);
                } else {
                    SpUtils.getInstance().put("user_id", "" + userInfoByToken.data.id);
                    goToActivity(ValidCodeLoginActivity.this, ScanBindActivity.class, null);
                }
            }
        });
    }

    /**
     * Binds bind_phone to the QQ identity with third_type "1", while the WeiXin variant sends "0"
     * to the same endpoint. An empty code stops before any request is made.
     */
    private void requestBindPhoneNumberByQQ() {
        String mobile_code = codeInputCard.getContent();
        if (TextUtils.isEmpty(mobile_code)) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        String parameters = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("third_code", qqOpenId);
            jsonObject.put("third_type", "1");
            jsonObject.put("phone", bind_phone);
            jsonObject.put("mobile_code", mobile_code);
            parameters = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.tag(TAG).d("requestBindPhoneNumberByQQ parameters value = " + parameters);
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/third/login-by-third/bind-phone",
                parameters,
                new HttpCallback<AuthNotLoginBean>() {

                    @Override
                    public void onFailure(Throwable e) {
                        XLog.tag(TAG).d("requestBindPhoneNumberByQQ onFailure = " + e.toString());
                    }

                    @Override
                    public void onSuccess(AuthNotLoginBean baseResult) {
                        XLog.tag(TAG).d("requestBindPhoneNumberByQQ onSuccess = " + baseResult);
                        if (baseResult != null) {
                            // Success follows the same path as code login: is_login is set and
                            // devices are resolved.
                            if (baseResult.code == 0) {
                                SpUtils.getInstance().put("is_login", true);
                                getDeviceList();
                            } else if (baseResult != null && baseResult.code == 240) {
                                ToastUtils.show(ValidCodeLoginActivity.this, baseResult.message);
                            }
                        }
                    }
                });
    }

    /**
     * Same request as the QQ binding, but with openCode as third_code and third_type "0".
     */
    private void requestBindPhoneNumberByWeixin() {
        String mobile_code = codeInputCard.getContent();
        if (TextUtils.isEmpty(mobile_code)) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        String parameters = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("third_code", openCode);
            jsonObject.put("third_type", "0");
            jsonObject.put("phone", bind_phone);
            jsonObject.put("mobile_code", mobile_code);
            parameters = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.tag(TAG).d("requestBindPhoneNumberByWeixin parameters value = " + parameters);
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/third/login-by-third/bind-phone",
                parameters,
                new HttpCallback<AuthNotLoginBean>() {

                    @Override
                    public void onFailure(Throwable e) {
                        XLog.tag(TAG).d("requestBindPhoneNumberByWeixin onFailure = " + e.toString());
                    }

                    @Override
                    public void onSuccess(AuthNotLoginBean baseResult) {
                        XLog.tag(TAG).d("requestBindPhoneNumberByWeixin onSuccess = " + baseResult);
                        // Code 0 continues into device routing, codes 204 and 240 show the
                        // server's message, and other codes and a null result do nothing.
                        if (baseResult != null && baseResult.code == 0) {
                            SpUtils.getInstance().put("is_login", true);
                            getDeviceList();
                        } else if (baseResult != null && baseResult.code == 204) {
                            ToastUtils.show(ValidCodeLoginActivity.this, baseResult.message);
                        } else if (baseResult != null && baseResult.code == 240) {
                            ToastUtils.show(ValidCodeLoginActivity.this, baseResult.message);
                        }
                    }
                });
    }

    /**
     * Verifies the code for the forgotten-password phone with flag "2". On success it opens
     * ResetPasswordActivity with password_key 2 and the phone under reset_phone_number, so the
     * reset screen knows which account to update.
     */
    private void requestForgetPassword(String phoneNumber) {
        String mobile_code = codeInputCard.getContent();
        String parameters = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phoneNumber);
            jsonObject.put("mobile_code", mobile_code);
            jsonObject.put("flag", "2");
            parameters = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.tag(TAG).d("requestForgetPassword parameters value = " + parameters);
        RequestFactory.getRequestManager().post("https://api.example/app/v1.0/users/code/verify-mobile-code",
                parameters,
                new HttpCallback<ForgetPasswordBean>() {

                    @Override
                    public void onFailure(Throwable e) {
                        XLog.tag(TAG).d("requestForgetPassword onFailure = " + e.toString());
                    }

                    @Override
                    public void onSuccess(ForgetPasswordBean forgetPasswordBean) {
                        XLog.tag(TAG).d("requestForgetPassword onSuccess = " + forgetPasswordBean.toString());
                        // Any code other than 0 shows the server's message in a toast, and the
                        // user stays on this screen.
                        if (forgetPasswordBean.code == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("password_key", 2);
                            bundle.putString("reset_phone_number", phoneNumber);
                            goToActivity(ValidCodeLoginActivity.this,
                                    ResetPasswordActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtils.show(codeInputCard.getContext(), forgetPasswordBean.message);
                        }
                    }
                });
    }

    @Override
    public void observerClick() {
        validBack.setOnClickListener(this);
        tx_repeat_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Returns result code 1009 with count_down_finish, so the caller learns whether the
            // countdown had ended before the user left.
            case R.id.image_back:
                intent = new Intent()
                        .putExtra("count_down_finish", isCountDownFinish);
                setResult(1009, intent);
                finish();
                break;
            case R.id.tx_repeat_send:
                // The code is requested first, and then validServiceStart registers the receiver
                // and restarts the countdown service.
                sendValidCode();
                validServiceStart();
                break;
            default:

        }
    }

    /**
     * Asks the presenter to send a new code to mPhoneForget if it is set, otherwise to mPhone. The
     * flag is "3" in the forgot-password flow and "1" in every other flow.
     */
    private void sendValidCode() {
        if (mForgetPassword == 1) {
            // 重新发送验证码
            LoginPresenterImpl loginPresenterImpl = (LoginPresenterImpl) mPresenter;
            if (loginPresenterImpl != null) {
                JSONObject jsonObject = null;
                String parameters = null;
                try {
                    jsonObject = new JSONObject();

                    if (!TextUtils.isEmpty(mPhoneForget)) {
                        jsonObject.put("phone", mPhoneForget);
                    } else {
                        jsonObject.put("phone", mPhone);
                    }
                    jsonObject.put("flag", "3");
                    parameters = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loginPresenterImpl.requestValideCode(this,
                        "https://api.example/app/v1.0/users/code/send-mobile-code", parameters);
                // When the presenter is present, the latch reaches zero before the await below, so
                // the await returns without waiting; later resends also pass straight through.
                countDownLatch.countDown();
                XLog.tag(TAG).d("ValideCodeLoginActivity sendValidCode start execute2222222222222");
            }

            try {
                countDownLatch.await();
                XLog.tag(TAG).d("ValideCodeLoginActivity sendValidCode start execute3333333333333333333");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            LoginPresenterImpl loginPresenterImpl = (LoginPresenterImpl) mPresenter;
            if (loginPresenterImpl != null) {
                JSONObject jsonObject = null;
                String parameters = null;
                try {
                    jsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(mPhoneForget)) {
                        jsonObject.put("phone", mPhoneForget);
                    } else {
                        jsonObject.put("phone", mPhone);
                    }
                    jsonObject.put("flag", "1");
                    parameters = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                XLog.tag(TAG).e("the first all, get valid code = " + parameters);
                loginPresenterImpl.requestValideCode(this,
                        "https://api.example/app/v1.0/users/code/send-mobile-code", parameters);
            }
        }
    }

    @Override
    public void onPresenterByNetworkFinish(LoginModel.LoginBean loginBean) {
        // The result is kept even when it is null; the null case is only logged.
        mLoginBean = loginBean;
        if (loginBean == null) {
            XLog.tag(TAG).d("loginBean object is null from network request laod data");
        }
    }

    @Override
    public void onPresenterByNerworkError(String error) {
        XLog.tag(TAG).d("ValideCode is error from server = " + error);
    }

    /**
     * On each "code" broadcast, is_enable true enables the resend button, shows the service's
     * message in red, marks the countdown finished and stops the service. is_enable false shows
     * the message in the normal colour and disables the button.
     */
    private BroadcastReceiver mCodeTimerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CODE.equals(action)) {
                isEnable = intent.getBooleanExtra("is_enable", false);
                String message = intent.getStringExtra("message");
                XLog.tag(TAG).e("valid code broadcastReceiver action = " +
                        action + " & isEnable = " + isEnable + " & message = " + message);
                if (isEnable) {
                    tx_repeat_send.setEnabled(true);
                    tx_repeat_send.setText(message);
                    tx_repeat_send.setTextColor(Color.RED);

                    isCountDownFinish = true;
                    stopService(mCodeTimerServiceIntent);
                } else {
                    tx_repeat_send.setText(message);
                    tx_repeat_send.setEnabled(isEnable);
                    tx_repeat_send.setTextColor(getResources().getColor(R.color.valid_code_color));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver field is assigned when the activity is built, so it is always unregistered
        // here. The service is stopped only by the receiver or by getDeviceList.
        if (mCodeTimerReceiver != null) {
            unregisterReceiver(mCodeTimerReceiver);
        }
    }

    /**
     * Attaches a listener that only logs the keyboard height when the soft keyboard shows or
     * hides.
     */
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoard = new SoftKeyBoardListener(this);
        softKeyBoard.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
            }

            @Override
            public void keyBoardHide(int height) {
                XLog.tag(TAG).e("keyBoardHide height = " + height);
            }
        });
    }
}
