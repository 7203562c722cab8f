/*
 * Shows an hour/minute wheel for choosing a cooking time in minutes and reports the result. The
 * launching Intent supplies the starting minutes and a choose type that sets the wheel's clock
 * type and range. The wheel listener keeps hour, minute and selectedMinute up to date. The confirm
 * button stores the final minutes in CookSettingConfig, posts a TimeChooseBean on EventBus and
 * closes the page, all wired up inside initData.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.view.View;
import android.widget.Button;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.model.TimeChooseBean;
import com.ixtero.galanzcook.cookmode.widget.DoubleWheelView;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;

public class TimeChooseActivity extends BaseActivity {


    /**
     * 1440 minutes, that is 24 hours, the wheel end used for choose types 3 and 2.
     */
    private static final int TOTAL_TEN_COUNT = 1440;
    private static final int TOTAL_HALF_COUNT = 1440;
    public static final String TIME_DEFAULT_VALUE = "time_default_value";
    public static final String CHOOSE_TYPE_TIME = "choose_type_time";
    public static final String SHOW_HOUR_TIME = "show_hour_time";
    public static final String SHOW_MINUTE_TIME = "show_minute_time";
    /**
     * Choose type value that starts the wheel at 1 instead of 0 and uses clock type 4.
     */
    public static final int TIME_MIN_FIRST = 1;
    private DoubleWheelView doubleWheelView;
    private int hour;
    private int minute;
    private NumberPickerView mHourPickerView;
    private NumberPickerView mMinutePickerView;
    private int endTime;
    private int mStartTime;
    private int mClockType = 0;
    private Button btn_cookTimeConfirm;
    private int selectedMinute = 10;//默认选择了10分钟
    private int totalTime = 0;
    private int show_hour_time;
    private int show_minute_time;
    private int chooseTypeTime;
    private static final String TAG = "TimeChooseActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.cook_time_popwindow;
    }

    @Override
    protected void observerClick() {

    }

    @Override
    protected void initData() {

        //获取传递过来的值
        selectedMinute = getIntent().getIntExtra(TIME_DEFAULT_VALUE, -1);
        chooseTypeTime = getIntent().getIntExtra(CHOOSE_TYPE_TIME, -1);
        XLog.tag(TAG).e("callback value before selectedMinute = " + selectedMinute);

        doubleWheelView = findViewById(R.id.doubleWheelView);
        btn_cookTimeConfirm = findViewById(R.id.btn_cookTimeConfirm);

        mHourPickerView = doubleWheelView.getNumberPickerHourView();
        mMinutePickerView = doubleWheelView.getNumberPickerMinuteView();
        //根据当前的传递进来的类型设置滚轮
        if (chooseTypeTime == TIME_MIN_FIRST) {//>0分钟
            if (selectedMinute >= 60) {
                selectedMinute = selectedMinute;
            }
            mStartTime = TIME_MIN_FIRST;
            mClockType = 4;
            endTime = 0;
        } else if (chooseTypeTime == 3) {//10分钟档
            mStartTime = 0;
            mClockType = 3;
            endTime = TOTAL_TEN_COUNT;
        } else if (chooseTypeTime == 2) {//半小时档
            mStartTime = 0;
            mClockType = 2;
            endTime = TOTAL_HALF_COUNT;
        }

        // The listener ignores its value argument and rebuilds minutes from the pickers' text: 2
        // and 15 give 135. A null text keeps the previous hour or minute.
        doubleWheelView.setViewType(mClockType, mStartTime, endTime, selectedMinute,
                "", new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        XLog.tag(TAG).e("new value = " + value);
                        String hourResult = mHourPickerView.getContentByCurrValue();
                        String minuteResult = mMinutePickerView.getContentByCurrValue();
                        //刷新当前小时和分钟
                        if (hourResult != null) {
                            hour = Integer.parseInt(hourResult);
                        }
                        if (minuteResult != null) {
                            minute = Integer.parseInt(minuteResult);
                        }
                        totalTime = (hour * 60 + minute);
                        selectedMinute = totalTime;
                        XLog.tag(TAG).e("hour = " + hourResult + " & minuteResult = " + minuteResult + " & selectedMinute = " + selectedMinute + " & totalTime = " + totalTime);
                    }
                });

        btn_cookTimeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前界面，发送事件


                //修订，如果当前的值为0，默认修改为1
                if (selectedMinute == 0) {
                    selectedMinute = 1;
                }

                if (mClockType == 2 || mClockType == 3) {//半小时和十分钟的档
                    // Reads the pickers directly so the result matches what is shown even if no
                    // change event fired. Both texts must parse as integers.
                    String hourResult = mHourPickerView.getContentByCurrValue();
                    String minuteResult = mMinutePickerView.getContentByCurrValue();
                    int hour = Integer.parseInt(hourResult);
                    int minute = Integer.parseInt(minuteResult);
                    XLog.tag(TAG).e("current hour = " + hour + " & current minute = " + minute);
                    int totalTime = (hour * 60 + minute);
                    selectedMinute = totalTime;

                    XLog.tag(TAG).e("total half hour = " + selectedMinute + " & hour = " + hour + " & minute = " + minute);
                }

                // The minutes are written to the shared config and also posted as a TimeChooseBean
                // flagged true.
                CookSettingConfig.getInstance().mAllModeSettingCookTime = selectedMinute;

                //发送EventBus
                EventBus.getDefault().post(new TimeChooseBean(selectedMinute, true));
                XLog.tag(TAG).e("update selectedMinute result = " + selectedMinute);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
