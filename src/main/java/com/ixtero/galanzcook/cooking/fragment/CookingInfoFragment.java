/*
 * Shows the live state of a cooking session: a countdown or temperature ring plus three text lines
 * (top, middle and last). initData reads the device report stored in the CookSettingConfig
 * singleton once. Each Control posted on the EventBus, delivered on the main thread while the
 * fragment is attached, replaces mControl and runs refreshUi again. refreshUi copies probe, oven
 * and timing values into fields, maps the recipe menu to a CookModeEnum and walks that mode's
 * decision tree to set texts and visibilities. Ring work goes to showProgressBar, which starts
 * countDown itself or goes through checkProbe to probeCalTime, and getMidTime both formats the
 * middle-line time and restarts the countdown.
 */
package com.ixtero.galanzcook.cooking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.newBean.Control;
import com.ixtero.base.iot.newBean.Device;
import com.ixtero.base.iot.newBean.MqttControlSteps;
import com.ixtero.base.iot.newBean.MqttStepOpt;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.DateUtils;
import com.ixtero.components.cooking.ProgressBarLayout;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.common.CookModeEnum;
import com.ixtero.xlog.XLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseCookFragment with no presenter and handles its own clicks; only the bottom OK item
 * acts. Per-screen values from the report are kept in plain int fields that refreshUi overwrites
 * on each pass, so they hold their zero defaults until refreshUi has run once.
 */
public class CookingInfoFragment extends BaseCookFragment<IPresenter> implements View.OnClickListener {
    /**
     * Cook mode for the current pass, picked in refreshUi by using CookSettingConfig's mCookType
     * as an index into CookModeEnum.values(); it selects which switch case draws the screen.
     */
    private CookModeEnum type;

    /**
     * Top, middle and last text lines. Most branches first make all three visible through
     * showTipView and then hide or fill them one at a time.
     */
    private TextView mTopTv;
    private TextView mMiddleTv;
    private TextView mLastTv;
    /**
     * Bottom OK item; initData makes this fragment its click listener, and onClick opens the probe
     * choice popup from it.
     */
    private View mBottomView;

    /**
     * Temperature bar for the preheat and ready states: refreshUi sets its maximum, progress and
     * temperature text, and probeCalTime sets its maximum to the probe target temperature.
     */
    private ProgressBarLayout mBar;

    private TextView mRingTv;
    private ProgressBarLayout mRingBar;//倒计时炫酷进度条
    private View tempRing;//悬浮温度圆环
    private View mDefaultBar;//旋转的圆点
    private View mDefault;//原点旋转园
    private TextView mDefaultTv;//默认计时View（默认是不显示）
    /**
     * Written only by initTime, which keeps the last total cook time it derived here.
     */
    private long mCookTime = 0;

    /**
     * Device part of the report. It is assigned only in onEventMessage, so probeCalTime returns at
     * its null check and draws nothing during the first refreshUi run from initData.
     */
    private Device mDevice;
    /**
     * Control part of the report that drives most branches. initData fills it from the stored
     * report and onEventMessage replaces it with each posted Control; volatile makes every write
     * visible to the next read on any thread.
     */
    private volatile Control mControl;

    /**
     * Copied from the report's Device at the start of refreshUi. When the report has no Device
     * these keep their previous values, which are 0 before the first copy.
     */
    private int cookStatus = 0;
    private int ovenTemp = 0;
    private int probeTemp = 0;
    private int probeInsert = 0;
    /**
     * preheatEnable, probeTime and upPipeTime are copied in refreshUi from the stored report's
     * Control, not from mControl. Several branches test the upPipeTime field next to mControl's
     * own upPipeTime, so two time sources meet in the same trees.
     */
    private int preheatEnable = 0;
    private int probeTime;
    private int upPipeTime;
    /**
     * Makes the cooling-phase bar maximum get set only once. On the first preheat pass with the
     * oven above target, the maximum becomes 10 and this turns true. It is cleared when the oven
     * falls back to or below target and in onDestroyView, so a new view starts fresh.
     */
    private boolean isFirstLowTempShow = false;
    /**
     * Total time for recipe-book mode. refreshUi stores it before calling showProgressBar with
     * SHOW_COOK_BOOK_RED_BAR, which reads only this field, so that order must be kept.
     */
    private int cookingBookTime;

    private View probeCookingRing;
    private static final String TAG = CookingInfoFragment.class.getSimpleName();

    /**
     * Mode codes for showProgressBar; each selects one branch there, and a code that matches none
     * of them does nothing.
     */
    private static int SHOW_DEFAULT_BAR = 0;
    private static int SHOW_RED_BAR = 1;
    private static int SHOW_MIX_BAR = 2;
    private static final int SHOW_RED_BAR_KEEPER = 3;
    private static final int SHOW_COOK_BOOK_RED_BAR = 4;
    private static final int SHOW_COOK_ZERO_ZERO_PAGE = 5;
    private boolean initUI = false;

    @Override
    public void dismissPop() {
        super.dismissPop();
    }

