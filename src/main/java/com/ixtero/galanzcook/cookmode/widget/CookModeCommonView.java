/*
 * Inflates one settings layout for three cook modes and lets the user pick an oven temperature, a
 * probe temperature and a cook time. Temperatures are chosen in bottom popups, and the cook time
 * comes from a separate activity. The choices are turned into a command string through
 * CookSettingConfig. State lives in fields: temperatures, total minutes, the preheat and hot-air
 * flags, and the visibility of image_arrow, which doubles as the probe-off marker. The constructor
 * registers with EventBus so onTimeMessage can receive the chosen time, and onDestroy unregisters
 * and frees the wheel resources. getCookData reads all this state at submit time and returns an
 * empty string when it raises the no-probe dialog instead.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.dialog.CupertinoDialogVertical;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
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

/**
 * 烘培模式、烘烤模式、空气炸模式
 */

public class CookModeCommonView extends BaseCookMode implements View.OnClickListener {


    private static final String TAG = "CookModeCommonView";
    private Context mContext;
    public View mView;

    /**
     * Compared against three mode strings from resources; the label text, default temperature,
     * hidden rows and which CookSettingConfig builder runs all depend on it.
     */
    private String mCookType;//当前模式

    private TextView name, txt_hp_temp_number, txt_timeNumber, txt_minutesNumber, txt_probeTemp_number;
    private ConstraintLayout constraint_hp, constraint_settingProbe, constraint_cookTime;
    private LinearLayout linearLayout_probeTemp;
    private ImageView image_arrow;

    //分钟
    private int selectedMinute = 10;//默认选中的分钟
    /**
     * Updated from the probe wheel only while the probe switch is on; when the probe is enabled,
     * the oven temperature confirm refuses values below it.
     */
    private int mProbeTemperature = 63;//默认探针温度

    /**
     * The constructor replaces this with a per-mode default once the views are found.
     */
    private int mHPTemperature = 175;//默认温度
    private String contentByCurrValue;//选择的温度

    /**
     * Passed only to settingHP and settingHK; the hot-air row is hidden in air-fry mode, so there
     * it stays false.
     */
    private boolean isHot = false;//是否开启热风
    /**
     * Changes as soon as the popup switch is toggled, before confirm; it decides whether the probe
     * wheel updates mProbeTemperature and which probe views confirm shows.
     */
    private boolean isProbeChecked = true;//是否开启探针测温
    private boolean isPreheat = false;//是否开启预热

    /**
     * Stays null until the first time arrives through onTimeMessage; getCookData uses that to
     * write a default cook time to CookSettingConfig.
     */
    private TimeChooseBean mTimeChooseBean = null;
    private String probeTempResult;

    private Switch switchPreheat, switchHotWind;
    private CupertinoDialog dialog;
    private CupertinoDialogVertical cuperDialogVertical;
    private OnConfirmDialog onConfirmDialog;
    /**
     * Holds the command string last built by isPreheat(Context), which returns it as it stands.
     */
    private String jsonString = "";
    /**
     * 0 means the oven setting puts no limit on the probe, and the probe wheel then ends at 100;
     * otherwise it holds an oven setting of 100 or less.
     */
    private int probeHihgestTemp = 0;
    /**
     * Kept so the previous picker's resources can be released when a popup is reopened, and again
     * in onDestroy.
     */
    private SingleWheelView hbSingleWheelView, probeSingleWheelView;
    private BaseCookModeActivity baseCookModeActivity;

    /**
     * Callback taking a data string; an instance is stored through setOnConfirmDialog.
     */
    public interface OnConfirmDialog {
        void comfirm(String data);
    }

