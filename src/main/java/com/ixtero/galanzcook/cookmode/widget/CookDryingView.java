/*
 * Drying cook mode: builds the drying settings layout with a temperature field and a duration
 * field, and turns them into the command string from CookSettingConfig.settingDrying. Temperature
 * is picked in a bottom wheel popup and applied only on confirm. Duration is picked in
 * TimeChooseActivity, and the result comes back to onTimeMessage as a TimeChooseBean event through
 * EventBus. The constructor registers the instance on EventBus, so onDestroy must be called to
 * unregister it and free the wheel.
 */
package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.constant.ModeTimeControl;
import com.ixtero.galanzcook.cooking.activity.TimeChooseActivity;
import com.ixtero.galanzcook.cooking.model.TimeChooseBean;
import com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity;
import com.ixtero.galanzcook.cookmode.api.BaseCookMode;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookDryingView extends BaseCookMode {

    private static final String TAG = "CookDryingView";
    private Context mContext;
    private String mCookType;
    public View mView;

    private TextView mCookMode;
    private TextView mModeName;
    private TextView mTempTv;
    private TextView mTimeTv;
    private int mCheckPipeTemp = 0;
    private int mCheckPipeTime = 0;

    private TimeChooseBean mTimeChooseBean = null;

    private ConstraintLayout constraint_dry, constraint_hgCookTime;
    private TextView txt_hgTimeHourNumber, txt_hgMinutesNumber, txt_hg_temp;

    /**
     * Defaults are 55 degrees and 480 minutes, shown as 08:00. selectedMinute is the total
     * duration in minutes and feeds both the time picker and getCookData.
     */
    private int mHGTemperature = 55, selectedMinute = 480, mLastHour = 0, mLastMinute = 0;
    private boolean isDryingClick = false;

    public CookDryingView(Context c, String cookType) {

        // On bad input nothing is inflated or registered, so mView stays null and getLayoutView
        // returns null.
        if (c == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context is null, or cookType object is null");
        } else {
            EventBus.getDefault().register(this);
            this.mContext = c;
            this.mCookType = cookType;
            initLayout();
        }

    }

    private void initLayout() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.cook_dring_new_layout, null);
        constraint_dry = mView.findViewById(R.id.constraint_dry);
        constraint_hgCookTime = mView.findViewById(R.id.constraint_hgCookTime);
        txt_hgTimeHourNumber = mView.findViewById(R.id.txt_hgTimeHourNumber);
        txt_hgMinutesNumber = mView.findViewById(R.id.txt_hgMinutesNumber);
        txt_hg_temp = mView.findViewById(R.id.txt_hg_temp);

        //烘干
        txt_hgTimeHourNumber.setText("08");
        txt_hgMinutesNumber.setText("00");
        txt_hg_temp.setText("" + mHGTemperature);
        // Seeds the shared config with the default, so it holds a drying temperature before the
        // user opens the picker.
        CookSettingConfig.getInstance().preheat_temp = mHGTemperature;

        constraint_dry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHGTemp();
            }
        });

        constraint_hgCookTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChooseCookTime();
            }
        });
    }

    private SingleWheelView singleWheelView;
    private String contentByCurrValue;

    private void loadHGTemp() {
        View popupContent = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        // The context is cast to BaseCookModeActivity, so this mode must be built with that
        // activity as context or the tap throws ClassCastException.
        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, popupContent, 0.5f, ((BaseCookModeActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView txtProbeName = popupContent.findViewById(R.id.txtProbeName);
        Switch switchProbe = popupContent.findViewById(R.id.switchProbe);
        txtProbeName.setText("烘干温度");
        switchProbe.setVisibility(View.GONE);

        // Each opening inflates a new wheel, and the previous wheel's resources are released
        // first.
        if (singleWheelView != null && singleWheelView.getNumberPickerView() != null) {
            singleWheelView.getNumberPickerView().destroyResource();
        }
        singleWheelView = popupContent.findViewById(R.id.singleWheelView);
        singleWheelView.setTemp(3);
        // Reset so that a value scrolled in an earlier, unconfirmed popup is not applied.
        contentByCurrValue = null;

        // After a confirm the label mirrors mHGTemperature, so reading it back gives the same
        // number. For example, after confirming 70 the label reads "70" and the wheel reopens on
        // 70.
        mHGTemperature = mHGTemperature == 55 ? 55 : Integer.parseInt(txt_hg_temp.getText().toString());
        singleWheelView.setViewType(1, 40, 80, 5, "", mHGTemperature, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                contentByCurrValue = singleWheelView.getNumberPickerView().getContentByCurrValue();
                // Scrolling only records the value; confirm applies it to the field, config and label.
            }
        });


        //确定
        Button btn_probeConfirm = popupContent.findViewById(R.id.btn_probeConfirm);
        btn_probeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newDisplayContent = singleWheelView.newDisplayContent;
                // An empty display string falls back to the scrolled value, else keeps the current
                // value. Confirm writes the config.
                if (TextUtils.isEmpty(newDisplayContent)) {
                    newDisplayContent = contentByCurrValue;
                }
                mHGTemperature = TextUtils.isEmpty(newDisplayContent) ? mHGTemperature : Integer.parseInt(newDisplayContent);
                CookSettingConfig.getInstance().preheat_temp = mHGTemperature;
                txt_hg_temp.setText("" + mHGTemperature);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * 选择时间
     */
    private void loadChooseCookTime() {
        Intent intent = new Intent(mContext, TimeChooseActivity.class);
        // NEW_TASK lets a non-activity context start the screen. The chosen time returns later
        // through onTimeMessage, not as an activity result.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time_default_value", selectedMinute);
        intent.putExtra("choose_type_time", 2);
        mContext.startActivity(intent);
    }

    /**
     * Runs on the main thread so it can write the labels. Any TimeChooseBean posted while this
     * instance is registered is applied, whichever screen posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(TimeChooseBean bean) {
        if (bean != null) {
            mTimeChooseBean = bean;
            XLog.tag(TAG).d("onTimeMessage total time = " + bean.mTime);
            // Splits total minutes into hours and minutes, each padded to two digits: 135 gives
            // "02" and "15", and 600 gives "10" and "00". The split is also stored in the static
            // ModeTimeControl fields.
            int hour = bean.mTime / 60;
            int minute = bean.mTime % 60;
            ModeTimeControl.mLastHoured = hour;
            ModeTimeControl.mLastMinuted = minute;
            if (hour >= 10) {
                txt_hgTimeHourNumber.setText(hour + "");
            } else {
                txt_hgTimeHourNumber.setText("0" + hour);
            }
            if (minute >= 10) {
                txt_hgMinutesNumber.setText(minute + "");
            } else {
                txt_hgMinutesNumber.setText("0" + minute);
            }
            selectedMinute = bean.mTime;
        }
    }

    /**
     * 烹饪模式布局
     */
    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {
        // Without a time event the config's shared cook time is reset to the 480-minute default.
        // The drying command always uses selectedMinute in seconds, so 480 minutes becomes 28800.
        if (mTimeChooseBean == null) {
            CookSettingConfig.getInstance().mAllModeSettingCookTime = 480;//默认480分钟
        }
        return CookSettingConfig.getInstance().settingDrying(mHGTemperature, selectedMinute * 60);
    }

    @Override
    public void onDestroy() {
        if (singleWheelView != null) {
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }
        // Required because EventBus keeps a reference to the instance while it is registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void switchProbe() {

    }
}
