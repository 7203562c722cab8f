/*
 * Holds the shared log tag string passed to LogFactory.getLog by the SDK classes.
 */
package com.ixtero.iot.android.sdk.log;

/**
 * 日志输出的前缀
 */
public class Tag {

    public static final String IOT_ANDROID_SDK = "iot-android-sdk";

}
