/*
 * Device-information screen for the currently bound device. initData binds the views and calls
 * requestBindDetail, which uses the stored "device_id" to fetch the product model, picture and a
 * combined version string built by getVersioninfo. Tapping the picture opens the device menu. The
 * unbind button opens a confirm dialog that calls requestDeviceUnbind. On success, that method
 * clears the stored device id, closes every activity and opens the scan-to-bind screen.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.model.BindDetail;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.xlog.XLog;

/**
 * 设备信息
 */
public class DeviceInfoActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "DeviceInfoActivity";
    private TextView txt_productName;
    private TextView txt_systemVersionName;
    private ImageView device_image;
    private ImageView image_back;
    private TextView left_title;
    private Button btn_device_unbind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initData() {
        txt_productName = findViewById(R.id.txt_productName);
        txt_systemVersionName = findViewById(R.id.txt_systemVersionName);
        device_image = findViewById(R.id.image_topic);
        image_back = findViewById(R.id.image_back);
        btn_device_unbind = findViewById(R.id.btn_device_unbind);
        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("设备信息");
        // Detail is requested as soon as the views are bound; the text stays at its layout values
        // until the reply arrives.
        requestBindDetail();
    }

    @Override
    protected void observerClick() {
        image_back.setOnClickListener(this);
        left_title.setOnClickListener(this);
        btn_device_unbind.setOnClickListener(this);
        device_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The picture opens DeviceMenuActivity; the unbind button only opens a confirm dialog, and
        // the request is sent from its confirm callback.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_topic:
                startActivity(new Intent(this, DeviceMenuActivity.class));
                break;
            case R.id.btn_device_unbind:
                //弹窗提示 确认和取消
                DialogUtil dialogUtil = new DialogUtil(this);
                // The dialog cannot be dismissed by tapping outside, so the user must press cancel
                // or confirm.
                dialogUtil.setOnTouchOutSide(false);  //设置点击外部不消失
                dialogUtil.setTitle(getResources().getString(R.string.unbind_name));
                dialogUtil.setName(getString(R.string.unbind_describle), false);
                dialogUtil.setCancelName(getString(R.string.switch_cancel)); //设置取消文本
                dialogUtil.setConfirmName(getString(R.string.switch_confirm)); //设置确定文本
                dialogUtil.setTextConfirmColor(R.color.red);
                dialogUtil.setCancelCallback(v -> {
                    dialogUtil.close();
                });
                dialogUtil.setConfirmCallback(v -> {
                    //设备解绑
                    requestDeviceUnbind();
                    // The dialog closes right after the request is sent, without waiting for its
                    // result; a failure is logged and shown as a toast.
                    dialogUtil.close();
                });
                dialogUtil.showDialog();
                break;
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // Returns no presenter, while the other screens return a presenter with empty callbacks.
        return null;
    }

    private void requestBindDetail() {
        // Same stored key the cook-record screen reads and the unbind success path removes.
        String deviceId = SpUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(DeviceInfoActivity.this, "deviceId不能为空");
            return;
        }
        // The device id is sent as the did query parameter.
        String url = "https://api.oven.example/app/v1.0/users/user-bind/device-infos?did=" + deviceId;
        XLog.tag(TAG).d("requestBindDetail request url = " + url);
        RequestFactory.getRequestManager().get(url, new HttpCallback<BindDetail>() {
            @Override
            public void onFailure(Throwable throwable) {
                // A failure is only logged; the text views keep their layout values.
                XLog.tag(TAG).d("requestBindDetail onFailure = " + throwable.toString());
            }

            @Override
            public void onSuccess(BindDetail bindDetail) {
                XLog.tag(TAG).d("requestBindDetail onSuccess = " + bindDetail);
                //判断当前请求数据的状态，如果正常则更新数据，反之，不进行逻辑
                if (bindDetail != null) {
                    // Code 0 marks success; any other code leaves the views unchanged, with no
                    // toast.
                    if (bindDetail.code == 0) {
                        String productModel = bindDetail.data.product_model;
                        // May be empty when the version fields have too few parts; the empty text
                        // is still set.
                        String systemVersion = getVersioninfo(bindDetail);
                        txt_productName.setText(productModel);
                        ImageLoaderProxy.getInstance().display(bindDetail.data.product_pic_url, device_image);
                        txt_systemVersionName.setText(systemVersion);
                    }
                } else {
                    XLog.tag(TAG).d("bindDetail is null");
                }
            }
        });
    }

    //获取三个版本号拼接显示  APP版本 、系统版本、ECU版本
    private String getVersioninfo(BindDetail bindDetail) {
        // Null fields become empty strings, so split below never runs on null.
        String AppVersion = "";
        String systemVersion = "";
        String ecuVersion = "";

        if (bindDetail.data.device_app_version != null)
            AppVersion = bindDetail.data.device_app_version;

        if (bindDetail.data.device_os_version != null)
            systemVersion = bindDetail.data.device_os_version;


        if (bindDetail.data.device_ecu_version != null)
            ecuVersion = bindDetail.data.device_ecu_version;


        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character and leave no parts.
        String[] appVersionStr = AppVersion.split("\\.");
        String[] systemVersionStr = systemVersion.split("\\.");

        /*
        格式: APP版本取前三位_系统版本取前两位_ecu版本
        APP版本不足三位或系统版本不足两位时不显示
         */

        if (appVersionStr == null || appVersionStr.length <= 2){
            return "";//APP版本位数不足
        }

        // The app version needs at least three parts and the system version at least two;
        // otherwise the whole result is empty, even if an ECU version is present.
        if (systemVersionStr == null || systemVersionStr.length <= 1)
            return "";//系统版本位数不足

        //获取到当前的字符串
        String AppEnd = appVersionStr[0] + "."
                + appVersionStr[1] + "."
                + appVersionStr[2] ;

        String systemEnd = systemVersionStr[0] + "."
                + systemVersionStr[1];

        return AppEnd + "_" + systemEnd + "_" + ecuVersion;
    }

    /**
     * 设备解绑
     */
    private void requestDeviceUnbind() {
        // The id is read again from storage at send time, not taken from the detail request.
        String deviceId = SpUtils.getInstance().getString("device_id");
        XLog.tag(TAG).d("get deviceId value = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(DeviceInfoActivity.this, "deviceId不能为空!");
            return;
        }
        // Sends a delete request with did as its single parameter.
        RequestFactory.getRequestManager().deleteSingleValue("https://api.oven.example/app/v1.0/users/user-bind/unbind", "did", deviceId,
                new HttpCallback<BaseResult>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        XLog.tag(TAG).d("requestDeviceUnbind failure = " + throwable.toString());
                        // A failed request keeps the binding and the stored id, and asks the user
                        // to try again.
                        ToastUtils.show(DeviceInfoActivity.this, "解绑失败，请重试");
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Code 0 means the device is unbound; any other code shows the server
                        // message, and the stored id is kept.
                        if (baseResult.code == 0) {
                            // Removing the id first makes the device screens in this code, which
                            // read "device_id", stop with their empty-id toast until a new device
                            // is bound.
                            SpUtils.getInstance().remove("device_id");
                            // Every open activity is closed before the scan-to-bind screen is
                            // opened, and then this one is closed too.
                            ActivityManager.finishAllActivity();
                            goToActivity(DeviceInfoActivity.this, ScanBindActivity.class, null);
                            finish();
                        } else {
                            ToastUtils.show(DeviceInfoActivity.this, baseResult.message);
                        }
                    }
                });
    }
}
