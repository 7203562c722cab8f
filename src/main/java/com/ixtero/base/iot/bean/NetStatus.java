/*
 * Network state flag plus a reconnect flag; the one-argument constructor leaves mReconnected
 * false.
 */
package com.ixtero.base.iot.bean;

/**
 * 网络状态
 */
public class NetStatus {

    public NetStatus(boolean netStatus) {
        mNetStatus = netStatus;
    }

    public boolean mNetStatus;

    /** 用来标志是否重连 */
    public boolean mReconnected;

    public NetStatus(boolean netStatus, boolean reconnected) {
        mNetStatus = netStatus;
        mReconnected = reconnected;
    }
}
