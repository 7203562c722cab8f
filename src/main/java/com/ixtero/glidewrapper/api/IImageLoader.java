/*
 * Image-loading contract keyed by the target ImageView: one-time setup, GIF display, display
 * overloads that differ in placeholder, error image, corner radius, or file or resource source,
 * and memory cache clearing.
 */
package com.ixtero.glidewrapper.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public interface IImageLoader {

    /**
     * Meant to run before the display calls; GlideImageLoader uses it to bring up the Glide
     * singleton.
     */
    void init(Context context);

    /**
     * 设置Gif图
     */
    void displayGif(String url, ImageView imageView);

    /**
     * 设置占位图和加载失败时的图片
     * @param placeholderResId
     * @param errorResId
     */
    void display(String url, ImageView imageView, int placeholderResId,int errorResId);
    /**
     *
     * @param errorResId
     */
    void display(String url, ImageView imageView, int errorResId);
    /**
     *
     * @param url
     * @param imageView
     */
    void display(String url, ImageView imageView);

    /**
     * 设置图片的圆弧大小
     */
    void display(String url,ImageView imageView,float radius);

    /**
     * 设置File
     */
    void display(File url,ImageView imageView,Drawable placeholder);
    /**
     * 显示资源ID的图片
     */
    public void display(int resId, ImageView target);

    /**
     * 清除内存缓存
     */
    void clearMemory(Context context);

}