    @Override
    protected int getLayoutView() {
        // Layout that supplies every view id looked up in initData; findViewById gives null for an
        // id missing from it.
        return R.layout.cooking_info_layout;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter: this screen reads the shared CookSettingConfig report and EventBus events
        // directly.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        // Registered before super.onAttach and kept until onDetach, so onEventMessage can run at
        // any time the fragment is attached, not only while it is resumed.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttachFragment(@Nullable Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    protected void initData(View rootView) {
        // Views are looked up before the report check below, so every view field is set even when
        // no report is stored yet.
        tempRing = rootView.findViewById(R.id.cookingRing);
        mBar = rootView.findViewById(R.id.mPblProgress);
        mRingBar = rootView.findViewById(R.id.mProbeCookingPblProgress);
        mRingTv = rootView.findViewById(R.id.tv_calculating_time);
        mBottomView = rootView.findViewById(R.id.bottom_item_ok);
        mBottomView.setOnClickListener(this);
        mTopTv = rootView.findViewById(R.id.temp_top);
        mMiddleTv = rootView.findViewById(R.id.temp_middle);
        mLastTv = rootView.findViewById(R.id.temp_current_last);
        mDefaultBar = rootView.findViewById(R.id.mRotateCircle);
        mDefault = rootView.findViewById(R.id.keepWarmRing);
        mDefaultTv = rootView.findViewById(R.id.mTimingTimeTv);
        probeCookingRing = rootView.findViewById(R.id.probeCookingRing);

        // With no stored report the first draw is skipped, and mControl stays null until an event
        // supplies one.
        if (CookSettingConfig.getInstance().mArrivedResponseBean == null) {
            XLog.tag(TAG).e("mArrivedResponseBean object is null");
            return;
        }
        // Seeds mControl from the stored report so the first draw has data before any event
        // arrives.
        mControl = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl();

        try {
            // The first draw passes false, so branches that act only on the first pass (the toast
            // ring fill, the recipe-book ring setup) run now. Any exception, such as a cook type
            // index outside CookModeEnum, is caught and printed, so view creation still finishes.
            refreshUi(false);//首次更新UI
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void observerClick() {

    }

    @Override
    public void onDestroyView() {
        // Reset so the next view's first cooling-phase pass sets the bar maximum again.
        isFirstLowTempShow = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, so no events are delivered once the fragment
        // leaves its host.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_item_ok: {
                // Opens the probe choice popup in the current activity.
                showProbeChoosePop(getActivity());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.tag(TAG).d("CookingInfoFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        XLog.tag(TAG).d("CookingInfoFragment onPause");
    }

    /**
     * Takes each Control posted on the EventBus on the main thread, so the view updates below run
     * on the UI thread. A null event is logged and dropped without touching the screen. Otherwise
     * the Control becomes mControl, the Device and recipe menu are refreshed from the shared
     * report, and refreshUi(true) redraws the screen as a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Control controlParams) {
        if (controlParams == null) {
            XLog.tag(TAG).e("onEventMessage get Data value is null");
            return;
        }
        mControl = controlParams;

        // The Device comes from the shared report rather than the event, so probeCalTime sees the
        // report's probe insert state.
        mDevice = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice();
        // Stores the report's recipe menu as the global cook type. refreshUi reads it back to
        // choose the CookModeEnum case, so it must be set before the redraw.
        CookSettingConfig.getInstance().mCookType = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control.getRecipeMenu();
        refreshUi(true);
    }

    /**
     * Redraws the whole panel from the current report. isRefresh is false for the first draw from
     * initData and true for event updates, and some branches skip ring setup when it is true.
     * Within each mode the first matching condition wins. After the switch, an inserted probe that
     * reads above 0 always writes the food temperature on the last line, replacing any earlier
     * text there.
     */
    private void refreshUi(boolean isRefresh) {
        if (mControl == null) {
            XLog.tag(TAG).e("mControl is null,so stop execute in the below");
            return;
        }
        // When the report has no Device, the probe and oven fields keep their earlier values
        // instead of being reset.
        if(CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice() != null){
            probeInsert = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice().getProbeInsert();
            cookStatus = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice().getCookingStatus();
            ovenTemp = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice().getOvenTemperature();
            probeTemp = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice().getProbeTemperature();
        }
        preheatEnable = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getPreheatEnable();
        probeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeTime();
        upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getUpPipeTime();

        int mCookType = CookSettingConfig.getInstance().mCookType;
        // The recipe menu is used directly as an ordinal: 0 picks the first CookModeEnum constant
        // and 1 the second. A negative or too-large value throws ArrayIndexOutOfBoundsException.
        type = CookModeEnum.values()[mCookType];
        // isWinEnable and probeTempValue are inherited fields set here. isWinEnable is true only
        // when the hot-wind flag equals 1, and probeTempValue holds the probe target temperature.
        // A positive probeTempValue is what the branches below treat as probe-target cooking.
        isWinEnable = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getHotWindEnable() == 1;
        probeTempValue = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeTargetTemp();
        XLog.tag(TAG).e("probeTemp = " + probeTemp + " & isWinEnable = " + isWinEnable + " & probeTempValue = " + probeTempValue + " & recipeMenu = " + mCookType +
                " & isRefresh = " + isRefresh + " & type = " + type + " & probeInsert = " + probeInsert
                + " & cookingStatus = " + cookStatus + " & preheatEnable = " + preheatEnable + " & probeTime = " + probeTime
                + " & upPipeTime = " + upPipeTime + " & optType = " + mControl.getOptType() + " & action = " + CookSettingConfig.getInstance().mAction);
        // Visibility set on an earlier pass persists unless a branch changes it. A line hidden
        // once stays hidden until some branch or showTipView shows it again.
        switch (type) {
            case COOK_TOAST: {//吐司
                // Toast with a probe target and no timer in mControl: top line shows the mode
                // only, getMidTime fills the middle line and also starts the ring countdown.
                if (probeTempValue > 0 && mControl.upPipeTime == 0) {
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu));//更正烹饪模式
                    mMiddleTv.setText(getMidTime(isRefresh));

                    // Last line shows the food temperature once the inserted probe reads above 0,
                    // otherwise the insert-probe prompt; an inserted probe reading 0 leaves the
                    // previous text.
                    if (probeInsert == 1) {
                        if (probeTemp > 0) {
                            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                        }
                    } else {
                        mLastTv.setText(getString(R.string.please_insert_probe));
                    }
                    XLog.tag(TAG).d("COOK_TOAST 000000000000000000000000000000000000");
                } else if (mControl.upPipeTime != 0 && !(CookSettingConfig.getInstance().continueCook && cookStatus == 3)) {
                    if (!isRefresh) {
                        // Only the first draw fills the ring and shows its views; event refreshes
                        // leave them as they are.
                        mRingBar.setProgress(100);//轮询不更新圆环
                        mRingTv.setVisibility(View.VISIBLE);
                        mTopTv.setVisibility(View.VISIBLE);
                        probeCookingRing.setVisibility(View.VISIBLE);
                    }
                    mDefaultTv.setVisibility(View.GONE);
                    // Top line is the mode name, a spacer string, the gear number and a gear
                    // suffix; gear 3 gives mode, spacer, "3", suffix.
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) + mControl.recipeGear + getString(R.string.hot_gear));
                    mMiddleTv.setText(getMidTime(isRefresh));

                    // Visibility here follows probe insertion only; the final check after the
                    // switch fills the text.
                    if (probeInsert == 0) {
                        mLastTv.setVisibility(View.GONE);
                    } else {
                        mLastTv.setVisibility(View.VISIBLE);
                    }

                    XLog.tag(TAG).d("COOK_TOAST 2222222222222222222222222222222222222");
                } else {
                    // Fallback toast layout: ring text hidden, timing text shown, and the default
                    // ring started through showProgressBar.
                    mRingTv.setVisibility(View.GONE);
                    mDefaultTv.setVisibility(View.VISIBLE);
                    showProgressBar(SHOW_DEFAULT_BAR);
                    mTopTv.setVisibility(View.VISIBLE);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) + mControl.recipeGear + getString(R.string.hot_gear));
                    XLog.tag(TAG).d("COOK_TOAST 1111111111111111111111111111111111111111");
                }

