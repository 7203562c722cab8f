/*
 * Edit text that turns a tap on its right or end compound drawable into a listener call instead of
 * normal touch handling.
 */
package com.ixtero.oven.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框: 点击右侧图标 (drawableRight / drawableEnd) 时回调.
 */
public class DrawableEditText extends AppCompatEditText {

    public interface OnDrawableRightListener {
        void onDrawableRightClick();
    }

    private OnDrawableRightListener mRightListener;

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableRightListener(OnDrawableRightListener listener) {
        mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. If none is set, index 2 of the relative array, the end
        // drawable, is tried.
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = getCompoundDrawablesRelative()[2];
        }
        // Only a release whose x lies within the drawable's width inside the right padding counts.
        // With width 300, right padding 12 and a 24-pixel drawable, hits start at x 264, and that
        // release is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            mRightListener.onDrawableRightClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
