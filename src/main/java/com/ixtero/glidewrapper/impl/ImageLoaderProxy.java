/*
 * Process-wide entry point for image loading that forwards each display call to a GlideImageLoader
 * and skips the call when the target view is null. The single instance comes from getInstance, and
 * the private constructor stops other code from creating more.
 */
package com.ixtero.glidewrapper.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtero.glidewrapper.api.IImageLoader;

import java.io.File;

public class ImageLoaderProxy implements IImageLoader {

    private IImageLoader mImageLoader = new GlideImageLoader();

    private static ImageLoaderProxy instance = null;

    public static ImageLoaderProxy getInstance() {
        // Every call takes the ImageView.class lock before the null check, so the check and the
        // creation cannot interleave and only one instance is built.
        synchronized (ImageView.class) {
            if (instance == null) {
                synchronized (ImageLoaderProxy.class) {
                    instance = new ImageLoaderProxy();
                }
            }
        }
        return instance;
    }

    private ImageLoaderProxy() {}

    @Override
    public void init(Context context) {
        // Calls Glide.with directly instead of the wrapped loader; this also brings up the Glide
        // singleton if it does not exist yet.
        Glide.with(context);
    }

    @Override
    public void displayGif(String url, ImageView imageView) {
        // A null view ends the call quietly, with no load and no exception; the same guard repeats
        // in each display method.
        if (imageView != null) {
            mImageLoader.displayGif(url, imageView);
        }
    }


    @Override
    public void display(int resId, ImageView target) {
        if (target != null) {
            mImageLoader.display(resId, target);
        }
    }

    @Override
    public void display(String url, ImageView imageView) {
        if (imageView != null) {
            mImageLoader.display(url, imageView);
        }
    }

    @Override
    public void display(String url, ImageView imageView, float radius) {
        if (imageView != null) {
            mImageLoader.display(url, imageView,radius);
        }
    }

    @Override
    public void display(String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (imageView != null) {
            mImageLoader.display(url, imageView, placeholderResId, errorResId);
        }
    }

    @Override
    public void display(String url, ImageView imageView, int errorResId) {
        if (imageView != null) {
            mImageLoader.display(url, imageView, errorResId);
        }
    }

    @Override
    public void display(File url, ImageView imageView, Drawable placeholder) {
        if (imageView != null) {
            mImageLoader.display(url, imageView, placeholder);
        }

    }


    @Override
    public void clearMemory(Context context) {

    }


}
