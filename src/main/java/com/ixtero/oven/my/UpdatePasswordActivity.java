/*
 * Shows the phone number saved in shared preferences with its middle four digits masked and, when
 * the update button is pressed, asks the server to send a verification code to that number. On a
 * success code it opens ValidCodeLoginActivity with the unmasked number and finishes itself; any
 * other code shows the server message. createPresenter returns null, so the screen uses no
 * presenter.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "UpdatePasswordActivity";
    private ImageView image_back;
    private TextView txt_update_phone_password;
    private Button btn_update_password;
    /**
     * Read once in initData from the "save_phone_key" preference; this unmasked value is what the
     * request sends.
     */
    private String phoneAccount;
    /**
     * Stays null when phoneAccount is empty, which skips setting the label.
     */
    private String hidePhone;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        txt_update_phone_password = findViewById(R.id.txt_update_phone_password);
        btn_update_password = findViewById(R.id.btn_update_password);
        phoneAccount = SpUtils.getInstance().getString("save_phone_key");
        if (!TextUtils.isEmpty(phoneAccount)) {
            // mask the middle four digits of the phone number
            hidePhone = phoneAccount.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        // A null or empty hidePhone leaves the label with its layout text and only writes a log
        // line.
        if (!TextUtils.isEmpty(hidePhone)) {
            txt_update_phone_password.setText(hidePhone);
            XLog.tag(TAG).d("initData value = " + hidePhone);
        } else {
            XLog.tag(TAG).d("phone account is null from sharepdpreference");
        }
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        btn_update_password.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_password:
                sendCode();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    // 验证码发送接口
    private void sendCode() {
        JSONObject jsonObject = null;
        String body = null;
        try {
            jsonObject = new JSONObject();
            // Body carries phone and the string flag "3"; if phoneAccount is null, JSONObject.put
            // removes the phone key instead of storing null.
            jsonObject.put("phone", phoneAccount);
            jsonObject.put("flag", "3");
            body = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.appliance.example/app/v1.0/users/code/send-mobile-code", body, new HttpCallback<BaseResult>() {

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures are only logged.
                XLog.tag(TAG).d("requestForgetPassword onFailure = " + throwable.toString());
            }

            @Override
            public void onSuccess(BaseResult res) {
                if (res.code == 0) {
                    XLog.tag(TAG).d("this phone value = " + phoneAccount);
                    Bundle bundle = new Bundle();
                    bundle.putString("update_password_by_phone", phoneAccount);
                    // The phone string and the int 8 go to ValidCodeLoginActivity under these
                    // keys.
                    bundle.putInt("update_phone_password_key", 8);
                    goToActivity(UpdatePasswordActivity.this, ValidCodeLoginActivity.class, bundle);
                    // Finishing here drops this screen from the back stack, unlike
                    // UpdateBindPhoneActivity, which stays.
                    finish();
                } else {
                    ToastUtils.show(UpdatePasswordActivity.this, res.message);
                }
            }
        });
    }
}
