/*
 * Passes the screen-on, screen-off and unlock (user present) system broadcasts to one
 * ScreenStateListener. It does this through a receiver registered at runtime on the Context it was
 * given. begin stores the listener and then registers the receiver. unregisterListener removes the
 * same receiver, so it belongs after a begin on this Context, because unregisterReceiver throws
 * for a receiver that is not registered.
 */
package com.ixtero.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮、灭和解锁的监听（动态注册广播）
 */
public class ScreenListener {

    private final Context mContext;
    private ScreenStateListener mListener;

    /**
     * One receiver per instance, so that registering and unregistering act on the same object.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    /** 开始监听 */
    public void begin(ScreenStateListener listener) {
        // The listener is set before registering, so the first broadcast already finds it.
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mReceiver, filter);
    }

    /** 停止监听 */
    public void unregisterListener() {
        mContext.unregisterReceiver(mReceiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
