/*
 * Builds the fermentation settings panel for a cooking mode and turns its choices into a command
 * string through getCookData. The panel holds a fermentation temperature (wheel range 25 to 50,
 * default 30), a cooking time (default 60 minutes) and an optional probe temperature. Tapping a
 * row either opens a bottom popup with a wheel picker or starts TimeChooseActivity, whose result
 * comes back as a TimeChooseBean over EventBus. Picks update the views and the shared
 * CookSettingConfig singleton as they happen. Whether the probe is on is kept only in the
 * visibility of fermentate_arrow (gone means on), which loadFJTemp and getCookData both read.
 */
package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.components.utils.ToastUtils;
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

public class CookFermentateView extends BaseCookMode implements ICookMode, View.OnClickListener {
    private static final String TAG = "CookFermentateView";
    /**
     * Set only when the probe popup opens; until then it stays null and getCookData falls back to
     * mContext for the no-probe dialog.
     */
    BaseCookModeActivity baseCookModeActivity;
    //    发酵温度
    private int mFJTemperature = 30;
    //    烹饪时间
    private int selectedMinute = 60;
    //    探针温度
    private volatile int mProbeTemperature = 30;
    //    是否使用探针
    private boolean isCheckedProbe = true;

    private TextView nameTemp;
    private Switch switchProbe;
    private SingleWheelView singleWheelView;

    private Context mContext;
    private String mCookType;
    private DialogUtil dialogUtil;
    private CupertinoDialog cupertinoDialog;

    private View mView;

    private TextView txtFermentate_temp;
    private ImageView fermentate_arrow;
    private LinearLayout linearLayout_ferProbeTemp;
    private TextView txt_ferProbeTemp;
    private TextView txtFermentate_time;
    private TextView txt_fermentateMinutes;
    private ConstraintLayout constraint_fermentateTemp;
    private ConstraintLayout constraint_fermentateTime;
    private ConstraintLayout constraint_fermentateProbe;
    private SingleWheelView probeSingleWheelView;
    /**
     * Text of the last value scrolled to on the probe wheel.
     */
    private String probeTempResult;
    private boolean isFermentateClick = false;

    /**
     * With a null context or empty cookType it returns early: nothing is registered or inflated,
     * so getLayoutView returns null.
     */
    public CookFermentateView(Context context, String cookType) {
        if (context == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context is null, or cookType is null");
            return;
        }
        // Registration lets onTimeMessage receive the time picked in TimeChooseActivity.
        EventBus.getDefault().register(this);
        this.mContext = context;
        this.mCookType = cookType;
        initLayout();
    }

