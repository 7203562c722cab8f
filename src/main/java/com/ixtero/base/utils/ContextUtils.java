/*
 * Keeps the application context in a static field for code that has no Context at hand. init must
 * run before getContext or getVersionName; until then sContext is null.
 */
package com.ixtero.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtero.base.BuildConfig;

/**
 * 全局 Application Context，在 Application.onCreate 中 init
 */
public class ContextUtils {

    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context rather than the given one keeps an Activity passed in
        // from being held for the life of the process.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 应用版本名，取不到时用 BuildConfig 的版本名（不返回 null，请求头要用）
     */
    public static String getVersionName() {
        try {
            String name = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
            if (name != null) {
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when versionName is null or when the package lookup throws.
        return BuildConfig.VERSION_NAME;
    }
}
