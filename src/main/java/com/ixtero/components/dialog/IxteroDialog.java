/*
 * Base dialog whose subclasses call setSize after setContentView to fit the window to the default
 * display. setSize always sets the width to three quarters of the display, and sets the height to
 * a half, a third or a quarter for size 2, 3 or 4.
 */
package com.ixtero.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ixtero.components.R;

/**
 * Base dialog. The one-argument constructor applies R.style.IxteroDialog, and onCreate sets the
 * status bar color.
 */
public class IxteroDialog extends Dialog {
    public IxteroDialog(Context context) {
        super(context, R.style.IxteroDialog);
    }

    public IxteroDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.status_bar_color);
    }

    /**
     * color is a color resource id, resolved against the dialog's context by ContextCompat.
     */
    protected void setStatusBarColor(int color){
        // Window.setStatusBarColor exists only from API 21, so on older devices the status bar
        // keeps its theme color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), color));
        }
    }

    //设置窗口大小 size 2表示正常的一半（1/2）  3  表示 1/3
    protected void setSize(int size) {
        //获取窗口
        Window window = getWindow();
        //获取设备宽高，初始化LayoutParams高宽
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        int width = d.getWidth();
        int height = d.getHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math truncates: a 1080-pixel-wide display gives 1080 * 3 / 4 = 810.
        lp.width = width * 3 / 4; // 宽度同屏幕的3/4
        // Any size other than 2, 3 or 4 leaves lp.height as the window already had it, while the
        // width is still changed.
        if (size == 2){
            // For example, a 1920-pixel-tall display gives a 960-pixel dialog.
            lp.height = height / 2;  // 一般的高度都是屏幕的一半
        }else if (size == 3){
            lp.height = height / 3;
        }else if (size == 4){
            lp.height = height / 4;
        }
        window.setAttributes(lp);
    }

}
