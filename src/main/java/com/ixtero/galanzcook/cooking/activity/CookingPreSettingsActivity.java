/*
 * Lets the user pick a cooking time, an oven temperature or a probe target on a ruler, then posts
 * the result as a JSON control message. getLayoutId reads the mode from the intent and chooses the
 * layout. initData sets the title, the probe cap and a ruler callback that keeps the chosen value
 * in mCheckValue. ok writes that value into a ControlBean according to the mode and the enabled
 * pipes, serializes it with Gson and posts it on the default EventBus.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.iot.newBean.Control;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.components.view.rule.RulerCallback;
import com.ixtero.components.view.rule.Utils.RulerStringUtil;
import com.ixtero.galanzcook.R;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 烹饪预设信息
 */
public class CookingPreSettingsActivity extends BaseMvpActivity<IPresenter> {
    /**
     * Intent extra that holds the mode text: "时间" for time, "温度" for temperature or "探针" for
     * probe.
     */
    public static final String COOK_PRE_MODE = "COOK_PRE_MODE";
    public static final String TAG = "CookingPreSettingsActivity";
    private BooheeRuler mRuler;
    private TextView mShow;
    private TextView mTitle;
    private String cookPreMode;
    private String value;
    private int mCheckValue = 0;
    private int mCookingPipTemp = 0;

    @Override
    public int getLayoutId() {
        cookPreMode = getIntent().getStringExtra(COOK_PRE_MODE);

        XLog.tag(TAG).d("mode:: "+cookPreMode);

        if ("时间".equals(cookPreMode)) {
            return R.layout.ac_cooking_time_settings;
        } else if ("温度".equals(cookPreMode)) {
            return R.layout.ac_cooking_oven_temp_settings;
        } else if ("探针".equals(cookPreMode)) {
            return R.layout.ac_cooking_probe_settings;
        }
        // A missing or unknown mode falls back to the temperature layout.
        return R.layout.ac_cooking_oven_temp_settings;
    }


    @Override
    public void initData() {
        mShow = findViewById(R.id.cook_unit_tv);
        mTitle = findViewById(R.id.title);
        mRuler = findViewById(R.id.temp_ruler);

        Control control = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control;
        if (control != null){
            // Uses the upper pipe temperature when it is positive, otherwise the lower one. With
            // up 0 and down 180, the probe cap becomes 180; it stays 0 if control is null.
            mCookingPipTemp = control.upPipeTemp > 0 ? control.upPipeTemp : control.downPipeTemp;

        }
        XLog.tag(TAG).d("mCookingPipTemp:: "+mCookingPipTemp);
        if ("时间".equals(cookPreMode)) {
            mTitle.setText(getString(R.string.cooking_pre_time));
        } else if ("温度".equals(cookPreMode)) {
            mTitle.setText(getString(R.string.cooking_pre_temp));
        } else if ("探针".equals(cookPreMode)) {
            mTitle.setText(getString(R.string.cooking_pre_probe));
        }

        mRuler.setCallback(new RulerCallback() {
            // Fires as the ruler moves. If it never fires, mCheckValue stays 0 and ok sends 0.
            @Override
            public void onScaleChanging(float value) {
                if ("时间".equals(cookPreMode)) {
                    // In time mode the value is the ruler value times the factor times 60,
                    // truncated; a value of 3 with a factor of 10 gives 1800.
                    mCheckValue = (int) (value * mRuler.getFactor() * 60);
                    String time = RulerStringUtil.resultValueOfTime(value, mRuler.getFactor(), true);

                    mShow.setText(time);
                } else {
                    // In the other modes the value is the factor times the ruler value, truncated,
                    // so 18.5 with a factor of 10 gives 185.
                    mCheckValue = (int) (mRuler.getFactor() * value);
                    // The qualified name targets the field, because the parameter is also called
                    // value.
                    CookingPreSettingsActivity.this.value = RulerStringUtil.resultValueOf(value, mRuler
                            .getFactor());
                    mShow.setText(CookingPreSettingsActivity.this.value);
                }
                XLog.tag(TAG).d(mCheckValue + " mCheckValue scale:: "+value);

            }
        });
    }

    public void cancel(View view) {
        finish();
    }

    public void ok(View view) {
        ControlBean controlBean = new ControlBean();

        Control control = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control;

        // Returns without finishing, so the screen stays open when no reported control exists.
        if (control == null) {
            XLog.tag(TAG).e("controlBeanX is null");
            return;
        }
        System.currentTimeMillis();
        if ("时间".equals(cookPreMode)) {
            // The time goes only to pipes whose enable flag is 1, and the probe is switched off
            // with its target and time set to zero.
            if (control.downPipeEnable == 1) {
                controlBean.downPipeTime = mCheckValue;
            }
            if (control.upPipeEnable == 1) {
                controlBean.upPipeTime = mCheckValue;
            }
            controlBean.probeEnable = 0;
            controlBean.probeTargetTemp = 0;
            controlBean.probeTime = 0;
        } else if ("温度".equals(cookPreMode)) {
            // The temperature likewise goes only to enabled pipes; the probe fields are not
            // assigned here.
            if (control.downPipeEnable == 1) {
                controlBean.downPipeTemp = mCheckValue;
            }
            if (control.upPipeEnable == 1) {
                controlBean.upPipeTemp = mCheckValue;
            }
        } else if ("探针".equals(cookPreMode)) {
            // The probe target may not exceed the pipe temperature read in initData: 200 with a
            // cap of 180 becomes 180.
            if (mCheckValue > mCookingPipTemp) {
                mCheckValue = mCookingPipTemp;
            }
            controlBean.downPipeTime = 0;
            controlBean.upPipeTime = 0;
            controlBean.probeEnable = 1;
            controlBean.probeTargetTemp = mCheckValue;
            controlBean.probeTime = 0;
        }

        Gson gson = new Gson();
        gson.toJson(controlBean);
        // Nests controlBean inside DesiredBean and StateBean so the JSON carries it as the desired
        // state.
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(new ControlCookingModel.StateBean.DesiredBean(controlBean)));

        String controlJson = new Gson().toJson(controlCookingModel);
        if (TextUtils.isEmpty(controlJson)) {
            XLog.tag(TAG).e("controlJson object is null");
            return;
        }
        XLog.tag(TAG).d(" setting configs = " + controlJson);
        EventBus eventBus = EventBus.getDefault();
        // The JSON reaches whatever EventBus subscribers handle SettingEvent, and the screen then
        // closes.
        eventBus.post(new SettingEvent(controlJson));
        finish();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void observerClick() {

    }
}
