/*
 * First step of a password reset. The user enters a phone number, and the next button sends it
 * with flag "2" through the presenter, which requests a verification code. When the presenter
 * reports completion in onPresenterByNetworkFinish(), the screen opens ValidCodeLoginActivity with
 * the phone number and a forget-password marker of 1. A text watcher swaps the next button's
 * background around a length of 11 and shows the clear icon while there is text. A soft-keyboard
 * listener hides that icon when the keyboard closes and shows it again when the keyboard reopens.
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
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.contract.ForgetPasswrodOrUpdatePasswordContract;
import com.ixtero.oven.model.ForgetPasswordOrUpdatePasswordModel;
import com.ixtero.oven.presenter.ForgetPasswordOrUpdatePasswordPresenterImpl;
import com.ixtero.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：oven
 * 类描述：忘记密码界面
 **/
public class ForgetPasswordActivity
        extends BaseMvpActivity<ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordPresenter>
        implements View.OnClickListener, ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordView{
    private static final String TAG = "ForgerPasswordActivity";
    private EditText txt_forgetPassword;
    private Button btn_next;
    private ImageView image_back;
    /**
     * Set in validNext() and read in onPresenterByNetworkFinish(), so the next screen receives the
     * number that was sent.
     */
    private String phone;
    private ImageView image_clear_password;
    /**
     * True while the "not 11 characters" background is applied, so that background is set only
     * once per entry into that state.
     */
    private boolean isSelected;
    private boolean isForgetPassword;
    /**
     * Turns true on the first keyboard hide; after that, each keyboard show restores the clear
     * icon.
     */
    private boolean isBoardHide = false;
    /**
     * Tracks whether the text watcher has made the clear icon visible, so visibility changes only
     * on the empty/non-empty transition.
     */
    private boolean isPasswordShowed = false;

    @Override
    protected ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordPresenter createPresenter() {
        return new ForgetPasswordOrUpdatePasswordPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_next:
                isForgetPassword = true;
                //验证手机号输入框值合法性
                validNext();
                break;
            case R.id.image_back:
                this.finish();
                break;
            case R.id.image_clear_password:
                //清除内容
                txt_forgetPassword.setText("");
                break;
        }
    }

    private void validNext() {
        // The value is trimmed, so spaces-only input counts as empty. The length is not checked
        // here, so any non-empty value is sent.
        phone = txt_forgetPassword.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show(ForgetPasswordActivity.this, getString(R.string.phone_not_null));
            return;
        }
        //请求设置密码
        requestServer(phone);
    }

    private void requestServer(String phone) {
        // mPresenter is cast to the class that createPresenter() returns. If it is null, no
        // request is made and nothing is shown.
        ForgetPasswordOrUpdatePasswordPresenterImpl presenter = (ForgetPasswordOrUpdatePasswordPresenterImpl) mPresenter;
        if(presenter != null){
            String inputData = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", phone);
                jsonObject.put("flag", "2");
                inputData = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //请求发送验证码
            presenter.requestSetPassword(this, "https://api.appserver.example/app/v1.0/users/code/send-mobile-code",inputData);
        }
    }


    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        txt_forgetPassword = findViewById(R.id.edit_password_byForget);
        btn_next = findViewById(R.id.btn_next);
        image_clear_password = findViewById(R.id.image_clear_password);
        txt_forgetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: at 10 characters with isSelected false, the first branch applies its
                // background and sets isSelected. The 11th character switches to the other
                // background and clears isSelected. A 12th character takes the first branch again.
                if(s.length() != 11 && !isSelected){
                    btn_next.setBackgroundResource(R.drawable.edittext_valid_background_selector);
                    isSelected = true;
                }else if(s.length() == 11){
                    btn_next.setBackgroundResource(R.drawable.edittext_valid_content_background_selector);
                    isSelected = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears on the first character and hides again when the field
                // empties.
                if(s.toString().length() > 0 && !isPasswordShowed){
                    isPasswordShowed = true;
                    image_clear_password.setVisibility(View.VISIBLE);
                }else if(s.toString().length() == 0){
                    isPasswordShowed = false;
                    image_clear_password.setVisibility(View.GONE);
                }
            }
        });
        // The listener is set up after the views are found, because its handlers change
        // image_clear_password.
        setSoftKeyBoardListener();
    }

    @Override
    public void observerClick() {
        btn_next.setOnClickListener(this);
        image_back.setOnClickListener(this);
        image_clear_password.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelected = false;
    }

    @Override
    public void onPresenterByNerworkError(String msg) {

    }

    @Override
    public void onPresenterByNetworkFinish(ForgetPasswordOrUpdatePasswordModel.ForgetPasswordOrUpdatePasswordBean result) {
        //跳转到验证码登录界面
        //传递参数
        Bundle bundle = new Bundle();
        // The bundle carries the phone number from validNext() and the integer 1 under
        // "forget_password_key" for ValidCodeLoginActivity.
        bundle.putString("phone_by_valid_code", phone);
        bundle.putInt("forget_password_key", 1);
        goToActivity(ForgetPasswordActivity.this, ValidCodeLoginActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //Activity获得焦点并弹出键盘触发
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                // Before any hide, isBoardHide is false, so the first keyboard show leaves the
                // icon as the text watcher set it.
                if(isBoardHide){
                    image_clear_password.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收起触发
                isBoardHide = true;
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                // Hiding the keyboard always hides the clear icon, even when the field still has
                // text.
                image_clear_password.setVisibility(View.GONE);
            }
        });
    }
}
