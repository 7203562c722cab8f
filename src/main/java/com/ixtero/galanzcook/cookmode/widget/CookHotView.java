/*
 * Builds the preheat cook-mode panel, which has a duration row and a probe-temperature row, and
 * turns the user's choices into a command string through CookSettingConfig.settingHot. The
 * duration is picked in TimeChooseActivity and comes back as a TimeChooseBean on the EventBus;
 * onTimeMessage keeps it in selectedMinute and shows it as hours and minutes. The probe
 * temperature is picked on a wheel in a bottom popup, and its confirm button uses the visibility
 * of hot_arrow to record whether the probe is on. getCookData reads that visibility and sends 0
 * when the probe is off; when the probe is on but CookSettingConfig reports none inserted, it
 * shows a dialog and returns null. The constructor registers with EventBus, so onDestroy must run
 * to unregister.
 */
package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.constant.ModeTimeControl;
import com.ixtero.galanzcook.cooking.activity.TimeChooseActivity;
import com.ixtero.galanzcook.cooking.model.TimeChooseBean;
import com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity;
import com.ixtero.galanzcook.cookmode.api.BaseCookMode;
import com.ixtero.galanzcook.cookmode.api.ICookMode;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookHotView extends BaseCookMode implements ICookMode, View.OnClickListener {

    private static final String TAG = "CookHotView";
    private String mCookType;
    private Context mContext;
    private View mView;
    private CheckBox mProbeCheck;
    private TextView mProbeTempTv;
    private ConstraintLayout constraint_preheatTime;
    private ConstraintLayout constraint_preheatSettingProbe;
    private TextView mCookMode;
    private TextView txt_hotTimeNumber;
    private TextView txt_hotMinutesNumber;
    /**
     * Total duration in minutes, 10 by default. It is sent to TimeChooseActivity as the default
     * and multiplied by 60 in getCookData, so 90 shows as "01" and "30" and is sent as 5400
     * seconds.
     */
    private int selectedMinute = 10;
    /**
     * The last confirmed probe temperature, 60 by default. Switching the probe off does not clear
     * it, so the earlier value comes back if the probe is switched on again.
     */
    private int mProbeTemp = 60;
    /**
     * Mirrors the popup switch. While it is false, wheel changes are ignored, and on confirm the
     * arrow is shown instead of the temperature row.
     */
    private boolean isCheckedProbe = true;
    private int mLastMinute = 0;
    private int mLastHour = 0;
    private boolean isHotClick = false;
    /**
     * Stays null until the first time event arrives; getCookData uses that null to write the
     * default duration into the shared config.
     */
    private TimeChooseBean mTimeChooseBean = null;
    /**
     * Assigned only when the probe popup opens, and preferred by getCookData as the context for
     * the no-probe dialog.
     */
    private BaseCookModeActivity baseCookModeActivity;
    /**
     * Non-null while the no-probe warning is on screen, which keeps a second call from stacking
     * another dialog; both close paths reset it to null.
     */
    private CupertinoDialog dialog;

    // 10 - 100
    private int endOfRange = 100;
    /**
     * Replaced each time the probe popup opens, after the previous picker's resources have been
     * released.
     */
    private SingleWheelView singleWheelView;
    private String probeTempResult;

    private ImageView hot_arrow;
    private LinearLayout linearLayout_hotProbeTemp;
    private TextView txt_hotProbeTemp_number;

    /**
     * With a null context or an empty cook type it returns early: nothing is inflated, no EventBus
     * registration happens, and getLayoutView returns null.
     */
    public CookHotView(Context context, String cookType) {
        if (context == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context is null, or cookType is null");
            return;
        }

        // Needed for onTimeMessage to receive chooser results; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);

        mContext = context;
        mCookType = cookType;
        initLayout();
    }

    private void initLayout() {
        // Inflated without a parent; the host attaches it through getLayoutView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.cook_hot_new_layout, null);
        constraint_preheatTime = mView.findViewById(R.id.constraint_preheatTime);
        constraint_preheatSettingProbe = mView.findViewById(R.id.constraint_preheatSettingProbe);
        txt_hotTimeNumber = mView.findViewById(R.id.txt_hotTimeNumber);
        txt_hotMinutesNumber = mView.findViewById(R.id.txt_hotMinutesNumber);

        hot_arrow = mView.findViewById(R.id.hot_arrow);

        linearLayout_hotProbeTemp = mView.findViewById(R.id.linearLayout_hotProbeTemp);
        txt_hotProbeTemp_number = mView.findViewById(R.id.txt_hotProbeTemp_number);

        // The initial display is 00 hours and selectedMinute minutes, matching what getCookData
        // sends when no time is chosen.
        txt_hotTimeNumber.setText("00");
        txt_hotMinutesNumber.setText(selectedMinute + "");
        // Seeds the shared config with the default probe temperature, so it holds a value before
        // the wheel is ever scrolled.
        CookSettingConfig.getInstance().mChooseProbeTemp = mProbeTemp;

        constraint_preheatTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChooseCookTime();
            }
        });

        constraint_preheatSettingProbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChooseProbeTemp();
            }
        });
    }

    /**
     * 加载选择烹饪时间
     */
    private void loadChooseCookTime() {
        Intent intent = new Intent(mContext, TimeChooseActivity.class);
        // Lets startActivity succeed even when mContext is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The current minutes are passed as the picker's default; choose type 1 marks this caller,
        // while CookMDView sends 2.
        intent.putExtra("time_default_value", selectedMinute);
        intent.putExtra("choose_type_time", 1);

        mContext.startActivity(intent);
    }

    /**
     * Runs on the main thread because it updates TextViews. Every registered TimeChooseBean
     * subscriber receives the event, whichever view launched the chooser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(TimeChooseBean timeChooseBean) {
        if (timeChooseBean != null) {
            mTimeChooseBean = timeChooseBean;
            XLog.tag(TAG).d("onTimeMessage total time = " + timeChooseBean.mTime);
            // Splits total minutes into hours and minutes, for example 125 becomes 2 and 5, shown
            // as "02" and "05".
            int hour = timeChooseBean.mTime / 60;
            int minute = timeChooseBean.mTime % 60;

            // Published to static ModeTimeControl fields that other code can read.
            ModeTimeControl.mLastHoured = hour;
            ModeTimeControl.mLastMinuted = minute;


            if (hour >= 10) {
                txt_hotTimeNumber.setText(hour + "");
            } else {
                txt_hotTimeNumber.setText(0 + "" + hour);
            }

            if (minute >= 10) {
                txt_hotMinutesNumber.setText(minute + "");
            } else {
                txt_hotMinutesNumber.setText(0 + "" + minute);
            }
            // Kept in minutes; getCookData converts to seconds.
            selectedMinute = timeChooseBean.mTime;
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 加载插针温度
     */
    private void loadChooseProbeTemp() {
        // Requires mContext to be a BaseCookModeActivity, because the popup anchors to its
        // window's decor view; any other context makes the cast throw.
        baseCookModeActivity = (BaseCookModeActivity) mContext;
        // This local mView is the popup content and hides the panel field of the same name within
        // this method.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);

        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow(baseCookModeActivity, mView, 0.5f, baseCookModeActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        Switch switchProbe = mView.findViewById(R.id.switchProbe);
        // Restores the switch to its last state so reopening the popup shows the current probe
        // choice.
        switchProbe.setChecked(isCheckedProbe);
        // Releases the previous popup's picker before its reference is replaced.
        if (singleWheelView != null && singleWheelView.getNumberPickerView() != null) {
            singleWheelView.getNumberPickerView().destroyResource();
        }
        singleWheelView = mView.findViewById(R.id.singleWheelView);


        switchProbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedProbe = isChecked;
                XLog.tag(TAG).d("loadChooseProbeTemp isChecked = " + isChecked);
            }
        });

        // Publishes the wheel's upper bound to the shared config.
        CookSettingConfig.getInstance().mProbeTempEndOfRange = endOfRange;

        singleWheelView.setViewType(1, 10, endOfRange, 1, "", mProbeTemp, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {

                // The displayed content is parsed as an integer; Integer.valueOf throws if the
                // content is not numeric.
                if (isCheckedProbe) {
                    probeTempResult = singleWheelView.getNumberPickerView().getContentByCurrValue();
                    int temp = Integer.valueOf(probeTempResult);
                    mProbeTemp = temp;
                    CookSettingConfig.getInstance().mChooseProbeTemp = mProbeTemp;
                    XLog.tag(TAG).d("probe choose value = " + mProbeTemp);
                }

            }
        });


        final Button button = mView.findViewById(R.id.btn_probeConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, hot_arrow visibility becomes the probe on/off flag that getCookData
                // reads: it is hidden with the temperature row shown when the probe is on, and the
                // reverse when off.
                if (isCheckedProbe) {

                    hot_arrow.setVisibility(View.GONE);
                    linearLayout_hotProbeTemp.setVisibility(View.VISIBLE);

                } else {
                    hot_arrow.setVisibility(View.VISIBLE);
                    linearLayout_hotProbeTemp.setVisibility(View.GONE);
                }
                // The temperature text is set even when the probe is off, so the row is current if
                // it is shown again.
                txt_hotProbeTemp_number.setText(mProbeTemp + "");

                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {

        // With the probe off, temperature 0 is sent, which also skips the insertion check.
        // mProbeTemp keeps the chosen value.
        int probeTemp = mProbeTemp;
        if (hot_arrow.getVisibility() == View.VISIBLE) {
            probeTemp = 0;
        }

        // Writes the default of 10 minutes only if no time event ever arrived; selectedMinute is
        // also still 10 in that case, so both agree.
        if (mTimeChooseBean == null) {
            CookSettingConfig.getInstance().mAllModeSettingCookTime = 10;//默认时间
        }


        // The dialog needs a context: the activity if the probe popup was ever opened, otherwise
        // the constructor's context.
        Context context = null;
        if (baseCookModeActivity == null) {
            context = mContext;
        } else {
            context = baseCookModeActivity;
        }

        // For example, with the probe on at 60 and probeInsert 0, a dialog appears and null is
        // returned. With the probe off, temperature 0 passes the check, giving settingHot(600, 0)
        // for the default time.
        String isProbeTag = isProbeInserts(context, probeTemp);
        if(!TextUtils.isEmpty(isProbeTag)){
            return CookSettingConfig.getInstance().settingHot(selectedMinute * 60, probeTemp);
        }else {
            return null;
        }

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

    /**
     * Shows the inherited probeEnable state: when enabled, the check box is checked and the label
     * shows mCheckProbeTemp in red; otherwise it shows the pre_probe string in the mode colour.
     */
    @Override
    protected void switchProbe() {
        mProbeCheck.setChecked(probeEnable);
        if (probeEnable) {
            mProbeTempTv.setText(mCheckProbeTemp + "℃");
            mProbeTempTv.setTextColor(mContext.getResources().getColor(R.color.colorDefaultRed));
        } else {
            mProbeTempTv.setText(mContext.getString(R.string.pre_probe));
            mProbeTempTv.setTextColor(mContext.getResources().getColor(R.color.colorCookMode));
        }
    }


    /**
     * 检查插针状态，需要插针但未插针时弹出提示并返回 null
     */
    private String isProbeInserts(Context context, int checkProbeTemp) {

        // Returns "insert" when cooking may proceed and null when a probe is required but not
        // inserted; the caller checks only whether the result is empty.
        String tag = null;
        // A temperature of 0 means no probe is required, so the insertion state is not read.
        if (checkProbeTemp > 0) { //有插针烹饪
            int aBoolean = CookSettingConfig.getInstance().probeInsert;
            if (aBoolean == 0) {
                //未插针
                if (null == dialog) {
                    // Taps outside do not close it and there is no cancel button, so only the ok
                    // button or a cancel such as the back key closes it.
                    dialog = new CupertinoDialog(context).dismissOnOutTouch(false)
                            .dismissCancelButton()
                            .okText(context.getString(R.string.know))
                            .content(context.getString(R.string.cooking_no_probe))
                            .okButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            });
                    // A cancel also resets the field, so the next blocked attempt can show the
                    // warning again.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    });
                    dialog.show();
                }
                tag = null;
            } else {
                tag = "insert";
            }
        } else {
            tag = "insert";
        }
        return tag;
    }
}
