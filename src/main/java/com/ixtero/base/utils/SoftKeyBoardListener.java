/*
 * Listens to every layout pass of the activity's decor view and compares the visible window height
 * with the last recorded one. A drop of more than MIN_CHANGE pixels is reported as the keyboard
 * showing, and a rise as the keyboard hiding, each with the size of the change. Smaller changes
 * are ignored and don't move the baseline.
 */
package com.ixtero.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过根布局可见高度的变化判断软键盘的弹出和收起
 */
public class SoftKeyBoardListener {

    /** 可见高度变化超过这个值才算软键盘变化 */
    private static final int MIN_CHANGE = 200;

    /**
     * Baseline visible height; 0 means no layout pass has been seen yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first pass only records the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: a baseline of 1800 and a visible height of 1000 give change 800,
                // reported as keyBoardShow(800). Going back to 1800 gives -800, reported as
                // keyBoardHide(800).
                int change = rootViewVisibleHeight - visibleHeight;
                // The baseline moves only when a change is reported, so small steps that add up to
                // more than 200 still trigger a report.
                if (change > MIN_CHANGE) {
                    rootViewVisibleHeight = visibleHeight;
                    // The listener may be set later; changes before that still update the
                    // baseline.
                    if (listener != null) {
                        listener.keyBoardShow(change);
                    }
                } else if (-change > MIN_CHANGE) {
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) {
                        listener.keyBoardHide(-change);
                    }
                }
            }
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
