/*
 * Downloads an installation package into the external download folder and reports progress and the
 * result on the OkHttp callback thread. download enqueues the request, and save, which
 * AppFileDownUtils also uses, copies a body to disk and reports each change of whole percent.
 */
package com.ixtero.oven.upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包到 CommonConstants.DOWNLOAD_PATH + fileName. 回调在下载线程上.
 */
public class UpdateService {

    private static final long MB = 1024 * 1024;
    private static final OkHttpClient client = new OkHttpClient();

    public interface UpdateCallback {
        void onSuccess();

        /** @param progress 0..100, @param total 总大小 (M) */
        void onProgress(int progress, long total);

        void onFailure();
    }

    public static void download(String url, String fileName, UpdateCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    callback.onFailure();
                    return;
                }
                File dir = new File(CommonConstants.DOWNLOAD_PATH);
                dir.mkdirs();
                // The total size is rounded up to whole mebibytes, and an unknown length (-1)
                // counts as 0. Example: 5,000,000 bytes gives (5,000,000 + 1,048,575) / 1,048,576
                // = 5.
                long totalMb = (Math.max(body.contentLength(), 0) + MB - 1) / MB;
                int last;
                try {
                    last = save(body, new File(dir, fileName), progress -> callback.onProgress(progress, totalMb));
                } catch (IOException e) {
                    callback.onFailure();
                    return;
                }
                // save reports only the percents it reached, so with an unknown length it stops at
                // 0 and an empty body reports none. 100 is then sent here, so a caller always sees
                // 100 before onSuccess.
                if (last != 100) {
                    callback.onProgress(100, totalMb);
                }
                callback.onSuccess();
            }
        });
    }

    public interface Progress {
        /** @param progress 0..100 */
        void onProgress(int progress);
    }

    /** 把 body 写入 file, 百分比变化时回调; 返回最后回调的百分比 (没有时 -1). */
    public static int save(ResponseBody body, File file, Progress callback) throws IOException {
        long length = body.contentLength();
        int last = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // With a known length of 1,000,000 bytes and 8192-byte reads, the first read gives
                // 0 and the second gives 1. With no known length every read gives 0, so only one
                // callback fires.
                int progress = length > 0 ? (int) (done * 100 / length) : 0;
                if (progress != last) {
                    last = progress;
                    callback.onProgress(progress);
                }
            }
        }
        return last;
    }
}
