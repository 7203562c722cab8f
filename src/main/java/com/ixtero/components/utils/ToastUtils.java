/*
 * Shows short toasts built from a custom inflated layout, keeping at most one on screen: each
 * method cancels the toast held in the static field before building and showing a new one. The
 * four methods differ only in the text source (string resource or String), the layout used, and
 * whether the toast is centered.
 */
package com.ixtero.components.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.components.R;

public class ToastUtils extends Toast {
    /**
     * Static reference; it keeps the application Context of the last toast shown.
     */
    private static Toast mToast;

    public ToastUtils(Context context) {
        super(context);
    }

    /**
     * Switching to the application context first means the static field never holds the caller's
     * Activity.
     */
    public static void show(Context mContext, int resId) {
        mContext = mContext.getApplicationContext();
        // Cancelling the earlier toast makes rapid calls replace the message instead of queueing
        // toasts one after another.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // toast_layout must contain a TextView with id tv_content; a fresh view is inflated for
        // every toast.
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        TextView textView = toastRoot.findViewById(R.id.tv_content);
        textView.setText(resId);

        // setView makes this a custom-view toast; every method here uses LENGTH_SHORT.
        mToast = new Toast(mContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.show();
    }

    /**
     * Same as the resource variant, but the message text is passed directly.
     */
    public static void show(Context mContext, String message) {
        mContext = mContext.getApplicationContext();
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        TextView textView = toastRoot.findViewById(R.id.tv_content);
        textView.setText(message);

        mToast = new Toast(mContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.show();
    }

    /**
     * 土司居中显示
     */
    public static void showCenter(Context mContext, String message) {
        // Differs from show only by setGravity(CENTER, 0, 0), which places the toast at the screen
        // center with zero x and y offsets.
        mContext = mContext.getApplicationContext();
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        TextView textView = toastRoot.findViewById(R.id.tv_content);
        textView.setText(message);

        mToast = new Toast(mContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 土司居中显示黑灰背景
     */
    public static void showCenterBlackBg(Context mContext, String message) {
        // Uses toast_center_black_layout, which also needs a tv_content TextView, with the same
        // centered gravity.
        mContext = mContext.getApplicationContext();
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        View toastRoot = LayoutInflater.from(mContext).inflate(R.layout.toast_center_black_layout, null);
        TextView textView = toastRoot.findViewById(R.id.tv_content);
        textView.setText(message);

        mToast = new Toast(mContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toastRoot);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
