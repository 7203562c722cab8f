/*
 * OkHttp interceptor that treats status 230 as an expired token. It logs in again with the stored
 * phone number and password, then repeats the original request with the new token header.
 * getNewToken's success callback writes the token into mNewToken, which intercept reads for the
 * retry.
 */
package com.ixtero.base.manager;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.xlog.XLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "TokenInterceptor";

    private String mNewToken;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        XLog.tag(TAG).d("response code = " + response.code());
        if (isTokenExpired(response)) {
            XLog.tag(TAG).e("静默自动刷新Token, 然后重新请求数据");
            // The first response is closed before the retry so its connection is released.
            response.close();
            getNewToken();
            // header replaces any existing token header on the copied request.
            return chain.proceed(chain.request().newBuilder().header("token", mNewToken).build());
        }
        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        if (response.code() == 230) {
            return true;
        }
        return false;
    }

    /**
     * 获取最新的Token
     */
    private void getNewToken() {
        // The credentials come from the same SpUtils store that the request manager reads the
        // token from.
        String username = SpUtils.getInstance().getString("save_phone_key");
        String password = SpUtils.getInstance().getString("login_passwords");
        XLog.tag(TAG).d("getNewToken phone = " + username);
        JSONObject jsonObject;
        String jsonString = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("phone", username);
            jsonObject.put("password", password);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login goes through the shared request manager, which enqueues it and reports results
        // on its handler's thread.
        RequestFactory.getRequestManager().post("https://api.oven.example/app/v1.0/users/login-by-pwd",
                jsonString, new HttpCallback<NewToken>() {
            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).e("getNewToken onfailure = "+t.toString());
            }

            @Override
            public void onSuccess(NewToken newToken) {
                if (newToken != null) {
                    XLog.tag(TAG).d("getNewToken onSuccess = " + newToken.toString());
                    // data holds the token string that the retry sends.
                    mNewToken = newToken.data;
                }
            }
        });
    }

    public static class NewToken {
        public int code;
        public String msg;
        public String data;
        public long sysTime;

        @Override
        public String toString() {
            return "NewToken{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", data='" + data + '\'' +
                    ", sysTime=" + sysTime +
                    '}';
        }
    }
}
