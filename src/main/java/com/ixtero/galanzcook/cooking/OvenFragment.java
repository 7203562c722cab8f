/*
 * Drives the oven screen from device state. It fetches the bound device list and connects the
 * device shadow. It then redraws its root view whenever shadow reports, network changes or
 * online/offline events arrive over EventBus. Shadow reports go through initDesiredCallback, which
 * copies the reported fields into the CookSettingConfig singleton and picks one of three outcomes:
 * a status view rebuilt by refreshBodyView from a CookingStateModel, the three-tab body built by
 * showCookingBody, or BrokenActivity for certain error codes. User settings and preheat requests
 * come back as events and reach the shadow through publishMsg, but only while mDeviceStatus allows
 * it. The fragment registers with EventBus in onAttach and unregisters in onDetach, so every
 * subscriber runs only in between, on the main thread.
 */
package com.ixtero.galanzcook.cooking;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.event.CancelCookingBean;
import com.ixtero.base.event.CookingBean;
import com.ixtero.base.event.CookingEvent;
import com.ixtero.base.fragment.BaseFragment;
import com.ixtero.base.fragment.BaseMvpFragment;
import com.ixtero.base.iot.BindStatus;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.DeviceOnlineState;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.MqttEvent;
import com.ixtero.base.iot.RecipeBook;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.iot.bean.NetStatus;
import com.ixtero.base.iot.bean.PreHeatingModel;
import com.ixtero.base.iot.book.ControlCookingBookModel;
import com.ixtero.base.iot.newBean.Control;
import com.ixtero.base.iot.newBean.Device;
import com.ixtero.base.iot.newBean.NewShadowResponse;
import com.ixtero.base.iot.newBean.Reported;
import com.ixtero.base.iot.newBean.State;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.model.PreheatCompleted;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.activity.BrokenActivity;
import com.ixtero.galanzcook.cooking.api.CookingProxyView;
import com.ixtero.galanzcook.cooking.event.CookingStateChange;
import com.ixtero.galanzcook.cooking.fragment.CookingInfoFragment;
import com.ixtero.galanzcook.cooking.fragment.CookingStatusFragment;
import com.ixtero.galanzcook.cooking.fragment.CookingVideoFragment;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.galanzcook.cooking.model.LiveUrl;
import com.ixtero.galanzcook.cooking.widget.CookingBody;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOnLineView;
import com.ixtero.xlog.XLog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OvenFragment extends BaseMvpFragment<IPresenter> {

    private static final String TAG = OvenFragment.class.getSimpleName();
    private CookingProxyView mCookingView;
    private TabLayout mTabLayout;
    private int size;
    private String[] mTitleArray;
    private ViewPager mViewPager;
    public boolean isShowCookingBody = false;
    private boolean mIsTimeNow = false;
    private boolean isFirst = true;
    /**
     * Counts cancel reports (action 6 with cookingStatus 0 while idle). At 1, a repeat report is
     * ignored while the door is reported open (1), or closed (0) while the online view shows. It
     * drops back to 0 when a report reaching the bottom section has the door at 0.
     */
    private int mRepeatCount;//轮询
    private View mCookingBody;
    private FrameLayout mRootView;
    /**
     * Control block of the latest reported state. It is replaced on every report that has a
     * reported section, and is null when that report carries no control block.
     */
    private volatile Control controlBean = null;
    /**
     * Connection status that picks the status view and gates publishMsg. It starts at 2, which
     * publishMsg refuses like 0. Network and online handlers set it to 0 or 1, and the device list
     * reply sets it to the server's device_status.
     */
    private Integer mDeviceStatus = 2;
    private View mStatusView;
    /**
     * True after a recipe-book setting was sent. While it is set, a report with cookingStatus 3
     * that reaches the bottom section posts RecipeBook once and clears it.
     */
    private boolean isRecipeMenu = false;
    /**
     * Forces the next refreshOnOrOffUi call to redraw even when the status is unchanged. Callers
     * set it before such calls, and refreshOnOrOffUi clears it.
     */
    private boolean isCleaningOrFault = false;
    /**
     * Keeps the in-cooking clean screen from being rebuilt on every repeated report. It is reset
     * in onResume and whenever the cooking branches draw another screen.
     */
    private boolean isCookCleanLoaded = false;
    private int mIndex = 0;
    /**
     * Set once the live URL has been posted, so LiveUrl goes out one time until a cancel report
     * clears it.
     */
    private boolean isFirstPlayer = false;
    private int mPagePosition;
    /**
     * Pages of the tab body. Being static, the list is shared by every instance of this fragment,
     * and it is cleared and refilled each time the body is rebuilt.
     */
    private static List<BaseFragment> mFragments = new ArrayList<>();
    private boolean isDeviceOnLine;
    /**
     * Stops BrokenActivity from being launched again on each error report. It is cleared only when
     * that activity returns the expected result in onActivityResult.
     */
    private boolean mIsJumpSuccess = false;

    /**
     * No presenter is created; the fragment works with the managers and EventBus directly.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here means a sticky PreHeatingModel posted earlier reaches preheatSubDesired
        // right away, while mDeviceStatus may still hold its initial 2.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_oven;
    }

    @Override
    protected void initData(View view) {
        // Builds the three tab titles used by initViewPager and the adapter. Size is kept for the
        // adapter's modulo, then the default status view is shown before any device data exists.
        mTitleArray = new String[]{getResources().getString(R.string.cook_ing),
                getResources().getString(R.string.cook_state),
                getResources().getString(R.string.cook_video)};
        size = mTitleArray.length;

        mRootView = view.findViewById(R.id.root_view);

        //刚进来显示默认的UI
        refreshBodyView(new CookingStateModel());
    }

    @Override
    public void onPause() {
        super.onPause();

        XLog.tag(TAG).d("onPause begian execute onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so a device that is still cleaning gets its clean screen drawn again after
        // resume. The shadow sync is then requested from GlzShadowManager.
        isCookCleanLoaded = false;
        GlzShadowManager.getInstance().synShadowInfo();
        XLog.tag(TAG).d("onResume begian execute onResume");
    }

    /**
     * Replaces the whole root content with a fresh CookingProxyView layout built from the model.
     * It also marks the tab body as hidden, so a later showCookingBody call rebuilds it. If the
     * proxy yields no layout or the root is not yet found, the old content stays, but the flag and
     * mCookingView still change.
     */
    private void refreshBodyView(CookingStateModel cookingStateModel) {
        isShowCookingBody = false;
        mCookingView = new CookingProxyView(getActivity(), cookingStateModel);
        mStatusView = mCookingView.getLayoutView();
        if (mStatusView != null && mRootView != null) {
            mRootView.removeAllViews();
            mRootView.addView(mStatusView);
        }
    }

    /**
     * Destroys the current proxy view and takes the root view, tabs and pager of a new
     * CookingBody. mIndex returns to 0 so the adapter opens on the first page.
     */
    private void initBody() {
        XLog.tag(TAG).e("initBody clear all resource");
        if (mCookingView != null) {
            mCookingView.destroy();
        }

        if (mCookingBody != null) {
            mCookingBody = null;
        }

        if (mTabLayout != null) {
            mTabLayout = null;
        }

        if (mViewPager != null) {
            mViewPager = null;
        }
        CookingBody body = new CookingBody(getActivity());
        mCookingBody = body.mView;
        mTabLayout = body.mTabLayout;
        mViewPager = body.mViewPager;
        // Clears any views left in the new pager before an adapter is attached.
        if (mViewPager.getChildCount() > 0) {
            mViewPager.removeAllViews();
        }

        mIndex = 0;
        initViewPager();
    }

    /**
     * Refills the shared list with the info, status and video pages, in that order.
     * dismissPopwindowByFragment relies on the video page sitting at index 2.
     */
    private void initViewPager() {
        //fragment 集合
        if (mFragments != null) {
            mFragments.clear();
        }
        mFragments.add(new CookingInfoFragment());
        mFragments.add(new CookingStatusFragment());
        mFragments.add(new CookingVideoFragment());
        //给TabLayout添加数据
        if (mTabLayout != null) {
            for (int i = 0; i < mTitleArray.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleArray[i]));
            }
        }
        XLog.tag(TAG).e("recreate initViewPager object, and have some Fragment");
        // Keeps all three pages alive off screen, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(new ManagerFragmentAdapter(getChildFragmentManager()));
        // Linking tabs to the pager is posted to the tab layout's queue. setupWithViewPager then
        // rebuilds the tabs from the adapter, calling getPageTitle for each page.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.setupWithViewPager(mViewPager);
            }
        });
    }

    /**
     * Turns a preheat request into a control model through CookSettingConfig. It is published as
     * type 2, the same type used for hand-set cooking, and is subject to the same status gate in
     * publishMsg.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void preheatSubDesired(PreHeatingModel preHeatingModel) {
        if (preHeatingModel == null) {
            XLog.tag(TAG).e("preheatSubDesired method preHeatingModel is null");
            return;
        }
        ControlCookingModel controlCookingModel = CookSettingConfig.getInstance().preSettings(preHeatingModel);
        XLog.tag(TAG).e("preheatSubDesired callback success");
        publishMsg(2, null, controlCookingModel, false);
    }

    /**
     * Swaps the root content for the tab body once; while isShowCookingBody stays true, further
     * calls return at once. Each real switch posts CookingEvent(true), whereas every status-view
     * redraw posts CookingEvent(false).
     */
    private void showCookingBody() {
        if (isShowCookingBody) {
            XLog.tag(TAG).e("showCookingBody boolean value = " + isShowCookingBody);
            return;
        }
        if (mRootView != null) {
            XLog.tag(TAG).e("mRootView content prepared clear");
            mRootView.removeAllViews();
            initBody();
            mRootView.addView(mCookingBody);
            XLog.tag(TAG).e("mRootView add new content");
        }

        // Set even when mRootView is null, in which case nothing was drawn but the event is still
        // posted.
        isShowCookingBody = true;

        XLog.tag(TAG).e("always callback by recipeBook");
        EventBus.getDefault().post(new CookingEvent(true));
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void observerClick() {
        connectMQTT();
    }


    private void connectMQTT() {
        getDeviceList();
    }

    /**
     * Fetches the user's bound devices. On failure the screen is redrawn with status 0. On success
     * only the first device is used: its device_status drives the redraw, its did and user_id
     * connect the shadow, and its did is stored under device_id. An empty or missing list posts
     * BindStatus(false) instead.
     */
    private void getDeviceList() {
        OkHttpRequestManager.getInstance().get("https://api.vendor.example/app/v1.0/users/user-bind/bind-device-list", new HttpCallback<DeviceList>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).e("getDeviceList onFailure = " + e.toString());
                Integer deviceStatus = 0;
                refreshOnOrOffUi(deviceStatus);
            }

            @Override
            public void onSuccess(DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList);
                if (deviceList != null && deviceList.data != null && deviceList.data.size() > 0) {
                    String did = deviceList.data.get(0).did;
                    Long user_id = deviceList.data.get(0).user_id;
                    Integer bind_status = deviceList.data.get(0).bind_status;
                    Integer device_status = deviceList.data.get(0).device_status;
                    XLog.tag(TAG).e("getDeviceList device_status = " + device_status + " &bind_status = " + bind_status);
                    //获取数据后，如果离线刷新页面
                    refreshOnOrOffUi(device_status);
                    //连接当前设备的影子
                    GlzShadowManager.getInstance().connectToShadow(did, user_id.toString());
                    SpUtils.getInstance().put("device_id", did);
                } else {
                    EventBus.getDefault().post(new BindStatus(false));
                }
            }
        });
    }


    /**
     * Runs on the UI thread and changes no state. It logs only when the tab body is shown or a
     * timed publish was requested.
     */
    private void initPublishCallback() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowCookingBody && !mIsTimeNow) {
                    return;
                }

                XLog.tag(TAG).e("publishMsg callback result isShowCookingBody = " + isShowCookingBody + " isTimeNow = " + mIsTimeNow);
            }
        });
    }

    /**
     * Handles one shadow report in three stages. It drops duplicates, copies the reported fields
     * into CookSettingConfig, then chooses the screen from the error code, remote control, action,
     * ovenStatus and cookingStatus. Most branches draw a status view and return. Only reports
     * reaching the bottom section can open the tab body and post the control bean and live URL.
     */
    private void initDesiredCallback(NewShadowResponse arrivedResponseBean) {
        XLog.tag(TAG).d("success desiredCallback = " + arrivedResponseBean.toString());
        if (arrivedResponseBean == null) {
            XLog.tag(TAG).e("arrivedBean is null");
            return;
        }
        //如果版本号相同，直接返回，不需要执行后面的逻辑
        if (CookSettingConfig.getInstance().mLastVersion == arrivedResponseBean.getVersion()) {
            XLog.tag(TAG).e("mLastVersion and current compare result is equal, so if equal, direct return");
            return;
        }

        // A new version whose reported block renders to the same string as the stored response is
        // also skipped, so a version bump alone causes no redraw.
        if (CookSettingConfig.getInstance().mArrivedResponseBean != null && CookSettingConfig.getInstance().mArrivedResponseBean.getState() != null
                && CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported() != null
                && arrivedResponseBean.getState() != null && arrivedResponseBean.getState().getReported() != null) {
            if (CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().toString().equals(arrivedResponseBean.getState().getReported().toString())) {
                XLog.tag(TAG).e("last mArrivedResponseBean and current arrivedResponseBean compare is equal");
                return;
            }
        }

        // The previous response is kept in mLastArrivedRespinseBean before the stored one is
        // overwritten.
        CookSettingConfig.getInstance();
        CookSettingConfig.mLastArrivedRespinseBean = CookSettingConfig.mArrivedResponseBean;
        //接收到数据，把接收到的数据赋值给全局变量
        CookSettingConfig.getInstance();
        CookSettingConfig.mArrivedResponseBean = arrivedResponseBean;

        //当前版本号赋值给上一个版本号
        CookSettingConfig.getInstance().mLastVersion = arrivedResponseBean.getVersion();
        XLog.tag(TAG).e("copy version result = " + CookSettingConfig.getInstance().mLastVersion);
        //取出Reported对象
        State state = CookSettingConfig.getInstance().mArrivedResponseBean.getState();
        Reported report = null;
        if (state != null) {
            report = state.getReported();
            if (report != null) {
                // mAction is refreshed only when a reported block exists; otherwise the value from
                // an earlier report stays and still drives the idle branches below.
                CookSettingConfig.getInstance().mAction = report.getAction();
            }
        } else {
            XLog.tag(TAG).e("state is null");
        }

        Device device = null;
        // Both stay 0 when the device block is missing, which routes such a report into the idle
        // (ovenStatus 0) branch unless an action-6 case matches first.
        int cookingStatus = 0;
        int ovenStatus = 0;
        if (report != null) {
            controlBean = state.getReported().getControl();
            if (controlBean != null) {
                //取出菜谱
                CookSettingConfig.getInstance().mRecipeMenu = controlBean.getRecipeMenu();
                //取出探针固定值
                CookSettingConfig.getInstance().probeEnable = controlBean.getProbeEnable();
            }
            //Device
            device = report.getDevice();
            XLog.tag(TAG).e("get setOnDesiredCallback isFirst = " + isFirst + " & isShowCookingBody = " + isShowCookingBody + " & recipeMenu() = " + (controlBean != null ? controlBean.getRecipeMenu() : null) + " & upPipeTime = "
                    + (controlBean != null ? controlBean.getUpPipeTime() : null));
            if (device != null) {
                //探针是否插入
                CookSettingConfig.getInstance().probeInsert = device.getProbeInsert();
                CookSettingConfig.getInstance().loadFood = device.loadedFood;
                //烤箱门状态
                CookSettingConfig.getInstance().doorStatus = device.getDoor();

                CookSettingConfig.getInstance().pullLiveUrl = device.getPullLiveUrl();
                CookSettingConfig.getInstance().ovenTemperature = device.getOvenTemperature();
                CookSettingConfig.getInstance().probeTemperature = device.getProbeTemperature();//探针温度
                CookSettingConfig.getInstance().remoteControl = device.getRemoteControl();
                //烤箱状态
                CookSettingConfig.getInstance().mOvenStatus = device.getOvenStatus();
                CookSettingConfig.getInstance().mOvenCookStatus = device.getCookingStatus();
                //异常代码
                CookSettingConfig.getInstance().mErrorCode = device.getError();

                cookingStatus = device.getCookingStatus();
                ovenStatus = device.getOvenStatus();

            } else {
                XLog.tag(TAG).e("device object is null");
            }

            if (controlBean != null) {
                int upPipeTime = controlBean.getUpPipeTime();
                // Integer division truncates: 1800 becomes 30 and 90 becomes 1.
                upPipeTime = upPipeTime / 60;
                CookSettingConfig.getInstance().mAllModeSettingCookTime = upPipeTime;
                //预热温度
                CookSettingConfig.preheat_temp = controlBean.getUpPipeTemp();
                // The probe target is copied only when the probe is reported inserted and the
                // target is positive; otherwise mChooseProbeTemp keeps its earlier value.
                if (device != null && device.getProbeInsert() == 1 && controlBean.getProbeTargetTemp() > 0) {
                    CookSettingConfig.mChooseProbeTemp = controlBean.getProbeTargetTemp();
                }
            }

        } else {
            XLog.tag(TAG).e("desired object is null");
        }


        /**
         * cookingStatus状态值：
         * 2，预热完成
         * 5，烹饪结束状态
         *
         * oveStatus状态值：
         * 1，烹饪状态
         */
        XLog.tag(TAG).e("all mode and cookRecipe operated cookingStatus = " + cookingStatus + " & ovenStatus = " + ovenStatus +
                " & action = " + (report != null ? report.getAction() : null) + " & mDeviceStatus = " + mDeviceStatus + " & mErrorCode = " + CookSettingConfig.getInstance().mErrorCode +
                " & remoteControl = " + CookSettingConfig.getInstance().remoteControl + " & updateTimeNow = " + (controlBean != null ? controlBean.getUpdateTimeNow() : null));
        // Nothing is drawn without a reported block. The version and stored response were already
        // updated, so a repeat of this same report is skipped at the version check.
        if (report == null) {
            XLog.tag(TAG).e("report object is null");
            return;
        }

        // Any error code from 193 to 201 inclusive opens BrokenActivity once. It stops processing
        // of this and every later such report, even while mIsJumpSuccess is already set.
        if (193 == CookSettingConfig.getInstance().mErrorCode || 194 == CookSettingConfig.getInstance().mErrorCode ||
                195 == CookSettingConfig.getInstance().mErrorCode || 196 == CookSettingConfig.getInstance().mErrorCode ||
                197 == CookSettingConfig.getInstance().mErrorCode || 198 == CookSettingConfig.getInstance().mErrorCode ||
                199 == CookSettingConfig.getInstance().mErrorCode || 200 == CookSettingConfig.getInstance().mErrorCode || 201 == CookSettingConfig.getInstance().mErrorCode) {
            if (!mIsJumpSuccess) {
                mIsJumpSuccess = true;
                Intent intent = new Intent(getContext(), BrokenActivity.class);
                intent.putExtra("errorCode", CookSettingConfig.getInstance().mErrorCode);
                // onActivityResult matches this request as 0x3f3, which equals 1011.
                startActivityForResult(intent, 1011);
            }
            return;
        }

        //远程/本地控制操作，此时不能操作界面
        if (3 != cookingStatus && 1 != cookingStatus || 1 != CookSettingConfig.getInstance().remoteControl) {

            //所有模式,强制取消本次烹饪
            if (report.getAction() == 6 && cookingStatus == 0X00 && 5 == ovenStatus) {
                XLog.tag(TAG).e("cancel cooking and restart");
                refreshCleanUi(mDeviceStatus, 0X00, 5);
                return;
                //当前设备重启
            } else if (report.getAction() == 6 && cookingStatus == 0X00 && 1 == ovenStatus) {
                XLog.tag(TAG).e("current device restart");
                refreshCleanUi(mDeviceStatus, 0X00, 5);
                return;
            } else if (ovenStatus == 0) {
                //烹饪状态00，代表此时是待机状态
                if (0X08 == cookingStatus) {
                    XLog.tag(TAG).e("ovenStatus is 0, cookingStatus object is preheat over time");
                    refreshCurrentCookingStatus(mDeviceStatus, 8, null);
                    return;
                }

                //设置子清洗状态
                if (controlBean != null && controlBean.getRecipeMenu() == 12) {
                    XLog.tag(TAG).e("standBy and devcice cleaning rubbish");
                    EventBus.getDefault().post(new CookingBean(true));
                    isCleaningOrFault = true;
                    refreshCleanUi(mDeviceStatus, 0X0C);
                    return;
                }else if (1 == CookSettingConfig.getInstance().remoteControl) {
                    XLog.tag(TAG).e("forbid remote control");
                    isCleaningOrFault = true;
                    refreshCleanUi(mDeviceStatus, 1);
                    return;
                }else if (1 == CookSettingConfig.getInstance().mAction) {
                    //此时Android端需要显示界面，没有网络情况
                    XLog.tag(TAG).e("current android phone need display page, when don't network");
                    // Setting the flag forces refreshOnOrOffUi to redraw even when mDeviceStatus
                    // is unchanged.
                    isCleaningOrFault = true;
                    refreshOnOrOffUi(mDeviceStatus);
                    return;

                }else if (6 == CookSettingConfig.getInstance().mAction && cookingStatus == 0X00) {
                    // Trace for a cancel report. With mRepeatCount 0 both guards pass, the count
                    // becomes 1, popups close, flags reset and CancelCookingBean is posted. A
                    // second such report returns at the first guard when doorStatus is 1, or at
                    // the second when doorStatus is 0 and the online view is showing.
                    if (1 == CookSettingConfig.getInstance().doorStatus && 1 == mRepeatCount) {
                        XLog.tag(TAG).e("until callback the device door is open, so must be closed");
                        return;
                    }

                    if (mCookingView.getiCookingStateView() instanceof CookingStateViewOnLineView
                            && 0 == CookSettingConfig.getInstance().doorStatus && 1 == mRepeatCount) {
                        XLog.tag(TAG).e("the device door is close, forbid always cancel status");
                        return;
                    }

                    mRepeatCount++;
                    XLog.tag(TAG).e("ovenStatus is 0, cooingStatus is 0 and mRepeatCount = " + mRepeatCount);

                    // Closes the popups on the selected page and stops the video player. It does
                    // nothing until the tab body has created mTabLayout.
                    if (mFragments != null) {
                        //dismiss弹框
                        dismissPopwindowByFragment();
                    }
                    //再次加载，如果是清洗状态，不刷新
                    isCookCleanLoaded = false;
                    isCleaningOrFault = true;
                    isFirstPlayer = false;

                    refreshOnOrOffUi(mDeviceStatus);
                    //发送取消烹饪的消息
                    EventBus.getDefault().post(new CancelCookingBean(true));
                    return;
                } else if (CookSettingConfig.getInstance().mAction == 0) {
                    // Action 0 redraws through refreshOnOrOffUi without forcing, so it redraws
                    // only if the status changed or the tab body is shown.
                    XLog.tag(TAG).e("device restarting and display");
                    refreshOnOrOffUi(mDeviceStatus);
                    return;
                }else {
                    // Any other action while idle is ignored without redrawing.
                    XLog.tag(TAG).e("ovenStatus not anything");
                    return;
                }

            } else if (1 == ovenStatus) {//整机烹饪状态
                // Posted for every cooking report before the cases are tested. When none of the
                // cases match, control falls through to the bottom section, which is how an active
                // cook reaches the tab body.
                EventBus.getDefault().post(new CookingBean(true));
                //预热过程中已超时
                if (0X08 == cookingStatus) {
                    XLog.tag(TAG).e("ovenStatus is 0, cookingStatus object is preheat over time");
                    refreshCurrentCookingStatus(mDeviceStatus, 8, null);
                    return;
                } else if (isRecipeMenu && cookingStatus == 0 && !CookSettingConfig.getInstance().mCookIsCompleted) {
                    isCookCleanLoaded = false;
                    refreshOnOrOffUi(mDeviceStatus);
                    return;
                } else if (cookingStatus == 0 && !CookSettingConfig.getInstance().mCookIsCompleted) {
                    isCookCleanLoaded = false;
                    refreshOnOrOffUi(mDeviceStatus);
                    return;
                    //点击烹饪完成之后的动作
                } else if (CookSettingConfig.getInstance().mCookIsCompleted && cookingStatus == 0) {
                    XLog.tag(TAG).e("click cook completed do work");
                    isCookCleanLoaded = false;
                    // Setting this first forces refreshOnOrOffUi to redraw even with an unchanged
                    // status. The redraw then resets it through refreshBodyView, and the
                    // completion flag is consumed.
                    this.isShowCookingBody = true;
                    refreshOnOrOffUi(mDeviceStatus);
                    CookSettingConfig.getInstance().mCookIsCompleted = false;
                    return;
                } else if (controlBean != null && 0X0C == controlBean.getRecipeMenu() && 5 == device.getCookingStatus()) {
                    XLog.tag(TAG).e("clean completed, goto clean page");
                    int type = 0x0C;
                    refreshCurrentCookingStatus(mDeviceStatus, device.getCookingStatus(), 0X01, type);
                    return;
                } else if (0X05 == device.getCookingStatus()) {
                    //烹饪结束
                    XLog.tag(TAG).e("cook over, need update current display page");
                    refreshCurrentCookingStatus(mDeviceStatus, device.getCookingStatus(), 0X01);
                    return;
                    //整机烹饪中清洗
                } else if (0X0C == cookingStatus) {
                    refreshCurrentCookingStatus(mDeviceStatus, cookingStatus, 0X01);
                    return;
                    //整机烹饪中清洗
                } else if (controlBean != null && 0X0C == controlBean.getRecipeMenu()) {
                    XLog.tag(TAG).e("cleaning rubbish by device cooking");
                    //发送清洗状态
                    EventBus.getDefault().post(new CookingBean(true));
                    // Draws the clean view only once. Repeated reports are blocked until onResume
                    // or another cooking screen resets isCookCleanLoaded.
                    if (!isCookCleanLoaded) {
                        isCookCleanLoaded = true;
                        refreshCleanUi(mDeviceStatus, 0X0C);
                    }
                    return;
                }
            } else if (2 == ovenStatus) {
                isCleaningOrFault = true;
                refreshCleanUi(mDeviceStatus, 2);
                return;
            } else if (3 == ovenStatus) {
                isCleaningOrFault = true;
                refreshCleanUi(mDeviceStatus, 3);
                return;
            } else if (4 == ovenStatus) {
                isCleaningOrFault = true;
                refreshCleanUi(mDeviceStatus, 4);
                return;
            } else if (5 == ovenStatus) {
                isCleaningOrFault = true;
                refreshCleanUi(mDeviceStatus, 5);
                return;
            } else if (6 == ovenStatus) {
                isCleaningOrFault = true;
                refreshCleanUi(mDeviceStatus, 6);
                return;
            } else if (7 == ovenStatus) {
                isCleaningOrFault = true;
                refreshCleanUi(mDeviceStatus, 7);
                return;
            }

            /*****************************底部********************************/
            if (2 == cookingStatus) {
                //预热完成
                EventBus.getDefault().post(new PreheatCompleted(getString(R.string.put_food)));
                XLog.tag(TAG).e("preheat completed, post notify message");
            }

            //整体显示界面
            if (!isShowCookingBody) {
                //全局状态的记录在CookSettingConfig中
                if (controlBean != null) {
                    if (controlBean != null) {
                        XLog.tag(TAG).e("receiver device result, copy controlBean and mCookType to CookSettingConfig");
                        CookSettingConfig.getInstance().mCookType = controlBean.getRecipeMenu();
                    } else {
                        XLog.tag(TAG).e("receiver controlBean result is null");
                    }

                    XLog.tag(TAG).d(device.getCookingStatus() + " showCookingBody = " + controlBean.getRecipeMenu());
                    XLog.tag(TAG).d(device.getCookingStatus() + " isFirst = " + isFirst);

                    showCookingBody();

                } else {
                    XLog.tag(TAG).e("the first controlBean params is null");
                }
            }

            // A report with the door at 0 clears the cancel counter, so the next cancel report is
            // handled again.
            if (CookSettingConfig.getInstance().doorStatus == 0) {
                mRepeatCount = 0;
            }

            if (controlBean != null) {
                // The control bean is posted on every report that gets here. The live URL is
                // posted only the first time it is non-empty.
                EventBus.getDefault().post(controlBean);
                //发送直播地址
                String pullLiveUrl = device.getPullLiveUrl();
                XLog.tag(TAG).e("device live push url = " + pullLiveUrl + " &recipeMenu = " + controlBean.getRecipeMenu() + " & isFirstPlayer = " + isFirstPlayer + " & mPagePosition = " + mPagePosition);
                if (!TextUtils.isEmpty(pullLiveUrl) && !isFirstPlayer) {
                    isFirstPlayer = true;
                    EventBus.getDefault().post(new LiveUrl(pullLiveUrl));
                }

                // A recipe-book session that reaches cookingStatus 3 posts RecipeBook once and
                // clears isRecipeMenu.
                if (isRecipeMenu && cookingStatus == 3) {
                    isRecipeMenu = false;
                    XLog.tag(TAG).e("RecipeBook already execute to here");
                    EventBus.getDefault().post(new RecipeBook(true));
                }
            } else {
                XLog.tag(TAG).e("controlBean params is null, so need checked");
            }

            //状态不再为第一次
            isFirst = false;
        } else {
            XLog.tag(TAG).e("repeat display oven forbid page");
        }

    }

    /**
     * Closes the popup on the page of the selected tab. Whichever tab is selected, it then closes
     * the popup and destroys the player of the page at index 2, following initViewPager's page
     * order.
     */
    private void dismissPopwindowByFragment() {
        if (mTabLayout != null) {
            int selectedTabPosition = mTabLayout.getSelectedTabPosition();
            XLog.tag(TAG).e("selectedTabPosition = " + selectedTabPosition);
            if (!mFragments.isEmpty()) {
                BaseFragment baseFragment = mFragments.get(selectedTabPosition);
                if (baseFragment.getClass() == CookingInfoFragment.class) {
                    CookingInfoFragment fragment = (CookingInfoFragment) baseFragment;
                    fragment.dismissPop();
                } else if (baseFragment.getClass() == CookingStatusFragment.class) {
                    CookingStatusFragment fragment = (CookingStatusFragment) baseFragment;
                    fragment.dismissPop();
                }
                //视频页面要销毁播放器
                BaseFragment baseFragment_videe = mFragments.get(2);
                if (baseFragment_videe.getClass() == CookingVideoFragment.class) {
                    CookingVideoFragment fragment = (CookingVideoFragment) baseFragment_videe;
                    fragment.dismissPop();
                    fragment.destroyPlayer();
                }
            }
        }
    }

    /**
     * Serves the shared mFragments list to the pager and styles each title with a sans-serif span
     * over the whole text.
     */
    private class ManagerFragmentAdapter extends FragmentStatePagerAdapter {

        private TypefaceSpan mTypeFaceSpan = new TypefaceSpan("sans-serif");

        public ManagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        // 由ViewPager调用，显示特定界面
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        // 由ViewPager调用，获取列表size
        public int getCount() {
            return mFragments.size();
        }

        @Override
        // 由ViewPager调用，获取TAB标题
        public CharSequence getPageTitle(int position) {

            // While mIndex is 0, every title request records page 0 and moves the pager there
            // without animation, so the body opens on the first tab. With any other mIndex it
            // moves to the requested position.
            if (mIndex == 0) {
                mPagePosition = 0;
            } else {
                mPagePosition = position;
            }

            mViewPager.setCurrentItem(mIndex == 0 ? mIndex : position, false);
            // position % size keeps the index within the three titles; for example, position 4
            // maps to 1.
            SpannableString ss = new SpannableString(mTitleArray[position % size]);
            ss.setSpan(mTypeFaceSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Left empty, so pages that leave the pager are not removed by the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Redraws the status view from deviceStatus, the cooking status and ovenStatus. Callers
     * already run on the main thread through EventBus, so runOnUiThread executes the redraw
     * immediately.
     */
    private void refreshCurrentCookingStatus(int deviceStatus, int cooingStatus, Integer ovenStatus) {

        XLog.tag(TAG).e("refreshCurrentCookingOver callback = " + deviceStatus + " & cookStatus = " + cooingStatus + " & ovenStatus = " + ovenStatus);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBodyView(new CookingStateModel(deviceStatus, cooingStatus, ovenStatus));
                EventBus.getDefault().post(new CookingEvent(false));
            }
        });

    }


    /**
     * Same as the three-argument form, with a type passed on to CookingStateModel. Only the
     * clean-finished case uses it, with type 0x0C.
     */
    private void refreshCurrentCookingStatus(int deviceStatus, int cooingStatus, Integer ovenStatus, int type) {

        XLog.tag(TAG).e("refreshCurrentCookingOver callback = " + deviceStatus + " & cookStatus = " + cooingStatus + " & ovenStatus = " + ovenStatus + " & type = " + type);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBodyView(new CookingStateModel(deviceStatus, cooingStatus, ovenStatus, type));
                EventBus.getDefault().post(new CookingEvent(false));
            }
        });

    }


    /**
     * Redraws for a connection status only when it differs from mDeviceStatus, the tab body is
     * shown, or isCleaningOrFault is set; the flag is then cleared. For example, with
     * mDeviceStatus 1 and no flags, a call with 1 does nothing, while 0 stores 0 and redraws.
     */
    private void refreshOnOrOffUi(Integer status) {
        // A reply that comes after the fragment has left its activity has nothing to redraw.
        if (getActivity() == null) {
            return;
        }

        XLog.tag(TAG).d("refreshOnOrOffUi status value = " + status);
        if (mDeviceStatus != status || isShowCookingBody || isCleaningOrFault) {
            mDeviceStatus = status;
            isCleaningOrFault = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads mDeviceStatus when the runnable runs, which is the value just stored
                    // above.
                    refreshBodyView(new CookingStateModel(mDeviceStatus));
                    EventBus.getDefault().post(new CookingEvent(false));
                }
            });
        }


    }

    /**
     * Stores the status at once, then draws a status view from it plus one or two type codes, such
     * as (status, 0, 5) for a cancel or (status, 0x0C) for cleaning. Unlike refreshOnOrOffUi, it
     * always redraws.
     */
    private void refreshCleanUi(Integer status, final Integer... type) {

        mDeviceStatus = status;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBodyView(new CookingStateModel(mDeviceStatus, type));
                EventBus.getDefault().post(new CookingEvent(false));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(CookingStateChange cookingStateChange) {
        XLog.tag(TAG).d("close device cause onEventMessage callback");
        if (cookingStateChange == null) {
            return;
        }

        if (cookingStateChange.cancelCooking) {
            XLog.tag(TAG).d("onEventMessage cancel success ");
            isShowCookingBody = false;
            if (mRootView != null) {
                mRootView.removeAllViews();
                mRootView.addView(mStatusView);
            }
            EventBus.getDefault().post(new CookingEvent(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netStatus(NetStatus netStatus) {
        if (netStatus == null) {
            XLog.tag(TAG).e("netStatus is null");
            return;
        }
        XLog.tag(TAG).e("netStatus status = " + netStatus.mNetStatus + " & isDeviceOnLine = " + isDeviceOnLine + " & mDeviceStatus = " + mDeviceStatus + " & mReconnected = " + netStatus.mReconnected);
        if (netStatus.mNetStatus) {
            Integer netIdentity = 0;
            isCleaningOrFault = true;
            refreshOnOrOffUi(netIdentity);
        } else {
            if (netStatus.mReconnected || isDeviceOnLine || mDeviceStatus == 1) {
                Integer netIdentity = 1;
                isCleaningOrFault = true;
                refreshOnOrOffUi(netIdentity);
            } else {
                Integer netIdentity = 0;
                isCleaningOrFault = true;
                refreshOnOrOffUi(netIdentity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOffLineEventMessage(DeviceOnlineState deviceOnLine) {
        if (deviceOnLine == null) {
            XLog.tag(TAG).e("onDeviceOffLineEventMessage callback state object is null");
            return;
        }
        XLog.tag(TAG).e("onDeviceOffLineEventMessage status = " + deviceOnLine.isOnline());

        isDeviceOnLine = deviceOnLine.isOnline();

        if (isDeviceOnLine) {//在线
            refreshOnOrOffUi(1);
        } else {
            mDeviceStatus = 0;
            refreshCleanUi(mDeviceStatus, 3);
            //主动去服务器拿一次数据，判断此时网络是否能返回
            getDeviceList();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SettingEvent settingEvent) {
        if (settingEvent == null) {
            XLog.tag(TAG).e("onEventMessage is null");
            return;
        }

        if (TextUtils.isEmpty(settingEvent.control)) {
            XLog.tag(TAG).e("onEventMessage result = " + settingEvent.control);
            return;
        } else {
            isRecipeMenu = settingEvent.isResetConfig;
            XLog.tag(TAG).e("isResetConfig = " + settingEvent.isResetConfig + " & isRecipeMenu = " + isRecipeMenu);
            //菜谱烹饪
            if (settingEvent.isResetConfig) {
                ControlCookingBookModel cookingBookModel = new Gson().fromJson(settingEvent.control, ControlCookingBookModel.class);
                publishMsg(1, cookingBookModel, null, false);
                //手选烹饪
            } else {
                ControlCookingModel controlCookingModel = new Gson().fromJson(settingEvent.control, ControlCookingModel.class);
                publishMsg(2, null, controlCookingModel, false);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowSubDesired(NewShadowResponse shadowArrivedResponse) {

        if (shadowArrivedResponse == null) {
            XLog.tag(TAG).e("onShadowSubDesired shadowArrivedResponse is null");
            return;
        }
        initDesiredCallback(shadowArrivedResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowPublicDesired(MqttEvent mqttEvent) {

        if (mqttEvent == null) {
            XLog.tag(TAG).e("onShadowPublicDesired mqttEvent is null");
            return;
        }
        initPublishCallback();
    }

    /**
     * Sends only when mDeviceStatus is neither 0 nor the initial 2, so nothing goes out before a
     * usable status is known. Type 1 carries bookModel and type 2 cookingModel, with the other
     * left null. isTimeNow is kept for initPublishCallback.
     */
    private void publishMsg(int type, ControlCookingBookModel bookModel, ControlCookingModel cookingModel, boolean isTimeNow) {
        //网络断开不在线操作
        if (mDeviceStatus != 0 && mDeviceStatus != 2) {
            mIsTimeNow = isTimeNow;
            GlzShadowManager.getInstance().publishToUpdate(type, bookModel, cookingModel);
        } else {
            XLog.tag(TAG).e("publishMsg receive status value by offLine = " + mDeviceStatus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x3f3 is 1011, the request code used for BrokenActivity. Only a result code of 0x3f4
        // (1012) lets the error screen open again.
        if (requestCode == 0x3f3 && resultCode == 0x3f4) {
            mIsJumpSuccess = false;
            XLog.tag(TAG).e("onActivityResult callback success");
        }
    }
}
