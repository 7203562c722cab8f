/*
 * Shared base for cooking screens: it runs a once-per-second Rx countdown or count-up that drives
 * a ProgressBarLayout and a time TextView, animates the progress view, and builds the bottom
 * pop-up of preset settings. countDown starts the timer. Its ticks arrive on a private
 * HandlerThread, write shared fields (mTime, mTip, countDown, zTime) and post the Runnable fields
 * to the views, which read those fields when they run. The pop-up's rows set flags on the
 * CookSettingConfig singleton and open a settings activity, or send control messages for hot wind
 * and for cancelling. onDestroy stops the timer, its thread and the preheat subscription.
 */
package com.ixtero.galanzcook.cooking.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.base.fragment.BaseMvpFragment;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.DateUtils;
import com.ixtero.base.utils.PopManager;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.cooking.ProgressBarLayout;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.common.CookModeEnum;
import com.ixtero.galanzcook.constant.ModeTimeControl;
import com.ixtero.galanzcook.cooking.activity.FireLevelActivity;
import com.ixtero.galanzcook.cooking.activity.ProbeTemperatureActivity;
import com.ixtero.galanzcook.cooking.activity.TemperatureWithTimeChooseActivity;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base of cooking fragments: subclasses get the timer, animation and pop-up helpers
 * below, plus the protected state such as animatorSet, isWinEnable, probeTempValue and the two
 * disposables.
 */
public abstract class BaseCookFragment<P extends IPresenter> extends BaseMvpFragment {
    private static final String TAG = "BaseCookFragment";
    public static final int RESULT_CODE = 1;

    /**
     * handler线程轮询Disposable
     **/
    protected Disposable mPreHotDisposable;
    /**
     * Subscription of the running timer. Each countDown call replaces it after disposing the old
     * one, and disposableCuntDown sets it back to null.
     */
    protected Disposable mCountDownDisposable;
    /**
     * Disposed and cleared in onDestroy; nothing in this class adds to it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 炊具酷倒计时/暂停 进度
     **/
    private ProgressBarLayout mProgressBarLayout;
    /**
     * 炊具酷总时间倒计时
     **/
    private TextView mTextView;
    /**
     * 炊具酷总时间
     **/
    private long mTime;
    /**
     * Suffix put after the formatted time in the text view, copied from the tip argument on every
     * tick.
     */
    private String mTip;

    protected AnimatorSet animatorSet;
    private ObjectAnimator rotateAnim;

    /**
     * handler轮询异步线程
     **/
    private HandlerThread mTimerThread;
    /**
     * 是否是倒计时
     **/
    private boolean mIsCountDown;
    /**
     * Remaining share of the run in percent, written on each tick and shown when mIsCountDown is
     * true.
     */
    private float countDown;
    /**
     * Elapsed share of the run in percent, written on each tick and shown when counting up.
     */
    private float zTime;

    /**
     * Hot wind state: it seeds the pop-up check box and is updated on each click, before the
     * control message is built.
     */
    protected boolean isWinEnable;

    /**
     * Probe temperature for the pop-up's unit row; the row shows only for values above zero,
     * unless the cook mode hides it.
     */
    protected int probeTempValue;

    /**
     * Sets the spin direction in initBRAnimatedDisposable: true turns the view 360 degrees
     * counter-clockwise, false clockwise.
     */
    protected boolean mIsCountDownTime = false;
    /**
     * Latest pop-up from showProbeChoosePop; each of its buttons, and dismissPop, close it through
     * PopManager.
     */
    private PopupWindow mPopWindow;

