/*
 * On each broadcast it checks connectivity again and posts the result on EventBus's default bus.
 * It never reads the intent, so every broadcast it receives triggers a check.
 */
package com.ixtero.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtero.base.iot.bean.NetStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播：发出 NetStatus，mNetStatus 为 true 表示网络已断开
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetStatus(!NetworkUtils.isNetworkAvailable(context)));
    }
}
