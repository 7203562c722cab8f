/*
 * Hosts the four-page home screen: a ViewPager of cookbook, cook-mode, oven and personal
 * fragments, with a bottom bar of LottieTabView tabs. Page changes and EventBus events for
 * cooking, binding, login, settings and recipes update the shared fields currentTabIndex and
 * message. Together these two fields decide which tab is highlighted and whether the dark cooking
 * theme is shown. Setup registers screen-state and EventBus listeners, which onDestroy removes,
 * and queues a one-time push alias registration for the first idle moment. It also asks the server
 * whether an upgrade exists, then downloads and installs the package when the user confirms.
 */
package com.ixtero.oven.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.dialog.UpgradeDialog;
import com.ixtero.base.event.CookingEvent;
import com.ixtero.base.fragment.BaseFragment;
import com.ixtero.base.iot.BindStatus;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.LoginState;
import com.ixtero.base.iot.RecipeBook;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.ContextUtils;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.TagAliasOperatorHelper;
import com.ixtero.base.utils.statusbar.StatusBarUtil;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.components.utils.UpgradeDialogUtil;
import com.ixtero.cookbook.CookbookFragment;
import com.ixtero.cookbook.activity.CookDetailActivity;
import com.ixtero.cookbook.activity.CookbookSearchActivity;
import com.ixtero.galanzcook.cooking.OvenFragment;
import com.ixtero.galanzcook.cookmode.CookModeFragment;
import com.ixtero.listener.ScreenListener;
import com.ixtero.oven.R;
import com.ixtero.oven.fragment.MyFragment;
import com.ixtero.oven.my.utils.UserInfoManager;
import com.ixtero.oven.upgrade.CommonConstants;
import com.ixtero.oven.upgrade.UpdateService;
import com.ixtero.oven.upgrade.UpgradeBean;
import com.ixtero.oven.widget.LottieTabView;
import com.ixtero.xlog.XLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：  主页面
 */
