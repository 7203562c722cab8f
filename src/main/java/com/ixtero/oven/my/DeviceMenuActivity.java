/*
 * Shows the settings menu for the user's bound oven and routes each menu row to its screen. On
 * start, initData fetches the bound-device list and keeps its first entry in mBindDevice, which
 * the edit-name screen later receives. The unbind button sends a delete request using the device
 * id stored in SpUtils. On success it removes that stored id, opens the scan-to-bind screen and
 * closes this one. onActivityResult refetches the list after the edit-name screen reports a
 * change, so mBindDevice follows the server's current data.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.model.DeviceListItem;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.layout.MyFragmentlayout;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.xlog.XLog;

public class DeviceMenuActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "DeviceMenuActivity";
    private MyFragmentlayout edit_name;
    private TextView editName;
    private MyFragmentlayout progress_call;
    private MyFragmentlayout about_device;
    private MyFragmentlayout feedback;
    private Button btn_device_unbind;
    private TextView left_title;
    private ImageView image_back;
    private DeviceListItem mBindDevice;

    /**
     * The returned presenter's lifecycle callbacks are all empty, so all of this screen's logic
     * lives in the activity and in its network callbacks.
     */
    @Override
    protected IPresenter createPresenter() {
        return new IPresenter() {
            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle bundle) {

            }

            @Override
            public void onMvpDestroy() {

            }

            @Override
            public void onMvpAttachView(BaseView iBaseView, Bundle bundle) {

            }

            @Override
            public void onMvpDetachView(boolean b) {

            }
        };
    }

    @Override
    public void initData() {
        // Full-screen mode is set before any view is looked up, so the status bar is hidden for
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        edit_name = findViewById(R.id.edit_name);
        progress_call = findViewById(R.id.progress_call);
        about_device = findViewById(R.id.about_device);
        feedback = findViewById(R.id.feedback);
        btn_device_unbind = findViewById(R.id.btn_device_unbind);

        image_back = findViewById(R.id.image_back);
        editName = findViewById(R.id.txt_user_aliasOrPhone);
        editName.setVisibility(View.VISIBLE);

        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("设备菜单");

        // The fetch is asynchronous, so tapping "edit name" before it returns passes a null
        // mBindDevice to EditNameActivity.
        getDeviceList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_menu;
    }

    /**
     * Attaches this activity as the click listener for every row, then fills each custom row with
     * a left icon, a label and the same right arrow.
     */
    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        edit_name.setOnClickListener(this);
        progress_call.setOnClickListener(this);
        about_device.setOnClickListener(this);
        feedback.setOnClickListener(this);
        btn_device_unbind.setOnClickListener(this);

        edit_name.setLeftPicture(R.mipmap.my_list_icon_edit);
        edit_name.setTxt_name("编辑名称");
        edit_name.setRightPicture(R.mipmap.common_arrow_list_next);

        progress_call.setLeftPicture(R.mipmap.my_list_icon_reminder);
        progress_call.setTxt_name("进度提醒");
        progress_call.setRightPicture(R.mipmap.common_arrow_list_next);

        about_device.setLeftPicture(R.mipmap.my_about_icon_device);
        about_device.setTxt_name("关于设备");
        about_device.setRightPicture(R.mipmap.common_arrow_list_next);

        feedback.setLeftPicture(R.mipmap.my_list_icon_feedback);
        feedback.setTxt_name("意见反馈");
        feedback.setRightPicture(R.mipmap.common_arrow_list_next);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.edit_name:
                // Request code 1004 is the one onActivityResult checks before it refreshes the
                // device list.
                EditNameActivity.show(this, mBindDevice, 1004);
                break;
            case R.id.progress_call:
                startActivity(new Intent(edit_name.getContext(), ProgressCallActivity.class));
                break;
            case R.id.about_device:
                startActivity(new Intent(about_device.getContext(), AboutDeviceActivity.class));
                break;
            case R.id.feedback:
                startActivityForResult(new Intent(feedback.getContext(), FeedbackActivity.class), 1006);
                break;
            case R.id.btn_device_unbind:
                requestDeviceUnbind();
                break;
        }
    }

    /**
     * Failures are only logged and leave mBindDevice as it was. A null response, null data or
     * empty list also leaves it unchanged, so an earlier value survives a later empty reply.
     */
    public void getDeviceList() {
        String url = "https://api.oven.example/app/v1.0/users/user-bind/bind-device-list";
        OkHttpRequestManager.getInstance().get(url, new HttpCallback<DeviceList>() {
            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + t.toString());
            }

            @Override
            public void onSuccess(final DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList);
                if (deviceList != null && deviceList.data != null && deviceList.data.size() > 0) {
                    mBindDevice = deviceList.data.get(0);
                }
            }
        });
    }

    /**
     * 设备解绑接口
     */
    private void requestDeviceUnbind() {
        // The device id comes from the "device_id" key in SpUtils, not from mBindDevice. When it
        // is empty, a toast is shown and no request is sent.
        String deviceId = SpUtils.getInstance().getString("device_id");
        XLog.tag(TAG).d("get deviceId value = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(this, "deviceId不能为空!");
            return;
        }
        // Each callback below calls hideLoading, so the indicator is cleared whether the request
        // succeeds or fails.
        showLoading();
        RequestFactory.getRequestManager().deleteSingleValue("https://api.oven.example/app/v1.0/users/user-bind/unbind", "did", deviceId, new HttpCallback<BaseResult>() {
            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("requestDeviceUnbind failure = " + t.toString());
                hideLoading();
                ToastUtils.show(DeviceMenuActivity.this, "解绑失败，请重试");
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                // Only code 0 counts as unbound. Removing "device_id" makes later readers of that
                // key, such as the share screen's requests, stop with their empty-id toast. Any
                // other code shows the server's message and keeps the user here.
                if (baseResult.code == 0) {
                    SpUtils.getInstance().remove("device_id");
                    ToastUtils.show(DeviceMenuActivity.this, R.string.unbind_success);
                    goToActivity(DeviceMenuActivity.this, ScanBindActivity.class, null);
                    finish();
                } else {
                    ToastUtils.show(DeviceMenuActivity.this, baseResult.message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refetched only when request 1004 returns result code 1005. Any other pair,
        // including 1006 from feedback, is ignored.
        if (requestCode == 1004 && resultCode == 1005) {
            getDeviceList();
        }
    }
}
