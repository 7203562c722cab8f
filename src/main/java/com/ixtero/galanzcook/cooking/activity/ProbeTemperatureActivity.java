/*
 * Lets the user pick a target probe temperature and sends it as a control command. The wheel opens
 * on the shared mChooseProbeTemp, with a value taken from mProbeTempEndOfRange but capped at 100,
 * and each change is parsed from the displayed text into mSelectTemp. On confirm it first checks
 * that the last reported device state has a device and a control section. It then saves the choice
 * back to CookSettingConfig, wraps a ControlBean in the nested ControlCookingModel, serializes it
 * with Gson and posts it on the default EventBus as a SettingEvent.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.galanzcook.cookmode.widget.SingleWheelView;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class ProbeTemperatureActivity extends BaseActivity {
    private static final String TAG = "ProbeTemperatureActivity";
    private TextView txtShowTemp;
    private SingleWheelView singleWheelView;
    private String contentByCurrValue;
    private Button btn_cancel, btn_startCook;
    private static final int TEMP_SIXTY_THREE = 63;
    /**
     * Set in initData to the mChooseProbeTemp the wheel opens on, so confirm sends it if the wheel is never moved.
     */
    private int mSelectTemp = TEMP_SIXTY_THREE;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_probe_temp;
    }

    @Override
    protected void initData() {
        txtShowTemp = findViewById(R.id.txtShowTemp);
        singleWheelView = findViewById(R.id.singleWheelView);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_startCook = findViewById(R.id.btn_startCook);

        XLog.tag(TAG).e("initData result probeTemp = " + CookSettingConfig.getInstance().mChooseProbeTemp);
        mSelectTemp = CookSettingConfig.getInstance().mChooseProbeTemp;
        int currentTemp;
        // Caps the value passed to the wheel at 100: an end of range of 120 gives 100, and one of
        // 80 gives 80.
        if (CookSettingConfig.getInstance().mProbeTempEndOfRange >= 100) {
            currentTemp = 100;
        } else {
            currentTemp = CookSettingConfig.getInstance().mProbeTempEndOfRange;
        }
        singleWheelView.setViewType(1, 10, currentTemp, 1, "", CookSettingConfig.getInstance().mChooseProbeTemp, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int currentValue) {
                contentByCurrValue = singleWheelView.getNumberPickerView().getContentByCurrValue();
                // Integer.valueOf throws NumberFormatException on non-numeric text, so this
                // depends on the wheel showing plain numbers.
                int newDisplayedValue = Integer.valueOf(contentByCurrValue);
                mSelectTemp = newDisplayedValue;
            }
        });
    }


    @Override
    protected void observerClick() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_startCook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送探针数据
                if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice() == null) {
                    XLog.tag(TAG).e("get device object is null");
                    return;
                }
                ControlBean controlBean = new ControlBean();
                // Both checks return before finish, so a missing device or control section leaves
                // the screen open and nothing is sent.
                if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control == null) {
                    XLog.tag(TAG).e("controlBeanX is null");
                    return;
                }
                // Saved before sending so the next time this screen opens, the wheel starts on
                // this temperature.
                CookSettingConfig.getInstance().mChooseProbeTemp = mSelectTemp;
                // Only the probe fields carry the choice: the pipe times and probe time are
                // zeroed, and the probe is switched on with the chosen target.
                controlBean.downPipeTime = 0;
                controlBean.upPipeTime = 0;
                controlBean.probeEnable = 1;
                controlBean.probeTargetTemp = mSelectTemp;
                controlBean.probeTime = 0;
                controlBean.optType = 0x03;
                // Adds the nickname stored under user_name in SpUtils.
                controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");
                // Nests the bean inside the desired, state and outer model objects so the
                // serialized JSON places the control bean under those levels, with action set on
                // the desired object.
                ControlCookingModel.StateBean.DesiredBean desiredBeanX = new ControlCookingModel.StateBean.DesiredBean(controlBean);
                desiredBeanX.action = 5;
                ControlCookingModel.StateBean stateBean = new ControlCookingModel.StateBean(desiredBeanX);
                ControlCookingModel cookingModel = new ControlCookingModel(stateBean);
                Gson gson = new Gson();
                String jsonResult = gson.toJson(cookingModel);
                XLog.tag(TAG).d("probe temperature json = " + jsonResult);

                // Unlike the fire level screen, this one does not publish directly; it hands the
                // JSON to whichever EventBus subscriber handles SettingEvent.
                EventBus.getDefault().post(new SettingEvent(jsonResult));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the picker's resources before super.onDestroy, checking each view for null
        // first.
        if (singleWheelView != null) {
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }
        super.onDestroy();

    }
}
