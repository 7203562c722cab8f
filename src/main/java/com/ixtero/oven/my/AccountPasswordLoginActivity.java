/*
 * Runs the account-and-password login screen. Input listeners keep at most one clear icon visible,
 * and the login button's background changes once the password has six or more characters. A login
 * click checks the fields and the network, then requestPasswordServer sends an encrypted JSON body
 * through the presenter. onPresenterByNetworkFinish handles the reply: success stores the login
 * state and calls getDeviceList, code 60015 asks the user to confirm a forced retry, and any other
 * code shows the server message. getDeviceList then picks MainActivity or ScanBindActivity,
 * falling back to requestUserInfoByToken when neither a stored user id nor a bound device is
 * available.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.utils.NetworkUtils;
import com.ixtero.base.utils.RSAUtils;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.SystemUtils;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.iot.common.security.GlzKeyGenerator;
import com.ixtero.oven.R;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.contract.AccountPasswordLoginContract;
import com.ixtero.oven.model.AccountPasswordLoginModel;
import com.ixtero.oven.model.UserInfoByToken;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.oven.presenter.AccountPasswordLoginPresenterImpl;
import com.ixtero.xlog.XLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPasswordLoginActivity extends BaseMvpActivity<AccountPasswordLoginContract.IAccountPasswordLoginPresenter> implements View.OnClickListener, AccountPasswordLoginContract.IAccountPasswordLoginView {

    private static final String TAG = "AccountPasswordLoginActivity";
    private EditText et_phone;
    private EditText et_password;
    private Button btn_login;
    private TextView txt_msg_login;
    private TextView txt_forget_password;
    private ImageView image_wechat;
    private ImageView image_qq;
    private TextView user_protocol;
    private TextView hide_policy;
    /**
     * Non-null only while a dialog built by validCodeLogin is showing; each button dismisses it
     * and resets this field so a later call can build a new one.
     */
    private CupertinoDialog netWorkDialog = null;
    /**
     * True while the login button has the valid-content background, so the password watcher swaps
     * the background once when crossing six characters, not on every keystroke.
     */
    private boolean isSelected = false;
    /**
     * Tracks whether the account clear icon has already been shown for the current non-empty text,
     * so the watcher only reacts on the empty to non-empty change and back.
     */
    private boolean isAccountShowed = false;
    private boolean isPasswordShowed = false;

    private ImageView image_clear_account;
    private ImageView image_clear_password;
    /**
     * Record which field last had a focus change; only the keyboard listener reads them, to pick
     * which clear icon to show.
     */
    private boolean isPhoneFocus = false;
    private boolean isPasswordFocus = false;
    /**
     * Captured on the login click and reused by the forced-login retry and by the success branch
     * that saves them to SpUtils.
     */
    private String account;
    private String password;

    @Override
    protected AccountPasswordLoginContract.IAccountPasswordLoginPresenter createPresenter() {
        return new AccountPasswordLoginPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_password_login;
    }

    @Override
    public void initData() {
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        image_qq = findViewById(R.id.image_qq);
        image_wechat = findViewById(R.id.image_wechat);
        btn_login = findViewById(R.id.btn_login);
        txt_msg_login = findViewById(R.id.txt_msg_login);
        txt_forget_password = findViewById(R.id.txt_forget_password);
        image_clear_account = findViewById(R.id.image_clear_account);
        image_clear_password = findViewById(R.id.image_clear_password);
        user_protocol = findViewById(R.id.user_protocol);
        hide_policy = findViewById(R.id.hide_policy);
    }

    @Override
    public void observerClick() {
        et_password.setOnClickListener(this);
        image_qq.setOnClickListener(this);
        image_wechat.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        txt_msg_login.setOnClickListener(this);
        txt_forget_password.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
        hide_policy.setOnClickListener(this);
        image_clear_account.setOnClickListener(this);
        image_clear_password.setOnClickListener(this);

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isPhoneFocus = true;
                isPasswordFocus = false;
                // An empty field never shows its clear icon, even when focused.
                if (et_phone.length() > 0) {
                    image_clear_account.setVisibility(View.VISIBLE);
                    image_clear_password.setVisibility(View.GONE);
                }
            }
        });

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isPhoneFocus = false;
                isPasswordFocus = true;
                if (et_password.length() > 0) {
                    image_clear_account.setVisibility(View.GONE);
                    image_clear_password.setVisibility(View.VISIBLE);
                }
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1" into an empty field gives length 1 with isAccountShowed
                // false, so the account icon shows and the password icon hides; the next
                // characters skip this branch, and deleting back to length 0 hides the icon and
                // resets the flag.
                if (s.toString().length() > 0 && !isAccountShowed) {
                    isAccountShowed = true;
                    image_clear_password.setVisibility(View.GONE);
                    image_clear_account.setVisibility(View.VISIBLE);
                } else if (s.toString().length() == 0) {
                    isAccountShowed = false;
                    image_clear_account.setVisibility(View.GONE);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: going from 5 to 6 characters sets the valid-content background once, 7
                // and more change nothing, and dropping back to 5 restores the plain background
                // and clears isSelected.
                if ((s.length() >= 6) && !isSelected) {
                    btn_login.setBackgroundResource(R.drawable.edittext_valid_content_background_selector);
                    isSelected = true;
                } else if (s.length() < 6) {
                    btn_login.setBackgroundResource(R.drawable.edittext_valid_background_selector);
                    isSelected = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && !isPasswordShowed) {
                    isPasswordShowed = true;
                    image_clear_account.setVisibility(View.GONE);
                    image_clear_password.setVisibility(View.VISIBLE);
                } else if (s.toString().length() == 0) {
                    isPasswordShowed = false;
                    image_clear_password.setVisibility(View.GONE);
                }
            }
        });

        setSoftKeyBoardListener();
    }

    private void setSoftKeyBoardListener() {
        // The keyboard listener re-shows the clear icon for the focused, non-empty field when the
        // keyboard opens and hides both icons when it closes.
        new SoftKeyBoardListener(this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                // If both focus flags are false, as before either field has changed focus, neither
                // branch matches and icon visibility is left alone.
                if (isPhoneFocus && !isPasswordFocus && (et_phone.length() > 0)) {
                    image_clear_account.setVisibility(View.VISIBLE);
                    image_clear_password.setVisibility(View.GONE);
                } else if (!isPhoneFocus && isPasswordFocus && (et_password.length() > 0)) {
                    image_clear_account.setVisibility(View.GONE);
                    image_clear_password.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                image_clear_account.setVisibility(View.GONE);
                image_clear_password.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                account = et_phone.getText().toString();
                password = et_password.getText().toString();
                // Checks run in order: empty account, empty password, then network. Each failure
                // shows its message and stops before any request is made.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(this, R.string.account_is_null);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, R.string.password_is_null);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showDialogByNotNetWork();
                    return;
                } else {
                    // The first attempt always goes out with isForce false; only the confirm
                    // button of the 60015 dialog sends true.
                    requestPasswordServer(account, password,false);
                }
                break;
            case R.id.txt_msg_login:
                goToActivity(image_qq.getContext(), LoginActivity.class, null);
                break;
            case R.id.txt_forget_password:
                goToActivity(image_qq.getContext(), ForgetPasswordActivity.class, null);
                break;
            // The QQ and WeChat icons both open BindPhoneNumberActivity and pass no extras.
            case R.id.image_qq:
                goToActivity(image_qq.getContext(), BindPhoneNumberActivity.class, null);
                break;
            case R.id.image_wechat:
                goToActivity(image_wechat.getContext(), BindPhoneNumberActivity.class, null);
                break;
            case R.id.user_protocol:
                goToActivity(AccountPasswordLoginActivity.this, UserProtocolActivity.class, null);
                break;
            case R.id.hide_policy:
                goToActivity(AccountPasswordLoginActivity.this, UserPolicyActivity.class, null);
                break;
            case R.id.image_clear_account:
                // Setting empty text fires the matching watcher with length 0, which hides this
                // icon and resets its shown flag.
                et_phone.setText("");
                break;
            case R.id.image_clear_password:
                et_password.setText("");
                break;
        }
    }

    /**
     * Builds and sends the password-login request. Each call generates a fresh secret key and
     * stores it under "secret_key_text" before sending, so the stored key always matches the one
     * in the latest request, including a forced retry.
     */
    private void requestPasswordServer(String account, String password, boolean isForce) {
        String encryptContent = null;
        try {
            // The plaintext is the password, a comma, then the current time in milliseconds. It is
            // encrypted with RSAUtils using the embedded key string. If encryption throws, the
            // trace is printed and encryptContent stays null.
            encryptContent = RSAUtils.encrypt(password + "," + new Date().getTime(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnLQUSS1Kq82HjJlXCEfLTYXOc34IIq7VlLylBISrwauLFTMDppSdjoX6SVqCDlq3XXYtS1FJ5/SPY7gagPAc8iDb8k78q/ejm/fYr8QcP7FhEHU/vRwff2XJ541E/QEBUQwCu18ZxdIqxrwwWZpgDQAFDi/4sj0WzaAIozLy62vDaSW+cfeOWjMh/Cc8ZXIlBoQONMGtHbGLv+nS5swxTvaLlGT/KXspxP2NT6FyxXAVkvjANu7G8Kn7qXYUoXczeJt2FSnu1w/O157shNR/RYiiCx17cEn45Q0A1Sq5gPRly/NK1Pwgp3xN+bGTcwWau7FF52Uymi0SENR2p47DewIDAQAB");
            XLog.tag(TAG).e("account and password login encryptContent generated");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mPresenter is cast to the concrete presenter class because requestAcccountPasswordLogin
        // is called on it directly; when it is null, the key is still generated and stored, but
        // nothing is sent.
        AccountPasswordLoginPresenterImpl presenterImpl = (AccountPasswordLoginPresenterImpl) mPresenter;
        String uniqueCode = SystemUtils.getUniqueIdentificationCode(this);
        XLog.tag(TAG).d("requestPasswordServer uniqueIdentificationCode result = " + uniqueCode );
        String secretKeyCipherText = GlzKeyGenerator.generateSecretKey();
        XLog.tag(TAG).d("requestPasswordServer secretKeyCipherText generated");
        SpUtils.getInstance().put("secret_key_text", secretKeyCipherText);
        if (presenterImpl != null) {
            String jsonString = null;
            try {
                // With org.json, putting a null value removes the key, so a failed encryption
                // leaves "password" out of the body instead of sending null.
                JSONObject json = new JSONObject();
                json.put("mobile_id", uniqueCode);
                json.put("phone", account);
                json.put("password", encryptContent);
                json.put("login_confirm_flag", isForce);
                json.put("secret_key", secretKeyCipherText);
                jsonString = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenterImpl.requestAcccountPasswordLogin(this, "https://api.oven-app.example/app/v1.0/users/login-by-pwd", jsonString);
        }
    }

    /**
     * When there is no network and no dialog is already showing, builds and shows a confirm or
     * cancel dialog. Both buttons only dismiss it and clear netWorkDialog, and nothing happens
     * when the network is available.
     */
    private void validCodeLogin() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (netWorkDialog == null) {
                //使用CupertinoDialog
                netWorkDialog = new CupertinoDialog(this)
                        .cancelText(getString(R.string.switch_cancel))
                        .okText(getString(R.string.switch_confirm))
                        .title(getString(R.string.network_title))
                        .content(getString(R.string.network_content), 15)
                        .okButton(v -> {
                            netWorkDialog.dismiss();
                            netWorkDialog = null;
                        });
                netWorkDialog.cancelButton(v -> {
                    netWorkDialog.dismiss();
                    netWorkDialog = null;
                });
                netWorkDialog.show();
            }
        }
    }

    /**
     * Asks ActivityManager to finish LoginActivity. It is called only after MainActivity is
     * started from the stored-user-id branch of getDeviceList.
     */
    private void finishActivity() {
        ActivityManager.finishActivity(LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the button-background flag when the screen is destroyed.
        isSelected = false;
    }

    @Override
    public void onPresenterByNetworkFinish(AccountPasswordLoginModel.AccountPasswordLoginBean loginBean) {
        // A null reply is only logged, and none of the branches below run for it.
        if (loginBean == null) {
            XLog.tag(TAG).d("AccountPasswordLoginActivity object is null from network request laod data");
        }

        // Code 0: stores the login flag, the phone number and the entered password in SpUtils
        // before fetching the bound devices.
        if (loginBean != null && loginBean.code == 0) {
            XLog.tag(TAG).d("AccountPasswordLoginActivity onSuccess code = " + loginBean.code + " msg = " + loginBean.message);
            SpUtils.getInstance().put("is_login", true);
            SpUtils.getInstance().put("save_phone_key", account);
            SpUtils.getInstance().put("login_passwords", password);
            getDeviceList();
        } else if (loginBean != null && loginBean.code == 60015) {//强制登录
            // The confirm button resends the same account and password with login_confirm_flag
            // true and then closes the dialog; cancel only closes it.
            DialogUtil dialogUtil = new DialogUtil(this);
            dialogUtil.setName(getString(R.string.switch_account_description), true);
            dialogUtil.setCancelName(getString(R.string.switch_cancel));
            dialogUtil.setConfirmName(getString(R.string.switch_confirm));
            dialogUtil.setCancelCallback(v -> {
                dialogUtil.close();
            });
            dialogUtil.setConfirmCallback(v -> {
                requestPasswordServer(account, password, true);
                dialogUtil.close();
            });
            dialogUtil.showDialog();
        } else if (loginBean != null) {
            XLog.tag(TAG).e("AccountPasswordLoginActivity other onFailure code = " + loginBean.code + " msg = " + loginBean.message);
            ToastUtils.show(this, loginBean.message);
        }
    }

    /**
     * Fetches the bound devices and picks the next screen. A user_id already stored with no
     * devices opens ScanBindActivity, and with devices opens MainActivity on a cleared task,
     * closing this screen and LoginActivity. No stored user_id with devices opens MainActivity
     * without those flags, and with no devices calls requestUserInfoByToken.
     */
    private void getDeviceList() {
        OkHttpRequestManager.getInstance().get("https://api.oven-app.example/app/v1.0/users/user-bind/bind-device-list", new HttpCallback<DeviceList>() {
            @Override
            public void onSuccess(DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList.toString());
                if (!TextUtils.isEmpty(SpUtils.getInstance().getString("user_id"))) {
                    if (deviceList.data == null || deviceList.data.size() == 0) {
                        goToActivity(AccountPasswordLoginActivity.this, ScanBindActivity.class, null);
                        finish();
                    } else {
                        XLog.tag(TAG).d("getDeviceList onSuccess getDataSize = " + deviceList.data.size() + "&userId = " + deviceList.data.get(0).user_id);
                        // Only the first device's user_id and product_id are stored, and
                        // product_id is unboxed to a long for SpUtils.
                        SpUtils.getInstance().put("user_id", deviceList.data.get(0).user_id);
                        SpUtils.getInstance().put("product_id", deviceList.data.get(0).product_id.longValue());
                        Intent intent = new Intent(AccountPasswordLoginActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        finishActivity();
                    }
                } else {
                    if (deviceList.data != null && deviceList.data.size() > 0) {
                        SpUtils.getInstance().put("user_id", deviceList.data.get(0).user_id);
                        SpUtils.getInstance().put("product_id", deviceList.data.get(0).product_id.longValue());
                        XLog.tag(TAG).d("deviceList data is not null, and length value = " + deviceList.data.size());
                        goToActivity(AccountPasswordLoginActivity.this, MainActivity.class, null);
                        finish();
                    } else {
                        requestUserInfoByToken();
                    }
                }

            }

            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + e.toString());
            }
        });
    }

    /**
     * Gets the user's id from the token when no user_id is stored and no device is bound. It uses
     * the manager from RequestFactory rather than the OkHttpRequestManager singleton.
     */
    private void requestUserInfoByToken() {
        RequestFactory.getRequestManager().get("https://api.oven-app.example/app/v1.0/users/infos", new HttpCallback<UserInfoByToken>() {
            @Override
            public void onSuccess(UserInfoByToken userInfoByToken) {
                XLog.tag(TAG).d("requestUserInfoByToken onSuccess = " + userInfoByToken);
                // A null reply does nothing; a reply with no data shows its message; otherwise the
                // numeric id is stored as a string and the scan-and-bind screen opens.
                if (userInfoByToken == null) {
                    return;
                }
                if (userInfoByToken.data == null) {
                    ToastUtils.show(AccountPasswordLoginActivity.this, userInfoByToken.message);
                } else {
                    SpUtils.getInstance().put("user_id", userInfoByToken.data.id + "");
                    goToActivity(AccountPasswordLoginActivity.this, ScanBindActivity.class, null);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("requestUserInfoByToken onFailure = " + e.toString());
            }
        });
    }

    @Override
    public void onPresenterByNerworkError(String msg) {
        XLog.tag(TAG).e("AccountPasswordLoginActivity callback onPresenterByNerworkError method param = " + msg);
    }
}