    private void initLayout() {

        // Inflated without a parent; the host attaches it through getLayoutView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.cook_fermentate_new_layout, null);

        constraint_fermentateTemp = mView.findViewById(R.id.constraint_fermentateTemp);
        constraint_fermentateTime = mView.findViewById(R.id.constraint_fermentateTime);
        constraint_fermentateProbe = mView.findViewById(R.id.constraint_fermentateProbe);
        txtFermentate_temp = mView.findViewById(R.id.txtFermentate_temp);
        fermentate_arrow = mView.findViewById(R.id.fermentate_arrow);
        linearLayout_ferProbeTemp = mView.findViewById(R.id.linearLayout_ferProbeTemp);
        txt_ferProbeTemp = mView.findViewById(R.id.txt_ferProbeTemp);
        txtFermentate_time = mView.findViewById(R.id.txt_fermentateTime);
        txt_fermentateMinutes = mView.findViewById(R.id.txt_fermentateMinutes);

        txtFermentate_temp.setText(mFJTemperature + "");

        // "01" and "00" show the default selectedMinute of 60 as 1 hour 0 minutes.
        txtFermentate_time.setText("01");
        txt_fermentateMinutes.setText("00");
        // Seeds the config so it holds the fermentation temperature before any popup is opened.
        CookSettingConfig.getInstance().preheat_temp = mFJTemperature;

        constraint_fermentateTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFJTemp();
            }
        });
        constraint_fermentateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChooseCookTime();
            }
        });
        constraint_fermentateProbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChooseProbeTemp();
            }
        });
    }

    /**
     * 加载选择发酵温度
     */
    private void loadFJTemp() {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        PopManager popManager = PopManager.getInstance();
        // Both casts require mContext to be a BaseCookModeActivity; the popup is shown at the
        // bottom of that activity's decor view.
        PopupWindow mPopWindow = popManager.showPopWindow((BaseCookModeActivity) mContext, popupWindowView, 0.5f, ((BaseCookModeActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        nameTemp = popupWindowView.findViewById(R.id.txtProbeName);
        switchProbe = popupWindowView.findViewById(R.id.switchProbe);
        // Frees the previous popup's picker before the field is pointed at the new one, since
        // onDestroy can only reach the latest wheel.
        if (singleWheelView != null && singleWheelView.getNumberPickerView() != null) {
            singleWheelView.getNumberPickerView().destroyResource();
        }
        singleWheelView = popupWindowView.findViewById(R.id.singleWheelView);

        nameTemp.setText("发酵温度");

        switchProbe.setVisibility(View.GONE);
        singleWheelView.setTemp(3);

        // At the default 30 it stays 30; otherwise it is re-read from the label, so the wheel
        // opens on the last confirmed value, e.g. label "42" opens at 42.
        mFJTemperature = (mFJTemperature == 30) ? 30 : Integer.parseInt(txtFermentate_temp.getText().toString());

        CookSettingConfig.getInstance().preheat_temp = mFJTemperature;

        // The wheel spans 25 to 50 in steps of 1. Each scroll writes the value to the field and to
        // preheat_temp before the user confirms.
        singleWheelView.setViewType(1, 25, 50, 1,
                "",
                mFJTemperature,"",
                value -> {
                    int temperature = Integer.parseInt(singleWheelView.getNumberPickerView().getContentByCurrValue());

                    mFJTemperature = temperature;

                    CookSettingConfig.getInstance().preheat_temp = mFJTemperature;
                });

        Button btnConfirm = popupWindowView.findViewById(R.id.btn_probeConfirm);
        btnConfirm.setOnClickListener(v -> {
            // The branches differ only in the else branch also writing mProbeTempEndOfRange, which
            // happens while no fermentation temperature has yet been confirmed.
            if (probeHihgestTemp != 0) {
                String newContent = singleWheelView.newDisplayContent;
                // An empty display string keeps the value already set by the scroll callback.
                mFJTemperature = (TextUtils.isEmpty(newContent)) ? mFJTemperature : Integer.parseInt(newContent);
                // With the probe on, the fermentation temperature may not drop below the probe
                // temperature. The pick is reverted to the label's value, a toast is shown and the
                // popup stays open. Example: probe 35, pick 32, and the toast names 35℃.
                if (fermentate_arrow.getVisibility() == View.GONE && mFJTemperature < mProbeTemperature) {
                    mFJTemperature = Integer.valueOf(txtFermentate_temp.getText().toString());
                    ToastUtils.showCenterBlackBg(mContext, "不可低于当前设置的探针温度" + mProbeTemperature + "℃");
                } else {
                    txtFermentate_temp.setText(mFJTemperature + "");

                    // The confirmed value becomes the upper bound of the probe wheel.
                    if (mFJTemperature <= 50) {
                        probeHihgestTemp = mFJTemperature;
                    }
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
            } else {
                String newContent = singleWheelView.newDisplayContent;
                mFJTemperature = (TextUtils.isEmpty(newContent)) ? mFJTemperature : Integer.parseInt(newContent);
                if (fermentate_arrow.getVisibility() == View.GONE && mFJTemperature < mProbeTemperature) {
                    mFJTemperature = Integer.valueOf(txtFermentate_temp.getText().toString());
                    ToastUtils.showCenterBlackBg(mContext, "不可低于当前设置的探针温度" + mProbeTemperature + "℃");
                } else {
                    txtFermentate_temp.setText(mFJTemperature + "");

                    if (mFJTemperature <= 50) {
                        probeHihgestTemp = mFJTemperature;
                    }
                    CookSettingConfig.getInstance().mProbeTempEndOfRange = mFJTemperature;
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 加载选择探针
     */
    private void loadChooseProbeTemp() {
        // Kept so getCookData can use the activity for the no-probe dialog.
        baseCookModeActivity = ((BaseCookModeActivity) mContext);
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        PopManager popManager = PopManager.getInstance();
        PopupWindow mPopWindow = popManager.showPopWindow((BaseCookModeActivity) mContext, popupWindowView, 0.5f, ((BaseCookModeActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A local switch, separate from the field of the same name used by the temperature popup.
        Switch switchProbe = popupWindowView.findViewById(R.id.switchProbe);

        if (probeSingleWheelView != null && probeSingleWheelView.getNumberPickerView() != null) {
            probeSingleWheelView.getNumberPickerView().destroyResource();
        }
        probeSingleWheelView = popupWindowView.findViewById(R.id.singleWheelView);

        switchProbe.setChecked(isCheckedProbe);
        // The flag changes as soon as the switch is toggled, even if the popup is closed without
        // confirming. The arrow visibility only follows it on confirm.
        switchProbe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheckedProbe = isChecked;
        });

        int probeTemp = Integer.parseInt(txtFermentate_temp.getText().toString());

        // The upper bound is the last confirmed fermentation temperature, or the label's value if
        // none was confirmed. Example: confirming 40 earlier gives a range of 10 to 40.
        probeTemp = (probeHihgestTemp == 0) ? (30 == probeTemp) ? 30 : probeTemp : probeHihgestTemp;

        CookSettingConfig.getInstance().mProbeTempEndOfRange = probeTemp;
        // On the first open with a bound of 30 the probe value is reset to 30. onDestroy clears
        // the flag again.
        if (!isFirstLoaded) {
            if (30 == probeTemp) {
                mProbeTemperature = 30;
                isFirstLoaded = true;
            }
        }
        // The wheel spans 10 up to the bound and starts at mProbeTemperature. Scrolling also
        // records the pick in mChooseProbeTemp.
        probeSingleWheelView.setViewType(1, 10, probeTemp, 1,
                "",
                mProbeTemperature,"",
                value -> {
                    XLog.tag(TAG).d("probe choose value = " + value);
                    probeTempResult = probeSingleWheelView.getNumberPickerView().getContentByCurrValue();
                    int temperature = Integer.valueOf(probeTempResult);

                    mProbeTemperature = temperature;

                    CookSettingConfig.getInstance().mChooseProbeTemp = temperature;
                    XLog.tag(TAG).d("probe choose value = " + temperature);
                });

        Button btnConfirm = popupWindowView.findViewById(R.id.btn_probeConfirm);
        btnConfirm.setOnClickListener(v -> {
            // From here on, the arrow's visibility is what marks the probe as on or off.
            if (isCheckedProbe) {
                fermentate_arrow.setVisibility(View.GONE);
                linearLayout_ferProbeTemp.setVisibility(View.VISIBLE);
            } else {
                fermentate_arrow.setVisibility(View.VISIBLE);
                linearLayout_ferProbeTemp.setVisibility(View.GONE);
            }
            txt_ferProbeTemp.setText(mProbeTemperature + "");
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Zero until a fermentation temperature of at most 50 is confirmed; after that it holds that
     * temperature as the probe's maximum.
     */
    private int probeHihgestTemp = 0;
    private boolean isFirstLoaded = false;

    /**
     * Stays null until a time arrives, which getCookData uses to tell that no time was chosen.
     */
    private TimeChooseBean mTimeChooseBean = null;

    /**
     * 加载选择发酵时间
     */
    private void loadChooseCookTime() {
        Intent intent = new Intent(mContext, TimeChooseActivity.class);
        // Needed because startActivity is called on a plain Context, which may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the current total minutes as the picker's starting value.
        intent.putExtra("time_default_value", selectedMinute);
        intent.putExtra("choose_type_time", 3);
        mContext.startActivity(intent);
    }

    /**
     * Runs on the main thread because it updates views. It gets every TimeChooseBean posted to the
     * default bus while this view is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(TimeChooseBean chooseBean) {
        if (null != chooseBean) {
            mTimeChooseBean = chooseBean;
            XLog.tag(TAG).d("onTimeMessage total time = " + chooseBean.mTime);
            // mTime is in minutes, e.g. 95 gives hour 1 and minute 35, shown as "01" and "35".
            int hour = chooseBean.mTime / 60;
            int minute = chooseBean.mTime % 60;
            // Shares the last chosen hours and minutes through the static ModeTimeControl fields.
            ModeTimeControl.mLastHoured = hour;
            ModeTimeControl.mLastMinuted = minute;

            if (hour >= 10) {
                txtFermentate_time.setText(hour + "");
            } else {
                txtFermentate_time.setText("0" + hour);
            }

            if (minute >= 10) {
                txt_fermentateMinutes.setText(minute + "");
            } else {
                txt_fermentateMinutes.setText("0" + minute);
            }
            // Stored as total minutes; getCookData converts it to seconds.
            selectedMinute = chooseBean.mTime;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {
        // A visible arrow means the probe is off, so 0 is sent as the probe temperature. The
        // field keeps the chosen probe value for later calls.
        int probeTemperature = (fermentate_arrow.getVisibility() == View.VISIBLE) ? 0 : mProbeTemperature;
        // With no time chosen, the config's cook time is set to the default 60.
        if (mTimeChooseBean == null) {
            CookSettingConfig.getInstance().mAllModeSettingCookTime = 60;
        }
        // A null result means a probe temperature is set but no probe is inserted, so no command
        // is built.
        String insert = isProbeInserts((baseCookModeActivity != null) ? baseCookModeActivity : mContext, probeTemperature);
        if (TextUtils.isEmpty(insert))
            return null;
        // Time is sent in seconds, e.g. the default 60 minutes becomes 3600.
        return CookSettingConfig.getInstance().settingFermentate(mFJTemperature * 1, selectedMinute * 60, probeTemperature);
    }

    @Override
    public void onDestroy() {
        // Lets the next panel's first probe popup reset the probe value to 30.
        isFirstLoaded = false;
        if (null != singleWheelView) {
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (null != numberPickerView) {
                numberPickerView.destroyResource();
            }
        }

        if (null != probeSingleWheelView) {
            NumberPickerView numberPickerView = probeSingleWheelView.getNumberPickerView();
            if (null != numberPickerView) {
                numberPickerView.destroyResource();
            }
        }

        // Stops onTimeMessage from receiving times after this panel is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void switchProbe() {
        boolean probeEnable = this.probeEnable;
    }

    /**
     * 判断是否使用探针，如果使用探针则判断探针是否连接
     */
    private String isProbeInserts(Context context, int mTemperature) {
        // Only a non-zero probe temperature requires a probe. If probeInsert reads 0, a notice is
        // shown and null is returned, which stops getCookData.
        if (mTemperature > 0 && CookSettingConfig.getInstance().probeInsert == 0) {
            // The null check keeps repeated calls from stacking dialogs. Both the OK button and
            // cancel clear the field so the notice can show again.
            if (cupertinoDialog == null) {
                cupertinoDialog = new CupertinoDialog(context)
                        .dismissOnOutTouch(false)
                        .dismissCancelButton()
                        .okText(context.getString(R.string.know))
                        .content(context.getString(R.string.cooking_no_probe))
                        .okButton(v -> {
                            cupertinoDialog.dismiss();
                            cupertinoDialog = null;
                        });
                cupertinoDialog.setOnCancelListener(dialog -> {
                    cupertinoDialog.dismiss();
                    cupertinoDialog = null;
                });
                cupertinoDialog.show();
            }
            return null;
        } else {
            // Callers check only that the result is non-empty, not its text.
            return "insert";
        }
    }
}
