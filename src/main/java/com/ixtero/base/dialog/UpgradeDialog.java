/*
 * Shows download progress with a progress view, a total-size label and two buttons. Callers feed
 * onProgressUpdate repeatedly. The size label is written on the first update and then frozen by
 * isFirstShowSize until dismissDialog resets it.
 */
package com.ixtero.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtero.base.R;
import com.ixtero.base.view.NumberProgressView;

public class UpgradeDialog extends Dialog {

    /**
     * True once the size label has been written. Only dismissDialog clears it, so closing the
     * dialog another way keeps the old label frozen if the dialog is shown again.
     */
    private boolean isFirstShowSize = false;
    private NumberProgressView appUpdateingProgress;
    private TextView appUpdateingText,tv_common_dialog_left_btn,tv_common_dialog_right_btn;
    private Context context;
    public UpgradeDialog(Context context, int layoutId) {
        super(context, R.style.CommonDialog);
        setContentView(layoutId);
        appUpdateingProgress = findViewById(R.id.app_updateing_progress);
        appUpdateingText = findViewById(R.id.app_updateing_text);
        tv_common_dialog_left_btn =  findViewById(R.id.tv_common_dialog_left_btn);
        tv_common_dialog_right_btn = findViewById(R.id.tv_common_dialog_right_btn);
        this.context=context;
    }
    public UpgradeDialog(Context context) {
        this(context,R.layout.dialog_upgrade);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This is an overload, not Dialog's cancel listener: it sets the left button's text and click
     * handler, so a back-key cancel does not reach this listener.
     */
    public UpgradeDialog setOnCancelListener(CharSequence name, View.OnClickListener listener) {
        tv_common_dialog_left_btn.setText(name);
        tv_common_dialog_left_btn.setOnClickListener(listener);
        return this;
    }

    public UpgradeDialog setOnConfirmListener(CharSequence name, View.OnClickListener listener) {
        tv_common_dialog_right_btn.setText(name);
        tv_common_dialog_right_btn.setOnClickListener(listener);
        return this;
    }

    public void dismissDialog(){
        isFirstShowSize = false;
        dismiss();
    }

    /**
     * Example: (10, 25) shows 25M, then (40, 30) moves the progress to 40 while the label stays at
     * 25M, because totalSize is read only once per showing.
     */
    public void onProgressUpdate(int progress, int totalSize) {
        appUpdateingProgress.setProgress(progress);
        if (!isFirstShowSize) {
            appUpdateingText.setText("总大小：" + totalSize + "M");
            isFirstShowSize = true;
        }
    }

}