    /**
     * Starts a pulse on the view: X and Y scale go from 1.0 to 0.95 and back together in 100 ms
     * with ease in and out. Each child animator repeats infinitely, so the pulse has no end of its
     * own. Nothing in this class stops it; the set stays reachable through animatorSet. A null
     * view only logs an error.
     */
    protected void initBreathAnimatedDisposable(ProgressBarLayout targetView) {
        if (targetView == null) {
            XLog.tag(TAG).e("initBreathAnimatedDisposable targetView is null");
            return;
        }
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.95f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.95f, 1.0f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Spins the view one full turn from its current rotation while its scale pulses to 0.95 and
     * back, linearly over 7000 ms. Repeat count 1 plays this twice, 14 seconds in all. With a
     * single rotation value the start is read from the view when the animation starts, so a view
     * at 30 degrees with mIsCountDownTime true goes to -330. Only the newest animator is kept in
     * rotateAnim, which the cancel, pause and resume methods act on.
     */
    protected void initBRAnimatedDisposable(View targetView) {
        if (targetView == null) {
            XLog.tag(TAG).e("initBRAnimatedDisposable targetView is null");
            return;
        }
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.95f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f, 1.0f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", mIsCountDownTime ? targetView.getRotation() - 360 : targetView.getRotation() + 360);
        rotateAnim = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleY, scaleX, rotation);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(7000);
        rotateAnim.setRepeatCount(1);
        rotateAnim.start();
    }

