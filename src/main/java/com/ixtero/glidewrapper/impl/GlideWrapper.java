/*
 * Adds a callback-based load to AbstractGlide: showBitmapByUrl fetches a URL at the given size,
 * circle-crops it, and passes the resulting Bitmap to the listener registered with setmOnCallback.
 */
package com.ixtero.glidewrapper.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideWrapper extends AbstractGlide{

    /**
     * Read when the image arrives, not when the load starts, so a listener set or cleared in
     * between is the one that applies.
     */
    private  OnCallback mOnCallback;

    public interface OnCallback {
        void callback(Bitmap bitmap);
    }

    public void setmOnCallback(OnCallback onCallback) {
        this.mOnCallback = onCallback;
    }


    public void showBitmapByUrl(Object object, String url,int width,int height) {

        RequestOptions options = new RequestOptions();
        options.circleCrop();
        RequestManager requestManager = getRequestManager(object);
        requestManager.load(url).apply(options)
                .into(new SimpleTarget<Drawable>(width,height) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (mOnCallback != null) {
                            // A GIF yields its first frame; any other result is cast to
                            // BitmapDrawable, so it must be one. With no listener, the loaded
                            // image is dropped.
                            Bitmap bitmap = resource instanceof GifDrawable
                                    ? ((GifDrawable) resource).getFirstFrame()
                                    : ((BitmapDrawable) resource).getBitmap();
                            mOnCallback.callback(bitmap);
                        }
                    }
                });
    }


}
