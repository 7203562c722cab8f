/*
 * Shows the message-notification settings for the device id saved in SpUtils under "device_id". It
 * fetches five on/off states from the server, shows them on the rows and the plain Switch, and
 * sends a PUT for each switch the user flips. The shared isFirstLoad flag tells the change
 * listeners attached in observerClick to ignore changes that messageStatusShow makes while showing
 * server values. Each flip sends a request on its own, and nothing reverts the switch if a request
 * fails.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.layout.MyMessageRemindlayout;
import com.ixtero.oven.model.BindDetail;
import com.ixtero.oven.model.ProgressMessageBean;
import com.ixtero.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressCallActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "ProgressCallActivity";
    private ImageView image_back;
    private TextView left_title;
    private MyMessageRemindlayout prepard_heat_finish;
    private MyMessageRemindlayout count_timer;
    private MyMessageRemindlayout cook_finish;
    private MyMessageRemindlayout device_newVersionUpdate;
    private Switch switchNewDeviceBind;
    //是否是初始化加载
    private boolean isFirstLoad = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_progress_call;
    }

    @Override
    protected IPresenter createPresenter() {
        // Every presenter callback is empty; the activity makes its requests directly.
        return new IPresenter() {

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        switchNewDeviceBind = findViewById(R.id.switchNewDeviceBind);
        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("消息设置");

        prepard_heat_finish = findViewById(R.id.prepared_heat_finish);
        count_timer = findViewById(R.id.count_timer);
        cook_finish = findViewById(R.id.cook_finish);
        device_newVersionUpdate = findViewById(R.id.device_newVersionUpdate);

        prepard_heat_finish.setLeftPicGone();
        prepard_heat_finish.setTxt_name("预热完成");
        prepard_heat_finish.setSwitchRightVisible();
        count_timer.setLeftPicGone();
        count_timer.setTxt_name("倒计时一分钟");
        count_timer.setSwitchRightVisible();
        cook_finish.setLeftPicGone();
        cook_finish.setTxt_name("烹饪完成");
        cook_finish.setSwitchRightVisible();
        device_newVersionUpdate.setLeftPicGone();
        device_newVersionUpdate.setTxt_name("设备新版本更新");
        device_newVersionUpdate.setSwitchRightVisible();

        //请求消息通知列表
        requestMessageNotifyList();
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);

        // Each row maps to a server switch name and sends "1" for on and "0" for off, e.g. turning
        // this row off sends warmUpSwitch with "0".
        prepard_heat_finish.setSwitchCheckListener((compoundButton, isChecked) -> {
            if(!isFirstLoad) {
                requestMessageNotifySwitch("warmUpSwitch",isChecked ? "1" : "0");
            }
        });
        count_timer.setSwitchCheckListener((compoundButton, isChecked) -> {
            if(!isFirstLoad) {
                requestMessageNotifySwitch("countDownSwitch",isChecked ? "1" : "0");
            }
        });
        cook_finish.setSwitchCheckListener((compoundButton, isChecked) -> {
            if(!isFirstLoad) {
                requestMessageNotifySwitch("cookFinishSwitch",isChecked ? "1" : "0");
            }
        });
        device_newVersionUpdate.setSwitchCheckListener((compoundButton, isChecked) -> {
            if(!isFirstLoad) {
                requestMessageNotifySwitch("systemUpgradeSwitch",isChecked ? "1" : "0");
            }
        });

        // The plain Switch follows the same pattern through its own listener method.
        switchNewDeviceBind.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(!isFirstLoad) {
                requestMessageNotifySwitch("bindSwitch",isChecked ? "1" : "0");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag on destroy.
        isFirstLoad = false;
    }

    /**
     * 1、先请求消息通知列表
     *
     * 开关命名 warmUpSwitch，countDownSwitch,
     * cookFinishSwitch，systemUpgradeSwitch，bindSwitch
     */
    private void requestMessageNotifyList() {

        // An empty or missing device id shows a toast and skips the request entirely.
        String deviceId = SpUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(this,"deviceId不能为空");
            return;
        }

        // The id is appended without encoding as the did query parameter.
        String url = "https://api.example/app/v1.0/users/user-bind/device-infos"+"?did="+deviceId;
        XLog.tag(TAG).d("requestMessageNotifyList request url = "+url);

        RequestFactory.getRequestManager().get(url, new HttpCallback<BindDetail>() {

            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("requestMessageNotifyList onFailure = " + t.toString());
            }

            @Override
            public void onSuccess(BindDetail bindDetail) {
                XLog.tag(TAG).d("requestMessageNotifyList onSuccess = "+bindDetail);
                if (bindDetail == null) {
                    XLog.tag(TAG).d("bindDetail is null");
                    return;
                }
                // Only code 0 updates the switches; any other code leaves them as they are, with
                // no message shown.
                if (bindDetail.code == 0) {
                    messageStatusShow(bindDetail);
                }
            }
        });
    }

    /**
     * 显示各个消息的开关状态
     * @param bindDetail
     */
    private void messageStatusShow(BindDetail bindDetail) {
        //初始化加载
        isFirstLoad = true;

        // Each field counts as on only when it equals "1", ignoring case; "0", null or any other
        // text turns the switch off. If data is null, no switch changes but the flag is still
        // cleared below.
        if (bindDetail.data != null) {
            //预热完成
            if ("1".equalsIgnoreCase(bindDetail.data.warm_up_switch)) {
                prepard_heat_finish.setCheckStatus(true);
            } else {
                prepard_heat_finish.setCheckStatus(false);
            }
            //倒计时
            if ("1".equalsIgnoreCase(bindDetail.data.count_down_switch)) {
                count_timer.setCheckStatus(true);
            } else {
                count_timer.setCheckStatus(false);
            }
            //烹饪完成
            if ("1".equalsIgnoreCase(bindDetail.data.cook_finish_switch)) {
                cook_finish.setCheckStatus(true);
            } else {
                cook_finish.setCheckStatus(false);
            }
            //系统升级
            if ("1".equalsIgnoreCase(bindDetail.data.system_upgrade_switch)) {
                device_newVersionUpdate.setCheckStatus(true);
            } else {
                device_newVersionUpdate.setCheckStatus(false);
            }
            //设备绑定
            if ("1".equalsIgnoreCase(bindDetail.data.bind_switch)) {
                switchNewDeviceBind.setChecked(true);
            } else {
                switchNewDeviceBind.setChecked(false);
            }
        }

        //初始化加载完毕
        isFirstLoad = false;
    }


    /**
     * 请求设备绑定开关
     */
    private void requestMessageNotifySwitch(String switchType, String value) {

        // Builds {"switchType": name, "value": "1"/"0"}; if JSON building throws, the body stays
        // null and is still sent.
        String body;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("switchType",switchType);
            jObj.put("value",value);
            body = jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            body = null;
        }


        String url = "https://api.example/app/v1.0/users/user-bind/update-switch";
        XLog.tag(TAG).d("requestMessageNotifySwitch request url = "+url);
        // The PUT goes out for every user flip, with no debounce; a failure is only logged and the
        // switch keeps the user's new state.
        RequestFactory.getRequestManager().put(url,body, new HttpCallback<ProgressMessageBean>() {

            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("requestMessageNotifySwitch onFailure = " + t.toString());
            }

            @Override
            public void onSuccess(ProgressMessageBean bean) {
                XLog.tag(TAG).d("requestMessageNotifySwitch onSuccess = "+ bean);

                // Shows the server's message only on code 0; a null bean or nonzero code gives no
                // visible feedback.
                if (bean != null && bean.code == 0) {
                    ToastUtils.show(ProgressCallActivity.this,bean.message);
                }

            }
        });

    }
}
