/*
 * Lets the user enter a new password and submits it either as a forgotten-password reset or as a
 * password change, depending on the type passed in the launch extras. initData reads the extras
 * and binds the views. It also attaches a text watcher and a keyboard listener, which keep the
 * confirm button background and the clear icon in step with the field. confirm encrypts the
 * password together with a timestamp and hands it to the presenter, which reports back through
 * onPresenterByNetworkFinish or onPresenterByNerworkError. On success the reset path marks the
 * user as logged in and opens the main screen, while the change path shows a toast; both then
 * close this screen.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.utils.RSAUtils;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.activity.MainActivity;
import com.ixtero.oven.contract.ResetPasswordContract;
import com.ixtero.oven.model.ResettPasswordModel;
import com.ixtero.oven.presenter.ResetPasswordPresenterImpl;
import com.ixtero.xlog.XLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 忘记密码设置界面
 * <p>
 */
public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordContract.IResetPasswordPresenter>
        implements View.OnClickListener, ResetPasswordContract.IResetPasswordView {

    private static final String TAG = "ResetPasswordActivity";

    private ImageView image_back;

    private EditText edit_password_byReset;

    private Button btn_next;

    /**
     * isSelector and isNormal record which confirm-button background is currently applied, so the
     * watcher sets a background only when the length crosses the six-character boundary.
     */
    private boolean isSelector = false;

    private boolean isNormal = false;

    /**
     * True while the clear icon has been shown for non-empty text, so afterTextChanged makes it
     * visible once per run of input rather than on every change.
     */
    private boolean isPassword = false;

    private ImageView image_clear_account;

    private String mPhone;

    /**
     * Value 2 takes the reset path in confirm and in onPresenterByNetworkFinish; any other value,
     * including 0 when no extras bundle is passed, takes the change path.
     */
    private int mType;// 标记是修改还是忘记密码，设置密码
    private boolean isBoardHide = false;

    @Override
    protected ResetPasswordContract.IResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initData() {
        // Without extras, mType stays 0 and mPhone stays null; mPhone is only sent on the reset
        // path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt("password_key");
            mPhone = bundle.getString("reset_phone_number");
        }
        edit_password_byReset = findViewById(R.id.edit_password_byReset);
        btn_next = findViewById(R.id.btn_confirm);
        image_back = findViewById(R.id.image_back);
        image_clear_account = findViewById(R.id.image_clear_account);
        edit_password_byReset.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button switches to the valid-content background at six characters or more.
                // The flags keep each background call from repeating on every keystroke, and each
                // background call resets the other flag.
                if (s.length() >= 6 && !isSelector) {
                    btn_next.setBackgroundResource(R.drawable.edittext_valid_content_background_selector);
                    isSelector = true;
                    isNormal = false;
                } else {
                    if (s.length() < 6 && !isNormal) {
                        btn_next.setBackgroundResource(R.drawable.edittext_valid_background_selector);
                        isNormal = true;
                        isSelector = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the step from empty to non-empty shows the icon; emptying the field hides
                // it and clears the flag, so typing after a clear shows it again.
                if (s.toString().length() > 0 && !isPassword) {
                    isPassword = true;
                    image_clear_account.setVisibility(View.VISIBLE);
                } else if (s.toString().length() == 0) {
                    isPassword = false;
                    image_clear_account.setVisibility(View.GONE);
                }
            }
        });
        setSoftKeyBoardListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            case R.id.image_clear_account:
                // Clearing the text runs the watcher, which hides the clear icon and switches the
                // button back to the short-input background.
                edit_password_byReset.setText("");
                break;
        }
    }

    /**
     * Only input that is empty after trimming is rejected here; the six-character rule in the
     * watcher changes appearance only. Surrounding spaces are removed before encryption, so "  abc
     * " is sent as "abc".
     */
    private void confirm() {
        String resetPassword = edit_password_byReset.getText().toString().trim();
        if (TextUtils.isEmpty(resetPassword)) {
            ToastUtils.show(this, getString(R.string.password_not_null));
            return;
        }
        // The base class holds the presenter as the interface type; the cast reaches the request
        // methods on the implementation built in createPresenter.
        ResetPasswordPresenterImpl presenter = (ResetPasswordPresenterImpl) mPresenter;
        if (presenter != null) {
            try {
                // The plaintext is the password, a comma and the current time in milliseconds, so
                // the same password gives a different input on each tap.
                String encryptRsaPassword = RSAUtils.encrypt(resetPassword + "," + new Date().getTime(),
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnLQUSS1Kq82HjJlXCEfLTYXOc34IIq7VlLylBISrwauLFTMDppSdjoX6SVqCDlq3XXYtS1FJ5/SPY7gagPAc8iDb8k78q/ejm/fYr8QcP7FhEHU/vRwff2XJ541E/QEBUQwCu18ZxdIqxrwwWZpgDQAFDi/4sj0WzaAIozLy62vDaSW+cfeOWjMh/Cc8ZXIlBoQONMGtHbGLv+nS5swxTvaLlGT/KXspxP2NT6FyxXAVkvjANu7G8Kn7qXYUoXczeJt2FSnu1w/O157shNR/RYiiCx17cEn45Q0A1Sq5gPRly/NK1Pwgp3xN+bGTcwWau7FF52Uymi0SENR2p47DewIDAQAB");
                // Reset sends a JSON body with phone and encrypted password; the change path sends
                // the encrypted string alone.
                if (mType == 2) {
                    JSONObject object = new JSONObject();
                    object.put("phone", mPhone);
                    object.put("password", encryptRsaPassword);
                    String resetPasswordParams = object.toString();
                    XLog.tag(TAG).d("forget password request");
                    presenter.requestResetPassword(this, "https://api.oven.example/app/v1.0/users/reset-password",
                            resetPasswordParams);
                } else {
                    XLog.tag(TAG).d("modify password request");
                    presenter.requestModifyPassword(this, "https://api.oven.example/app/v1.0/users/modify-password",
                            encryptRsaPassword);
                }
            } catch (JSONException e) {
                // Encryption or JSON failures are only printed; no request is sent and the user
                // sees no message.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        image_clear_account.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelector = false;
        isNormal = false;
    }

    @Override
    public void onPresenterByNetworkFinish(ResettPasswordModel.ResetPasswordBean resetPasswordBean) {
        XLog.tag(TAG).d("onPresenterByNetworkFinish onSuccess = " + resetPasswordBean.toString() +
                " & mType =" + mType);
        // A code of 0 means success; any other code shows the server message and leaves the screen
        // open for another attempt.
        if (resetPasswordBean.code == 0) {
            if (mType == 2) {
                // Only the reset path stores the login flag and opens MainActivity; the change
                // path only shows a toast before finishing.
                SpUtils.getInstance().put("is_login", true);
                goToActivityByClearTopTash(this, MainActivity.class, true);
            } else {
                ToastUtils.show(this, R.string.modify_success);
            }
            finish();
        } else {
            ToastUtils.show(this, resetPasswordBean.message);
        }
    }

    @Override
    public void onPresenterByNerworkError(String error) {
        // Network errors are only logged; the screen stays open with no message shown.
        XLog.tag(TAG).e("ResetPasswordActivity class callback onPresenterByNerworkError = " + error);
    }

    private void setSoftKeyBoardListener() {
        new SoftKeyBoardListener(this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                // isBoardHide turns true on the first hide and is never cleared. The icon is
                // re-shown on keyboard show only after one hide, and only if the field has
                // text.
                if (isBoardHide && edit_password_byReset.getText().length() > 0) {
                    image_clear_account.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                isBoardHide = true;
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                // Hiding the keyboard always hides the clear icon, even when the field still has
                // text.
                image_clear_account.setVisibility(View.GONE);
            }
        });
    }
}