                break;
            }
            case COOK_ZHI_KAO: {//直烤
                // First branch: optType 0, 3 or 4 with a probe target and no timer in mControl.
                // The later branches test the upPipeTime field copied from the report instead.
                // Example: optType 3 with upPipeTime 600 matches none of the first four conditions
                // and lands in the last else, which sets texts but starts no ring.
                if ((3 == mControl.getOptType() && probeTempValue > 0 && mControl.upPipeTime == 0)
                        || (mControl.getOptType() == 0 && probeTempValue > 0 && mControl.upPipeTime == 0)
                        || (4 == mControl.getOptType() && probeTempValue > 0 && mControl.upPipeTime == 0)) {
                    XLog.tag(TAG).e("COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO 00000");
                    // showTipView runs first so the GONE calls later in this branch take effect.
                    showTipView();
                    showProgressBar(SHOW_DEFAULT_BAR);
                    // Top line puts the gear text from gear() before the mode name, joined by the
                    // spacer string.
                    mTopTv.setText(gear(mControl.recipeGear) + getString(R.string.kong_ge) + CookModeEnum.typeOfValue(mControl.recipeMenu));

                    if (probeTempValue > 0) {
                        mMiddleTv.setText(getString(R.string.target_temp) + probeTempValue + "℃");
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }

                    if (probeInsert == 1) {
                        if (probeTemp > 0) {
                            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                        }
                    } else {
                        mLastTv.setText(getString(R.string.please_insert_probe));
                    }

                } else if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                        (3 == mControl.getOptType() && upPipeTime == 0) || 6 == mControl.getOptType()) {
                    XLog.tag(TAG).e("COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO 1111111");
                    // optType 0, 3 or 4 with no report time, or optType 6 whatever the time: shows
                    // the rotating default ring and then hands the ring to
                    // showProgressBar(SHOW_RED_BAR_KEEPER).
                    mDefault.setVisibility(View.VISIBLE);
                    mDefaultBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    showTipView();
                    mTopTv.setText(gear(mControl.recipeGear) + getString(R.string.kong_ge) + CookModeEnum.typeOfValue(mControl.recipeMenu));

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }

                    // Last line is hidden unless the probe reads above 0; the empty branch leaves
                    // it as showTipView set it.
                    if (probeTemp > 0) {

                    } else {
                        mLastTv.setVisibility(View.GONE);
                    }
                    showProgressBar(SHOW_RED_BAR_KEEPER);

                } else if ((mControl.getOptType() == 0 && upPipeTime != 0)) {
                    XLog.tag(TAG).e("COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO 2222222");
                    // optType 0 with a report time: the timer runs through the keeper ring and
                    // getMidTime with the timing text hidden, and the last line is hidden when no
                    // probe is inserted.
                    mDefaultTv.setVisibility(View.GONE);
                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(gear(mControl.recipeGear) + getString(R.string.kong_ge) + CookModeEnum.typeOfValue(mControl.recipeMenu));

                    mMiddleTv.setText(getMidTime(isRefresh));

                    if (probeInsert == 0) {
                        mLastTv.setVisibility(View.GONE);
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime != 0)) {
                    XLog.tag(TAG).e("COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO COOK_ZHI_KAO 333333333");
                    // optType 4 with a report time: same timer as above, but the last line stays
                    // visible.
                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(gear(mControl.recipeGear) + getString(R.string.kong_ge) + CookModeEnum.typeOfValue(mControl.recipeMenu));
                    mMiddleTv.setText(getMidTime(isRefresh));
                } else {
                    // Every other combination, such as optType 3 with a time or optType 5, sets
                    // texts only and makes no showProgressBar call.
                    showTipView();
                    mTopTv.setText(gear(mControl.recipeGear) + getString(R.string.kong_ge) + CookModeEnum.typeOfValue(mControl.recipeMenu));

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case COOK_H_PEI:
            case COOK_H_KAO:
            case COOK_AIR: {//烤箱
                // The oven modes H_PEI, H_KAO and AIR share this tree, keyed on cookStatus.
                // Preheat enabled with status 1 draws the preheat screen. Otherwise the tree
                // checks status 2, then status 3, then status 7 with mAction 1 and a report time,
                // then a catch-all.
                int cookingStatus = cookStatus;
                XLog.tag(TAG).e("isShowTempRing = " + CookSettingConfig.getInstance().isShowTempRing + " & isShowTime = " + CookSettingConfig.getInstance().isShowTime
                        + " & isProbeTemp = " + CookSettingConfig.getInstance().isProbeTemp + " & cookStatus = " + cookingStatus + " & optType = " + mControl.getOptType());

                // The preheat test reads mControl's preheat flag, while the status 3 tests below
                // read the preheatEnable field copied from the report.
                if (mControl.getPreheatEnable() == 1 && cookingStatus == 1) {//预热阶段
                    // Device and Control are read again from the shared report. If either is
                    // missing, refreshUi ends early and also skips the food-temperature check
                    // after the switch.
                    Device device = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getDevice();
                    Control control = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl();

                    if (device == null) {
                        XLog.tag(TAG).e("onCookUpdateParamsMessage device object is null");
                        return;
                    }

                    if (control == null) {
                        XLog.tag(TAG).e("onCookUpdateParamsMessage control object is null");
                        return;
                    }

                    int ovenTemperature = device.ovenTemperature;
                    int preheatBeginTemp = control.preheatBeginTemp;
                    int targetTemp = control.getPreheatBeginTemp();
                    int upPipeTemp = control.getUpPipeTemp();
                    XLog.tag(TAG).e("params preheatBeginTemp = " + preheatBeginTemp + " & UpPipeTemp = " + control.getUpPipeTemp() + " & UpPipeTime = " + control.getUpPipeTime());
                    // Heating up, with the oven at or below the up-pipe target. The bar maximum is
                    // preheat_temp when set, else the target, and the bar text shows the live oven
                    // reading. Example: preheat_temp 0 and target 200 make both maximum and
                    // progress 200, and the top line reads "预热至200℃" (preheat to 200℃).
                    if (ovenTemperature <= upPipeTemp) {
                        mDefaultBar.setVisibility(View.VISIBLE);
                        tempRing.setVisibility(View.VISIBLE);
                        mDefaultTv.setVisibility(View.GONE);
                        mBar.setMax(CookSettingConfig.getInstance().preheat_temp == 0 ? upPipeTemp : CookSettingConfig.getInstance().preheat_temp);
                        mBar.setProgress(upPipeTemp);
                        mRingBar.setVisibility(View.VISIBLE);
                        mTopTv.setVisibility(View.VISIBLE);
                        mMiddleTv.setVisibility(View.GONE);
                        mBar.setTemperatureText(ovenTemperature, false);
                        mTopTv.setText("预热至" + upPipeTemp + "℃");
                        isFirstLowTempShow = false;
                    } else {
                        // Oven above the target, so the top line shows the cooling label "降温至"
                        // (cool to). The bar maximum becomes 10 only on the first such pass,
                        // tracked by isFirstLowTempShow.
                        mDefaultBar.setVisibility(View.VISIBLE);
                        tempRing.setVisibility(View.VISIBLE);
                        mRingBar.setVisibility(View.VISIBLE);
                        if (!isFirstLowTempShow) {
                            isFirstLowTempShow = true;
                            mBar.setMax(10.0F);
                        }
                        mBar.setTemperatureText(ovenTemperature, false);
                        mTopTv.setVisibility(View.VISIBLE);
                        mMiddleTv.setVisibility(View.GONE);
                        mTopTv.setText("降温至" + upPipeTemp + "℃");
                    }
                    //预热阶段探针中间显示
                    int getProbeTemp = device.getProbeTemperature();

                    // A probe reading above 0 only logs. Otherwise, with a report time, the middle
                    // line shows the time that follows preheat, made from "预热后将烹饪 " and getTime of
                    // that time.
                    if (getProbeTemp > 0) {
                        XLog.tag(TAG).e("00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
                    } else {
                        XLog.tag(TAG).e("1111111111111111111111111111111111111111111111");
                        if (control.getUpPipeTime() > 0) {
                            mMiddleTv.setVisibility(View.VISIBLE);
                            mLastTv.setVisibility(View.GONE);
                            mMiddleTv.setText("预热后将烹饪 " + getTime(control.getUpPipeTime()));
                            XLog.tag(TAG).e("222222222222222222222222222222222222222222");
                        } else if (getProbeTemp > 0) {
                            mMiddleTv.setVisibility(View.VISIBLE);
                            mMiddleTv.setText("预热后将烹饪 " + getTime(control.getUpPipeTime()));
                            XLog.tag(TAG).e("2222222222222222222222222222222222222222++++++++++++++++++++++++++");
                        }
                    }

                    // The four checks below pair probe inserted or not with a probe target of 0 or
                    // above, all with preheat enabled. They run after the block above and
                    // overwrite its middle line. This first one is a separate if, so not-inserted
                    // with no target only hides the last line and keeps any middle text set above.
                    if (control.getPreheatEnable() == 1 && device.getProbeInsert() == 0 && control.getProbeTargetTemp() == 0) {//预热阶段探针未插入
                        mLastTv.setVisibility(View.GONE);
                        XLog.tag(TAG).e("33333333333333333333333333333333333333333333333333333333333333333333333333");
                    }
                    if (control.getPreheatEnable() == 1 && device.getProbeInsert() == 0 && control.getProbeTargetTemp() > 0) {//预热阶段探针未插入
                        mLastTv.setVisibility(View.GONE);
                        mMiddleTv.setVisibility(View.VISIBLE);
                        // The text uses mControl's target, while the test reads the report's
                        // Control.
                        mMiddleTv.setText(getString(R.string.target_temp) + mControl.probeTargetTemp + "℃");
                        XLog.tag(TAG).e("3333333333333333333333333333333333 start start start start start start start");
                    } else if (control.getPreheatEnable() == 1 && device.getProbeInsert() == 1 && control.getProbeTargetTemp() == 0) {//预热阶段探针已插入
                        mLastTv.setVisibility(View.GONE);
                        // Inserted probe with no target: the middle line shows the post-preheat
                        // time when one is set and is hidden otherwise.
                        if (control.getUpPipeTime() == 0) {
                            mMiddleTv.setVisibility(View.GONE);
                        } else {
                            mMiddleTv.setVisibility(View.VISIBLE);
                            mMiddleTv.setText("预热后将烹饪 " + getTime(control.getUpPipeTime()));
                        }
                        XLog.tag(TAG).e("3333333333333333333333333333333333 middle middle middle middle middle middle getProbeTemp = " + device.getProbeTemperature());
                    } else if (control.getPreheatEnable() == 1 && device.getProbeInsert() == 1 && control.getProbeTargetTemp() > 0) {//预热阶段探针已插入
                        mLastTv.setVisibility(View.GONE);
                        mMiddleTv.setVisibility(View.VISIBLE);
                        mMiddleTv.setText(getString(R.string.target_temp) + mControl.probeTargetTemp + "℃");
                        XLog.tag(TAG).e("3333333333333333333333333333333333 end end end end end end end end end end end");
                    }
                } else {
                    if (cookingStatus == 2) {//烤箱准备就绪
                        // Status 2 pins bar maximum, bar text and ring progress to preheat_temp
                        // when set, else to mControl's up-pipe temperature; preheat_temp 0 with an
                        // up temperature of 180 gives 180 for all three.
                        int finalUpTemp = mControl.getUpPipeTemp();
                        mDefaultBar.setVisibility(View.VISIBLE);
                        tempRing.setVisibility(View.VISIBLE);
                        mDefaultTv.setVisibility(View.GONE);
                        mBar.setMax(CookSettingConfig.getInstance().preheat_temp == 0 ? finalUpTemp : CookSettingConfig.getInstance().preheat_temp);
                        mRingBar.setVisibility(View.VISIBLE);
                        mTopTv.setVisibility(View.VISIBLE);
                        mMiddleTv.setVisibility(View.VISIBLE);
                        mBar.setTemperatureText(CookSettingConfig.getInstance().preheat_temp == 0 ? finalUpTemp : CookSettingConfig.getInstance().preheat_temp, false);
                        mRingBar.setProgress(CookSettingConfig.getInstance().preheat_temp == 0 ? finalUpTemp : CookSettingConfig.getInstance().preheat_temp);
                        mTopTv.setText("烤箱已就绪");
                        int new_up_pipe_time = mControl.getUpPipeTime();

                        // With preheat enabled the middle line shows the cook time after preheat
                        // in whole minutes, or the probe target when the time is 0. Without
                        // preheat it shows only the minutes and is left unchanged when the time is
                        // 0. Integer division drops seconds: 1800 gives 30 and 90 gives 1.
                        if (mControl.getPreheatEnable() == 1) {
                            if (new_up_pipe_time != 0) {
                                mMiddleTv.setText("预热后将烹饪 " + new_up_pipe_time / 60 + "分钟");
                            } else {
                                mMiddleTv.setText(getString(R.string.target_temp) + mControl.getProbeTargetTemp() + "℃");
                            }
                        } else {
                            if (new_up_pipe_time != 0) {
                                mMiddleTv.setText(new_up_pipe_time / 60 + "分钟");
                            }
                        }
                        XLog.tag(TAG).e("44444444444444444444444444444444444444444444444444444444444444444444444");
                    } else if (cookingStatus == 3) {
                        // isPreHot only means a probe target is set; below, it only decides
                        // middle-line visibility.
                        boolean isPreHot = probeTempValue > 0 ? true : false;
                        XLog.tag(TAG).e("refreshUi isPreHot = " + isPreHot);
                        // Status 3 splits three ways with preheat enabled: probe not inserted,
                        // probe inserted, and every other case, including preheat disabled.
                        if (probeInsert == 0 && preheatEnable == 1) {

                            // Same opt-type test as the other modes: optType 0, 3 or 4 with no
                            // report time, or optType 6. These show the keeper ring; other opt
                            // types take the red-bar path through checkProbe.
                            if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                                    (3 == mControl.getOptType() && upPipeTime == 0) || 6 == mControl.getOptType()) {
                                XLog.tag(TAG).e("777777777777777777777777777777777777777777777777777777777777777777");
                                // The temperature bar is hidden so only the keeper ring remains.
                                mBar.setVisibility(View.GONE);
                                mDefault.setVisibility(View.VISIBLE);
                                mDefaultBar.setVisibility(View.VISIBLE);
                                mRingTv.setVisibility(View.VISIBLE);
                                probeCookingRing.setVisibility(View.VISIBLE);
                                mRingBar.setVisibility(View.VISIBLE);
                                showTipView();
                                // Top line: non-AIR modes with hot wind on get the hot-wind text
                                // and a dot first, then the mode name, spacer and up-pipe
                                // temperature. AIR at 200 gives mode, spacer, "200℃" with no
                                // prefix.
                                mTopTv.setText((type != CookModeEnum.COOK_AIR && mControl.getHotWindEnable() != 0 ? getString(R.string.hot_win) + "·" : "")
                                        + CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) + mControl.getUpPipeTemp() + "℃");

                                // Middle-line priority: probe target first; with no time both
                                // lower lines are hidden; otherwise getMidTime supplies the time
                                // and restarts the ring countdown.
                                if (probeTempValue > 0) {
                                    mMiddleTv.setText(getString(R.string.target_temp) + mControl.getProbeTargetTemp() + "℃");
                                } else if (upPipeTime == 0) {
                                    mMiddleTv.setVisibility(View.GONE);
                                    mLastTv.setVisibility(View.GONE);
                                } else {
                                    mMiddleTv.setText(getMidTime(isRefresh));
                                }
                                showProgressBar(SHOW_RED_BAR_KEEPER);
                            } else {
                                showTipView();
                                // SHOW_RED_BAR only shows the ring views and calls checkProbe, so
                                // the ring content here comes from probeCalTime.
                                showProgressBar(SHOW_RED_BAR);
                                XLog.tag(TAG).e("88888888888888888888888888888888888888888888888888888888888888888888");
                                mDefaultTv.setVisibility(View.GONE);
                                // Temperature ring and timing text are hidden so the red ring is
                                // the only timer shown.
                                tempRing.setVisibility(View.GONE);
                                mTopTv.setText((type != CookModeEnum.COOK_AIR && mControl.getHotWindEnable() != 0 ? getString(R.string.hot_win) + "·" : "")
                                        + CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) + mControl.getUpPipeTemp() + "℃");

                                // With no probe target the middle line is made visible before
                                // getMidTime fills it; with a target its visibility is left
                                // unchanged.
                                if (!isPreHot) {
                                    mMiddleTv.setVisibility(isPreHot ? View.GONE : View.VISIBLE);
                                }

                                mMiddleTv.setText(getMidTime(isRefresh));

                                // With no probe target the last line is hidden, but the check
                                // after the switch can still set its text.
                                if (probeTempValue == 0) {
                                    mLastTv.setVisibility(View.GONE);
                                }
                            }
                        } else if (probeInsert == 1 && preheatEnable == 1) {
                            //烤箱预热阶段探针已插入
                            mBar.setVisibility(View.GONE);
                            // Inserted probe during status 3 with preheat enabled: the default
                            // ring views are shown, but this branch makes no showProgressBar call,
                            // so the ring changes only if getMidTime runs below.
                            mDefault.setVisibility(View.VISIBLE);
                            mDefaultBar.setVisibility(View.VISIBLE);
                            mRingTv.setVisibility(View.VISIBLE);
                            probeCookingRing.setVisibility(View.VISIBLE);
                            mRingBar.setVisibility(View.VISIBLE);
                            mRingTv.setVisibility(View.VISIBLE);
                            showTipView();
                            mTopTv.setText((type != CookModeEnum.COOK_AIR && mControl.getHotWindEnable() != 0 ? getString(R.string.hot_win) + "·" : "")
                                    + CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) + mControl.getUpPipeTemp() + "℃");

                            if (probeTempValue > 0) {
                                // With a probe target the middle line is hidden while doorStatus
                                // is 1 and shows the target otherwise.
                                if (CookSettingConfig.getInstance().doorStatus == 1) {//开门
                                    mMiddleTv.setVisibility(View.GONE);
                                } else {//关门
                                    mMiddleTv.setText(getString(R.string.target_temp) + mControl.getProbeTargetTemp() + "℃");
                                }
                            } else if (upPipeTime == 0) {
                                mMiddleTv.setVisibility(View.GONE);
                                mLastTv.setVisibility(View.GONE);
                            } else {
                                mMiddleTv.setText(getMidTime(isRefresh));
                            }
                            XLog.tag(TAG).e("8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X8X");
                        } else {
                            // Other status 3 cases: the keeper ring for the usual no-time opt
                            // types, optType 6, or mAction 5 with no report time; anything else
                            // gets the default ring.
                            if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                                    (3 == mControl.getOptType() && upPipeTime == 0) || 6 == mControl.getOptType() || (5 == CookSettingConfig.getInstance().mAction && upPipeTime == 0)) {
                                XLog.tag(TAG).e("99999999999999999999999999999999999999999999999999999999999999999999999+++++++++++++++++++++++++++++++++++++");
                                mDefault.setVisibility(View.VISIBLE);
                                mDefaultBar.setVisibility(View.VISIBLE);
                                mRingTv.setVisibility(View.VISIBLE);
                                probeCookingRing.setVisibility(View.VISIBLE);
                                mRingBar.setVisibility(View.VISIBLE);
                                mRingTv.setVisibility(View.VISIBLE);
                                showTipView();
                                mTopTv.setText((type != CookModeEnum.COOK_AIR && mControl.getHotWindEnable() != 0 ? getString(R.string.hot_win) + "·" : "")
                                        + CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) + mControl.getUpPipeTemp() + "℃");

                                if (probeTempValue > 0) {
                                    mMiddleTv.setText(getString(R.string.target_temp) + mControl.getProbeTargetTemp() + "℃");
                                } else if (upPipeTime == 0) {
                                    mMiddleTv.setVisibility(View.GONE);
                                    mLastTv.setVisibility(View.GONE);
                                } else {
                                    mMiddleTv.setText(getMidTime(isRefresh));
                                }
                                showProgressBar(SHOW_RED_BAR_KEEPER);
                            } else {
                                XLog.tag(TAG).e("10101010101010101010101010101010101010101010101010101010101010101010101010101010");

                                showTipView();
                                // SHOW_DEFAULT_BAR either starts the default countdown or, when a
                                // probe target is set, hands the ring to checkProbe.
                                showProgressBar(SHOW_DEFAULT_BAR);
                                mTopTv.setText((type != CookModeEnum.COOK_AIR && mControl.getHotWindEnable() != 0 ? getString(R.string.hot_win) + "·" : "")
                                        + CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) + mControl.getUpPipeTemp() + "℃");
                                if (!isPreHot) {
                                    mMiddleTv.setVisibility(isPreHot ? View.GONE : View.VISIBLE);
                                }
                                // A probe target takes the middle line ahead of the time, and in
                                // that case getMidTime's countdown side effect does not happen
                                // here.
                                if (probeTempValue > 0) {
                                    mMiddleTv.setVisibility(View.VISIBLE);
                                    mMiddleTv.setText(getString(R.string.target_temp) + mControl.getProbeTargetTemp() + "℃");
                                } else {
                                    mMiddleTv.setText(getMidTime(isRefresh));
                                }
                                // && binds tighter than ||, so the last line hides when there is
                                // neither a probe reading nor a target, or whenever a report time
                                // is set. The next check then shows it again for an inserted
                                // probe. Example: upPipeTime 600 with the probe inserted ends
                                // visible.
                                if (probeTemp == 0 && probeTempValue == 0 || (upPipeTime != 0)) {
                                    mLastTv.setVisibility(View.GONE);
                                }
                                if (probeInsert == 1) {
                                    mLastTv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if (7 == cookingStatus && 1 == CookSettingConfig.getInstance().mAction && upPipeTime > 0) {
                        // Status 7 with mAction 1 and a report time draws the zero page: ring at 0
                        // with large text formatted from 0.
                        int showZeroPage = probeTempValue > 0 ? 1 : 0;
                        showTipView();
                        showProgressBar(SHOW_COOK_ZERO_ZERO_PAGE);
                        mTopTv.setText((type != CookModeEnum.COOK_AIR && mControl.getHotWindEnable() != 0 ? getString(R.string.hot_win) + "·" : "")
                                + CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) + mControl.getUpPipeTemp() + "℃");

                        if (showZeroPage == 0) {
                            mMiddleTv.setVisibility(showZeroPage == 0 ? View.VISIBLE : View.GONE);
                        }

                        // Middle line: the probe target if set, else the report time formatted by
                        // getTime.
                        if (probeTempValue > 0) {
                            mMiddleTv.setVisibility(View.VISIBLE);
                            mMiddleTv.setText(getString(R.string.target_temp) + mControl.getProbeTargetTemp() + "℃");
                        } else {
                            mMiddleTv.setText(getTime(upPipeTime));
                        }
                        if (probeInsert == 1) {
                            mLastTv.setVisibility(View.VISIBLE);
                        }
                        // The insert-probe prompt is written on every pass. The check after the
                        // switch replaces it with the food temperature once an inserted probe
                        // reads above 0.
                        mLastTv.setText(R.string.please_insert_probe);
                        XLog.tag(TAG).e("show zero zero zero zero zero zero zero zero zero zero zero zero page");
                    } else {

                        // Catch-all for other statuses: the last line is hidden while doorStatus
                        // is 1 and shows the insert-probe prompt otherwise. The ring and the other
                        // lines are left untouched.
                        if (1 == CookSettingConfig.getInstance().doorStatus) {//开门
                            mLastTv.setVisibility(View.GONE);
                        } else {
                            mLastTv.setVisibility(View.VISIBLE);
                            mLastTv.setText(R.string.please_insert_probe);
                            XLog.tag(TAG).e("Don't condition full, cook time finish");
                        }
                    }
                }
                break;
            }
            case COOK_F_J: {//发酵
                // Sets the shared fermentation flag on every pass through this case; nothing in
                // this class clears it.
                CookSettingConfig.getInstance().mIsFermentate = true;
                // Same branch order and opt-type tests as COOK_ZHI_KAO, with temperature shown
                // instead of gear.
                if ((3 == mControl.getOptType() && probeTempValue > 0 && mControl.upPipeTime == 0)
                        || (mControl.getOptType() == 0 && probeTempValue > 0 && mControl.upPipeTime == 0)
                        || (4 == mControl.getOptType() && probeTempValue > 0 && mControl.upPipeTime == 0)) {
                    XLog.tag(TAG).e("fermentate fermentate  fermentate  fermentate  fermentate  fermentate  fermentate  fermentate ");
                    showTipView();
                    showProgressBar(SHOW_DEFAULT_BAR);
                    // Shows the up-pipe temperature when it is above 0, else the down-pipe one; up
                    // 0 and down 35 gives "35℃".
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.getRecipeMenu()) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.getDownPipeTemp()) + "℃");

                    if (probeTempValue > 0) {
                        mMiddleTv.setText(getString(R.string.target_temp) + probeTempValue + "℃");
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }

                    if (probeInsert == 1) {
                        if (probeTemp > 0) {
                            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                        }
                    } else {
                        mLastTv.setText(getString(R.string.please_insert_probe));
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                        (3 == mControl.getOptType() && upPipeTime == 0) || 6 == mControl.getOptType()) {
                    XLog.tag(TAG).e("fernebtate 111111111111111111111111111111111111111111111111");

                    mDefault.setVisibility(View.VISIBLE);
                    mDefaultBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    showTipView();
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.upPipeTemp > 0 ? mControl.upPipeTemp : mControl.downPipeTemp) + "℃");

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }

                    if (probeTemp > 0) {

                    } else {
                        mLastTv.setVisibility(View.GONE);
                    }
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                } else if ((mControl.getOptType() == 0 && upPipeTime != 0)) {
                    XLog.tag(TAG).e("fernebtate 222222222222222222222222222222222222222222222222");

                    mDefaultTv.setVisibility(View.GONE);
                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.upPipeTemp > 0 ? mControl.upPipeTemp : mControl.downPipeTemp) + "℃");
                    mMiddleTv.setText(getMidTime(isRefresh));
                    if (probeInsert == 0) {
                        mLastTv.setVisibility(View.GONE);
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime != 0)) {
                    XLog.tag(TAG).e("fernebtate 3333333333333333333333333333333333333333333333333333");

                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.downPipeTemp) + "℃");
                    mMiddleTv.setText(getMidTime(isRefresh));
                } else {
                    XLog.tag(TAG).e("fernebtate 444444444444444444444444444444444444444444444444");

                    showTipView();
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.downPipeTemp) + "℃");

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case COOK_DRYING: {
                // Sets the shared drying flag on every pass through this case; nothing in this
                // class clears it.
                CookSettingConfig.getInstance().mIsDrying = true;
                // This probe branch tests only target and time, not opt type. The top line shows
                // the mode only, and getMidTime supplies the middle line and starts the ring.
                if (probeTempValue > 0 && mControl.upPipeTime == 0) {
                    XLog.tag(TAG).e("isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying 00000");
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu));
                    mMiddleTv.setText(getMidTime(isRefresh));

                    if (probeInsert == 1) {
                        if (probeTemp > 0) {
                            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                        }
                    } else {
                        mLastTv.setText(getString(R.string.please_insert_probe));
                    }

                } else if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                        6 == mControl.getOptType()) {
                    // optType 3 is absent from this test, so optType 3 with no time and no probe
                    // target falls through to the final else, which draws texts only.
                    XLog.tag(TAG).e("isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying 111111");
                    mDefault.setVisibility(View.VISIBLE);
                    mDefaultBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    showTipView();
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.upPipeTemp > 0 ? mControl.upPipeTemp : mControl.downPipeTemp) + "℃");

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                } else if ((mControl.getOptType() == 0 && upPipeTime != 0)) {
                    XLog.tag(TAG).e("isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying 2222222");

                    mDefaultTv.setVisibility(View.GONE);
                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.upPipeTemp > 0 ? mControl.upPipeTemp : mControl.downPipeTemp) + "℃");
                    mMiddleTv.setText(getMidTime(isRefresh));
                    if (probeInsert == 0) {
                        mLastTv.setVisibility(View.GONE);
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime != 0)) {
                    XLog.tag(TAG).e("isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying isDrying 333333");

                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.downPipeTemp) + "℃");
                    mMiddleTv.setText(getMidTime(isRefresh));
                } else {
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.downPipeTemp) + "℃");
                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case COOK_KEEP_TEMP: {
                XLog.tag(TAG).d("refreshUi COOK_KEEP_TEMP execute isRefresh = " + isRefresh);

                // Keep-warm always uses the keeper ring, whatever the opt type or times.
                showProgressBar(SHOW_RED_BAR_KEEPER);
                mTopTv.setVisibility(View.VISIBLE);
                mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu));

                // An inserted probe reading 0 leaves the last line as it was; a missing probe
                // hides it.
                if (probeInsert == 1) {
                    if (probeTemp > 0 && probeTemp > 0) {
                        mLastTv.setVisibility(View.VISIBLE);
                        mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                    }
                } else {
                    mLastTv.setVisibility(View.GONE);
                }

                break;
            }
            case COOK_MAN_DUN: {//炖汤
                // Same order as drying: probe target without a timer first, then the keeper ring
                // for optType 0 or 4 with no time or optType 6, then the timed opt types, then a
                // text-only fallback.
                if (probeTempValue > 0 && mControl.upPipeTime == 0) {
                    XLog.tag(TAG).e("COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN 00000");
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu));
                    mMiddleTv.setText(getMidTime(isRefresh));

                    if (probeInsert == 1) {
                        if (probeTemp > 0) {
                            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                        }
                    } else {
                        mLastTv.setText(getString(R.string.please_insert_probe));
                    }

                } else if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                        6 == mControl.getOptType()) {
                    XLog.tag(TAG).e("COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN 1111111");
                    mDefault.setVisibility(View.VISIBLE);
                    mDefaultBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    showTipView();
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.upPipeTemp > 0 ? mControl.upPipeTemp : mControl.downPipeTemp) + "℃");

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                } else if ((mControl.getOptType() == 0 && upPipeTime != 0)) {
                    XLog.tag(TAG).e("COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN 2222222 gear");

                    mDefaultTv.setVisibility(View.GONE);
                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    // This branch labels with gearLevel of the recipe gear before the mode name,
                    // instead of the temperature used by the neighbouring branches.
                    mTopTv.setText(gearLevel(mControl.getRecipeGear()) + getString(R.string.kong_ge) + CookModeEnum.typeOfValue(mControl.recipeMenu).toString());

                    mMiddleTv.setText(getMidTime(isRefresh));

                    if (probeInsert == 0) {
                        mLastTv.setVisibility(View.GONE);
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime != 0)) {
                    XLog.tag(TAG).e("COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN COOK_MAN_DUN 33333333");

                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.downPipeTemp) + "℃");
                    mMiddleTv.setText(getMidTime(isRefresh));
                } else {
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu) + getString(R.string.kong_ge) +
                            (mControl.getUpPipeTemp() > 0 ? mControl.getUpPipeTemp() : mControl.downPipeTemp) + "℃");
                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case COOK_HEATING: {
                // Same order and opt-type tests as fermentation; the top line shows only the mode
                // name.
                if ((3 == mControl.getOptType() && probeTempValue > 0 && mControl.upPipeTime == 0)
                        || (mControl.getOptType() == 0 && probeTempValue > 0 && mControl.upPipeTime == 0)
                        || (4 == mControl.getOptType() && probeTempValue > 0 && mControl.upPipeTime == 0)) {
                    XLog.tag(TAG).e("heating heating  heating  heating  heating  heating  heating  heating  heating ");
                    showTipView();
                    showProgressBar(SHOW_DEFAULT_BAR);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.getRecipeMenu()));

                    if (probeTempValue > 0) {
                        mMiddleTv.setText(getString(R.string.target_temp) + probeTempValue + "℃");
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }

                    if (probeInsert == 1) {
                        if (probeTemp > 0) {
                            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
                        }
                    } else {
                        mLastTv.setText(getString(R.string.please_insert_probe));
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime == 0) || (mControl.getOptType() == 0 && upPipeTime == 0) ||
                        (3 == mControl.getOptType() && upPipeTime == 0) || 6 == mControl.getOptType()) {
                    XLog.tag(TAG).e("heating 111111111111111111111111111111111111111111111111");

                    mDefault.setVisibility(View.VISIBLE);
                    mDefaultBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingTv.setVisibility(View.VISIBLE);
                    showTipView();
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu).toString());

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                    if (probeTemp > 0) {

                    } else {
                        mLastTv.setVisibility(View.GONE);
                    }
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                } else if ((mControl.getOptType() == 0 && upPipeTime != 0)) {
                    XLog.tag(TAG).e("heating 222222222222222222222222222222222222222222222222");

                    mDefaultTv.setVisibility(View.GONE);
                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu).toString());
                    mMiddleTv.setText(getMidTime(isRefresh));
                    if (probeInsert == 0) {
                        mLastTv.setVisibility(View.GONE);
                    }
                } else if ((4 == mControl.getOptType() && upPipeTime != 0)) {
                    XLog.tag(TAG).e("heating 3333333333333333333333333333333333333333333333333333");

                    showTipView();
                    showProgressBar(SHOW_RED_BAR_KEEPER);
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu).toString());
                    mMiddleTv.setText(getMidTime(isRefresh));
                } else {
                    showTipView();
                    mTopTv.setText(CookModeEnum.typeOfValue(mControl.recipeMenu).toString());

                    if (mControl.upPipeTime > 0) {
                        mMiddleTv.setText(getMidTime(isRefresh));
                    } else {
                        mMiddleTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case COOK_BOOK: {
                // Recipe-book mode reads the options of the first entry of the first control step,
                // so it needs at least one step with at least one entry.
                List<MqttControlSteps> controlSteps = mControl.getRecipeCtrl().getControlSteps();

                MqttStepOpt.Options options = controlSteps.get(0).getControl_step().get(0).opts;

                // Stored before showProgressBar so SHOW_COOK_BOOK_RED_BAR counts down from this
                // value.
                cookingBookTime = mControl.getUpPipeTime();
                long startCookTime = mControl.getStartCookingTime();

                XLog.tag(TAG).e("cook book cookingBookTime = " + cookingBookTime + " &startCookingTime = " + startCookTime + " & controlSteps size = " + controlSteps.size());

                // Only the first draw starts the recipe-book ring; event refreshes update the two
                // text lines only.
                if (!isRefresh) {
                    showTipView();
                    showProgressBar(SHOW_COOK_BOOK_RED_BAR);
                }
                // The step's mode text is only logged; the lines come from recipeStep.
                String cookMode = options.getCookModeText();//当前阶段模式
                String recipeStep = mControl.getRecipeStep();
                XLog.tag(TAG).e("cookMode = " + cookMode + " & recipeStep = " + recipeStep);
                // recipeStep must be non-null. Text with a newline is split into the top line
                // (split[0]) and the middle line (split[1]); text without one leaves both lines
                // unchanged. The limit -1 keeps a trailing empty line, so "a\n" yields "a" and "".
                if (recipeStep.contains("\n")) {
                    String[] split = recipeStep.split("\n", -1);
                    mTopTv.setText(split[0]);
                    mMiddleTv.setText(split[1]);
                }
                break;
            }
            default:
                // Any other mode: the ring is filled and the lines are shown without changing
                // their text.
                XLog.tag(TAG).d("refreshUi default execute");
                mRingBar.setProgress(100);
                mRingTv.setVisibility(View.VISIBLE);
                mTopTv.setVisibility(View.VISIBLE);
                mMiddleTv.setVisibility(View.VISIBLE);
                probeCookingRing.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after every case that did not return early. It changes the text only, not
        // visibility, so a hidden last line stays hidden.
        if (probeInsert == 1 && probeTemp > 0) {
            mLastTv.setText(getString(R.string.food_temp) + probeTemp + "℃");
        }
    }

    /**
     * Sends cookStatus 2, 3, 4 and 7 to probeCalTime; any other status leaves the ring untouched.
     * The mode argument is not read.
     */
    private void checkProbe(int cookingStatus, CookModeEnum cookModeEnum) {
        switch (cookingStatus) {
            case 2://烤箱准备就绪

                probeCalTime();

                break;
            case 3://烹饪中
                probeCalTime();

                probeCalTime();
                break;
            case 4://烹饪结束
                probeCalTime();

                break;
            case 7://保温态
                probeCalTime();
                break;
        }
    }

    /**
     * Sets up the ring for one SHOW_* code. The default and keeper codes pick a total time and
     * either hand off to checkProbe when a probe target is set or start countDown. The red-bar
     * code only hands off. The recipe-book code counts down from cookingBookTime and then hands
     * off. The zero page shows a stopped ring.
     */
    private void showProgressBar(int type) {
        if (type == SHOW_DEFAULT_BAR) {
            mDefault.setVisibility(View.VISIBLE);
            mDefaultBar.setVisibility(View.VISIBLE);
            mRingTv.setVisibility(View.VISIBLE);
            probeCookingRing.setVisibility(View.VISIBLE);

            // Local that shadows the field: the probe time when the report's probe flag is 1, else
            // the up-pipe time. probeEnable 0 with upPipeTime 1800 gives 1800.
            int upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeEnable() == 1 ?
                    CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeTime() :
                    CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getUpPipeTime();
            // Recipe menu 10 replaces the time with the first step's cook time, which needs at
            // least one step with one entry.
            if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getRecipeMenu() == 10) {
                upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getRecipeCtrl().getControlSteps().
                        get(0).getControl_step().get(0).getOpts().getCookTime();
            }
            // With a probe target set, probeCalTime drives the ring instead of the time worked out
            // above.
            if (probeTempValue > 0) {
                checkProbe(cookStatus, null);
            } else {
                // A zero or negative time becomes 172800 (2 * 24 * 3600, the seconds in two days).
                // Exactly 0 hides the bar, fills the ring and counts down on the text view alone
                // with false. A negative value such as -5 still takes the countDown call with the
                // ring and 172800.
                int time = upPipeTime > 0 ? upPipeTime : 2 * 24 * 3600;

                if (upPipeTime == 0) {
                    mBar.setVisibility(View.GONE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingBar.setProgress(100);
                    countDown(null, mRingTv, false, mControl.getTimeNow(), time, "");
                } else {
                    countDown(mRingBar, mRingTv, true, mControl.getTimeNow(), time, "");
                }
            }
        } else if (type == SHOW_RED_BAR_KEEPER) {
            // Keeper code: same timing logic as the default code, but it leaves the default ring
            // views' visibility alone.
            mRingTv.setVisibility(View.VISIBLE);
            probeCookingRing.setVisibility(View.VISIBLE);
            int upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeEnable() == 1 ?
                    CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeTime() :
                    CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getUpPipeTime();

            if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getRecipeMenu() == 10) {
                upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getRecipeCtrl().getControlSteps().
                        get(0).getControl_step().get(0).getOpts().getCookTime();
            }

            if (probeTempValue > 0) {
                XLog.tag(TAG).e("continue cook probeTempValue = " + probeTempValue);
                checkProbe(cookStatus, null);
            } else {
                int time = upPipeTime > 0 ? upPipeTime : (2 * 24 * 3600);
                if (upPipeTime == 0) {
                    mBar.setVisibility(View.GONE);
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    mRingBar.setVisibility(View.VISIBLE);
                    mRingBar.setProgress(100);
                    countDown(null, mRingTv, false, mControl.getTimeNow(), time, "");
                } else {
                    countDown(mRingBar, mRingTv, true, mControl.getTimeNow(), time, "");
                }
            }
        } else if (type == SHOW_RED_BAR) {
            mRingTv.setVisibility(View.VISIBLE);
            probeCookingRing.setVisibility(View.VISIBLE);
            // Red-bar code has no time of its own; probeCalTime decides the ring from the probe
            // state.
            checkProbe(cookStatus, null);
        } else if (type == SHOW_COOK_BOOK_RED_BAR) {
            mRingTv.setVisibility(View.VISIBLE);
            probeCookingRing.setVisibility(View.VISIBLE);
            // countDown runs first and checkProbe second, so in statuses 2, 3, 4 and 7
            // probeCalTime can replace the recipe-book countdown.
            countDown(mRingBar, mRingTv, true, mControl.getTimeNow(), cookingBookTime, "");
            checkProbe(cookStatus, null);
        } else if (type == SHOW_COOK_ZERO_ZERO_PAGE) {
            mDefault.setVisibility(View.VISIBLE);
            mDefaultBar.setVisibility(View.VISIBLE);
            probeCookingRing.setVisibility(View.VISIBLE);
            mRingTv.setVisibility(View.VISIBLE);
            mRingBar.setVisibility(View.VISIBLE);
            // Stopped ring at 0 with text formatted from 0 as m:ss. setTextSize(float) uses scaled
            // pixels, and the size 70 stays until another call changes it, such as the 29 sp set
            // in probeCalTime.
            mRingBar.setProgress(0);
            mRingTv.setText(DateUtils.formatTime("m:ss", 0)+"");
            mRingTv.setTextSize(70);
        }
    }

    /**
     * Makes all three lines visible. Branches call it before hiding lines, since calling it
     * afterwards would undo those hides.
     */
    private void showTipView() {
        mTopTv.setVisibility(View.VISIBLE);
        mMiddleTv.setVisibility(View.VISIBLE);
        mLastTv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the middle-line time text from getTime and, on every call, restarts the ring
     * countdown from mControl's time-now value with the same total.
     */
    private String getMidTime(boolean entry) {
        int upPipeTime = 0;
        int timeNow = 0;
        int probeTime = 0;
        if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeEnable() == 1) {
            probeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getProbeTime();
            upPipeTime = probeTime;
            XLog.tag(TAG).e("getMidTime count time 11111111111111111111111111111 uppipeTime = " + upPipeTime);
        } else {
            upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getUpPipeTime();
            XLog.tag(TAG).e("getMidTime count time 222222222222222222222222222222 uppipeTime = " + upPipeTime);
        }
        if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getRecipeMenu() == 10) {
            upPipeTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getRecipeCtrl().getControlSteps().
                    get(0).getControl_step().get(0).getOpts().getCookTime();
            XLog.tag(TAG).e("getMidTime count time 333333333333333333333333333333 uppipeTime = " + upPipeTime);
        }
        // Both the text and the countdown use mControl's own up-pipe time, falling back to the
        // down-pipe time when it is 0 or below; up 0 and down 900 gives 900.
        upPipeTime = mControl.getUpPipeTime();
        if (upPipeTime <= 0) {
            upPipeTime = mControl.getDownPipeTime();
        }
        timeNow = mControl.getTimeNow();
        String minute = getTime(upPipeTime);
        XLog.tag(TAG).e("minute result = " + minute + " & count = " + upPipeTime + " & cookingTime = " + timeNow);
        if (!entry) {
            countDown(mRingBar, mRingTv, true, timeNow, upPipeTime, "");
        } else {
            countDown(mRingBar, mRingTv, true, timeNow, upPipeTime, "");
        }
        return minute;
    }

    /**
     * 计算探针处理
     */
    public void probeCalTime() {
        // Chooses the ring content from probe insertion and the probe enable flag. Both mDevice
        // and mControl must be set, or nothing happens. Only the flag values 0 and 1 are handled,
        // and other combinations leave the ring as it was.
        if (mDevice == null) {
            XLog.tag(TAG).e("probeCalTime mDevice object is null");
            return;
        }

        if (mControl == null) {
            XLog.tag(TAG).e("probeCalTime mControl object is null");
            return;
        }

        int insert = mDevice.getProbeInsert();
        int probeEnable = mControl.getProbeEnable();
        int probeTime = mControl.getProbeTime();

        if (insert == 1 && probeEnable == 1) {
            // For a positive probe time below Integer.MAX_VALUE: if the probe's start temperature
            // already meets the target, the ring is filled and the bar maximum becomes the target;
            // otherwise the ring counts down the probe time from mControl's time now.
            if (probeTime > 0 && probeTime != Integer.MAX_VALUE) {
                if (mControl.getProbeBeginTemp() >= mControl.getProbeTargetTemp()) {
                    //变色
                    mDefaultBar.setVisibility(View.VISIBLE);
                    tempRing.setVisibility(View.VISIBLE);
                    mDefaultTv.setVisibility(View.GONE);
                    // No countdown is started on this path; the ring is only filled.
                    mRingBar.setProgress(100);
                    mBar.setMax(mControl.getProbeTargetTemp());
                    XLog.tag(TAG).e("one one one one one one one one one one one one one one one one one one one one one one one ");
                } else {
                    mRingTv.setVisibility(View.VISIBLE);
                    probeCookingRing.setVisibility(View.VISIBLE);
                    XLog.tag(TAG).e("two two two two two two two two two two two two two two two two two two two two two two two two " +
                            "timeNow = " + mControl.getTimeNow() + " & probeTime = " + mControl.getProbeTime());
                    countDown(mRingBar, mRingTv, true, mControl.getTimeNow(), mControl.getProbeTime(), "");
                    int result = (mControl.getProbeTargetTemp() - mControl.getProbeBeginTemp()) / (mControl.getProbeTargetTemp() - mControl.getProbeBeginTemp());
                }
            } else if (probeTime > 0 && Integer.MAX_VALUE == probeTime) {
                // Integer.MAX_VALUE is a marker: no countdown, a full ring and the recalculating
                // text at 29 sp.
                tempRing.setVisibility(View.GONE);
                mRingTv.setVisibility(View.VISIBLE);
                mRingBar.setVisibility(View.VISIBLE);
                mRingBar.setProgress(100);
                probeCookingRing.setVisibility(View.VISIBLE);
                mRingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
                mRingTv.setText(getString(R.string.recalculating_time));
                XLog.tag(TAG).e("probeTime is Integer Max value, so tips recalculating time");
            } else if (probeTime < 0) {
                // A negative probe time is passed to countDown unchanged.
                mRingTv.setVisibility(View.VISIBLE);
                mRingBar.setVisibility(View.VISIBLE);
                probeCookingRing.setVisibility(View.VISIBLE);
                countDown(mRingBar, mRingTv, true, mControl.getTimeNow(), probeTime, "");
                XLog.tag(TAG).e("probeTime is less than zero, so display count down probeTime");
            } else if (probeTime > 0) {
                XLog.tag(TAG).e("rpobeTime is more than zero");
                mRingTv.setVisibility(View.VISIBLE);
                mRingBar.setVisibility(View.VISIBLE);
                probeCookingRing.setVisibility(View.VISIBLE);
                countDown(mRingBar, mRingTv, true, mControl.getTimeNow(), probeTime, "");
            } else {
                // Probe time 0: disposableCuntDown is called and the ring shows a text instead.
                // The text is calculating_cook_time when mControl has no up-pipe time, else
                // recalculating_time.
                disposableCuntDown();
                tempRing.setVisibility(View.GONE);
                mRingTv.setVisibility(View.VISIBLE);
                mRingBar.setVisibility(View.VISIBLE);
                mRingBar.setProgress(100);
                probeCookingRing.setVisibility(View.VISIBLE);
                mRingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
                mRingTv.setText(getString(mControl.getUpPipeTime() == 0 ? R.string.calculating_cook_time : R.string.recalculating_time));
                XLog.tag(TAG).e("two two two two two two two two two two two two two two two upgrade version");
            }
        } else if (insert == 1 && probeEnable == 0) {
            int unit;
            // Probe inserted but not enabled: a positive up-pipe time counts down from mControl's
            // time now.
            if ((unit = mControl.getUpPipeTime()) > 0) {
                int upPipeTime = mControl.getUpPipeTime();
                int toUpPipeTime = mControl.getTimeNow();
                countDown(mRingBar, mRingTv, true, toUpPipeTime, upPipeTime, "");
                XLog.tag(TAG).e("three three three three three three three three three three three three three three three three three ");
            } else {
                mRingTv.setVisibility(View.VISIBLE);
                mRingBar.setVisibility(View.VISIBLE);
                probeCookingRing.setVisibility(View.VISIBLE);
                // Reads the upPipeTime field stored by refreshUi, not mControl's value. A
                // non-positive value becomes 172800, and only the text view is passed.
                int time = upPipeTime > 0 ? upPipeTime : (2 * 24 * 3600);
                countDown(null, mRingTv, false, mControl.getTimeNow(), time, "");
                XLog.tag(TAG).e("four four four four four four four four four four four four four four four four four four four four ");
            }
        } else if (insert == 0 && probeEnable == 1) {
            // Probe enabled but not inserted: disposableCuntDown is called, the ring is filled,
            // the calculating text appears at 29 sp, and the last line prompts to insert the
            // probe.
            disposableCuntDown();
            mDefaultTv.setVisibility(View.GONE);
            mRingBar.setVisibility(View.VISIBLE);
            mRingBar.setProgress(100);
            mRingTv.setVisibility(View.VISIBLE);
            mRingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            mRingTv.setText(getString(R.string.calculating_cook_time));

            mLastTv.setText(getString(R.string.please_insert_probe));

            XLog.tag(TAG).e("five five five five five five five five five five five five five five five five five five five five five ");
        } else if (insert == 0 && probeEnable == 0) {
            int upPipeTime = mControl.getUpPipeTime();
            // Neither inserted nor enabled: a positive time counts down, 0 uses the 172800
            // fallback, and a negative value only logs.
            if (upPipeTime > 0) {
                int upPipeTime_ = mControl.getUpPipeTime();
                int toUpPipeTime = mControl.getTimeNow();
                countDown(mRingBar, mRingTv, true, toUpPipeTime, upPipeTime_, "");
                XLog.tag(TAG).e("six six six six six six six six six six six six six six six six six six six six six six six six six six ");
            } else if (upPipeTime == 0) {
                mRingTv.setVisibility(View.VISIBLE);
                mRingBar.setVisibility(View.VISIBLE);
                probeCookingRing.setVisibility(View.VISIBLE);
                // upPipeTime is 0 in this branch, so time is always 172800.
                int time = upPipeTime > 0 ? upPipeTime : (2 * 24 * 3600);
                countDown(null, mRingTv, false, mControl.getTimeNow(), time, "");
                XLog.tag(TAG).e("seven seven seven seven seven seven seven seven seven seven seven seven seven seven seven seven seven seven ");
            } else {
                XLog.tag(TAG).e("eight eight eight eight eight eight eight eight eight eight eight eight eight eight eight eight eight eight ");
            }
        }
    }

    /**
     * Derives a total cook time from mControl without touching any view. Probe time comes first;
     * when it is 0, the down-pipe time is used if positive, else the up-pipe time, and mCookTime
     * keeps that value. A positive probe time is also stored in mCookTime. Example: probe 0, down
     * 0 and up 1200 stores 1200.
     */
    private void initTime(CookModeEnum cookModeEnum) {
        long cookTime;
        cookTime = mControl.probeTime;
        if (cookTime != 0) {
            String unit = getString(R.string.calculating_cook_time_m);
        } else {
            cookTime = mControl.downPipeTime > 0 ? mControl.downPipeTime : mControl.upPipeTime;
            mCookTime = cookTime;
        }

        if (cookTime > 0) {
            if (mCookTime != cookTime) {
                mCookTime = cookTime;
                if (cookModeEnum == CookModeEnum.COOK_BOOK) {

                }
            }
        }

    }


}