    public CookModeCommonView(Context context, String cookType) {
        super();
        // On bad input the constructor returns before registering or inflating, so mView and all
        // view fields stay null and getLayoutView returns null.
        if (context == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context is null, or cookType is null");
            return;
        }

        // Registration lets onTimeMessage receive the time picked in TimeChooseActivity; onDestroy
        // must undo it.
        EventBus.getDefault().register(this);

        mContext = context;
        mCookType = cookType;

        // Each branch inflates the same layout and changes only the label. cookType must equal one
        // of these three strings, or mView stays null and the lookups below throw
        // NullPointerException.
        if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.cook_h_pei, null);
            //初始化烘培 预设温度
            name = mView.findViewById(R.id.txt_hp_temp);
            name.setText("烘培温度");

        } else if (mContext.getResources().getString(R.string.mode_h_kao).equals(mCookType)) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.cook_h_pei, null);
            name = mView.findViewById(R.id.txt_hp_temp);
            name.setText("烘烤温度");
        } else if (mContext.getResources().getString(R.string.mode_air).equals(mCookType)) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.cook_h_pei, null);
            name = mView.findViewById(R.id.txt_hp_temp);
            name.setText("空气炸温度");

            // Hiding the hot-air row in air-fry mode means switchHotWind is never toggled there,
            // so isHot stays false.
            mView.findViewById(R.id.constraint_hotWind).setVisibility(View.GONE);

        }

        //初始化定义控件
        constraint_hp = mView.findViewById(R.id.constraint_hp);
        constraint_cookTime = mView.findViewById(R.id.constraint_cookTime);
        txt_hp_temp_number = mView.findViewById(R.id.txt_hp_temp_number);
        txt_timeNumber = mView.findViewById(R.id.txt_fermentateTime);
        txt_minutesNumber = mView.findViewById(R.id.txt_fermentateMinutes);

        constraint_settingProbe = mView.findViewById(R.id.constraint_settingProbe);
        linearLayout_probeTemp = mView.findViewById(R.id.linearLayout_probeTemp);
        txt_probeTemp_number = mView.findViewById(R.id.txt_probeTemp_number);
        image_arrow = mView.findViewById(R.id.image_arrow);

        switchPreheat = mView.findViewById(R.id.switchPreheat);
        switchHotWind = mView.findViewById(R.id.switchHotWind);

        //初始设定的温度 时间
        if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
            // Baking defaults to 175, roasting and air fry to 205.
            mHPTemperature = 175;
        } else {
            mHPTemperature = 205;
        }
        selectedMinute = 10;

        if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
            // With the default just assigned this test holds, so the display shows the default and
            // CookSettingConfig.preheat_temp is reset to it, for example 205 for roasting.
            if (mHPTemperature == 175) {
                txt_hp_temp_number.setText(mHPTemperature + "");
                CookSettingConfig.getInstance().preheat_temp = mHPTemperature;
            } else {
                txt_hp_temp_number.setText(CookSettingConfig.getInstance().preheat_temp + "");
            }
        } else {
            if (mHPTemperature == 205) {
                txt_hp_temp_number.setText(mHPTemperature + "");
                CookSettingConfig.getInstance().preheat_temp = mHPTemperature;
            } else {
                txt_hp_temp_number.setText(CookSettingConfig.getInstance().preheat_temp + "");
            }
        }
        // The time shows 00 hours and 10 minutes, matching selectedMinute until onTimeMessage
        // replaces both.
        txt_timeNumber.setText("00");
        txt_minutesNumber.setText(selectedMinute + "");

        //设置监听
        constraint_hp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHPTemp();
            }
        });

        // Time picking runs in a separate activity, and the result comes back through
        // onTimeMessage rather than through this listener.
        constraint_cookTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChooseCookTime();
            }
        });

        constraint_settingProbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChooseProbeTemp();
            }
        });

        // The preheat and hot-air flags follow the switches immediately; getCookData reads them
        // only when the command is built.
        switchPreheat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPreheat = isChecked;
                XLog.tag(TAG).d("switchPreheat = " + isPreheat);
            }
        });

        switchHotWind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isHot = isChecked;
            }
        });

    }

    /**
     * Reflects switchPreheat, because that switch's listener writes isPreheat on every change.
     */
    public boolean isPreheat() {
        return isPreheat;
    }

    /**
     * 初始热培
     */
    private void loadHPTemp() {

        // Each tap inflates a fresh popup from the shared probe_temp_pop layout, with its probe
        // switch hidden. The cast requires mContext to be a BaseCookModeActivity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, view, 0.5f, ((BaseCookModeActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView probeName = view.findViewById(R.id.txtProbeName);
        Switch switchProbe = view.findViewById(R.id.switchProbe);
        // Releases the previous wheel's picker before the field is pointed at the new one;
        // afterwards the old picker could no longer be reached for cleanup.
        if (hbSingleWheelView != null && hbSingleWheelView.getNumberPickerView() != null) {
            hbSingleWheelView.getNumberPickerView().destroyResource();
        }
        hbSingleWheelView = view.findViewById(R.id.singleWheelView);
        switchProbe.setVisibility(View.GONE);
        hbSingleWheelView.setTemp(3);

        // 修改温度
        hbSingleWheelView.setViewType(1, 40, 230, 5, "", mHPTemperature, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int i) {
                // Scrolling writes preheat_temp straight away, while mHPTemperature changes only
                // on confirm, so closing the popup without confirming leaves the two different.
                contentByCurrValue = hbSingleWheelView.getNumberPickerView().getContentByCurrValue();
                int scrolledTemp = Integer.parseInt(contentByCurrValue);
                XLog.tag(TAG).d("loadHPTemp value = " + scrolledTemp);
                CookSettingConfig.getInstance().preheat_temp = scrolledTemp;
            }
        });

        Button buttonConfirm = view.findViewById(R.id.btn_probeConfirm);
        //显示烘培、烘烤还是空气炸温度
        if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
            probeName.setText("烘培温度");
        } else if (mContext.getResources().getString(R.string.mode_h_kao).equals(mCookType)) {
            probeName.setText("烘烤温度");
        } else if (mContext.getResources().getString(R.string.mode_air).equals(mCookType)) {
            probeName.setText("空气炸温度");
        }

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches validate and store the temperature the same way and differ only in
                // how probeHihgestTemp is updated; either way it ends as the new value if that is
                // 100 or less, else 0.
                if (probeHihgestTemp != 0) {
                    // Reads newDisplayContent rather than the listener's value; an empty string
                    // keeps the previous temperature.
                    String temp = hbSingleWheelView.newDisplayContent;
                    mHPTemperature = TextUtils.isEmpty(temp) ? mHPTemperature : Integer.parseInt(temp);
                    // A hidden image_arrow means the probe is on. Example: with the probe at 63
                    // and the wheel at 50, 50 < 63, so the old value is restored from the
                    // on-screen text, a toast is shown and the popup stays open.
                    if (image_arrow.getVisibility() == View.GONE && mHPTemperature < mProbeTemperature) {
                        mHPTemperature = Integer.valueOf(txt_hp_temp_number.getText().toString());
                        ToastUtils.showCenterBlackBg(mContext, "不可低于当前设置的探针温度" + mProbeTemperature + "℃");
                        return;
                    }
                    txt_hp_temp_number.setText(mHPTemperature + "");
                    // Oven settings of 100 or less become the probe wheel's upper bound. For
                    // example, confirming 80 makes the next probe picker end at 80. Values above
                    // 100 clear probeHihgestTemp back to 0.
                    probeHihgestTemp = mHPTemperature <= 100 ? mHPTemperature : 0;
                    // The range end is set to the full oven value, even above 100;
                    // loadChooseProbeTemp overwrites it with its own capped bound.
                    CookSettingConfig.getInstance().mProbeTempEndOfRange = mHPTemperature;
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                } else {
                    String temp = hbSingleWheelView.newDisplayContent;
                    mHPTemperature = TextUtils.isEmpty(temp) ? mHPTemperature : Integer.parseInt(temp);
                    if (image_arrow.getVisibility() == View.GONE && mHPTemperature < mProbeTemperature) {
                        mHPTemperature = Integer.valueOf(txt_hp_temp_number.getText().toString());
                        ToastUtils.showCenterBlackBg(mContext, "不可低于当前设置的探针温度" + mProbeTemperature + "℃");
                        return;
                    }
                    txt_hp_temp_number.setText(mHPTemperature + "");
                    // In this branch probeHihgestTemp is already 0, so a value above 100 leaves it
                    // at 0.
                    if (mHPTemperature <= 100) {
                        probeHihgestTemp = mHPTemperature;
                    }
                    CookSettingConfig.getInstance().mProbeTempEndOfRange = mHPTemperature;
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
            }
        });
    }


    /**
     * 探针温度
     */
    private void loadChooseProbeTemp() {
        // Cached in the field; getCookData casts mContext again as well.
        baseCookModeActivity = (BaseCookModeActivity) mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, view, 0.5f, ((BaseCookModeActivity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        Switch switchProbe = view.findViewById(R.id.switchProbe);
        // The popup switch starts from the last state. Toggling changes isProbeChecked at once, so
        // dismissing without confirm keeps the new flag but leaves the on-screen probe views
        // unchanged.
        switchProbe.setChecked(isProbeChecked);
        switchProbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isProbeChecked = isChecked;
            }
        });
        if (probeSingleWheelView != null && probeSingleWheelView.getNumberPickerView() != null) {
            probeSingleWheelView.getNumberPickerView().destroyResource();
        }
        probeSingleWheelView = view.findViewById(R.id.singleWheelView);

        // 修改温度
        int hihgestTemp = probeHihgestTemp == 0 ? 100 : probeHihgestTemp;
        CookSettingConfig.getInstance().mProbeTempEndOfRange = hihgestTemp;
        probeSingleWheelView.setViewType(1, 10, hihgestTemp, 1, "", mProbeTemperature, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int i) {
                // With the probe switch off, scrolling is ignored and mProbeTemperature keeps its
                // earlier value.
                if (isProbeChecked) {
                    probeTempResult = probeSingleWheelView.getNumberPickerView().getContentByCurrValue();
                    int probeTemp = Integer.valueOf(probeTempResult);
                    mProbeTemperature = probeTemp;
                    CookSettingConfig.getInstance().mChooseProbeTemp = probeTemp;
                    XLog.tag(TAG).d("probe choose value probeTemp = " + probeTemp);
                }
            }
        });

        Button buttonConfirm = view.findViewById(R.id.btn_probeConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // image_arrow visibility is the probe-on marker read by loadHPTemp and
                // getCookData: a hidden arrow and a visible probe row mean the probe is on.
                if (isProbeChecked) {
                    image_arrow.setVisibility(View.GONE);
                    linearLayout_probeTemp.setVisibility(View.VISIBLE);
                } else {
                    image_arrow.setVisibility(View.VISIBLE);
                    linearLayout_probeTemp.setVisibility(View.GONE);
                }
                txt_probeTemp_number.setText(mProbeTemperature + "");

                // The inherited mCheckProbeTemp receives the probe temperature even when the probe
                // is off; getCookData zeroes it in that case.
                mCheckProbeTemp = mProbeTemperature;

                if (mPopWindow != null) {
                    PopManager.getInstance().dismissPop(mPopWindow);
                }
            }
        });
    }


    /**
     * 设置烹饪时间
     */
    private void loadChooseCookTime() {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
        // The current total minutes go in as the picker's default.
        Intent intent = new Intent(mContext, TimeChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time_default_value", selectedMinute);
        intent.putExtra("choose_type_time", 1);
        mContext.startActivity(intent);
    }


    /**
     * Receives every TimeChooseBean posted while this view is registered, on the main thread so
     * the text views can be set directly. mTime is total minutes: 135 gives hour 2 and minute 15,
     * shown as 02 and 15, and 45 gives 00 and 45.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(TimeChooseBean timeBean) {
        if (timeBean != null) {
            mTimeChooseBean = timeBean;
            int totalTime = mTimeChooseBean.mTime;
            XLog.tag(TAG).d("onTimeMessage total time = " + totalTime);

            int hour = 0;
            //设置的只是分钟
            int minute = 0;

            //大于等于1小时 小时  分钟   小于1小时  0小时  分钟
            if (totalTime >= 60) {
                hour = mTimeChooseBean.mTime / 60;
                minute = mTimeChooseBean.mTime % 60;
            } else {
                minute = mTimeChooseBean.mTime % 60;
            }
            // The split is also stored in ModeTimeControl's static fields, which other code can
            // read.
            ModeTimeControl.mLastHoured = hour;
            ModeTimeControl.mLastMinuted = minute;
            //显示整形
            if (hour >= 10) {
                txt_timeNumber.setText(hour + "");
            } else {
                txt_timeNumber.setText("0" + hour);
            }
            if (minute >= 10) {
                txt_minutesNumber.setText(minute + "");
            } else {
                txt_minutesNumber.setText("0" + minute);
            }
            // selectedMinute keeps the total minutes, not the minute part; getCookData multiplies
            // it by 60 to send seconds.
            selectedMinute = mTimeChooseBean.mTime;
        }
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    protected void switchProbe() {
    }

    @Override
    public String getCookData() {
        // Builds the command at submit time from the current fields. A visible arrow means the
        // probe is off, so the probe value is sent as 0.
        baseCookModeActivity = (BaseCookModeActivity) mContext;


        if (image_arrow.getVisibility() == View.VISIBLE) {
            mCheckProbeTemp = 0;
        }
        // No time was ever received, so the config is told 10 minutes, matching the default
        // selectedMinute.
        if (mTimeChooseBean == null) {
            CookSettingConfig.getInstance().mAllModeSettingCookTime = 10;
        }
        //拼接数据
        String totalCookData = "";
        // Times are sent in seconds, so the default 10 minutes becomes 600. Air fry uses
        // settingAir, which takes no hot-air flag. A cookType matching none of the three leaves
        // the result empty.
        if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
            totalCookData = CookSettingConfig.getInstance().settingHP(mHPTemperature, selectedMinute * 60, isPreheat, isHot, mCheckProbeTemp);
        } else if (mContext.getResources().getString(R.string.mode_h_kao).equals(mCookType)) {
            totalCookData = CookSettingConfig.getInstance().settingHK(mHPTemperature, selectedMinute * 60, isPreheat, isHot, mCheckProbeTemp);
        } else if (mContext.getResources().getString(R.string.mode_air).equals(mCookType)) {
            XLog.tag(TAG).d("click selectedMinute = " + selectedMinute);
            totalCookData = CookSettingConfig.getInstance().settingAir(mHPTemperature, selectedMinute * 60, isPreheat, mCheckProbeTemp);
        }
        if (baseCookModeActivity == null) {
            baseCookModeActivity = (BaseCookModeActivity) mContext;
        }

        //设置了探针 但是没插入探针  弹出弹窗
        boolean isInserted = isProbeInserted(baseCookModeActivity, mCheckProbeTemp);
        // When the no-probe dialog has just been shown, the caller gets an empty string instead of
        // the command.
        if (isInserted) {
            XLog.tag(TAG).e("last last last last last last last last last last last last last last last last last last last last last ");
            return "";
        }
        return totalCookData;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {

        // Dismisses any open dialogs, releases both wheels' picker resources and unregisters from
        // EventBus; after this, onTimeMessage receives no more events.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (cuperDialogVertical != null) {
            cuperDialogVertical.dismiss();
            cuperDialogVertical = null;
        }

        //资源释放
        if (hbSingleWheelView != null) {
            NumberPickerView numberPickerView = hbSingleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }

        if (probeSingleWheelView != null) {
            NumberPickerView numberPickerView = probeSingleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否插入了探针
     */
    private boolean isProbeInserted(Context mContext, int probeTemperature) {
        // Returns true only when a probe temperature is set, CookSettingConfig reports probeInsert
        // as 0, preheat is off and no dialog exists yet; it then shows the dialog. While that
        // dialog object exists, another call returns false, so getCookData hands back the command.
        if (probeTemperature > 0 && CookSettingConfig.getInstance().probeInsert == 0 && !isPreheat) {
            if (dialog == null) {
                dialog = new CupertinoDialog(mContext)
                        .dismissOnOutTouch(false)
                        .dismissCancelButton()
                        .okText(mContext.getString(R.string.know))
                        .content(mContext.getString(R.string.cooking_no_probe))
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // The listener's parameter is also named dialog and hides the
                                // field, so the outer instance is named explicitly.
                                CookModeCommonView.this.dialog.dismiss();
                                CookModeCommonView.this.dialog = null;
                            }
                        })
                        .okButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Here dialog is the field; clearing it lets the next submit show
                                // the dialog again.
                                dialog.dismiss();
                                dialog = null;
                            }
                        });
                dialog.show();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * 是否开启预热
     */
    private String isPreheat(Context mContext) {

        // Builds the preheat command only when preheat is on. If the do-not-remind preference is
        // unset, the warning dialog is shown and jsonString is returned as it stands, because the
        // new string is built only after the confirm button is pressed.
        XLog.tag(TAG).e("checked value = " + isPreheat);
        if (isPreheat && !SpUtils.getInstance().getBoolean("is_preheat", false)) {
            if (cuperDialogVertical == null) {
                cuperDialogVertical = new CupertinoDialogVertical(mContext);
                cuperDialogVertical.content("开启预热功能后请不要插入探针，\n否则会直接跳过预热");
                cuperDialogVertical.confirmContent("知道了");
                cuperDialogVertical.cancelContent("不再提醒");

                cuperDialogVertical.cancelOutListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Clearing the field lets the next call create and show the warning again.
                        cuperDialogVertical.dismiss();
                        cuperDialogVertical = null;
                    }
                });

                // On confirm, builds jsonString with the same per-mode builders and arguments as
                // getCookData.
                cuperDialogVertical.conformButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cuperDialogVertical != null) {
                            cuperDialogVertical.dismiss();
                            cuperDialogVertical = null;
                        }

                        //单独处理
                        if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
                            jsonString = CookSettingConfig.getInstance().settingHP(mHPTemperature, selectedMinute * 60, isPreheat, isHot, mCheckProbeTemp);
                        } else if (mContext.getResources().getString(R.string.mode_h_kao).equals(mCookType)) {
                            jsonString = CookSettingConfig.getInstance().settingHK(mHPTemperature, selectedMinute * 60, isPreheat, isHot, mCheckProbeTemp);
                        } else if (mContext.getResources().getString(R.string.mode_air).equals(mCookType)) {
                            XLog.tag(TAG).d("click selectedMinute = " + selectedMinute);
                            jsonString = CookSettingConfig.getInstance().settingAir(mHPTemperature, selectedMinute * 60, isPreheat, mCheckProbeTemp);
                        }
                    }
                });

                cuperDialogVertical.cancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores is_preheat so later calls skip the dialog and take the branch
                        // that builds the string at once.
                        SpUtils.getInstance().put("is_preheat", true);
                        cuperDialogVertical.dismiss();
                        cuperDialogVertical = null;
                    }
                });
                cuperDialogVertical.show();
                return jsonString;
            } else {
                return jsonString;
            }
        } else {
            // With preheat off nothing is rebuilt, and the last jsonString is returned.
            if (isPreheat) {
                //单独处理
                if (mContext.getResources().getString(R.string.mode_h_pei).equals(mCookType)) {
                    jsonString = CookSettingConfig.getInstance().settingHP(mHPTemperature, selectedMinute * 60, isPreheat, isHot, mCheckProbeTemp);
                } else if (mContext.getResources().getString(R.string.mode_h_kao).equals(mCookType)) {
                    jsonString = CookSettingConfig.getInstance().settingHK(mHPTemperature, selectedMinute * 60, isPreheat, isHot, mCheckProbeTemp);
                } else if (mContext.getResources().getString(R.string.mode_air).equals(mCookType)) {
                    XLog.tag(TAG).d("click selectedMinute = " + selectedMinute);
                    jsonString = CookSettingConfig.getInstance().settingAir(mHPTemperature, selectedMinute * 60, isPreheat, mCheckProbeTemp);
                }
            }
            return jsonString;
        }
    }

    /**
     * Stores the callback in onConfirmDialog and replaces any earlier one.
     */
    public void setOnConfirmDialog(OnConfirmDialog onConfirmDialog) {
        this.onConfirmDialog = onConfirmDialog;
    }
}