    /**
     * 取消倒计时
     **/
    public void disposableCuntDown() {
        // Stops the timer: resets the bar held in mProgressBarLayout to its initial state, lets
        // the handler thread finish its queued messages and quit, then disposes the subscription.
        // With nothing running it only resets the bar, if one is set.
        if (mProgressBarLayout != null) {
            mProgressBarLayout.setInitialLoad();
        }
        if (mTimerThread != null) {
            mTimerThread.quitSafely();
            mTimerThread = null;
        }
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * 加载进度 分时/秒
     *
     * @param progressBarLayout ProgressBarLayout
     * @param isCountDown       是否是倒计时
     * @param start             开始
     * @param count             总秒数
     */
    public void countDown(final ProgressBarLayout progressBarLayout, final TextView mTextView, final boolean isCountDown, long start, final long count, final String tip) {
        // Runs a timer over the seconds start..count-1 and shows it on the given bar and text
        // view. isCountDown picks remaining time and percent, otherwise elapsed time and percent.
        // The layout is stored before disposableCuntDown runs, so that call resets the new bar
        // rather than the previous one. It also stops the previous run's thread and subscription,
        // so a new call replaces the old timer.
        mIsCountDown = isCountDown;
        mProgressBarLayout = progressBarLayout;
        disposableCuntDown();
        // A new thread for every run, because the previous one was quit above and a quit looper
        // cannot be started again.
        mTimerThread = new HandlerThread("CountDownThread");
        mTimerThread.start();
        // Ticks arrive on the private handler thread, so every view change below is posted to the
        // view instead of being done here. intervalRange emits start..count-1, the first one
        // at once and then one per second; a start at or past count emits nothing and only completes.
        mCountDownDisposable = Flowable
                .intervalRange(start, Math.max(0, count - start), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.from(mTimerThread.getLooper(), true))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A null text view skips the time display but still updates the bar. For a
                        // countdown with count 300, tick 0 shows 300 seconds and the last tick,
                        // 299, shows 1; no tick shows 0.
                        if (mTextView != null) {
                            BaseCookFragment.this.mTextView = mTextView;
                            BaseCookFragment.this.mTime = isCountDown ? (count - aLong) : aLong; //   按秒计数的时间
                            BaseCookFragment.this.mTip = tip;
                            setTimeText();
                        }
                        if (BaseCookFragment.this.mProgressBarLayout != null) {
                            // With count 300, tick 60 gives countDown = 240 / 300 * 100 = 80 and
                            // zTime = 20. mProgressBar reads these fields later on the view's
                            // thread, so if posts queue up, the latest tick wins.
                            countDown = (float) (count - aLong) / count * 100f; //   进度百分比
                            zTime = (float) aLong / count * 100f; //   进度百分比
                            BaseCookFragment.this.mProgressBarLayout.post(mProgressBar);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //  设置完成下的样子
                        if (BaseCookFragment.this.mProgressBarLayout != null) {
                            // The last tick leaves the bar short of its end (0.33 remaining or
                            // 99.67 elapsed for count 300), so completion posts a final 0 for a
                            // countdown or 100 for a count-up.
                            BaseCookFragment.this.mProgressBarLayout.post(mProgressBarCompleted);
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Formats mTime, a number of seconds multiplied by 1000 (seconds to milliseconds) before
     * formatting, on the text view's thread. The pattern and text size depend on the length: 36000
     * seconds (10 h) and up use HH:mm:ss at 45, 3600 and up use H:mm:ss at 55, 600 and up use
     * mm:ss, and anything shorter uses m:ss, both at 70. For example, 4500 seconds falls in the
     * H:mm:ss band at size 55.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mTime >= 10 * 60 * 60) {
                mTextView.setText(DateUtils.formatTime("HH:mm:ss", mTime * 1000) + mTip);
                mTextView.setTextSize(45f);
            } else if (mTime >= 60 * 60) {
                mTextView.setText(DateUtils.formatTime("H:mm:ss", mTime * 1000) + mTip);
                mTextView.setTextSize(55f);
            } else if (mTime >= 10 * 60) {
                mTextView.setText(DateUtils.formatTime("mm:ss", mTime * 1000) + mTip);
                mTextView.setTextSize(70f);
            } else { //m:ss
                mTextView.setText(DateUtils.formatTime("m:ss", mTime * 1000) + mTip);
                mTextView.setTextSize(70f);
            }
        }
    };

    /**
     * 设置时间
     */
    protected void setTimeText() {
        // Clamps a negative mTime to 0 with a log line, then posts runnable to the text view.
        // mTextView must already be set; countDown sets it before calling this.
        if (mTime < 0) {
            XLog.tag(TAG).e("setTimeText time value < 0");
            mTime = 0;
        }
        try {
            mTextView.post(runnable);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the percent for the current direction, reading countDown or zTime when it runs, not
     * when it was posted.
     */
    Runnable mProgressBar = new Runnable() {
        @Override
        public void run() {
            // 设置进度
            mProgressBarLayout.setProgress(mIsCountDown ? countDown : zTime);
        }
    };

    Runnable mProgressBarCompleted = new Runnable() {
        @Override
        public void run() {
            // Holds the end state, empty for a countdown and full for a count-up.
            mProgressBarLayout.setProgress(mIsCountDown ? 0f : 100f);
        }
    };

    /**
     * Stops the composite, the timer with its thread, and the preheat subscription before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
        //  handler消息队列
        disposableCuntDown();
        //  预置请求
        disposePre();
        super.onDestroy();
    }

    /**
     * Disposes the preheat subscription if it is live and clears the field, so a second call does
     * nothing.
     */
    private void disposePre() {
        if (mPreHotDisposable != null && !mPreHotDisposable.isDisposed()) {
            mPreHotDisposable.dispose();
            mPreHotDisposable = null;
        }
    }

    /**
     * Pauses and then cancels the spin. Cancel leaves the view at its current rotation and scale;
     * it does not jump to the end values. Only rotateAnim is affected, not the pulse in
     * animatorSet.
     */
    public void cancelAnimation() {
        if (rotateAnim != null) {
            rotateAnim.pause();
            rotateAnim.cancel();
        }
    }

    /**
     * Pausing keeps the current position, and resumeAniamtion continues the same animator from
     * there.
     */
    public void pauseAnimation() {
        if (rotateAnim != null) {
            rotateAnim.pause();
        }
    }

    public void resumeAniamtion() {
        if (rotateAnim != null) {
            rotateAnim.resume();
        }
    }

    /**
     * 预制设置Pop
     */
    protected void showProbeChoosePop(Activity activity) {
        // Shows the preset settings pop-up at the bottom of the activity and wires its buttons.
        // Row visibility is set in two steps: first the probe unit row by probeTempValue, then the
        // switch by cook mode, so where they differ the mode wins. mCookType is passed to
        // typeOfValue and also used as an index into CookModeEnum.values(), so it must be a valid
        // ordinal or the lookup throws.
        View view = LayoutInflater.from(activity).inflate(R.layout.cooking_pre_settings_choose_pop, null);

        mPopWindow = PopManager.getInstance().showPopWindow(activity, view, 0.5f,
                activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView cooking_fire_level = view.findViewById(R.id.cooking_fire_level);
        TextView cooking_temp = view.findViewById(R.id.cooking_temp);
        String cookTemp = activity.getString(R.string.cook_temp);
        // Cook type 4 uses the hot tip text as the temperature row's suffix instead of the cook
        // temperature text.
        if(CookSettingConfig.getInstance().mCookType == 4){
            cookTemp = activity.getString(R.string.hot_tip);
        }
        cooking_temp.setText(CookModeEnum.typeOfValue(CookSettingConfig.getInstance().mCookType) + cookTemp);
        TextView cooking_time = view.findViewById(R.id.cooking_time);
        View win_group = view.findViewById(R.id.win_group);
        TextView cooking_probe = view.findViewById(R.id.cooking_probe);
        View cook_unit_layout = view.findViewById(R.id.cook_unit_layout);
        TextView cook_unit_tv = view.findViewById(R.id.cook_unit_tv);

        if (probeTempValue > 0) {
            cook_unit_layout.setVisibility(View.VISIBLE);
            cook_unit_tv.setText(probeTempValue + "");
        } else {
            cook_unit_layout.setVisibility(View.GONE);
        }
        CheckBox checkBox = view.findViewById(R.id.check_box);
        checkBox.setChecked(isWinEnable);

        // Modes not listed keep every row. COOK_AIR hides only the fire level row, while
        // COOK_ZHI_KAO shows it and hides the temperature and hot wind rows.
        CookModeEnum cookMode = CookModeEnum.values()[CookSettingConfig.getInstance().mCookType];
        switch (cookMode) {
            case COOK_BOOK://  菜谱
            case COOK_TOAST://  吐司
            case COOK_KEEP_TEMP://  保温
                cooking_temp.setVisibility(View.GONE);
                cooking_time.setVisibility(View.GONE);
                win_group.setVisibility(View.GONE);
                cooking_probe.setVisibility(View.GONE);
                cook_unit_layout.setVisibility(View.GONE);
                break;
            case COOK_AIR://  空气炸
                cooking_fire_level.setVisibility(View.GONE);
                break;
            case COOK_ZHI_KAO:
                cooking_fire_level.setVisibility(View.VISIBLE);
                cooking_temp.setVisibility(View.GONE);
                win_group.setVisibility(View.GONE);
                break;
            case COOK_MAN_DUN:
                cooking_temp.setVisibility(View.GONE);
                win_group.setVisibility(View.GONE);
                cooking_probe.setVisibility(View.GONE);
                cook_unit_layout.setVisibility(View.GONE);
                break;
            case COOK_DRYING://  干燥
                win_group.setVisibility(View.GONE);
                cooking_probe.setVisibility(View.GONE);
                cook_unit_layout.setVisibility(View.GONE);
                break;
            case COOK_HEATING://  加热
                cooking_temp.setVisibility(View.GONE);
                win_group.setVisibility(View.GONE);
                break;
            case COOK_F_J://  发酵
                win_group.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        cooking_fire_level.setOnClickListener(new View.OnClickListener() {
            /**
             * 火力
             * */
            @Override
            public void onClick(View v) {
                // Fire level opens its activity without asking for a result, unlike the
                // temperature, time and probe rows, which use request code 1.
                PopManager.getInstance().dismissPop(mPopWindow);
                Intent intent = new Intent(getActivity(), FireLevelActivity.class);
                startActivity(intent);
            }
        });

        cooking_temp.setOnClickListener(new View.OnClickListener() {
            /**
             * 温度
             * */
            @Override
            public void onClick(View v) {
                // Before each settings activity opens, exactly one of isShowTime, isProbeTemp and
                // isShowTempRing is set true: here the temperature ring. The time and probe rows
                // each set one of the other two.
                CookSettingConfig.getInstance().isShowTime = false;
                CookSettingConfig.getInstance().isProbeTemp = false;
                CookSettingConfig.getInstance().isShowTempRing = true;
                PopManager.getInstance().dismissPop(mPopWindow);
                Intent tempIntent = new Intent(getActivity(), TemperatureWithTimeChooseActivity.class);
                tempIntent.putExtra("COOK_PRE_MODE", "温度");
                startActivityForResult(tempIntent, 1);
            }
        });

        cooking_time.setOnClickListener(new View.OnClickListener() {
            /**
             * 时间
             * */
            @Override
            public void onClick(View v) {
                CookSettingConfig.getInstance().isShowTime = true;
                CookSettingConfig.getInstance().isShowTempRing = false;
                CookSettingConfig.getInstance().isProbeTemp = false;
                PopManager.getInstance().dismissPop(mPopWindow);
                Intent tempIntent = new Intent(getActivity(), TemperatureWithTimeChooseActivity.class);
                tempIntent.putExtra("COOK_PRE_MODE", "时间");
                startActivityForResult(tempIntent, 1);
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            /* 监听热风 */
            @Override
            public void onClick(View v) {
                // isWinEnable is updated first, so the next pop-up starts from the new state. The
                // message carries hotWindEnable 1 or 0, optType 2 and desired action 5, and goes
                // out as JSON on the EventBus instead of being published directly.
                isWinEnable = checkBox.isChecked();
                ControlBean controlBean = new ControlBean();
                controlBean.hotWindEnable = isWinEnable ? 1 : 0;
                controlBean.optType = 2;
                controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");
                ControlCookingModel.StateBean.DesiredBean desired = new ControlCookingModel.StateBean.DesiredBean(controlBean);
                desired.action = 5;
                ControlCookingModel json = new ControlCookingModel(new ControlCookingModel.StateBean(desired));
                String controlJson = new Gson().toJson(json);
                if (TextUtils.isEmpty(controlJson)) {
                    XLog.tag(TAG).e("controlJson object is null");
                    return;
                }
                XLog.tag(TAG).d("setting hot wind = " + controlJson);
                EventBus.getDefault().post(new SettingEvent(controlJson));
            }
        });

        cooking_probe.setOnClickListener(new View.OnClickListener() {
            /* 监听探针设置 */
            @Override
            public void onClick(View v) {
                CookSettingConfig.getInstance().isShowTime = false;
                CookSettingConfig.getInstance().isShowTempRing = false;
                CookSettingConfig.getInstance().isProbeTemp = true;
                PopManager.getInstance().dismissPop(mPopWindow);
                Intent probeTmp = new Intent(getActivity(), ProbeTemperatureActivity.class);
                startActivityForResult(probeTmp,1);
            }
        });

        view.findViewById(R.id.cancel_cooking).setOnClickListener(new View.OnClickListener() {
            /**
             * 取消模式
             * */
            @Override
            public void onClick(View v) {
                // Resets the shared settings to their starting values: fire level 250, which is
                // what gear 9 sets; probe target 63 with range end 100; preheat 0; every mode flag
                // off. The last chosen hour and minute go to -1. It then stops the local timer and
                // the spin, and publishes desired action 6 through GlzShadowManager. Unlike the
                // hot wind message, this one sets no optType.
                PopManager.getInstance().dismissPop(mPopWindow);
                CookSettingConfig.getInstance().isShowTempRing = false;
                CookSettingConfig.getInstance().isShowTime = false;
                CookSettingConfig.getInstance().isProbeTemp = false;
                CookSettingConfig.getInstance().continueCook = false;// 是否继续烹饪
                CookSettingConfig.getInstance().preheat_temp = 0;
                CookSettingConfig.getInstance().mZKFireLevel = 250;
                CookSettingConfig.getInstance().mChooseProbeTemp = 63;
                CookSettingConfig.getInstance().mProbeTempEndOfRange = 100;
                CookSettingConfig.getInstance().mIsDrying = false;
                CookSettingConfig.getInstance().mIsFermentate = false;
                CookSettingConfig.getInstance().mAllModeSettingCookTime = 0;
                ModeTimeControl.mLastHoured = -1;
                ModeTimeControl.mLastMinuted = -1;
                //  清楚所有分时的轮询等
                disposableCuntDown();
                cancelAnimation();
                //  发送关闭命令
                ControlBean controlBean = new ControlBean();
                controlBean.userMemberId = SpUtils.getInstance().getString("user_id_by_token");
                controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");
                ControlCookingModel.StateBean.DesiredBean desired = new ControlCookingModel.StateBean.DesiredBean(controlBean);
                desired.action = 6;
                ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desired));
                GlzShadowManager.getInstance().publishToUpdate(2, null, controlCookingModel);
            }
        });

        view.findViewById(R.id.bottom_item_ok).setOnClickListener(new View.OnClickListener() {
            /**
             * 取消pop*/
            @Override
            public void onClick(View v) {
                // OK only closes the pop-up; anything already changed through the rows stays.
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
    }

    public void dismissPop() {
        // Lets callers outside the pop-up close it through the same PopManager call its buttons
        // use.
        PopManager.getInstance().dismissPop(mPopWindow);
    }


    /**
     * 返回火力档位
     */
    protected String gear(int gear) {
        // Maps gears 5 to 10 to their label and also stores the matching fire level in
        // CookSettingConfig: 50 for gear 5, rising by 50 per gear to 300 for gear 10, so gear 7
        // gives 150. Any other gear returns an empty string and leaves the stored level unchanged.
        String gearText = "";
        if (gear == 5) {//LL HOT
            gearText = getString(R.string.ll_hot);
            CookSettingConfig.getInstance().mZKFireLevel = 50;
        } else if (gear == 6) {//L HOT
            gearText = getString(R.string.l_hot);
            CookSettingConfig.getInstance().mZKFireLevel = 100;
        } else if (gear == 7) {//Z-M HOT
            gearText = getString(R.string.z_m_hot);
            CookSettingConfig.getInstance().mZKFireLevel = 150;
        } else if (gear == 8) {//Z HOT
            gearText = getString(R.string.z_hot);
            CookSettingConfig.getInstance().mZKFireLevel = 200;
        } else if (gear == 9) {//B HOT
            gearText = getString(R.string.b_hot);
            CookSettingConfig.getInstance().mZKFireLevel = 250;
        } else if (gear == 10) {//M HOT
            gearText = getString(R.string.m_hot);
            CookSettingConfig.getInstance().mZKFireLevel = 300;
        }
        return gearText;
    }

    /**
     * 返回火力高低
    */
    protected String gearLevel(int level) {
        // Level 1 is high fire and level 2 low fire; any other value returns an empty string.
        String gearTyle = "";
        if (level == 1) {
            gearTyle = getString(R.string.high_fire);
        } else if (level == 2) {
            gearTyle = getString(R.string.low_fire);
        }
        return gearTyle;
    }

    /**
     * 返回显示时间
     *
     * @param time
     */
    protected String getTime(int time) {
        // Turns a count of seconds into hour and minute text; seconds never appear in the result.
        // Above 3600, hours are time / 3600, and the remainder is split into minutes and seconds
        // only when it exceeds 60; otherwise all of it goes to second. At 3600 or below, minutes
        // and seconds come straight from time.
        int hour = 0;
        int minuter = 0;
        int second = 0;

        int temp = time % 3600;
        if (time > 3600) {
            hour = time / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    minuter = temp / 60;
                    temp = temp % 60;
                    if (temp != 0) {
                        second = temp;
                    }
                } else {
                    second = temp;
                }
            }
        } else {
            minuter = time / 60;
            second = time % 60;
            if (second != 0) {
                second = second;
            }
        }

        // 显示时间.
        String restTimeString = "";
        // second is 60 only when the remainder after whole hours is exactly 60, so 3660 shows 1
        // hour 1 minute. 3600 takes the minuter == 60 branch and shows 1 hour. Hours with no
        // minutes, as in 7230, show only the hours. 3725 gives 1 hour 2 minutes, and 90 gives 1
        // minute.
        if ((hour > 0) && (second == 60)) {
            restTimeString = hour + getString(R.string.hour) + (second / 60) + getString(R.string.minute);
        } else if ((hour > 0) && (minuter == 0)) {
            restTimeString = hour + getString(R.string.hour);
        } else if ((hour == 0) && (minuter == 60)) {
            restTimeString = minuter / 60 + getString(R.string.hour);
        } else if (hour > 0) {
            restTimeString = hour + getString(R.string.hour) + minuter + getString(R.string.minute);
        } else {
            restTimeString = minuter + getString(R.string.minute);
        }

        return restTimeString;
    }

}
