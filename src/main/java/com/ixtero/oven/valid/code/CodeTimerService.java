/*
 * Runs a 60-second countdown while started and broadcasts its state once per tick and once at the
 * end, limited to this app's package.
 */
package com.ixtero.oven.valid.code;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.ixtero.oven.R;

/**
 * 验证码重发倒计时: 每秒广播 action "code", extras "is_enable" (倒计时结束, 可重发) 和 "message" (重发按钮的文字).
 * 再次 startService 时重新计时.
 */
public class CodeTimerService extends Service {

    public static final String ACTION = "code";
    private static final long TOTAL_MILLIS = 60 * 1000;

    private CountDownTimer mTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting again cancels the running timer, so only one countdown broadcasts and it
        // restarts from 60 seconds.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up, so 59,990 ms left shows 60 and 1,200 ms shows 2. The
                // countdown string takes that number as its format argument.
                send(false, getString(R.string.valid_code_countdown, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                send(true, getString(R.string.valid_code_resend));
            }
        };
        mTimer.start();
        // Not sticky: if the process is killed, the countdown is not restarted.
        return START_NOT_STICKY;
    }

    private void send(boolean enable, String message) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("is_enable", enable);
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
