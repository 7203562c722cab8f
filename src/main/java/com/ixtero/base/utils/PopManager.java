/*
 * Shared singleton that shows a PopupWindow over an activity and dims the activity's window while
 * it is open. Both public methods go through show() and differ only in height; the width always
 * matches the parent. The dim level is set before showing, and the window's dismiss listener sets
 * it back to 1. Any dismissal therefore restores it, whether through dismissPop, a touch outside
 * or the back key.
 */
package com.ixtero.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 管理：显示时把 Activity 窗口调暗到 bgAlpha，关闭时恢复
 */
public class PopManager {

    private static final PopManager INSTANCE = new PopManager();

    public static PopManager getInstance() {
        return INSTANCE;
    }

    /** 宽度铺满、高度自适应的弹窗 */
    public PopupWindow showPopWindow(Activity activity, View content, float bgAlpha, View parent, int gravity, int x, int y) {
        return show(activity, content, ViewGroup.LayoutParams.WRAP_CONTENT, bgAlpha, parent, gravity, x, y);
    }

    /** 全屏弹窗 */
    public PopupWindow showFullScreenPopWindow(Activity activity, View content, float bgAlpha, View parent, int gravity, int x, int y) {
        return show(activity, content, ViewGroup.LayoutParams.MATCH_PARENT, bgAlpha, parent, gravity, x, y);
    }

    public void dismissPop(PopupWindow popupWindow) {
        // 窗口透明度由 OnDismissListener 恢复
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private PopupWindow show(final Activity activity, View content, int height, float bgAlpha, View parent, int gravity, int x, int y) {
        // Focusable true lets the popup take key events, so back closes it. Together with the
        // transparent background set next, touches outside also dismiss it.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets to fully opaque, whatever alpha the window had before the popup opened.
                setWindowAlpha(activity, 1f);
            }
        });
        setWindowAlpha(activity, bgAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return popupWindow;
    }

    private void setWindowAlpha(Activity activity, float alpha) {
        // The attributes must be passed back through setAttributes; changing lp alone doesn't
        // update the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
