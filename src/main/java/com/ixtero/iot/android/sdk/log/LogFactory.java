package com.ixtero.iot.android.sdk.log;

/**
 * 按tag获取日志对象
 */
public class LogFactory {

    public static GLog getLog(String tag) {
        return new GLog(tag);
    }
}
