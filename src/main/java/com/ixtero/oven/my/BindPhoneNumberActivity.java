/*
 * Takes a phone number, asks the server to text it a verification code, then opens
 * ValidCodeLoginActivity to enter that code. initData reads intent extras that mark a WeChat
 * binding (value 5) or a QQ binding (value 6), along with that platform's code or openid.
 * observerClick wires the send button, the back arrow and the phone field. validParams checks the
 * number, and requestServer builds the JSON body for the presenter. The answer comes back through
 * onPresenterByNetworkFinish, which forwards the number and any platform data in a Bundle.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.contract.BindPhoneNumberContract;
import com.ixtero.oven.model.BindPhoneNumberModel;
import com.ixtero.oven.presenter.BindPhoneNumberPresenterImpl;
import com.ixtero.oven.widget.DrawableEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneNumberActivity extends BaseMvpActivity<BindPhoneNumberContract.IBindPhoneNumberPresenter> implements View.OnClickListener, BindPhoneNumberContract.IBindPhoneNumberView{

    private static final String TAG = "BindPhoneNumberActivity";

    private ImageView image_left_back;

    private DrawableEditText editPhone;
    private Button bind_et_validCode; //意为获取验证码
    /**
     * Records whether the background for a length other than 11 is already applied, so it is set
     * only once per change away from 11 digits.
     */
    private boolean isSelected = false;
    private boolean isAlreadyShow = false;
    /**
     * 5 marks the WeChat flow; it is 0 when the extra is absent.
     */
    private int weiXin;
    private String openCode;
    /**
     * 6 marks the QQ flow; it is 0 when the extra is absent.
     */
    private int qq;
    private String qqOpenId;

    @Override
    protected BindPhoneNumberContract.IBindPhoneNumberPresenter createPresenter() {
        return new BindPhoneNumberPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        weiXin = intent.getIntExtra("wei_xin_bindPhone_key", 0);
        openCode = intent.getStringExtra("wei_xin_code_key");

        qq = intent.getIntExtra("qq_bind_phone_key", 0);
        qqOpenId = intent.getStringExtra("qq_openId");

        image_left_back = findViewById(R.id.image_back);
        editPhone = findViewById(R.id.bind_et_phone);
        bind_et_validCode = findViewById(R.id.bind_et_validCode);
    }

    @Override
    public void observerClick() {

        bind_et_validCode.setOnClickListener(this);
        image_left_back.setOnClickListener(this);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For example, while typing the 10th digit the first background is applied once;
                // the 11th digit switches to the other and clears isSelected, so deleting back to
                // 10 digits applies the first background again.
                if (s.length() != 11 && !isSelected) {
                    bind_et_validCode.setBackgroundResource(R.drawable.edittext_valid_background_selector);
                    isSelected = true;
                } else if (s.length() == 11) {
                    bind_et_validCode.setBackgroundResource(R.drawable.edittext_valid_content_background_selector);
                    isSelected = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editPhone.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick() {

                // Tapping the right-hand drawable clears the field, but only when it holds text.
                if (!TextUtils.isEmpty(editPhone.getText().toString())) {
                    editPhone.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.bind_et_validCode:
                validParams();
                break;

        }
    }

    private void validParams() {

        String phone = editPhone.getText().toString();
        // Only emptiness is checked here; the 11-digit length is not enforced before sending.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(editPhone.getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        requestServer(phone);
    }

    /**
     * 请求发送手机验证码
     *
     * @param phone 手机号
     */
    private void requestServer(String phone) {

        // The cast requires the presenter from createPresenter; if mPresenter is null, no request
        // is sent at all.
        BindPhoneNumberPresenterImpl presenter = (BindPhoneNumberPresenterImpl) mPresenter;
        String params = null;
        if (presenter != null) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", phone);
                // Flag "4" is used for either third-party flow and "1" for a plain binding. WeChat
                // wins when both markers are set. For example, weiXin 5 gives
                // {"phone":…,"flag":"4","third_type":"0","third_code":openCode}.
                if (weiXin == 5) {
                    jsonObject.put("flag", "4");
                } else if (qq == 6) {
                    jsonObject.put("flag", "4");
                } else {
                    jsonObject.put("flag", "1");
                }
                if (weiXin == 5) {
                    jsonObject.put("third_type", "0");
                    jsonObject.put("third_code", openCode);
                } else if (qq == 6) {
                    jsonObject.put("third_type", "1");
                    jsonObject.put("third_code", qqOpenId);
                }
                params = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.requestValideCode(this, "https://api.oven.example/app/v1.0/users/code/send-mobile-code", params);
        }
    }

    @Override
    public void onPresenterByNetworkFinish(BindPhoneNumberModel.BindPhoneNumber model) {
        // Code 204 stops the flow with an "already bound" toast. A null model still moves on to
        // the code screen.
        if (model != null && model.code == 204) {
            ToastUtils.show(this, "该手机号已绑定");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bind_phone_number", 2);
        // The same WeChat-first order as the request, so the next screen gets the platform data
        // that matches what was sent.
        if (weiXin == 5) {
            bundle.putBoolean("isWeiWin", true);
            bundle.putString("wei_xin_code_key", openCode);
        } else if (qq == 6) {
            bundle.putBoolean("isQQ", true);
            bundle.putString("qq_id_key", qqOpenId);
        }
        bundle.putString("bind_phone", editPhone.getText().toString());
        goToActivity(this, ValidCodeLoginActivity.class, bundle);
    }

    @Override
    public void onPresenterByNerworkError(String s) {

    }
}
