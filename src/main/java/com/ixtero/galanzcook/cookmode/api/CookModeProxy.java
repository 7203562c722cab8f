/*
 * Wraps the ICookMode built by CookModeFactory and forwards the three interface calls to it. A
 * null context, an empty type, or a name the factory does not know leaves mCookMode null. Each
 * method then logs an error and returns null or does nothing, instead of throwing.
 */
package com.ixtero.galanzcook.cookmode.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixtero.xlog.XLog;

public class CookModeProxy implements ICookMode {

    private static final String TAG = "CookModeProxy";
    private ICookMode mCookMode;

    /**
     * Exposes the wrapped mode, possibly null, for callers that need its concrete type.
     */
    public ICookMode getmCookMode() {
        return mCookMode;
    }

    public CookModeProxy(Context c, String cookType) {
        if (c == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context is null or cookType is null");
        } else {
            mCookMode = CookModeFactory.getInstance(c, cookType);
        }
    }

    @Override
    public View getLayoutView() {
        if (mCookMode == null) {
            XLog.tag("CookModeProxy").e("mCookMode is null");
            return null;
        }
        return mCookMode.getLayoutView();
    }

    @Override
    public String getCookData() {
        // Returns null when no mode was created.
        if (mCookMode == null) {
            XLog.tag(TAG).e("mCookMode is null");
            return null;
        }
        return mCookMode.getCookData();
    }

    @Override
    public void onDestroy() {
        if (mCookMode == null) {
            XLog.tag(TAG).e("mCookMode is null");
            return;
        }
        mCookMode.onDestroy();
    }
}
