/*
 * Provides the broil cook-mode panel with three tappable rows: fire level, cook time and probe
 * temperature. The fire popup shows the strings of R.array.broil_level. Moving its wheel records
 * the shown text and, through getIndexloadData, a value of 50 to 300 in mSelected and
 * CookSettingConfig. Confirming maps that text to mFireLevel 5 to 10. Cook time is picked in
 * TimeChooseActivity and comes back as an EventBus TimeChooseBean, which is why the constructor
 * registers and onDestroy unregisters. getCookData sends seconds, probe temperature and fire level
 * to settingZK, or returns null when a probe temperature is set but CookSettingConfig reports no
 * probe inserted.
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
import com.ixtero.galanzcook.common.FireLevel;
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

public class CookZKView extends BaseCookMode implements ICookMode, View.OnClickListener {

    private static final String TAG = "CookZKView";
    private Context mContext;
    private View mView;
    private String mCookType;
    private TextView mCookMode;

    private ConstraintLayout constraint_zk;
    private TextView txt_zk_text;

    private TextView txt_zkTimeNumber;
    private TextView txt_zkMinutesNumber;

    private BaseCookModeActivity baseCookModeActivity;
    private ConstraintLayout constraint_zkCookTime;
    private ConstraintLayout constraint_zkSettingProbe;

    private ImageView iamge_settingProbeArrow;
    private LinearLayout linearLayout_zkProbeTemp;
    private TextView txt_zkProbeTemp;
    private TextView txt_FireSize;
    private SingleWheelView singleWheelView;
    private SingleWheelView probeSingleWheelView;

    /**
     * Total cook time in minutes. The default of 10 matches the initial "00"/"10" labels, and
     * getCookData sends it times 60, so 10 becomes 600.
     */
    private int selectedMinute = 10;
    private int mCurrentProbeTemp = 63;
    /**
     * Starts at 9, which is the value the confirm handler gives FireLevel.LEVEL[4], the label set
     * in initLayout.
     */
    private int mFireLevel = 9;
    private CheckBox mProbeCheck;

    private TextView mTimeTv;
    private TextView mTempTv;

    /**
     * Mirrors the probe switch. While false, probe wheel moves are ignored and confirming shows
     * the arrow instead of a temperature.
     */
    private boolean isCheckProbe = true;
    private TextView mProbeTempTv;

    /**
     * Non-null while the no-probe dialog exists, so repeated getCookData calls do not stack
     * dialogs.
     */
    private CupertinoDialog dialog = null;
    private boolean isZKClick = false;
    /**
     * Stays null until the first time event arrives; getCookData uses that to write the default
     * cook time of 10.
     */
    private TimeChooseBean mTimeChooseBean = null;
    /**
     * Holds the text of the fire wheel's last position. It stays null until the wheel first moves
     * and persists across popups.
     */
    private String contentByCurrValue;

    public CookZKView(Context context, String cookType) {
        if (context != null && !TextUtils.isEmpty(cookType)) {
            // Registration is needed for onTimeMessage to receive the time picked in
            // TimeChooseActivity.
            EventBus.getDefault().register(this);
            mContext = context;
            mCookType = cookType;
            initLayout();
        } else {
            XLog.tag(TAG).e("context is null, cookType is null");
        }
    }

    private void initLayout() {
        // 底部的布局文件自己定义的 写在这里
        mView = LayoutInflater.from(mContext).inflate(R.layout.cook_z_kao_new_layout, null);
        constraint_zk = mView.findViewById(R.id.constraint_zk);
        txt_zk_text = mView.findViewById(R.id.txt_hp_temp);
        constraint_zkCookTime = mView.findViewById(R.id.constraint_zkCookTime);
        constraint_zkSettingProbe = mView.findViewById(R.id.constraint_zkSettingProbe);
        txt_zkTimeNumber = mView.findViewById(R.id.txt_zkTimeNumber);
        txt_zkMinutesNumber = mView.findViewById(R.id.txt_zkMinutesNumber);
        iamge_settingProbeArrow = mView.findViewById(R.id.iamge_settingProbeArrow);
        linearLayout_zkProbeTemp = mView.findViewById(R.id.linearLayout_zkProbeTemp);
        txt_zkProbeTemp = mView.findViewById(R.id.txt_zkProbeTemp);
        txt_FireSize = mView.findViewById(R.id.txt_FireSize);

        txt_zk_text.setText("炙烤火力");
        txt_zkTimeNumber.setText("00");
        txt_zkMinutesNumber.setText("10");
        txt_FireSize.setText(FireLevel.LEVEL[4]);

        constraint_zk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadZKFire();

            }
        });
        constraint_zkCookTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadZKCookTime();
            }
        });
        constraint_zkSettingProbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChooseProbeTemp();
            }
        });


    }
    /**
     * 烧烤火力
     */
    private int mSelected = 0;

    /**
     * Maps label FireLevel.LEVEL[i] to mSelected = 50*(i+1) and returns i+1, so LEVEL[2] gives 150
     * and 3. An unmatched label returns 0 and leaves mSelected as it was, but that value is still
     * written back to mZKFireLevel.
     */
    private int getIndexloadData(String value) {
        int index = 0;
        if (FireLevel.LEVEL[0].equalsIgnoreCase(value)) {
            mSelected = 50;
            index = 1;
        } else if (FireLevel.LEVEL[1].equalsIgnoreCase(value)) {
            mSelected = 100;
            index = 2;
        } else if (FireLevel.LEVEL[2].equalsIgnoreCase(value)) {
            mSelected = 150;
            index = 3;

        } else if (FireLevel.LEVEL[3].equalsIgnoreCase(value)) {
            mSelected = 200;
            index = 4;
        } else if (FireLevel.LEVEL[4].equalsIgnoreCase(value)) {
            mSelected = 250;
            index = 5;
        } else if (FireLevel.LEVEL[5].equalsIgnoreCase(value)) {
            mSelected = 300;
            index = 6;
        }
        CookSettingConfig.getInstance().mZKFireLevel = mSelected;

        return index;
    }

    /**
     * 烧烤火力
     */
    private int getIndexByNumberFireLevel() {
        int tempIndex = 0;
        if (mSelected == 50) {
            tempIndex = 0;
        } else if (mSelected == 100) {
            tempIndex = 1;
        } else if (mSelected == 150) {
            tempIndex = 2;

        } else if (mSelected == 200) {
            tempIndex = 3;
        } else if (mSelected == 250) {
            tempIndex = 4;
        } else if (mSelected == 300) {
            tempIndex = 5;
        }
        return tempIndex;
    }

    /**
     * 烧烤火力
     */
    private void loadZKFire() {
        View roastView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);

        final PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, roastView, 0.5F,
                ((BaseCookModeActivity) mContext).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        Switch switchProbe = roastView.findViewById(R.id.switchProbe);
        switchProbe.setVisibility(View.GONE);
        TextView txtProbeName = roastView.findViewById(R.id.txtProbeName);
        txtProbeName.setText("炙烤火力");
        if (singleWheelView != null && singleWheelView.getNumberPickerView() != null) {
            singleWheelView.getNumberPickerView().destroyResource();
        }
        singleWheelView = roastView.findViewById(R.id.singleWheelView);
        singleWheelView.setFireLevel(2);
        // mSelected is reloaded from the remembered mZKFireLevel only while the label shows
        // LEVEL[4]; for other labels the in-memory mSelected from the last wheel move is kept.
        if (FireLevel.LEVEL[4].equalsIgnoreCase(txt_FireSize.getText().toString())) {
            mSelected = CookSettingConfig.getInstance().mZKFireLevel;//自己默认显示上一次记忆的火力
        }

        // The 50, 300 and 50 passed here line up with the six mSelected values handled by the two
        // mapping methods.
        singleWheelView.setViewType(
                8,
                50,
                300,
                50,
                "",
                mSelected,
                "",
                new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        // The wheel shows strings from broil_level, so the listener reads the
                        // shown text rather than the int value and maps it by label.
                        contentByCurrValue = singleWheelView.getNumberPickerView().getContentByCurrValue();
                        getIndexloadData(contentByCurrValue);
                    }
                });

        String[] array = mContext.getResources().getStringArray(R.array.broil_level);
        // Example: mSelected 250 gives index 4, so the popup opens on the fifth broil_level entry.
        int index = getIndexByNumberFireLevel();
        XLog.tag(TAG).e("loadZKFire index result = " + index);
        singleWheelView.getNumberPickerView().setDisplayedValuesAndPickedIndex(array, index, false);
        Button btn_probeConfirm = roastView.findViewById(R.id.btn_probeConfirm);
        btn_probeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fireLevel ;
                // If the wheel has never moved, the current label is re-applied. Because
                // contentByCurrValue outlives the popup, reopening and confirming without moving
                // re-applies the last moved value. Text matching no LEVEL entry leaves both the
                // label and mFireLevel unchanged.
                if(TextUtils.isEmpty(contentByCurrValue)){
                    fireLevel = txt_FireSize.getText().toString();
                }else{
                    fireLevel = contentByCurrValue;
                }
                if (FireLevel.LEVEL[0].equalsIgnoreCase(fireLevel)) {
                    txt_FireSize.setText(FireLevel.LEVEL[0]);
                    mFireLevel = 5;
                } else if (FireLevel.LEVEL[1].equalsIgnoreCase(fireLevel)) {
                    txt_FireSize.setText(FireLevel.LEVEL[1]);
                    mFireLevel = 6;
                } else if (FireLevel.LEVEL[2].equalsIgnoreCase(fireLevel)) {
                    txt_FireSize.setText(FireLevel.LEVEL[2]);
                    mFireLevel = 7;
                } else if (FireLevel.LEVEL[3].equalsIgnoreCase(fireLevel)) {
                    txt_FireSize.setText(FireLevel.LEVEL[3]);
                    mFireLevel = 8;
                } else if (FireLevel.LEVEL[4].equalsIgnoreCase(fireLevel)) {
                    txt_FireSize.setText(FireLevel.LEVEL[4]);
                    mFireLevel = 9;
                } else if (FireLevel.LEVEL[5].equalsIgnoreCase(fireLevel)) {
                    txt_FireSize.setText(FireLevel.LEVEL[5]);
                    mFireLevel = 10;
                }
                if (mPopWindow != null) mPopWindow.dismiss();
            }
        });

    }


    /**
     * The picked time does not come back as an activity result; TimeChooseActivity is expected to
     * post a TimeChooseBean that onTimeMessage receives. The current minutes are passed as its
     * starting value.
     */
    private void loadZKCookTime() {
        Intent intent = new Intent(mContext, TimeChooseActivity.class);
        // This flag lets startActivity work even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time_default_value", selectedMinute);
        intent.putExtra("choose_type_time", 1);
        mContext.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeMessage(TimeChooseBean timeChooseBean) {
        if (timeChooseBean != null) {
            this.mTimeChooseBean = timeChooseBean;
            XLog.tag(TAG).d("onTimeMessage total time = " + timeChooseBean.mTime);
            int hour = timeChooseBean.mTime / 60;//算出小时
            int minute = timeChooseBean.mTime % 60;//算出余下的分钟数

            ModeTimeControl.mLastHoured = hour;
            ModeTimeControl.mLastMinuted = minute;

            // Pads single digits to two characters; an hour of 10 or more is shown unpadded.
            if (hour >= 10) {
                txt_zkTimeNumber.setText("" + hour);
            } else {
                txt_zkTimeNumber.setText("0" + hour);
            }


            if (minute >= 10) {
                txt_zkMinutesNumber.setText("" + minute);
            } else {
                txt_zkMinutesNumber.setText("0" + minute);
            }
            selectedMinute = timeChooseBean.mTime;
        }
    }

    /**
     * Upper bound of the probe wheel. It is published to CookSettingConfig.mProbeTempEndOfRange
     * before the wheel is built.
     */
    private int endOfRange = 100;

    private void loadChooseProbeTemp() {
        // Set only here, so getCookData falls back to mContext for the dialog until the probe
        // popup has been opened once.
        baseCookModeActivity = (BaseCookModeActivity) mContext;

        final View roastView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);
        final PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, roastView, 0.5F,
                ((BaseCookModeActivity) mContext).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        Switch switchProbe = roastView.findViewById(R.id.switchProbe);
        switchProbe.setChecked(isCheckProbe);
        // The switch updates isCheckProbe at once, even if the popup is then closed without
        // confirming.
        switchProbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheckProbe = b;
                XLog.tag(TAG).d("loadChooseProbeTemp isCheckProbe = " + isCheckProbe);
            }
        });
        if (probeSingleWheelView != null && probeSingleWheelView.getNumberPickerView() != null) {
            probeSingleWheelView.getNumberPickerView().destroyResource();
        }
        probeSingleWheelView = roastView.findViewById(R.id.singleWheelView);
        CookSettingConfig.getInstance().mProbeTempEndOfRange = endOfRange;
        probeSingleWheelView.setViewType(
                1,
                10,
                endOfRange,
                1,
                "",
                mCurrentProbeTemp,
                "",
                new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        if (isCheckProbe) {
                            XLog.tag(TAG).d("loadChooseProbeTemp value = " + value);
                            // The shown text is parsed as an integer, so every wheel entry must be
                            // numeric. Unlike the fire level, the value takes effect in
                            // mCurrentProbeTemp and CookSettingConfig before confirm is pressed.
                            probeTempResult = probeSingleWheelView.getNumberPickerView().getContentByCurrValue();
                            int probeTemp = Integer.valueOf(probeTempResult);
                            mCurrentProbeTemp = probeTemp;
                            CookSettingConfig.getInstance().mChooseProbeTemp = probeTemp;
                        }
                    }
                });
        Button btn_probeConfirm = roastView.findViewById(R.id.btn_probeConfirm);

        btn_probeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrow visibility records whether a probe temperature is set; getCookData reads
                // it to decide whether to send 0.
                if (isCheckProbe) {
                    iamge_settingProbeArrow.setVisibility(View.GONE);
                    linearLayout_zkProbeTemp.setVisibility(View.VISIBLE);
                } else {
                    iamge_settingProbeArrow.setVisibility(View.VISIBLE);
                    linearLayout_zkProbeTemp.setVisibility(View.GONE);
                }

                txt_zkProbeTemp.setText(mCurrentProbeTemp + "");
                if (mPopWindow != null) mPopWindow.dismiss();
            }
        });

    }

    private String probeTempResult;

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {
        int probeTemp = mCurrentProbeTemp;
        // A visible arrow means no probe temperature was confirmed, so 0 is sent and the insertion
        // check is skipped.
        if (iamge_settingProbeArrow.getVisibility() == View.VISIBLE) {
            probeTemp = 0;
        }
        XLog.tag(TAG).e("getCookData mCurrentProbeTemp = " + probeTemp);
        // With no time event received, the shared cook time is set to 10, matching the default
        // selectedMinute.
        if (mTimeChooseBean == null) {
            CookSettingConfig.getInstance().mAllModeSettingCookTime = 10;
        }

        // A null return from isProbeInserts means a dialog was shown or is still open, so this
        // method returns null and callers must treat null as not ready to start.
        if (TextUtils.isEmpty(isProbeInserts(baseCookModeActivity == null ? mContext : baseCookModeActivity, probeTemp))) {
            XLog.tag(TAG).e("current probe don't insert oven inner");
            return null;
        }
        return CookSettingConfig.getInstance().settingZK(selectedMinute * 60,
                probeTemp, mFireLevel);
    }

    @Override
    public void onDestroy() {
        // Frees both wheels and unregisters from EventBus, so no more time events reach this view.
        if (singleWheelView != null) {
            NumberPickerView pk = singleWheelView.getNumberPickerView();
            if (pk != null) {
                pk.destroyResource();
            }
        }
        if (probeSingleWheelView != null) {
            NumberPickerView pk = probeSingleWheelView.getNumberPickerView();
            if (pk != null) {
                pk.destroyResource();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void switchProbe() {
        // Reflects the inherited probeEnable and mCheckProbeTemp: the temperature in red when
        // enabled, and the pre_probe text in the cook-mode colour otherwise.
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
     * Returns the marker "insert" when cooking may proceed and null otherwise. A temperature of 0
     * never checks the probe. With a positive temperature and probeInsert 0, the dialog is built
     * and shown once; later calls return null without a new dialog until OK or cancel clears the
     * field.
     */
    private String isProbeInserts(Context context, int temperature) {
        if (temperature > 0 && CookSettingConfig.getInstance().probeInsert == 0) {
            // 请先插入插针
            if (dialog == null) {
                dialog = new CupertinoDialog(context)
                        .dismissOnOutTouch(false)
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

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog1) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                dialog.show();
            }
            return null;
        }
        return "insert";
    }

    @Override
    public void onClick(View view) {
    }
}
