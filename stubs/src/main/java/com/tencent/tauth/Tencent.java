package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: only the calls the app makes.
 * login() signs in at once and reports {openid, access_token, expires_in} to the listener as a JSONObject.
 * Tests may set {@link #nextOpenId} first.
 */
public class Tencent {

    public static String nextOpenId = "qq-openid-0001";

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("openid", nextOpenId);
            json.put("access_token", "qq-token-" + appId + "-" + nextOpenId);
            json.put("expires_in", "7776000");
            listener.onComplete(json);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The result already went to the listener in login(): nothing is waiting here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
