/*
 * Wraps a centered Dialog from the upgrade_dialog_center layout with a title, a message and cancel
 * and confirm buttons, set up the same way as DialogUtil. The dialog starts with outside taps not
 * cancelling it, and setName with flag true enlarges the message to 20sp. The constructor caches
 * the views and sizes the window; setters then configure texts, colors and handlers, showDialog
 * displays it, and close dismisses it so that later showDialog calls do nothing.
 */
package com.ixtero.components.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtero.components.R;

public class UpgradeDialogUtil {
    private Context mContext;
    private Dialog dialog;
    private View inflate;
    private TextView txt_title;
    private TextView tvName;
    private TextView txt_cancel;
    private TextView txt_confirm;

    public UpgradeDialogUtil(Context context){
        this.mContext = context;
        inflate = LayoutInflater.from(mContext).inflate(R.layout.upgrade_dialog_center, null);
        dialog = new Dialog(mContext, R.style.DialogCenter);
        // Outside taps leave the dialog open unless setOnTouchOutSide(true) is called; the back
        // key is not governed by this setting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        // init must follow inflation, since it finds the text views inside inflate.
        init();
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity= Gravity.CENTER;
        // The window wraps its content at the center; setAttributes applies the edited values.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);

    }

    private void init(){
        txt_title = inflate.findViewById(R.id.txt_title);
        tvName = inflate.findViewById(R.id.tvName);
        txt_cancel = inflate.findViewById(R.id.txt_cancel);
        txt_confirm = inflate.findViewById(R.id.txt_confirm);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    // 若为true则表明没有标题，只有内容
    public void setName(String name, boolean flag) {
        // With flag true the title is hidden and the message becomes black 20sp; with false only
        // the message text changes.
        tvName.setText(name);
        if (flag) {
            txt_title.setVisibility(View.GONE);
            tvName.setTextColor(Color.BLACK);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    public void setTitle(int resId) {
        txt_title.setText(resId);
    }

    /**
     * resId names a color resource, resolved through the context's resources.
     */
    public void setTextCancelColor(int resId){txt_cancel.setTextColor(mContext.getResources().getColor(resId));}

    public void setTextConfirmColor(int resId){txt_confirm.setTextColor(mContext.getResources().getColor(resId));}

    public void setCancelCallback(View.OnClickListener listener) {
        txt_cancel.setOnClickListener(listener);
    }

    public void setConfirmCallback(View.OnClickListener listener) {
        txt_confirm.setOnClickListener(listener);
    }

    public void setOnTouchOutSide(boolean isOnTouchOut) {
        dialog.setCanceledOnTouchOutside(isOnTouchOut);
    }

    /**
     * Shows only when not already visible; after close the null check makes this a no-op.
     */
    public void showDialog(){
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dropping the reference makes repeated close calls safe no-ops and stops later showDialog
     * calls.
     */
    public void close(){
        if (dialog != null ) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setCancelName(String name) {
        txt_cancel.setText(name);
    }

    public void setConfirmName(String name) {
        txt_confirm.setText(name);
    }

    /**
     * true removes cancel with GONE, leaving confirm as the only button.
     */
    public void setHideCandelText(boolean isHideCandel) {
        txt_cancel.setVisibility(isHideCandel ? View.GONE : View.VISIBLE);
    }
}
