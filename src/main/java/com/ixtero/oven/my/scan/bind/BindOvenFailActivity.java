/*
 * Shows a bind-failure screen whose retry button runs a fresh QR bind. It asks for camera and
 * storage permissions and starts the HMS scanner once the camera is granted. It then reads a JSON
 * key from the scan result and posts it to the bind service. A bind reply with code 0 leads to a
 * device-list request; the first device's id and product id are saved in SpUtils and the
 * BindOvenActivity progress screen opens. Failed requests or a nonzero code open this failure
 * screen again, and the request codes tie each step to the next callback.
 */
package com.ixtero.oven.my.scan.bind;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.dialog.BindFailDialog;
import com.ixtero.oven.R;
import com.ixtero.xlog.XLog;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class BindOvenFailActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "BindOvenFailActivity";
    /**
     * Mode values for requestPermission: DECODE asks for the scanner's permissions, GENERATE only
     * for write storage.
     */
    public static final int DECODE = 1;
    public static final int GENERATE = 2;
    /**
     * Permission request code matched in onRequestPermissionsResult; it is separate from the
     * activity result code below.
     */
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Result code the scanner activity reports under; it shares the value 1 with DECODE, but the
     * two are used in unrelated callbacks.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    private BindFailDialog bindFailDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_oven_fail;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    private Button btn_repeat;
    private ImageView image_back;

    @Override
    public void initData() {
        btn_repeat = findViewById(R.id.btn_repeat);
        image_back = findViewById(R.id.image_back);
        // Runs after the views are found because the dialog takes its context from btn_repeat.
        dialogTips();
    }

    private void dialogTips() {
        // The dialog's click listener just dismisses it; the third argument is passed as null.
        bindFailDialog = new BindFailDialog(btn_repeat.getContext(), view -> {
            if (bindFailDialog != null) {
                bindFailDialog.dismiss();
            }
        }, null);
        bindFailDialog.show();
    }

    @Override
    public void observerClick() {
        // Uses the views looked up in initData, so it must run after initData.
        btn_repeat.setOnClickListener(this);
        image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_repeat:
                scanBind();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    private void scanBind() {
        requestPermission(CAMERA_REQ_CODE, DECODE);
    }

    private void requestPermission(int requestCode, int mode) {
        switch (mode) {
            case DECODE:
                decodePermission(requestCode);
                break;
            case GENERATE:
                generatePermission(requestCode);
                break;
        }
    }

    /**
     * 动态请求解码相关权限
     */
    private void decodePermission(final int requestCode) {
        // CAMERA is listed first because onRequestPermissionsResult checks only grantResults[0]
        // before starting the scanner.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * 动态请求生成相关权限
     */
    private void generatePermission(final int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner starts for a CAMERA_REQ_CODE result only when the camera permission is granted.
        switch (requestCode) {
            case CAMERA_REQ_CODE:
                // The storage results are ignored; an empty result array, which Android delivers
                // when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ScanUtil.startScan(
                            BindOvenFailActivity.this, REQUEST_CODE_SCAN_ONE,
                            new HmsScanAnalyzerOptions.Creator().create());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the scanner's result; other request codes go straight to the superclass.
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (data != null) {
                Parcelable ercodeUrl = data.getParcelableExtra("SCAN_RESULT");
                if (ercodeUrl != null) {
                    String val = null;
                    // An extra that is not an HmsScan leaves val null, which is logged below as a
                    // missing URL.
                    if (ercodeUrl instanceof HmsScan) {
                        val = ((HmsScan) ercodeUrl).getOriginalValue();
                    }
                    XLog.tag(TAG).d("ercode url value = " + val);
                    if (!TextUtils.isEmpty(val)) {
                        JSONObject jsonObject = null;
                        try {
                            // The scanned text must be a JSON object with a key field; for example
                            // {"key":"abc"} calls fastBind("abc"). Plain text or a missing key
                            // throws a JSONException, which is only printed.
                            jsonObject = new JSONObject(val);
                            String key = jsonObject.getString("key");
                            if (!TextUtils.isEmpty(key)) {
                                fastBind(key);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        XLog.tag(TAG).e("url is null");
                    }

                } else {
                    XLog.tag(TAG).e("parcelableExtra is null");
                }

            } else {
                XLog.tag(TAG).e("onActivityResult data is null");
            }
            // This screen closes after every scanner result, whether or not a key was found.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 快速绑定
     *
     * @param skey 扫码得到的 key
     */
    private void fastBind(String skey) {
        String jsonStr = null;
        try {
            // The request body is a one-field JSON object, for example {"key":"abc"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", skey);
            jsonStr = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager()
                .post("https://api.oven.example/app/v1.0/users/user-bind/bind-device", jsonStr, new HttpCallback<IotBindEquipmentA6Bean>() {
                    @Override
                    public void onFailure(Throwable e) {
                        XLog.tag(TAG).e("requestBindA6Device onFailure = " + e.toString());
                        goToActivity(BindOvenFailActivity.this, BindOvenFailActivity.class, true);
                        finishActivity();
                    }

                    @Override
                    public void onSuccess(IotBindEquipmentA6Bean iotBindEquipmentA6bean) {
                        XLog.tag(TAG).d("requestBindA6Device onSuccess = " + iotBindEquipmentA6bean.toString());
                        // code comes from BaseResult; only 0 leads on to fetching the device list.
                        if (iotBindEquipmentA6bean.code == 0) {
                            getDeviceList();
                        } else {
                            // On a nonzero code the failure screen is reopened and ActivityManager
                            // is asked to finish BindOvenActivity.
                            goToActivity(BindOvenFailActivity.this, BindOvenFailActivity.class, true);
                            finishActivity();
                        }
                    }
                });
    }

    private void getDeviceList() {
        OkHttpRequestManager.getInstance().get("https://api.oven.example/app/v1.0/users/user-bind/bind-device-list", new HttpCallback<DeviceList>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + e.toString());
                goToActivity(BindOvenFailActivity.this, BindOvenFailActivity.class, true);
            }

            @Override
            public void onSuccess(DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList);
                // Only the first device is used: if data[0] has did "d1" and product_id 5, those
                // values are stored under device_id and product_id. A null or empty list stores
                // nothing and opens no screen.
                if (deviceList != null && deviceList.data != null && deviceList.data.size() > 0) {

                    String deviceId = deviceList.data.get(0).did;
                    long productId = deviceList.data.get(0).product_id;
                    SpUtils.getInstance().put("device_id", deviceId);
                    SpUtils.getInstance().put("product_id", productId);
                    // The progress screen then runs its countdown and opens the success screen.
                    goToActivity(BindOvenFailActivity.this, BindOvenActivity.class, null);
                    finish();
                }
            }
        });
    }

    private void finishActivity() {
        // Closes BindOvenActivity through the shared ActivityManager, not this activity.
        ActivityManager.finishActivity(BindOvenActivity.class);
    }
}
