package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service SDK, which no registry serves: only the calls the app makes.
 * It connects to nothing and keeps what it was given in memory (public fields, for tests).
 */
public class JPushInterface {

    public static boolean debugMode;
    public static boolean initialized;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** 设置别名，sequence 为调用方的请求序号 */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }
}
