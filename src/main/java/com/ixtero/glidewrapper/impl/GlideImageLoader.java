/*
 * Glide-backed IImageLoader. Each display call scopes its request to the target ImageView's
 * context, loads the source, and puts the result into that view. The URL overloads decode to a
 * bitmap and center-crop it, then add a placeholder, an error image or a rounded-corner transform
 * depending on the overload.
 */
package com.ixtero.glidewrapper.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtero.glidewrapper.api.IImageLoader;

import java.io.File;

public class GlideImageLoader implements IImageLoader {

    @Override
    public void init(Context context) {
        // Glide.get builds the Glide singleton on its first call, so later requests skip that
        // setup.
        Glide.get(context);
    }

    @Override
    public void displayGif(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).asGif().load(url).into(imageView);
    }

    @Override
    public void display(String url, final ImageView imageView, int placeholderResId, int errorResId){
        Glide.with(imageView.getContext()).asBitmap().centerCrop().load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    @Override
    public void display(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).asBitmap().centerCrop().load(url).into(imageView);
    }

    @Override
    public void display(String url, ImageView imageView, float radius){
        // bitmapTransform makes CenterCropRoundCornerTransform, built with the given radius, the
        // only transformation, so no separate centerCrop call is made here.
        final RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(radius));
        Glide.with(imageView.getContext()).asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void display(String url, ImageView imageView, int errorResId) {
        Glide.with(imageView.getContext()).asBitmap().centerCrop()
                .load(url)
                .error(errorResId)
                .into(imageView);
    }

    /**
     * @param url
     * @param imageView
     * @param placeholder
     */
    @Override
    public void display(File url, ImageView imageView, Drawable placeholder) {
        // Unlike the URL overloads, the file and resource forms call neither asBitmap nor
        // centerCrop, so Glide picks the decoded type and no crop is forced.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);

    }

    @Override
    public void display(int resId, ImageView target) {
        Glide.with(target.getContext()).load(resId).into(target);
    }

    @Override
    public void clearMemory(Context context) {
        // Glide requires memory clearing on the main thread.
        Glide.get(context).clearMemory();
    }

}
