/*
 * Lets the user rename a device. show() starts the screen for a result, passing the device's
 * current name and id as extras, and initData() fills the text field and title bar from them. The
 * save control runs editName(), which checks the input and posts a JSON body holding the new name
 * and the device id. On a response code of 0 the screen sets result 1005, closes, and posts an
 * UpdateDeviceNameEvent with the new name on the default EventBus. Any other code shows the
 * server's message instead.
 */
package com.ixtero.oven.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.DeviceListItem;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.model.EditDeviceName;
import com.ixtero.oven.my.event.UpdateDeviceNameEvent;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//编辑设备名称
public class EditNameActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener{
    private EditText txt_name;
    private static final String TAG = "EditNameActivity";
    private TextView left_title;
    private ImageView image_back;
    private TextView txt_right_title;
    /**
     * show() writes and initData() reads the extras under these two keys, so both sides depend on
     * the same constants.
     */
    private static final String EXTRA_NAME = "extra_name";
    /**
     * Holds the name last accepted by editName(); the success callback puts this value in the
     * event it posts.
     */
    private String mDeviceName;
    private static final String EXTRA_DID = "extra_did";
    private String mDeviceId;
    private ImageView image_clear_content;

    /**
     * requestCode goes to startActivityForResult, so the caller's onActivityResult gets it back
     * together with result 1005 after a successful rename.
     */
    public static void show(Activity context, DeviceListItem itemBean, int requestCode){
        Intent intent = new Intent(context, EditNameActivity.class);
        intent.putExtra(EXTRA_NAME, itemBean.custom_device_name);
        intent.putExtra(EXTRA_DID, itemBean.did);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void initData() {
        txt_name = findViewById(R.id.txt_name);
        Intent intent = getIntent();
        // With no intent, mDeviceName and mDeviceId stay null, so a later save stops at the
        // empty-deviceId check in requestDeviceReName().
        if(intent != null){
            //get device name and deviceId by Intent
            mDeviceName = intent.getStringExtra(EXTRA_NAME);
            txt_name.setText(mDeviceName);
            mDeviceId = intent.getStringExtra(EXTRA_DID);
        }
        image_back = findViewById(R.id.image_back);
        image_clear_content = findViewById(R.id.image_clear_content);

        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("编辑名称");

        txt_right_title = findViewById(R.id.txt_right_title);
        txt_right_title.setVisibility(View.VISIBLE);
        txt_right_title.setText("保存");
        txt_right_title.setTextColor(getResources().getColor(R.color.color_text_red));
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        image_clear_content.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected IPresenter createPresenter() {
        // Every lifecycle hook is a no-op; this screen sends its request through RequestFactory
        // instead of a presenter.
        return new IPresenter() {
            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in observerClick() have this listener; any other id
        // falls through the switch untouched.
        switch(v.getId()){
            case R.id.image_back:
                //返回
                finish();
                break;
            case R.id.image_clear_content:
                //清除内容
                txt_name.setText("");
                break;
            case R.id.txt_right_title:
                editName();
                break;
        }
    }

    private void editName() {
        // The text is not trimmed, so a name made only of spaces is not empty and is sent
        // unchanged.
        String newValue = txt_name.getText().toString();
        if(TextUtils.isEmpty(newValue)){
            ToastUtils.show(this, "名称不能为空");
        }else{
            // The field is updated before the request goes out, so the success callback reads the
            // same name that was sent.
            mDeviceName = newValue;
            requestDeviceReName(newValue, mDeviceId);
        }
    }

    private void requestDeviceReName(String newValue, String deviceId){
        XLog.tag(TAG).d("get deviceId value = "+ deviceId);
        // The id is checked before the name, so with both missing only the deviceId toast appears.
        if(TextUtils.isEmpty(deviceId)){
            ToastUtils.show(EditNameActivity.this, "deviceId不能为空!");
            return;
        }

        if(TextUtils.isEmpty(newValue)){
            ToastUtils.show(EditNameActivity.this, "deviceName不能为空!");
            return;
        }
        String inputContent = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("custom_device_name", newValue);

            // For a name "Kitchen" and id "d1" the body holds custom_device_name "Kitchen" and did
            // "d1".
            jsonObject.put("did", deviceId);
            inputContent = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestFactory.getRequestManager().post("https://api.appserver.example/app/v1.0/users/user-bind/name", inputContent, new HttpCallback<EditDeviceName>() {
            @Override
            public void onSuccess(EditDeviceName result) {
                XLog.tag(TAG).d("requestDeviceReName onSuccess = "+ result.toString());
                // Code 0 is success. Result 1005 reaches the activity that called show(), while
                // the event reaches every subscriber on the default bus.
                if(result.code == 0){
                    ToastUtils.show(EditNameActivity.this, R.string.modify_success);
                    setResult(1005);
                    finish();
                    EventBus.getDefault().post(new UpdateDeviceNameEvent(mDeviceName));
                }else{
                    // For a non-zero code the screen stays open, so the user can edit the name and
                    // save again.
                    ToastUtils.show(EditNameActivity.this, result.message);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                // A transport failure is only logged: no toast is shown and the screen stays open.
                XLog.tag(TAG).d("requestDeviceReName failure = "+ error.toString());
            }
        });
    }
}
