/*
 * Lets the user pick one oven setting (a temperature, a probe temperature or a cooking time) and
 * sends it to the device as a control command. The mode string in the launching Intent chooses
 * which. initData reads the last reported device state and the shared CookSettingConfig singleton
 * to choose the wheel, its range and its starting value. The wheel listeners then keep fields, and
 * for temperature and time also CookSettingConfig, in step as the user scrolls. Start builds a
 * ControlBean, wraps it in a ControlCookingModel and posts its Gson JSON as a SettingEvent on
 * EventBus, while cancel restores the saved config value.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.iot.newBean.Control;
import com.ixtero.base.iot.newBean.Device;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.widget.DoubleWheelView;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.galanzcook.cookmode.widget.SingleWheelView;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class TemperatureWithTimeChooseActivity extends BaseActivity {


    private static final String TAG = "TemperatureWithTimeChooseActivity";
    public static final String COOK_PRE_MODE = "COOK_PRE_MODE";
    public static final String COOK_TIME_TAG = "COOK_TIME_TAG";


    /**
     * Upper bound in minutes handed to the hour/minute wheel for clock types 3 and 2; 1440 minutes
     * is 24 hours.
     */
    private static final int TOTAL_TEN_COUNT = 1440;
    private static final int TOTAL_HALF_COUNT = 1440;


    private String cookPreMode;
    private TextView txtShowTemp;//点击菜单对应的文字描述
    private DoubleWheelView doubleView;
    private SingleWheelView singleWheelView;
    private Button btn_cancel;
    private Button btn_startCook;
    private int mCookingPipTemp;
    /**
     * Config values captured when the page opens, so cancel can undo the live writes the wheel
     * listeners make to CookSettingConfig.
     */
    private int defaultTemp;
    private int defaultTime;

    //双数字滚轮当前选择的小时和分钟
    private int hour, minute;
    /**
     * Range and step of the single wheel in temperature mode, set in initData from the drying and
     * fermentation flags.
     */
    private int startValue = 0;
    private int endValue = 0;
    private int endTime;
    /**
     * Clock type and end minute handed to the double wheel, chosen from the cook mode in initData.
     */
    private int mClockType;
    private int stepValue = 0;
    /**
     * Temperature that is sent. 205 is the starting value in temperature mode when preheat_temp is
     * 0, and the wheel listeners and the start click overwrite it.
     */
    private int mSelectTemp = 205;
    /**
     * Chosen cooking time in minutes. In time mode it is replaced by the stored config time when
     * that is non-zero, and then by each wheel change.
     */
    private volatile int selectedMinute = 10;//默认选择了10分钟
    private String contentByCurrValue;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_temp_setting;
    }

    @Override
    protected void observerClick() {
        // observerClick uses the buttons found in initData, so initData must have run before these
        // listeners are set.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击取消进行恢复
                if ("温度".equalsIgnoreCase(cookPreMode)) {
                    // The temperature listener writes preheat_temp on every scroll, so cancel must
                    // put back the value captured in initData. Probe mode writes nothing to the
                    // config and has no restore.
                    CookSettingConfig.getInstance().preheat_temp = defaultTemp;
                } else if ("时间".equalsIgnoreCase(cookPreMode)) {
                    CookSettingConfig.getInstance().mAllModeSettingCookTime = defaultTime;
                }
                finish();
            }
        });

        btn_startCook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前设备信息
                Device device = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice();
                if (device == null) {
                    XLog.tag(TAG).e("get device object is null");
                    return;
                }
                ControlBean controlBean = new ControlBean();

                //点击开始
                Control controlBeanX = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control;
                if (controlBeanX == null) {
                    XLog.tag(TAG).e("controlBeanX is null");
                    return;
                }

                if ("温度".equalsIgnoreCase(cookPreMode) || "探针".equalsIgnoreCase(cookPreMode)) {
                    // Prefers the single wheel's newDisplayContent text when it is non-empty,
                    // otherwise keeps the value the listener last set. The text must parse as an
                    // integer.
                    mSelectTemp = TextUtils.isEmpty(singleWheelView.newDisplayContent) ? mSelectTemp : Integer.parseInt(singleWheelView.newDisplayContent);
                }

                if ("时间".equals(cookPreMode)) {//进行发酵模式的时间
                    XLog.tag(TAG).e("selectedMinute = " + selectedMinute);
                    //发酵模式的默认是1小时，选择取消的,目前默认为10，如果进行了选择的会更新
                    String hourR = doubleView.getNumberPickerHourView().getContentByCurrValue();
                    String minuteR = doubleView.getNumberPickerMinuteView().getContentByCurrValue();
                    if (hourR != null) {
                        // Re-reads both wheels instead of relying on the listener, so the shown
                        // value is used even if the user never scrolled. A null picker text keeps
                        // the earlier hour or minute.
                        hour = Integer.parseInt(hourR);
                    }
                    if (minuteR != null) {
                        minute = Integer.parseInt(minuteR);
                    }
                    // Minutes from the two wheels: 1 hour and 30 minutes gives 90, which is stored
                    // in the config and converted to seconds below.
                    int totalTime = (hour * 60 + minute);
                    CookSettingConfig mRecycleInstance = CookSettingConfig.getInstance();
                    mRecycleInstance.mAllModeSettingCookTime = totalTime;
                    selectedMinute = totalTime;
                    XLog.tag(TAG).e("value totalTime = " + totalTime);


                    //进行赋值和发送
                    controlBean.upPipeTime = selectedMinute * 60;//上火管时间，单位秒
                    controlBean.probeEnable = 0;//探针开关 状态
                    controlBean.probeTargetTemp = 0;//温度
                    controlBean.probeTime = 0;//定时时间
                    controlBean.optType = 4;
                    controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");
                    CookSettingConfig.getInstance().preheat_time = selectedMinute * 60;

                    ControlCookingModel.StateBean.DesiredBean desired = new ControlCookingModel.StateBean.DesiredBean(controlBean);
                    //直接进行发送命令
                    desired.action = 5;
                    //代表选择的时间控制
                    ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desired));
                    // The page does not address the device itself. It posts the JSON as a
                    // SettingEvent on the default EventBus and then closes.
                    String json = new Gson().toJson(controlCookingModel);
                    XLog.tag(TAG).d("time json = " + json);
                    EventBus.getDefault().post(new SettingEvent(json));

                    finish();

                } else if ("温度".equals(cookPreMode)) {//进行预热模式的温度

                    //利用当前的选择的温度值进行赋值
                    //预热模式当前的预热温度 = 最后选择的值
                    controlBean.preheatTargetTemp = mSelectTemp;//只选择温度
                    //被选择的温度当做选择烹饪的温度
                    controlBean.upPipeTemp = mSelectTemp;
                    // The temperature command sends the chosen value as both preheat target and
                    // upper pipe temperature, with optType 1.
                    controlBean.optType = 1;
                    controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");

                    ControlCookingModel.StateBean.DesiredBean desired = new ControlCookingModel.StateBean.DesiredBean(controlBean);
                    desired.action = 5;
                    ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desired));
                    String json = new Gson().toJson(controlCookingModel);
                    XLog.tag(TAG).d("temp json = " + json);
                    EventBus.getDefault().post(new SettingEvent(json));
                    finish();

                } else if ("探针".equals(cookPreMode)) {//进行探针模式的时间

                    // Both pipe times are zeroed so that only the probe target drives this
                    // command.
                    controlBean.downPipeTime = 0;
                    controlBean.upPipeTime = 0;
                    controlBean.probeEnable = 1;//探针开关 开
                    controlBean.probeTargetTemp = mSelectTemp;//探针的温度
                    controlBean.probeTime = 0;//探针时间
                    controlBean.optType = 3;//探针模式 code = 3
                    controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");

                    ControlCookingModel.StateBean.DesiredBean desired = new ControlCookingModel.StateBean.DesiredBean(controlBean);
                    desired.action = 5;
                    ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desired));
                    String json = new Gson().toJson(controlCookingModel);
                    XLog.tag(TAG).d("probe json = " + json);
                    EventBus.getDefault().post(new SettingEvent(json));
                    finish();
                }

                // Runs after whichever branch ran, even after finish() was called, and only logs
                // the cooking status. A mode string matching no branch sends nothing and leaves
                // the page open.
                int cookingStatus = device.getCookingStatus();
                XLog.tag(TAG).d("cookingStatus value = " + cookingStatus);

            }
        });

    }

    @Override
    protected void initData() {


        // Chooses the layout: "温度" and "探针" show the single temperature wheel and "时间" shows the
        // hour/minute wheels.
        cookPreMode = getIntent().getStringExtra(COOK_PRE_MODE);
        //初始化当前的参数
        txtShowTemp = findViewById(R.id.txtShowTemp);
        singleWheelView = findViewById(R.id.singleWheelView);
        doubleView = findViewById(R.id.doubleView);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_startCook = findViewById(R.id.btn_startCook);
        Control control = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control;
        if (control != null) {
            //优先使用上火管温度
            mCookingPipTemp = control.upPipeTemp > 0 ? control.upPipeTemp : control.downPipeTemp;
        }

        XLog.tag(TAG).e("initData mCookingPipTemp = " + mCookingPipTemp + "&cookPreMode = " + cookPreMode + "& mCookFermentateTime = " + CookSettingConfig.getInstance().mAllModeSettingCookTime + " & preheat_temp = " + CookSettingConfig.getInstance().preheat_temp);
        if ("温度".equalsIgnoreCase(cookPreMode)) {//选择上次菜单温度

            //进行当前界面处理，隐藏某些组件
            doubleView.setVisibility(View.GONE);
            singleWheelView.setVisibility(View.VISIBLE);
            txtShowTemp.setText("温度");
            //设置当前的默认值
            singleWheelView.setTemp(3);

            defaultTemp = CookSettingConfig.getInstance().preheat_temp;

            //是否是烘干模式
            boolean mIsDrying = CookSettingConfig.getInstance().mIsDrying;
            // Drying is checked before fermentation, so if both flags are set the drying range 40
            // to 80 in steps of 5 wins. Otherwise fermentation gives 25 to 50 in steps of 1, and
            // other menus give 40 to 230 in steps of 5.
            if (mIsDrying) {
                startValue = 40;
                endValue = 80;
                stepValue = 5;
            } else {
                //开始、结束、步进
                boolean mIsFermentate = CookSettingConfig.getInstance().mIsFermentate;
                if (mIsFermentate) {
                    //发酵模式 25 50 1
                    startValue = 25;
                    endValue = 50;
                    stepValue = 1;
                } else {//普通菜单选项
                    startValue = 40;
                    endValue = 230;
                    stepValue = 5;
                }
            }

            // Opens at the stored preheat temperature, or at 205 when the stored value is 0.
            int i = (CookSettingConfig.getInstance().preheat_temp == 0) ? mSelectTemp : CookSettingConfig.getInstance().preheat_temp;
            mSelectTemp = i;
            //设置当前选择的菜单默认的选择
            singleWheelView.setViewType(1, startValue, endValue, stepValue, "", mSelectTemp,
                    "", new NumberPickerView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(int value) {
                            contentByCurrValue = singleWheelView.getNumberPickerView().getContentByCurrValue();
                            // Each scroll parses the picker text and writes it straight into
                            // preheat_temp, so the config holds the new value before start is
                            // pressed.
                            mSelectTemp = Integer.parseInt(contentByCurrValue);
                            //修改内存,解决切换界面的刷新
                            CookSettingConfig.getInstance().preheat_temp = mSelectTemp;
                            XLog.tag(TAG).d("TemperatureChooseActivity value change = " + mSelectTemp);
                        }
                    });
        } else if ("探针".equalsIgnoreCase(cookPreMode)) {//探针温度，范围同探针温度页 10 至 100
            doubleView.setVisibility(View.GONE);
            singleWheelView.setVisibility(View.VISIBLE);
            txtShowTemp.setText("探针");
            mSelectTemp = CookSettingConfig.getInstance().mChooseProbeTemp;
            // The probe range starts at 10 and ends at the configured probe maximum capped at 100,
            // in steps of 1. A configured end of 120 gives 10 to 100, and one of 80 gives 10 to
            // 80.
            singleWheelView.setViewType(1, 10, Math.min(CookSettingConfig.getInstance().mProbeTempEndOfRange, 100), 1, "", mSelectTemp,
                    "", new NumberPickerView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(int value) {
                            // Unlike temperature mode, the probe listener updates only the local
                            // field, not CookSettingConfig.
                            mSelectTemp = Integer.parseInt(singleWheelView.getNumberPickerView().getContentByCurrValue());
                        }
                    });
        } else if ("时间".equalsIgnoreCase(cookPreMode)) {//选择上次菜单时间
            //激活双滚轮
            singleWheelView.setVisibility(View.GONE);
            doubleView.setVisibility(View.VISIBLE);
            txtShowTemp.setText("烹饪时间");
            //显示当前设置的默认值
            defaultTime = CookSettingConfig.getInstance().mAllModeSettingCookTime;

            // The cook mode picks the wheel style. Mode 10 uses clock type 3, and modes 7 and 3
            // use clock type 2, both up to 1440 minutes. Any other mode uses clock type 4 with end
            // 0 and lowers the default from 10 to 9 minutes.
            if (10 == CookSettingConfig.getInstance().mCookMode) {
                //十分钟档
                mClockType = 3;
                endTime = TOTAL_TEN_COUNT;
                XLog.tag(TAG).e("tenTime result = " + selectedMinute);
            } else if (7 == CookSettingConfig.getInstance().mCookMode || 3 == CookSettingConfig.getInstance().mCookMode) {
                //半小时档
                mClockType = 2;
                endTime = TOTAL_HALF_COUNT;
                XLog.tag(TAG).e("halfTime result = " + selectedMinute);
            } else {
                selectedMinute -= 1;
                mClockType = 4;
                endTime = 0;
                XLog.tag(TAG).e("firstTime result = " + selectedMinute);
            }


            // A non-zero stored cook time overrides the default: a stored 45 opens the wheels at
            // 45 minutes, while 0 keeps 10, or 9 for clock type 4.
            if (CookSettingConfig.getInstance().mAllModeSettingCookTime == 0) {
                selectedMinute = selectedMinute;
            } else {
                selectedMinute = CookSettingConfig.getInstance().mAllModeSettingCookTime;
            }
            XLog.tag(TAG).e("all mode selected cook time = " + selectedMinute);
            //滚轮变化时回调当前的数字滚轮的具体数据
            doubleView.setViewType(mClockType, 0, endTime, selectedMinute, "",
                    new NumberPickerView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(int value) {
                            String hourR = doubleView.getNumberPickerHourView().getContentByCurrValue();
                            String minuteR = doubleView.getNumberPickerMinuteView().getContentByCurrValue();
                            if (hourR != null) {
                                hour = Integer.parseInt(hourR);
                            }
                            if (minuteR != null) {
                                minute = Integer.parseInt(minuteR);
                            }
                            // Keeps selectedMinute and the config time in step with the wheels as
                            // they turn, which is why cancel has to restore defaultTime.
                            int totalTime = (hour * 60 + minute);
                            selectedMinute = totalTime;
                            CookSettingConfig.getInstance().mAllModeSettingCookTime = totalTime;
                            XLog.tag(TAG).e("TemperatureWithTimeChooseActivity callback selectedMinute value totalTime = " + totalTime);
                        }
                    });

        }
    }


    @Override
    protected void onDestroy() {
        //释放滚轮资源
        if (singleWheelView != null) {
            // Each picker the page created is released before the base class teardown. Only the
            // single wheel's picker is null-checked here.
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }
        if (doubleView != null) {
            doubleView.getNumberPickerHourView().destroyResource();
            doubleView.getNumberPickerMinuteView().destroyResource();
        }
        super.onDestroy();
    }

}
