/*
 * OkHttp interceptor that, when enabled, logs each outgoing request's URL, connection, headers and
 * body at info level, then passes the request on unchanged.
 */
package com.ixtero.base.manager;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {

    private static String TAG = "LoggerInterceptor";
    private boolean isDebug;

    public HttpLogInterceptor(boolean isDebug) {
        this(TAG, isDebug);
    }

    public HttpLogInterceptor(String tag, boolean isDebug) {
        this.isDebug = isDebug;
        // TAG is static, so this assignment changes the tag for every instance, including ones
        // built earlier.
        TAG = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (isDebug) {
            Log.i(TAG, String.format("发送请求:%s on %s%n%s%n%s", request.url(), chain.connection(), request.headers(), request.body()));
        }

        return chain.proceed(request);
    }
}
