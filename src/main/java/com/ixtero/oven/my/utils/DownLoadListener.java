/*
 * Callback contract for a download: the finished file, progress as an int, or an error text.
 */
package com.ixtero.oven.my.utils;

import java.io.File;

public interface DownLoadListener {
    /**
     * 下载成功
     */
    void onDownLoadSuccess(File file);

    /**
     * 正在下载
     */
    void onDownLoading(int progress);

    /**
     * 下载失败
     */
    void onDownLoadFailed(String errorInfo);
}
