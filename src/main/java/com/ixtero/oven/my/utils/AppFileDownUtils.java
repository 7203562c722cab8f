/*
 * Downloads one URL into the app cache directory and reports to a listener on the main thread.
 * start enqueues an OkHttp call on the shared client, and the OkHttp callback thread streams the
 * body through UpdateService.save. Every outcome (progress percent, failure text or the saved
 * file) is posted through the main-looper handler, so posts arrive in the order they were made,
 * and success comes after the last progress.
 */
package com.ixtero.oven.my.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixtero.base.utils.ContextUtils;
import com.ixtero.oven.upgrade.UpdateService;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到应用的缓存目录 (同名文件覆盖), 回调在主线程上.
 */
public class AppFileDownUtils {

    /**
     * One client for all instances, so downloads share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final String fileName;
    private final DownLoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppFileDownUtils(String url, String fileName, DownLoadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void start() {
        File file = new File(ContextUtils.getContext().getCacheDir(), fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onDownLoadFailed(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is a failure: the response is closed first,
                // and the message reads like "HTTP 404, url=...".
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    handler.post(() -> listener.onDownLoadFailed("HTTP " + response.code() + ", url=" + url));
                    return;
                }
                try {
                    UpdateService.save(body, file, progress -> handler.post(() -> listener.onDownLoading(progress)));
                } catch (IOException e) {
                    handler.post(() -> listener.onDownLoadFailed(e.toString()));
                    return;
                }
                handler.post(() -> listener.onDownLoadSuccess(file));
            }
        });
    }
}
