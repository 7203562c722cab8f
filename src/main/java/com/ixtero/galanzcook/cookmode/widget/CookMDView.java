/*
 * Builds the slow-cook panel, which has a high/low fire row and a duration row, and turns them
 * into CookSettingConfig.settingMD(seconds, gear). The fire level is chosen on a wheel in the
 * probe popup layout with its switch hidden; confirming maps "高火" to gear 1 and "低火" to gear 2 and
 * shows the label in txt_fire. The duration arrives from TimeChooseActivity as a TimeChooseBean on
 * the EventBus, as in the preheat panel, and defaults to 240 minutes. getCookData forces gear 1
 * until a level has been confirmed. The constructor registers with EventBus, and onDestroy
 * unregisters and frees the picker.
 */
package com.ixtero.galanzcook.cookmode.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.constant.ModeTimeControl;
import com.ixtero.galanzcook.cooking.activity.TimeChooseActivity;
import com.ixtero.galanzcook.cooking.model.TimeChooseBean;
import com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity;
import com.ixtero.galanzcook.cookmode.api.ICookMode;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookMDView implements ICookMode, View.OnClickListener, Animator.AnimatorListener {
    private static final String TAG = "CookMDView";
    private String mCookType;
    /**
     * 1 for "高火" and 2 for "低火", set only on confirm; until then getCookData supplies 1.
     */
    private int gear;
    private Context mContext;
    private View mView;
    private TextView mCookMode;
    private TextView mTimeTv;
    private LottieAnimationView mSmallLottie;
    private LottieAnimationView mHeightLottie;
    private CheckBox mHeightImg;
    private CheckBox mLowImg;
    private BooheeRuler mTimeRuler;
    private int mTime;
    private int mFireLevel;
    private String mFireLevelName;

    private TextView txt_fire;
    private TextView txt_mdTimeNumber;
    private TextView txt_mdMinutesNumber;
    private ConstraintLayout constraint_md;
    private ConstraintLayout constraint_MDCookTime;

    private SingleWheelView singleWheelView;
    private TextView txt_md_fire;

    private String fireName;

    /**
     * 240 minutes is four hours, matching the initial "04" and "00" display.
     */
    private int selectedMinute = 240;
    /**
     * The wheel value: endValue (100) for "高火", startValue (50) for "低火". It is recomputed from
     * txt_fire each time the popup opens.
     */
    private int mSelectValue = 100;//默认高火

    private int mLastHour = 0;
    private int mLastMinute = 0;

    /**
     * Set by the confirm button; while it is false, getCookData sends gear 1.
     */
    private boolean isFirstChoosed = false;//判断第一次加载默认高火
    private TimeChooseBean mTimeChooseBean = null;

    /**
     * The only two values mSelectValue takes: startValue for low and endValue for high.
     */
    private int startValue = 50;
    private int endValue = 100;

    /**
     * With a null context or an empty cook type it returns early: no layout, no listeners and no
     * EventBus registration.
     */
    public CookMDView(Context context, String cookType) {
        if (context == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context param is null, or cookType param is null");
            return;
        }

        EventBus.getDefault().register(this);

        mContext = context;
        mCookType = cookType;
        mView = LayoutInflater.from(mContext).inflate(R.layout.cook_man_dun_new_layout, null);

        constraint_md = mView.findViewById(R.id.constraint_md);
        constraint_MDCookTime = mView.findViewById(R.id.constraint_MDCookTime);
        txt_fire = mView.findViewById(R.id.txt_fire);

        txt_mdTimeNumber = mView.findViewById(R.id.txt_mdTimeNumber);
        txt_mdMinutesNumber = mView.findViewById(R.id.txt_mdMinutesNumber);

        txt_md_fire = mView.findViewById(R.id.txt_md_fire);
        txt_md_fire.setText(R.string.slow_fire);
        // The initial display is the high label and 04:00, matching the defaults that getCookData
        // sends.
        txt_fire.setText("高火");
        txt_mdTimeNumber.setText("04");
        txt_mdMinutesNumber.setText("00");

        constraint_md.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMDFire();
            }
        });

        constraint_MDCookTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCookTime();
            }
        });

    }

    /**
     * 选择慢炖火力大小
     */
    private void loadMDFire() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        // Requires mContext to be a BaseCookModeActivity for the cast and the decor-view anchor.
        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, mView, 0.5f, ((BaseCookModeActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        Switch switchProbe = mView.findViewById(R.id.switchProbe);
        // The probe layout is reused, so the probe switch is hidden and the title is replaced.
        switchProbe.setVisibility(View.GONE);

        TextView txtProbeName = mView.findViewById(R.id.txtProbeName);
        txtProbeName.setText("慢炖火力");
        // Releases the previous popup's picker before its reference is replaced.
        if (singleWheelView != null && singleWheelView.getNumberPickerView() != null) {
            singleWheelView.getNumberPickerView().destroyResource();
        }
        singleWheelView = mView.findViewById(R.id.singleWheelView);

        singleWheelView.setFireLevel(1);
        // Cleared for each popup so a label scrolled to in an earlier popup is not applied by this
        // confirm.
        fireName = null;

        // Preselects the wheel from the label currently shown in the panel.
        if ("高火".equalsIgnoreCase(txt_fire.getText().toString())) {

            mSelectValue = endValue;
        } else {
            mSelectValue = startValue;
        }

        singleWheelView.setViewType(8, startValue, endValue, 50, "", mSelectValue, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {

                fireName = singleWheelView.getNumberPickerView().getContentByCurrValue();

                XLog.tag(TAG).e("onValueChange result = " + fireName);

                // Only the two known labels change mSelectValue; any other content leaves it
                // unchanged.
                if ("低火".equalsIgnoreCase(fireName)) {
                    mSelectValue = 50;
                } else if ("高火".equalsIgnoreCase(fireName)) {
                    mSelectValue = 100;
                }

                XLog.tag(TAG).d("loadBroilFire value = " + mSelectValue);
            }
        });


        // Index 0 is treated as low and 1 as high, so the md_level array must list the low label
        // first for the preselected row to match.
        String[] fire = mContext.getResources().getStringArray(R.array.md_level);
        int fireLevel = getIndexByFireLevel(mSelectValue == 100 ? "高火" : "低火");
        singleWheelView.getNumberPickerView().setDisplayedValuesAndPickedIndex(fire, fireLevel, false);

        final Button button = mView.findViewById(R.id.btn_probeConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = "";
                // fireName is empty only if the wheel was never scrolled in this popup.
                if (TextUtils.isEmpty(fireName)) {
                    temp = txt_fire.getText().toString();
                } else {
                    temp = fireName;
                }
                // Only the two known labels update gear and the shown label; any other text leaves
                // both as they were.
                if ("低火".equalsIgnoreCase(temp)) {
                    gear = 2;
                    txt_fire.setText(temp);
                } else if ("高火".equalsIgnoreCase(temp)) {
                    gear = 1;
                    txt_fire.setText(temp);
                }
                // Set even if neither label matched, in which case gear keeps its prior value
                // instead of the default of 1.
                isFirstChoosed = true;

                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Any text other than the two labels maps to 0, the same as low.
     */
    private int getIndexByFireLevel(String fireLevel) {
        if ("低火".equalsIgnoreCase(fireLevel)) {
            return 0;
        } else if ("高火".equalsIgnoreCase(fireLevel)) {
            return 1;
        }
        return 0;
    }


    /**
     * 加载选择烹饪时间
     */
    private void loadCookTime() {
        // No NEW_TASK flag is added, so mContext must be an Activity context for startActivity to
        // succeed.
        Intent intent = new Intent(mContext, TimeChooseActivity.class);
        intent.putExtra("time_default_value", selectedMinute);
        // Choose type 2 marks this caller; the preheat panel sends 1.
        intent.putExtra("choose_type_time", 2);
        mContext.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(TimeChooseBean timeChooseBean) {
        if (timeChooseBean != null) {
            mTimeChooseBean = timeChooseBean;
            XLog.tag(TAG).d("onTimeMessage total time = " + timeChooseBean.mTime);
            // For example, 65 minutes becomes hour 1 and minute 5, shown as "01" and "05".
            int hour = timeChooseBean.mTime / 60;
            int minute = timeChooseBean.mTime % 60;
            ModeTimeControl.mLastHoured = hour;
            ModeTimeControl.mLastMinuted = minute;

            if (hour >= 10) {
                txt_mdTimeNumber.setText(hour + "");
            } else {
                txt_mdTimeNumber.setText(0 + "" + hour);
            }

            if (minute >= 10) {
                txt_mdMinutesNumber.setText(minute + "");
            } else {
                txt_mdMinutesNumber.setText(0 + "" + minute);
            }
            // Kept in minutes; getCookData multiplies by 60.
            selectedMinute = timeChooseBean.mTime;
        }
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {

        if (!isFirstChoosed) {
            gear = 1;
        }

        // Writes the default of 240 minutes only if no time event arrived, matching
        // selectedMinute's initial value.
        if (mTimeChooseBean == null) {
            CookSettingConfig.getInstance().mAllModeSettingCookTime = 240;//默认时间
        }

        // Duration is sent in seconds: the default 240 minutes becomes 14400.
        return CookSettingConfig.getInstance().settingMD(selectedMinute * 60, gear);
    }

    /**
     * Releases the current picker and unregisters from EventBus, matching the constructor's
     * registration.
     */
    @Override
    public void onDestroy() {
        if (singleWheelView != null) {
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
