/*
 * Lets the user type a new phone number, asks the server to send a verification code to it, and on
 * a success code opens ValidCodeLoginActivity carrying that number. initData finds the views and
 * installs a soft-keyboard listener; observerClick then attaches click handlers and a text watcher
 * to those same views, so it relies on initData having run first. The text watcher switches the
 * confirm button's background on whether exactly 11 characters are entered, and shows the clear
 * icon while the field is non-empty; the keyboard listener hides that icon when the keyboard
 * closes. The number is read from the field only on confirm and kept in mPhone for both the
 * request and the next screen.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBindPhoneActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "UpdateBindPhoneActivity";
    private ImageView image_back;
    private EditText edit_new_phone;
    private Button btn_confirm;
    private ImageView image_clear_account;
    /**
     * True while the background for a length other than 11 is applied, so typing from 1 to 10
     * characters sets it once rather than on every keystroke.
     */
    private boolean isSelected = false;
    /**
     * True while the text watcher has made the clear icon visible; reset to false when the field
     * becomes empty.
     */
    private boolean isAccount = false;
    /**
     * Set on the first keyboard hide and never cleared in this class; before that, showing the
     * keyboard leaves the clear icon alone.
     */
    private boolean isBoardHide = false;
    /**
     * Snapshot of the field taken on confirm; both the request body and the success bundle read
     * it.
     */
    private String mPhone;

    @Override
    protected IPresenter createPresenter() {
        // Every lifecycle hook of this presenter is empty; the screen makes its request directly
        // in sendCode.
        return new IPresenter() {
            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        edit_new_phone = findViewById(R.id.edit_new_phone);
        btn_confirm = findViewById(R.id.btn_confirm);
        image_clear_account = findViewById(R.id.image_clear_account);
        setSoftKeyBoardListener();
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        image_clear_account.setOnClickListener(this);
        edit_new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the 11th digit switches to the other background and clears
                // isSelected, so deleting one digit afterwards (length 10) applies this background
                // again.
                if (s.length() != 11 && !isSelected) {
                    btn_confirm.setBackgroundResource(R.drawable.edittext_valid_background_selector);
                    isSelected = true;
                } else if (s.length() == 11) {
                    btn_confirm.setBackgroundResource(R.drawable.edittext_valid_content_background_selector);
                    isSelected = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                // The isAccount guard keeps the icon from being set visible again on every
                // character after the first.
                if (account.length() > 0 && !isAccount) {
                    isAccount = true;
                    image_clear_account.setVisibility(View.VISIBLE);
                } else if (account.length() == 0) {
                    isAccount = false;
                    image_clear_account.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_bind_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_clear_account:
                // Clearing the text fires the watcher, which hides the clear icon and resets
                // isAccount.
                edit_new_phone.setText("");
                break;
            case R.id.btn_confirm:
                // The text is read as it stands at click time, so later edits do not change a
                // request already sent.
                mPhone = edit_new_phone.getText().toString();
                sendCode();
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void sendCode() {
        // Builds a body with phone set to mPhone and flag set to the string "5", not a number.
        JSONObject jsonObject = null;
        String body = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("phone", mPhone);
            jsonObject.put("flag", "5");
            body = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.appliance.example/app/v1.0/users/code/send-mobile-code", body, new HttpCallback<BaseResult>() {

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure is only logged; the user sees no message and stays on this
                // screen.
                XLog.tag(TAG).d("requestForgetPassword onFailure = " + throwable.toString());
            }

            @Override
            public void onSuccess(BaseResult res) {
                // Code 0 is the only success case; any other code shows the server's message as a
                // toast.
                if (res.code == 0) {
                    Bundle bundle = new Bundle();
                    // The phone string and the int 7 travel to ValidCodeLoginActivity under these
                    // keys; this screen is not finished, so back returns here.
                    bundle.putString("update_phone_key", mPhone);
                    bundle.putInt("update_phone_number", 7);
                    goToActivity(UpdateBindPhoneActivity.this, ValidCodeLoginActivity.class, bundle);
                } else {
                    ToastUtils.show(UpdateBindPhoneActivity.this, res.message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelected = false;
    }

    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener listener = new SoftKeyBoardListener(this);
        listener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                // Until the keyboard has been hidden once, showing it does not touch the icon;
                // after that, every show makes the icon visible.
                if (isBoardHide)
                    image_clear_account.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                isBoardHide = true;
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                // Hiding the keyboard hides the icon unconditionally, but isAccount is left as it
                // was, so the text watcher alone will not show it again until the field is emptied
                // and refilled.
                image_clear_account.setVisibility(View.GONE);
            }
        });
    }
}
