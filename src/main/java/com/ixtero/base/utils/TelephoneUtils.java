/*
 * Opens the dialer with the service number filled in. ACTION_DIAL needs no call permission, and
 * the user still has to press call.
 */
package com.ixtero.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtero.base.R;

/**
 * 拨打客服电话（打开拨号界面，号码为 R.string.service_phone）
 */
public class TelephoneUtils {

    public static void callPhone(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.service_phone)));
        activity.startActivity(intent);
    }
}
