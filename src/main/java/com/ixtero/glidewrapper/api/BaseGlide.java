/*
 * Contract for Glide operations where the caller passes the lifecycle owner as a plain Object. It
 * covers pausing and resuming requests, showing a URL in an ImageView, reporting and clearing the
 * memory and disk caches, and downloading an image to Glide's cache to get its file.
 */
package com.ixtero.glidewrapper.api;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.cache.MemoryCache;

import java.io.File;

public interface BaseGlide {

    // 恢复图片加载
    void resumeRequest(Object object);

    // 暂停图片加载
    void pauseRequest(Object object);


    /**
     * Glide加载图片
     * @param context
     * @param imageUrl
     * @param errorResId
     * @param placeholderResId
     * @param imageView
     */
    void displayPicture(Object context, String imageUrl, int errorResId, int placeholderResId, ImageView imageView);


    //获取图片目录大小
    String getDiskCacheSize(Context context);

    void clearMemoryCache(Context context);

    void clearDiskCache(Context context);

    void clearMemoryAndDiskCache(Context context);


    String bitmapByUrl(Object object, String url);

    // 使用downloadOnly下载图片，返回缓存文件
    File bitmapByDownloadUrl(Object object, String url);

    MemoryCache getMemoryCacheSize(Context context);
}
