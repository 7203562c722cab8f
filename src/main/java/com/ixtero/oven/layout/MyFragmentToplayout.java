/*
 * Builds the profile header by inflating my_setting_top into this LinearLayout: a round avatar,
 * user name, phone text and a right-hand arrow. The avatar can be set from a URL through the image
 * loader with a placeholder, or directly from a bitmap. The setters write straight into the child
 * views found in initView.
 */
package com.ixtero.oven.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.widget.CircleImageView;

/**
 * 我的界面的顶部的布局
 */
public class MyFragmentToplayout extends LinearLayout {
    private CircleImageView image_circle;
    private TextView txt_user_name, txt_phone;
    private ImageView image_right_back;


    public MyFragmentToplayout(Context context) {
        super(context);
        initView();
    }

    public MyFragmentToplayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyFragmentToplayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyFragmentToplayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.my_setting_top, this, true);
        image_circle = findViewById(R.id.image_circle);
        txt_user_name = findViewById(R.id.txt_user_name);
        txt_phone = findViewById(R.id.txt_phone);
        image_right_back = findViewById(R.id.image_right_back);
    }

    /**
     * 设置头像，地址为空时显示占位图
     */
    public void setLeftPicture(String url, int placeHoldResource) {
        // A null or empty url takes this branch and puts the placeholder in the background without
        // starting a load.
        if (TextUtils.isEmpty(url)) {
            image_circle.setBackgroundResource(placeHoldResource);
        } else {
            // Hands the url, target view and placeholder to the shared image loader.
            ImageLoaderProxy.getInstance().display(url, image_circle, placeHoldResource);
        }
    }
    public void setLeftPicture(Bitmap bitmap) {
        // Sets the image directly; the profile fragment uses it when it receives an updated avatar
        // bitmap.
        image_circle.setImageBitmap(bitmap);
    }

    public void setTxt_user_name(String uerName) {
        txt_user_name.setText(uerName);
    }

    public void setPhone(String phone) {
        // Expects the already-masked phone string; nothing is formatted here.
        txt_phone.setText(phone);
    }

    public void setRightPicture(int resouse) {
        image_right_back.setBackgroundResource(resouse);
    }
}
