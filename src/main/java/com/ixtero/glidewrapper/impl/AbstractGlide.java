/*
 * Shared Glide implementation of BaseGlide. Each request method first turns the caller's Object
 * into a RequestManager through getRequestManager, so the load follows that Activity, Fragment,
 * View or Context lifecycle. Cache clearing depends on the thread: disk clearing always runs on a
 * new background thread, and memory clearing runs only when the caller is on the main thread. Both
 * download methods block until Glide has the original-size file in its cache.
 */
package com.ixtero.glidewrapper.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.ixtero.glidewrapper.api.BaseGlide;

import java.io.File;
import java.util.concurrent.ExecutionException;

public abstract class AbstractGlide implements BaseGlide {

    /**
     * getRequestManager overwrites each of these with its latest argument of the matching kind, so
     * the instance carries state from one call to the next.
     */
    private Context context;
    private FragmentActivity fragmentActivity;
    private Fragment fragment;
    private View view;

    @Override
    public void resumeRequest(Object object) {
        getRequestManager(object).resumeRequests();
    }

    @Override
    public void pauseRequest(Object object) {
        getRequestManager(object).pauseRequests();
    }

    /**
     * The first matching type wins, so any Activity subclass takes the Activity branch; a null or
     * unsupported argument throws IllegalArgumentException.
     */
    protected RequestManager getRequestManager(Object object) {
        RequestManager requestManager = null;
        if (object == null) {
            throw new IllegalArgumentException("object is not null");
        }
        if (object instanceof Activity) {
            requestManager = Glide.with((Activity) object);
        } else if (object instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) object;
            requestManager = Glide.with(fragmentActivity);
        } else if (object instanceof Context) {
             context = (Context) object;
            requestManager = Glide.with(context);
        } else if (object instanceof Fragment) {
             fragment = (Fragment)object;
            requestManager = Glide.with(fragment);
        } else if (object instanceof View) {
             view = (View)object;
            requestManager = Glide.with(view);
        } else {
            throw new IllegalArgumentException("object is error, please input correct parameter!");
        }
        return requestManager;
    }


    @Override
    public void displayPicture(Object context, String imageUrl, int errorResId, int placeholderResId, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk, and
        // dontAnimate shows the image without a cross-fade.
        requestManager.load(imageUrl)
                .error(errorResId)
                .placeholder(placeholderResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
               .into(imageView);
    }

    @Override
    public String getDiskCacheSize(Context context) {
        return GlideCacheSizeUtil.getCacheSize(context);
    }

    @Override
    public void clearDiskCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("this context is null");
        }
        // Glide's disk clearing must not run on the main thread, so it gets its own thread, and
        // this method returns before clearing finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void clearMemoryCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Glide's memory clearing must run on the main thread; when called from any other thread,
        // this method silently does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    @Override
    public void clearMemoryAndDiskCache(Context context) {
        // Disk clearing is only started here, so it may still be running after memory clearing
        // returns.
        clearDiskCache(context);
        clearMemoryCache(context);
    }


    @Override
    public String bitmapByUrl(Object object, String url) {
        RequestManager requestManager = getRequestManager(object);
        // SIZE_ORIGINAL on both sides downloads the image unscaled; future.get blocks the calling
        // thread until the file is in the disk cache or loading fails.
        FutureTarget<File> future = requestManager.load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File cacheFile = future.get();
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; after an interruption or a load failure the method
            // returns null instead of a path.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public File bitmapByDownloadUrl(Object object, String url) { RequestManager requestManager = getRequestManager(object);
        // Same blocking download as bitmapByUrl, but returns the File; it returns null after an
        // interruption or a load failure.
        FutureTarget<File> future = requestManager.load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File cacheFile = future.get();
            return cacheFile.getAbsoluteFile();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public MemoryCache getMemoryCacheSize(Context context) {

        return null;
    }

}
