/*
 * Screen for one cooking mode: it takes the mode name from the COOK_MODE intent extra, shows it as
 * the title, and puts the body that CookModeProxy builds for that mode inside a scroll view. The
 * bottom button mirrors oven state read from the CookSettingConfig singleton and is refreshed by
 * EventBus messages for cancel, preheat completion and cooking start. Tapping the button runs
 * ordered checks against that state; if all pass, it takes the proxy's cook data as JSON, posts it
 * in a SettingEvent, tears down the proxy and finishes. observerClick uses mBottomTv, so it must
 * run after initData has found that view.
 */
package com.ixtero.galanzcook.cookmode.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.event.CancelCookingBean;
import com.ixtero.base.event.CookingBean;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.RecipeBook;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.model.PreheatCompleted;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.DensityUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.components.utils.UpgradeDialogUtil;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.constant.ModeTimeControl;
import com.ixtero.galanzcook.cookmode.api.CookModeProxy;
import com.ixtero.galanzcook.cookmode.api.ICookMode;
import com.ixtero.galanzcook.cookmode.widget.CookModeCommonView;
import com.ixtero.xlog.XLog;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 菜谱烹饪页面的基类
 */
public abstract class BaseCookModeActivity<P extends IPresenter> extends BaseMvpActivity
        implements View.OnClickListener {
    private static final String TAG = "BaseCookModeActivity";
    /**
     * Intent extra key for the mode name; CookModeFragment puts the name under it and initData
     * reads it back.
     */
    public static final String COOK_MODE = "COOK_MODE";
    Toolbar mToolBar;
    LottieAnimationView mHotLottie;
    TextView mTitle;
    TextView mBottomTv;
    TextView mCookMode;
    AppBarLayout mAppBar;
    /**
     * Mode name from the intent, used both as the title and appended to the start-button label.
     */
    String mCookType;
    /**
     * Cook parameters as JSON from the body view; filled on each tap that passes the checks and
     * overwritten by the CookModeCommonView confirm callback before being posted in a
     * SettingEvent.
     */
    private String json;
    private CookModeProxy mCookView;
    private NestedScrollView mScrollView;
    private String preheatJson;
    private UpgradeDialogUtil upgradeDialogUtil;

    @Override
    public int getLayoutId() {
        return R.layout.ac_base_cook_mode_layout;
    }

    @Override
    public void initData() {
        // Registration is paired with unregister in onDestroy; the handlers below run on the main
        // thread, so they may touch views directly.
        EventBus.getDefault().register(this);
        mCookType = getIntent().getStringExtra(COOK_MODE);
        XLog.tag(TAG).d("initData mCookType = " + mCookType);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached before initCookBody creates mCookView, hence the null
                // check; the proxy is torn down before leaving, as on every path that finishes
                // after posting settings.
                if (null != mCookView) {
                    mCookView.onDestroy();
                }
                finish();
            }
        });
        mTitle = findViewById(R.id.title_cook_name);
        mTitle.setText(mCookType);
        mBottomTv = findViewById(R.id.bottom_item);
        // Runs before mAppBar and the body are set up because it only needs mBottomTv and
        // mCookType.
        displayByCookStatus();
        mAppBar = findViewById(R.id.app_bar);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffSet) {
                // Same fade as the mode list: offset 0 gives alpha 0 and offset equal to minus the
                // scroll range gives 1, for example -100 of 200 gives 0.5.
                float alpha = Math.abs(verticalOffSet * 1.0f) / appBarLayout.getTotalScrollRange();
                int color = DensityUtils.changeAlpha(getResources().getColor(R.color.black), alpha);
                mTitle.setTextColor(color);
            }
        });
        mScrollView = findViewById(R.id.cook_mode_content);
        initCookBody();
    }

    private void initCookBody() {
        // The proxy picks the body from the mode name; getLayoutView may return null, in which
        // case the scroll area stays empty.
        mCookView = new CookModeProxy(this, mCookType);
        View view = mCookView.getLayoutView();
        if (null != view) {
            // A NestedScrollView accepts only one direct child, so initCookBody must run only once
            // per activity.
            mScrollView.addView(view);
        }
    }

    /**
     * 更新底部按钮的状态
     */
    private void displayByCookStatus() {
        // The order sets precedence: recipe menu 12 wins over any cook status, so menu 12 with
        // status 3 still shows the oven_clean label. Statuses 3, 1 and 2 get the cooking,
        // preheating and put_food labels on the unselected background.
        if (12 == CookSettingConfig.getInstance().mRecipeMenu) {
            mBottomTv.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomTv.setText(getResources().getString(R.string.oven_clean));
        } else if (CookSettingConfig.getInstance().mOvenCookStatus == 3) {
            mBottomTv.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomTv.setText(getResources().getString(R.string.cooking));
        } else if (CookSettingConfig.getInstance().mOvenCookStatus == 1) {
            mBottomTv.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomTv.setText(getResources().getString(R.string.preheating));
        } else if (CookSettingConfig.getInstance().mOvenCookStatus == 2) {
            mBottomTv.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomTv.setText(getResources().getString(R.string.put_food));
        } else {
            // Any other state keeps the current background and shows the begin text followed by
            // the mode name.
            mBottomTv.setText(new StringBuilder(getString(R.string.begin)).append(mCookType));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelMessage(CancelCookingBean object) {
        if (null == object) {
            XLog.tag(TAG).e("cancelCooking object is null");
            return;
        }
        // Only a true cancel flag restores the red background and start label; a false flag leaves
        // the button as it is.
        if (object.mIsCancel) {
            mBottomTv.setBackground(getDrawable(R.drawable.bg_red));
            mBottomTv.setText(new StringBuilder(getString(R.string.begin)).append(mCookType));
        }
    }

    /**
     * 预热阶段结束,将底部按钮置灰,更新文字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreheatCompletedMessage(PreheatCompleted object) {
        if (null == object) {
            XLog.tag(TAG).e("preheatCompleted object is null");
            return;
        }
        // A null or empty content string is ignored; otherwise the button is greyed and switched
        // to the put_food label.
        if (!TextUtils.isEmpty(object.content)) {
            mBottomTv.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomTv.setText(new StringBuilder(getString(R.string.put_food)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartCookMessage(CookingBean object) {
        if (null == object) {
            XLog.tag(TAG).e("cookingBean object is null");
            return;
        }
        // Only a true mIsCooking refreshes the button; displayByCookStatus re-reads
        // CookSettingConfig rather than the event, so the label follows whatever the config holds
        // at delivery.
        if (object.mIsCooking) {
            //更新按钮的状态在烹饪中
            displayByCookStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and the first match returns, so an open door is reported even when
        // the oven is also over temperature; cook data is sent only when every check passes.
        if (v.getId() == R.id.bottom_item) {

            // doorStatus 1 stops the start with a message dialog whose title is empty.
            if (CookSettingConfig.getInstance().doorStatus == 1) {
                showDialog(getString(R.string.door_open), "");
                return;
            }
            // 禁止远程控制提示弹窗
            if (CookSettingConfig.getInstance().remoteControl == 1) {
                // remoteControl 1 stops every start, whatever the mode.
                forbidRemoteControlDialog();
                return;
            }


            //非远程用户禁止远程控制预热
            if (CookSettingConfig.getInstance().remoteControl == 2) {
                //判断当前是否是预热模式,是的话就不能开始
                if (mCookView.getmCookMode().getClass() == CookModeCommonView.class) {

                    // Reached only with remoteControl 2; the class test above matches
                    // CookModeCommonView exactly, not subclasses, and only a body in preheat mode
                    // is stopped.
                    if (((CookModeCommonView) mCookView.getmCookMode()).isPreheat()) {
                        forbidRemotePreheat();
                        return;
                    }
                }
            }

            //判断食品探针是否过热
            if (6 == CookSettingConfig.getInstance().mOvenStatus) {
                // mOvenStatus 6 stops the start with the probe dialog.
                foodProbeOverHotDialog();
                return;
            }

            //判断当前是否大于310度
            if (CookSettingConfig.getInstance().ovenTemperature >= 310) {
                // The bound is inclusive: 310 stops the start, 309 passes.
                ovenOverTempDialog();
                return;
            }

            if (12 == CookSettingConfig.getInstance().mRecipeMenu) {

                // With recipe menu 12, the button posts RecipeBook(true) and closes instead of
                // sending cook settings.
                EventBus.getDefault().post(new RecipeBook(true));
                finish();
                return;
            }
            //烤箱烹饪状态为正在烹饪
            if (CookSettingConfig.getInstance().mOvenCookStatus == 3) {

                if (12 == CookSettingConfig.getInstance().mRecipeMenu) {
                    EventBus.getDefault().post(new RecipeBook(true));
                    finish();
                    return;
                }
                // Status 3 here only shows a toast; statuses 1 and 2 below likewise refuse the
                // start with their own toast.
                ToastUtils.show(this, R.string.oven_working);
                return;
            }

            if (CookSettingConfig.getInstance().mOvenCookStatus == 1) {
                ToastUtils.show(this, R.string.oven_preheating_not_food);
                return;
            }

            if (CookSettingConfig.getInstance().mOvenCookStatus == 2) {
                ToastUtils.show(this, R.string.begin_after_put_food);
                return;
            }
            // Read only after the checks, so a refused tap leaves the previous value in json.
            json = mCookView.getCookData();
            int ovenTemp = CookSettingConfig.getInstance().ovenTemperature;
            //烤箱存在加热的状态, 当前是发酵模式的话, 需要弹框提醒先降温
            if (10 == CookSettingConfig.getInstance().mCookMode
                    && ovenTemp > CookSettingConfig.preheat_temp) {
                // Mode 10 with the oven above CookSettingConfig.preheat_temp asks before starting;
                // for example, with preheat_temp 35 and the oven at 40 the dialog appears, but at
                // 35 it does not. The return after showDialog means settings are sent only from
                // this dialog's confirm button.
                upgradeDialogUtil = new UpgradeDialogUtil(this);
                upgradeDialogUtil.setTitle(getString(R.string.oven_temp_higher));
                upgradeDialogUtil.setName("烤箱当前温度" + ovenTemp + "℃，高于您设置的发酵温度。" +
                        "建议打开箱门静置几分钟后再点击“开始发酵”", false);
                upgradeDialogUtil.setCancelName(getResources().getString(R.string.cancel));
                upgradeDialogUtil.setConfirmName(getResources().getString(R.string.start_fermentate));
                upgradeDialogUtil.setTextConfirmColor(R.color.color_0xff5500);
                upgradeDialogUtil.setCancelCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dropping the reference lets the next tap build a fresh dialog.
                        upgradeDialogUtil.close();
                        upgradeDialogUtil = null;
                    }
                });
                upgradeDialogUtil.setConfirmCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the json field at confirm time; an empty value sends nothing and
                        // leaves the dialog open.
                        if (TextUtils.isEmpty(json)) {
                            XLog.tag(TAG).e("begin cooking json parameter is null");
                            return;
                        }
                        mCookView.onDestroy();
                        EventBus.getDefault().post(new SettingEvent(json));
                        upgradeDialogUtil.close();
                        upgradeDialogUtil = null;
                        finish();
                    }
                });
                upgradeDialogUtil.showDialog();
                return;

            }

            ICookMode cookMode = mCookView.getmCookMode();
            // instanceof also matches subclasses, unlike the exact class test used for the preheat
            // check.
            if (cookMode instanceof CookModeCommonView) {
                ((CookModeCommonView) cookMode).setOnConfirmDialog(new CookModeCommonView.OnConfirmDialog() {
                    @Override
                    public void comfirm(String json) {
                        // When the body view confirms through its own dialog, the proxy is
                        // destroyed first, then the returned JSON replaces the field and is posted
                        // only if it is non-empty.
                        mCookView.onDestroy();
                        BaseCookModeActivity.this.json = json;
                        if (TextUtils.isEmpty(json)) {
                            XLog.tag(TAG).e("dialog callback confirm json object is null");
                            return;
                        }
                        XLog.tag(TAG).e("Dialog callback result json = " + json);
                        EventBus.getDefault().post(new SettingEvent(BaseCookModeActivity.this.json));
                        finish();
                    }
                });
            }


            XLog.tag(TAG).e("all mode must make after parameters = " + json);
            // An empty result ends the tap without finishing; the confirm callback set above stays
            // attached and can still post later.
            if (TextUtils.isEmpty(json)) {
                XLog.tag(TAG).e("begin cooking json parameter is null");
                return;
            }
            // The proxy is torn down before the settings are posted and the screen closes, as on
            // the other exit paths.
            mCookView.onDestroy();
            EventBus.getDefault().post(new SettingEvent(json));
            finish();
        }
    }

    @Override
    public void observerClick() {
        mBottomTv.setOnClickListener(this);
    }

    /**
     * One field shared by every dialog below; each call replaces the reference with a new dialog.
     */
    private CupertinoDialog dialog;

    /**
     * mealName becomes the title, and the door check passes an empty one; the OK button dismisses
     * the dialog but keeps the reference, unlike the other dialogs.
     */
    private void showDialog(String content, String mealName) {
        dialog = new CupertinoDialog(this);
        dialog.dismissOnOutTouch(false).dismissCancelButton().
                title(mealName).okText(getString(R.string.know)).content(content)
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private void forbidRemotePreheat() {
        dialog = new CupertinoDialog(this);
        dialog.dismissCancelButton().
                title(getString(R.string.cooking_un_user)).content(getString(R.string.cooking_un_user_tip))
                .okText(getResources().getString(R.string.ok))
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                })
                .show();

    }

    /**
     * 禁止远程控制操作的提醒
     */
    private void forbidRemoteControlDialog() {
        dialog = new CupertinoDialog(this);

        dialog.dismissCancelButton().
                title(getString(R.string.forbid_remote_control)).content(getString(R.string.forbid_content))
                .okText(getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                })
                .show();
    }

    /**
     * 食品探针过热提醒
     */
    private void foodProbeOverHotDialog() {
        dialog = new CupertinoDialog(this);
        dialog.dismissCancelButton().
                title(getString(R.string.food_probe_over_hot)).content(getString(R.string.probe_over_hot_desc))
                .okText(getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                })
                .show();
    }

    /**
     * 当前内部温度过高提醒
     */
    private void ovenOverTempDialog() {
        dialog = new CupertinoDialog(this);
        dialog.dismissCancelButton().
                title(getString(R.string.oven_over_hot)).content(getString(R.string.oven_temp_desc))
                .okText(getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // ModeTimeControl fields are static and outlive this screen, so they are set back to -1
        // when it closes.
        ModeTimeControl.mLastHoured = -1;
        ModeTimeControl.mLastMinuted = -1;
        // Without unregistering, EventBus would keep a reference to this destroyed activity and go
        // on delivering messages to it.
        EventBus.getDefault().unregister(this);
        preheatJson = null;
        super.onDestroy();
    }
}