public class MainActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "MainActivity";
    private ManagerFragmentAdapter adapter;
    private ViewPager viewPager;
    /**
     * Index of the page last reported to onPageSelected. It starts at 0 and, together with
     * message, decides tab highlighting and the cooking theme.
     */
    private int currentTabIndex;
    private BaseFragment[] mFragments;
    private LottieTabView mCookbookView;
    private LottieTabView mCookModeView;
    private LottieTabView mCookingView;
    private LottieTabView mCookSettingView;
    //定义标志，表示屏幕已经关闭，亮屏后同步设备影子信息
    private boolean isScreenOff = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until the
     * first press.
     */
    private long exitTime;
    private View tabLayout;
    /**
     * Counter passed with each alias request, incremented before every request so each call
     * carries a new number.
     */
    private int sequence;

    /**
     * Latest CookingEvent received, null until the first one arrives; the cooking theme is only
     * applied once it is non-null.
     */
    private CookingEvent message;


    private ScreenListener screenListener;
    private UpgradeDialog dialog;
    /**
     * Kept as a field so the prompt's own callbacks and onDestroy can close it.
     */
    private UpgradeDialogUtil dialogUtil;

    /**
     * 按键监听处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: returning false without calling super skips the default handling
        // that would finish this activity, so leaving goes through exit().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void exit() {
        // Two presses within 2000 ms are needed. Example: a press at 10000 ms with exitTime 0
        // differs by 10000 and shows the toast, setting exitTime to 10000; a press at 11500
        // differs by 1500, so every activity is finished. A gap of exactly 2000 also counts as the
        // second press.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.show(this, getString(R.string.again_once_exit));
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.finishAllActivity();
        }

    }

    @Override
    public void initData() {
        //处理息屏 息屏返回 刷新状态
        sceenChange();
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化事件监听
        EventBus.getDefault().register(this);
        tabLayout = findViewById(R.id.main_bottom_bar);
        mCookbookView = findViewById(R.id.menu_bar_btn_menu);
        mCookModeView = findViewById(R.id.menu_bar_btn_mode);
        mCookingView = findViewById(R.id.menu_bar_btn_oven);
        mCookSettingView = findViewById(R.id.menu_bar_btn_my);
        viewPager = findViewById(R.id.main_view_pager);
        // The fragments are created once here and the adapter returns these same instances. Their
        // order (0 cookbook, 1 cook mode, 2 oven, 3 my) must match the page numbers used in
        // onClick, refreshTabView and the event handlers.
        mFragments = new BaseFragment[]{
                new CookbookFragment(),
                new CookModeFragment(),
                new OvenFragment(),
                new MyFragment()
        };

        // A limit of 4 with only 4 pages keeps every fragment attached while switching, so the
        // state adapter never destroys and rebuilds one.
        viewPager.setOffscreenPageLimit(mFragments.length);
        adapter = new ManagerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // ViewPager does not call the listener for the page shown at setup, so page 0 is selected
        // by hand to initialise the tab bar; on first run currentTabIndex is still 0.
        if (0 == currentTabIndex) {
            onPageSelected(currentTabIndex);
        }
        //低优先级促发 绑定JPush
        Looper.myQueue().addIdleHandler(new RunOnceHandler());
        //初始化APK检查升级
        checkApk();
        // Switching to the oven page afterwards fires onPageSelected(2), so the screen opens on
        // the oven tab with that tab highlighted.
        viewPager.setCurrentItem(2, false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XLog.tag(TAG).e("onNewIntent callback success");
        // A fresh adapter rebuilds the pages from the same mFragments array. currentTabIndex keeps
        // its old value, so the tab bar is only refreshed by hand when that value is 0.
        adapter = new ManagerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        if (0 == currentTabIndex) {
            onPageSelected(currentTabIndex);
        }
    }


    /**
     * Sets the stored user_id as the push alias through TagAliasOperatorHelper, using action code
     * 2 and the next sequence number.
     */
    private void registerJPush() {
        {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = 2;
            tagAliasBean.isAliasAction = true;
            tagAliasBean.alias = SpUtils.getInstance().getString("user_id");
            sequence++;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), sequence, tagAliasBean);
        }

    }


    /**
     * Runs registerJPush the first time the main looper's queue goes idle; returning false removes
     * the handler so it fires only once.
     */
    class RunOnceHandler implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            registerJPush();
            return false;
        }

    }


    @Override
    public void observerClick() {
        mCookbookView.setOnClickListener(this);
        mCookModeView.setOnClickListener(this);
        mCookingView.setOnClickListener(this);
        mCookSettingView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        refreshTabView(v.getId());
        // Clicks only move the pager without animation. Highlighting and theming follow from
        // onPageSelected, which runs when the page actually changes.
        switch (v.getId()) {
            case R.id.menu_bar_btn_menu://菜谱
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.menu_bar_btn_mode://精细化
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.menu_bar_btn_oven://烹饪烤箱

                viewPager.setCurrentItem(2, false);

                break;
            case R.id.menu_bar_btn_my://我的
                viewPager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    /************************************底部TAB刷新*************************************************************/
    private void refreshTabView(int tabIndex) {
        // Marks one tab selected and the rest unselected for page indexes 0 to 3; any other value
        // changes nothing.
        switch (tabIndex) {
            case 0:
                mCookbookView.selected();
                mCookModeView.unSelected();
                mCookingView.unSelected();
                mCookSettingView.unSelected();
                break;
            case 1:
                mCookbookView.unSelected();
                mCookModeView.selected();
                mCookingView.unSelected();
                mCookSettingView.unSelected();
                break;
            case 2:
                mCookingView.selected();
                // On the oven page while cooking, the other three tabs are left alone because
                // changeThem gives them their cooking look. They are reset only when no cooking
                // event is known or the last one reports no cooking.
                if (message == null || !message.isCooking) {
                    mCookbookView.unSelected();
                    mCookModeView.unSelected();
                    mCookSettingView.unSelected();
                }
                break;
            case 3:
                mCookbookView.unSelected();
                mCookModeView.unSelected();
                mCookingView.unSelected();
                mCookSettingView.selected();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 切换Fragment
     */
    @Override
    public void onPageSelected(int position) {
        currentTabIndex = position;
        XLog.tag(TAG).e("onPageSelected position = " + position);
        refreshTabView(position);
        // The theme is only touched once a CookingEvent has reported cooking: dark on page 2 and
        // normal on any other page. Example: cooking with position 0 gives changeThem(false),
        // which restores the bar colours but leaves the tabs as refreshTabView set them.
        if (message != null && message.isCooking) {
            changeThem((position == 2));
        } else {
            XLog.tag(TAG).e("onPageSelected message = " + message + " postion = " + position);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /***********************************************底部TAB消息事件Start*********************************************************/
    @Override
    protected void onDestroy() {
        // Closes the upgrade prompt and removes the EventBus and screen listeners registered
        // during setup, so they stop calling into this destroyed activity.
        if (dialogUtil != null) {
            dialogUtil.close();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (screenListener != null) {
            screenListener.unregisterListener();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(CookingEvent event) {
        if (event != null) {
            // Stored before theming because changeThem reads message when it restores the normal
            // look.
            this.message = event;
            XLog.tag(TAG).d("Current MainActivity onEventMessage changeThem isCooking = " + event.isCooking + " currentTabIndex = " + currentTabIndex);
            // Dark theme only when cooking and the oven page is showing; for example, cooking
            // while on page 3 gives changeThem(false).
            changeThem((event.isCooking && currentTabIndex == 2));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BindStatus isBindStatus) {
        // The stored device_id is removed for every BindStatus event, whatever its flag.
        SpUtils.getInstance().remove("device_id");
        //判断绑定状态
        if (!isBindStatus.isUnBindStatus) {
            // When isUnBindStatus is false, the scan-bind screen is started after
            // finishAllActivity. The class is looked up by name, so if it cannot be found only a
            // stack trace is printed and no screen is started.
            ActivityManager.finishAllActivity();
            Class cls = null;
            try {
                cls = Class.forName("com.ixtero.oven.my.scan.bind.ScanBindActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (cls != null) {
                Intent intent = new Intent(getApplicationContext(), cls);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LoginState loginState) {
        // A false login state is treated as the account being signed in elsewhere and triggers a
        // logout; a true state is only logged.
        if (!loginState.isLogin()) {
            XLog.tag(TAG).e("onEventMessage loginState already other login");
            //其他的地方登录了
            UserInfoManager.logout(this, null, 3);
        } else {
            XLog.tag(TAG).e("onEventMessage loginState already login");
        }
    }


    /**
     * Applies the dark cooking look (black status bar and bottom bar, with the three non-oven tabs
     * in their cooking state) or restores the normal one. Every caller reaches the false branch
     * only after message is set, and that branch reads message without a null check.
     */
    private void changeThem(boolean isCooking) {
        if (isCooking) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.black));
            mCookbookView.cookingState();
            mCookModeView.cookingState();
            mCookSettingView.cookingState();
        } else {
            // Resets the three tabs when cooking has stopped while the oven page is shown, since
            // refreshTabView skipped them during cooking.
            if (!message.isCooking && currentTabIndex == 2) {
                mCookbookView.unSelected();
                mCookModeView.unSelected();
                mCookSettingView.unSelected();
            }
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorBg));
            tabLayout.setBackground(getResources().getDrawable(R.drawable.menu));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SettingEvent event) {
        // Any SettingEvent brings the oven page forward. Nothing happens if it is already current,
        // so no repeat selection is triggered.
        if (event != null && currentTabIndex != 2) {
            XLog.tag(TAG).d("Current onEventMessage callback");
            viewPager.setCurrentItem(2, false);

        }
    }

    //跳转到烹饪页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecipeBook(RecipeBook book) {
        if (book != null) {
            XLog.tag(TAG).e("Current callback onRecipeBook");
            // Closes a recipe detail screen on top, removing it from ActivityManager before
            // finishing it. A second lookup then finishes a search screen if that is on top, and
            // the oven page is selected.
            Activity currentActivity = ActivityManager.getCurrentActivity();
            if (currentActivity instanceof CookDetailActivity) {
                ActivityManager.removeActivity(currentActivity);
                currentActivity.finish();
            }
            Activity activity = ActivityManager.getCurrentActivity();
            if (activity instanceof CookbookSearchActivity) {
                activity.finish();
            }
            viewPager.setCurrentItem(2, false);

        }
    }
    /*********************************************底部TAB消息事件End*********************************************************/

    /**************************************************底部FRAGMENT******************************************************************************************/

    private class ManagerFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Uses the single-argument FragmentStatePagerAdapter constructor with the activity's
         * support fragment manager.
         */
        public ManagerFragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            XLog.tag(TAG).d("ManagerFragmentAdapter getItem count = " + position);
            // Returns the instances built in initData for each position. getCount is 4, so the
            // pager never reaches the null return after the switch.
            switch (position) {
                case 0:
                    return mFragments[0] != null ? mFragments[0] : new CookbookFragment();
                case 1:
                    return mFragments[1] != null ? mFragments[1] : new CookModeFragment();
                case 2:
                    return mFragments[2] != null ? mFragments[2] : new OvenFragment();
                case 3:
                    return mFragments[3] != null ? mFragments[3] : new OvenFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /*******************************************************APK升级********************************************************/
    private void checkApk() {
        // The request body holds current_type "0" and the installed version name read from
        // ContextUtils.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("current_type", "0");
            json.put("current_version", ContextUtils.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        // The response is parsed into an UpgradeBean; a failure is only logged.
        RequestFactory.
                getRequestManager()
                .post("https://api.oven.example/app/v1.0/apps/upgrade-detect", jsonString, new HttpCallback<UpgradeBean>() {

                    @Override
                    public void onFailure(Throwable t) {

                        XLog.tag(TAG).e("checkApk callback onFailure = " + t.toString());
                    }

                    @Override
                    public void onSuccess(UpgradeBean upgradeBean) {
                        // If the bean, its data or the download url is missing or empty, the check
                        // ends with only a log line.
                        if (upgradeBean == null) {
                            XLog.tag(TAG).e("upgradeBean is null");
                            return;
                        }
                        XLog.tag(TAG).d("upgrade object result = " + upgradeBean.toString());
                        UpgradeBean.UpgradeData data = upgradeBean.data;
                        if (data == null) {
                            XLog.tag(TAG).e("data object is null");
                            return;
                        }
                        String url = data.url;
                        if (TextUtils.isEmpty(url)) {
                            XLog.tag(TAG).e("download url is null");
                            return;
                        }

                        // upgrade_mode 0 shows a prompt with the cancel text hidden, offering only
                        // the upgrade action; 1 shows a prompt the user can dismiss; any other
                        // value shows nothing. url is effectively final, so the confirm lambdas
                        // can capture it.
                        if (0 == data.upgrade_mode) {
                            //强制更新
                            dialogUtil = new UpgradeDialogUtil(MainActivity.this);
                            dialogUtil.setTitle(R.string.force_update_title);
                            dialogUtil.setName(data.upgrade_prompt, true);
                            dialogUtil.setHideCandelText(true);
                            dialogUtil.setConfirmName(getString(R.string.force_upgrade));
                            dialogUtil.setConfirmCallback(v -> {
                                dialogUtil.close();
                                checkApkUpgrade(url);
                            });
                            dialogUtil.showDialog();

                        } else if (1 == data.upgrade_mode) {
                            //正常更新
                            dialogUtil = new UpgradeDialogUtil(MainActivity.this);
                            dialogUtil.setTitle(R.string.find_new_version);
                            dialogUtil.setName(data.upgrade_prompt, true);
                            dialogUtil.setCancelName(getString(R.string.not_update));
                            dialogUtil.setConfirmName(getString(R.string.force_upgrade));
                            dialogUtil.setCancelCallback(v -> dialogUtil.close());
                            dialogUtil.setConfirmCallback(v -> {
                                dialogUtil.close();
                                checkApkUpgrade(url);
                            });
                            dialogUtil.showDialog();

                        }

                    }


                });

    }

    private void checkApkUpgrade(String url) {
        // Progress dialog shown for the whole download. Both of its buttons get empty listeners,
        // so pressing them does nothing.
        dialog = new UpgradeDialog(MainActivity.this);
        dialog.setOnCancelListener("取消", v -> {

        });
        dialog.setOnConfirmListener("确认", v -> {

        });
        dialog.show();
        // Downloads to a file named ixtero.apk. onSuccess later opens that same name under
        // CommonConstants.DOWNLOAD_PATH, so the two names must change together.
        UpdateService.download(
                url,
                "ixtero.apk",
                new UpdateService.UpdateCallback() {

                    @Override
                    public void onSuccess() {

                        dialog.dismissDialog();
                        // The install is skipped, with only a log line, unless external storage
                        // reports MEDIA_MOUNTED.
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            XLog.tag(TAG).e("Environment.getExternalStorageState() is Environment.MEDIA_MOUNTED");
                            return;
                        }
                        File file = new File(CommonConstants.DOWNLOAD_PATH + "ixtero.apk");
                        try {
                            XLog.tag(TAG).d("install file directory = " + file);
                            // Any exception from building the URI or starting the installer is
                            // caught and logged, so a failed install does not end the app.
                            installApk(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            XLog.tag(TAG).e("install exception = " + e.toString());
                        }

                    }

                    @Override
                    public void onProgress(int progress, long total) {
                        XLog.tag(TAG).e("onProgress callback result = " + progress);
                        // runOnUiThread makes the dialog update run on the UI thread whichever
                        // thread reports progress; total is narrowed to int for the dialog.
                        runOnUiThread(() -> {
                            dialog.onProgressUpdate(progress, (int) total);
                        });
                    }

                    @Override
                    public void onFailure() {
                        XLog.tag(TAG).e("upgrade callback onFailure");
                        dialog.dismissDialog();
                    }
                }
        );
    }

    private void installApk(File apkfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the package installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri resFileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            resFileUri = FileProvider.getUriForFile(this, "com.ixtero.oven.fileProvider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            resFileUri = Uri.fromFile(apkfile);
        }
        // The package-archive MIME type routes the intent to the system installer.
        intent.setDataAndType(resFileUri, "application/vnd.android.package-archive");
        MainActivity.this.startActivity(intent);
    }

    @Override
    protected IPresenter createPresenter() {
        // This screen uses no presenter, so the base class receives null.
        return null;
    }

    /**
     * 屏幕监听回调
     */
    private void sceenChange() {
        screenListener = new ScreenListener(this);

        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                XLog.tag(TAG).d("screen already off");

            }

            @Override
            public void onScreenOn() {
                // Shadow info is resynced once per screen-off and screen-on cycle. onScreenOff
                // sets the flag, and the first onScreenOn afterwards syncs and clears it, so
                // repeated screen-on callbacks do not resync.
                if (isScreenOff) {
                    GlzShadowManager.getInstance().synShadowInfo();
                    isScreenOff = false;
                }
                XLog.tag(TAG).d("screen already open isScreenOff = " + isScreenOff);

            }

            @Override
            public void onScreenOff() {
                isScreenOff = true;

                XLog.tag(TAG).d("screen already off isScreenOff = " + isScreenOff);

            }
        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }
}
