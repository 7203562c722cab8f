/*
 * Reads system settings and build properties to produce an identifier string for the device.
 */
package com.ixtero.base.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 系统信息工具
 */
public class SystemUtils {

    /**
     * 手机的唯一标识：ANDROID_ID，取不到时用设备信息生成的固定 UUID
     */
    public static String getUniqueIdentificationCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // nameUUIDFromBytes gives a name-based MD5 UUID, so the same brand, model, device and
            // product always give the same id, and phones of one model share it.
            id = UUID.nameUUIDFromBytes((Build.BRAND + Build.MODEL + Build.DEVICE + Build.PRODUCT).getBytes()).toString();
        }
        return id;
    }
}
