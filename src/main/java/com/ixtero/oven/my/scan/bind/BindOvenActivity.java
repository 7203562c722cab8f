/*
 * Shows a round progress indicator that a 2-second countdown fills in steps of 10, then opens the
 * bind-success screen and closes itself. The inner timer reads and writes the activity's mProgress
 * and mCountTimer fields. Both onFinish and onDestroy cancel and clear the timer, and onTick
 * checks that field before touching the view, so a cleared timer stops all further updates.
 */
package com.ixtero.oven.my.scan.bind;

import android.os.CountDownTimer;
import android.view.View;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.widget.RoundProgressBar;
import com.ixtero.xlog.XLog;

public class BindOvenActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "BindOvenActivity";
    private RoundProgressBar round_progress;
    /**
     * 00 is an octal literal equal to 0, so progress starts empty; the tick handler only advances
     * it from multiples of 10 between 0 and 90.
     */
    int mProgress = 00;
    private OvenTimerCount mCountTimer;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_loadding;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        round_progress = findViewById(R.id.round_progress);
        round_progress.setTextSize(80);
        round_progress.setStyle (2);
        round_progress.setTextColor(this.getResources().getColor(R.color.text_circle_red));
        // A tick every 200 ms over 2000 ms gives about ten ticks, which is enough to walk the bar
        // from 0 to 100.
        mCountTimer = new OvenTimerCount(2000, 200);//倒计时2s
        mCountTimer.start();
    }

    @Override
    public void observerClick() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from opening the success screen after this activity is
        // gone, and clearing the field makes any pending onTick skip its update.
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        super.onDestroy();
    }
    private class OvenTimerCount extends CountDownTimer {
        /**
         * 构造函数
         *
         * @param millisInFuture 倒数的总数（单位毫秒）
         * @param countDownInterval 渲染间隔（单位毫秒）
         */
        public OvenTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 渲染间隔后调用该方法
         *
         * @param millisUntilFinished 剩余时间（毫秒）
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the update once onDestroy or onFinish has cleared the timer field.
            if (mCountTimer != null) {
                // Each tick adds 10 while progress is between 0 and 90, so after three ticks the
                // bar shows 30; at 100 no branch matches and the value stays capped there.
                if (mProgress == 0) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 10) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 20) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 30) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 40) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 50) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 60) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 70) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 80) {
                    mProgress = mProgress + 10;
                } else if (mProgress == 90) {
                    mProgress = mProgress + 10;
                }
                round_progress.setProgress(mProgress);
            }
        }

        /*
        * 倒计时完成时被调用
        * */
        @Override
        public void onFinish() {
            // Opens the success screen and finishes this one, then cancels and clears the timer so
            // no later callback uses it.
            goToActivity(BindOvenActivity.this, BindOvenSusscessActivity.class, null);
            finish();
            if (mCountTimer != null) {
                mCountTimer.cancel();
                mCountTimer = null;
            }
            XLog.tag(TAG).e("onFinish callback completed");
        }
    }

}
