/*
 * Sends HTTP requests through one shared OkHttp client and delivers results on a Handler's thread.
 * Each request method builds a Request, usually with the headers from addHeader, and hands it to
 * addCallBack, which enqueues it asynchronously. addCallBack stores any new "token" response
 * header and passes the body of a 200 response to onSuccess. Other codes go to onFailure, except
 * 401, which shows a toast and opens the login screen instead. The single instance comes from
 * getInstance.
 */
package com.ixtero.base.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.ixtero.base.api.IRequestCallback;
import com.ixtero.base.api.IRequestManager;
import com.ixtero.base.utils.ContextUtils;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.xlog.XLog;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpRequestManager implements IRequestManager, IRequestHeader, ISSLSocketFactory {
    private static final String TAG = "OkHttpRequestManager";

    public static final MediaType MEDIA_TYPE_MULTIPART_FORM
            = MediaType.parse("multipart/form-data;charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM
            = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_TYPE_TEXT
            = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");

    private volatile boolean isLoaded = false;
    private OkHttpClient okHttpClient;
    private Handler handler;

    public OkHttpRequestManager() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Only this last setLevel call takes effect. Full bodies are logged when the tag is
        // loggable at DEBUG; otherwise nothing is logged.
        logging.setLevel(Log.isLoggable(TAG, Log.DEBUG) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)//打印请求信息
                .build();
        // A Handler built without a Looper binds to the constructing thread's Looper. All
        // callbacks therefore run on the thread that first called getInstance, and that thread
        // must have a Looper.
        handler = new Handler();
    }

    public static OkHttpRequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Map<String, String> addHeader() {
        // A fresh map is built on each call, so a token saved from an earlier response is picked
        // up by the next request. The token header is left out when no token is stored.
        Map<String, String> header = new ConcurrentHashMap<>();
        header.put("Accept-Language", "zh-Hans-CN;q=1");
        header.put("Content-Type", "application/json");
        String token = SpUtils.getInstance().getString("token_key");
        if (!TextUtils.isEmpty(token)) {
            header.put("token", token);
        }
        header.put("lang", "zh_CN");
        header.put("platform", "android");
        header.put("version", ContextUtils.getVersionName());
        return header;
    }

    @Override
    public SSLSocketFactory createSSLSocketFacory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults. On any
            // exception the error is printed and null is returned.
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    @Override
    public void get(String url, IRequestCallback requestCallback) {
        Request request = new Request.Builder()
                .headers(Headers.of(addHeader()))
                .url(url)
                .get()
                .build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void post(final String url, final String json, final IRequestCallback requestCallback) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder()
                .headers(Headers.of(addHeader()))
                .url(url)
                .post(body)
                .build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void post(final String url, Map<String, String> data, final IRequestCallback requestCallback) {
        FormBody.Builder builder = new FormBody.Builder();

        try {
            // addEncoded sends keys and values as given, so they must already be form-URL-encoded.
            // An exception during the loop is printed, and the body is built from the pairs added
            // so far.
            for (String key : data.keySet()) {
                builder.addEncoded(key, data.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = builder.build();

        // Unlike the other methods, this request carries only the stored token header, not the set
        // from addHeader.
        Request request = new Request.Builder()
                .header("token", SpUtils.getInstance().getString("token_key"))
                .url(url)
                .post(body)
                .build();
        addCallBack(requestCallback, request);
    }

    public void postFile(final String url,final String key, final String fileName, final String filePath, final IRequestCallback requestCallback) {

        // The file goes as one form part named by key, with fileName as its filename. OkHttp reads
        // the file when the body is written.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(key, fileName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(addHeader()))
                .post(requestBody)
                .build();

        addCallBack(requestCallback, request);
    }

    @Override
    public void put(String url, String json, IRequestCallback requestCallback) {
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(addHeader()))
                .put(body)
                .build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void putSingleValue(String url, String key, String value, IRequestCallback requestCallback) {
        // add URL-encodes the key and value, unlike addEncoded in the form post.
        RequestBody body = new FormBody.Builder().add(key, value).build();

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(addHeader()))
                .put(body)
                .build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void deleteSingleValue(String url, String key, String value, IRequestCallback requestCallback) {
        RequestBody body = new FormBody.Builder().add(key, value).build();

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(addHeader()))
                .delete(body)
                .build();
        addCallBack(requestCallback, request);
    }

    @Override
    public void delete(String url, String json, IRequestCallback requestCallback) {
        // A null or empty json sends a DELETE with no body; otherwise the JSON is sent as the
        // body.
        if (TextUtils.isEmpty(json)) {
            Request request = new Request.Builder()
                    .url(url)
                    .headers(Headers.of(addHeader()))
                    .delete()
                    .build();
            addCallBack(requestCallback, request);
        } else {
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .headers(Headers.of(addHeader()))
                    .delete(body)
                    .build();
            addCallBack(requestCallback, request);
        }
    }

    private void addCallBack(final IRequestCallback requestCallback, Request request) {
        // enqueue runs the call on OkHttp's worker threads. Results are therefore re-posted
        // through handler to reach requestCallback on the handler's thread, and a null
        // requestCallback is skipped.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCallback != null) {
                            requestCallback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The token is checked before the status code, so even an error response can
                // replace the stored token.
                String newToken = response.header("token");
                XLog.tag(TAG).e("code = " + response.code() + " & message = " + response.message());
                //先判断新的token存在与否，若新Token存在则更新保存到本地
                if (!TextUtils.isEmpty(newToken) && !newToken.equals(SpUtils.getInstance().getString("token_key"))) {
                    SpUtils.getInstance().put("token_key", newToken);
                }
                // Only exactly 200 counts as success. A 201 or 204 goes to the else branch and
                // reaches onFailure.
                if (response.code() == 200) {
                    // The body is read on the worker thread. string() consumes and closes it, so
                    // it can be read only once.
                    final String json = response.body().string();
                    XLog.tag(TAG).d("addCallBack onResponse json = " + json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (requestCallback != null) {
                                requestCallback.onSuccess(json);
                            }
                        }
                    });
                } else {
                    // Closing releases the connection. Code and message stay readable in the
                    // posted runnable because they are not part of the body.
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On 401 requestCallback is never called; the user is sent to the
                            // login screen instead.
                            if (response.code() == 401) {
                                //Token已经过期，需要重新登录操作，给出提示
                                ToastUtils.show(ContextUtils.getContext(), response.message());
                                tokenExpire();
                            } else {
                                if (requestCallback != null) {
                                    // The message joins the HTTP reason phrase with the request
                                    // URL, e.g. "Not Found,url=" followed by the URL.
                                    requestCallback.onFailure(new IOException(response.message() +
                                            ",url=" + call.request().url().toString()));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //Token已经过期,跳转到登录页面进行重新登录
    private void tokenExpire() {
        try {
            // is_login is cleared before the screen opens. The login class is loaded by name, and
            // if it is absent the error is printed and nothing opens.
            SpUtils.getInstance().put("is_login", false);
            Class loginClz = Class.forName("com.ixtero.oven.my.LoginActivity");
            Intent intent = new Intent(ContextUtils.getContext(), loginClz);
            // NEW_TASK is required when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("token_expired", true);
            ContextUtils.getContext().startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handException() {

    }

    private static String getUserAgent(Context context) {
        String userAgent = "";
        // Uses WebView's default user agent on API 17 and above. It falls back to the http.agent
        // system property when that call throws or on older versions.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 这种方式的单例模式可以提供多线程环境下安全访问和降低多线程锁同步所带来的性能衰减
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when this holder class is initialized. Class
         * initialization runs once even with concurrent callers.
         */
        private static final OkHttpRequestManager INSTANCE = new OkHttpRequestManager();
    }
}
