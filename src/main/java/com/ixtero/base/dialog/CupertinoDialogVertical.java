/*
 * Shows a dialog with an optional title, body text and two text actions, set through chained
 * methods that each write one cached view and return this. Closing the dialog is left to the click
 * listeners the caller attaches.
 */
package com.ixtero.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.base.R;

public class CupertinoDialogVertical extends Dialog  {

    private TextView tvContent,tv_dialog_know,tv_notRemind,tv_dialog_title;

    private View top_dot;
    private RelativeLayout layout_2;
    private Context context;
    public CupertinoDialogVertical(Context context, int layoutId) {
        super(context, R.style.CommonDialog);
        // The content must be set before the lookups. Every cached view, top_dot included, is used
        // without a null check, so a custom layoutId must carry all these IDs.
        setContentView(layoutId);
        tvContent = findViewById(R.id.tv_dialog_content);
        tv_dialog_know = findViewById(R.id.tv_dialog_know);
        tv_notRemind =  findViewById(R.id.tv_notRemind);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        top_dot = findViewById(R.id.top_dot);
        // Title and top dot start hidden; title() makes them visible when a title is set.
        tv_dialog_title.setVisibility(View.GONE);
        top_dot.setVisibility(View.GONE);
        this.context=context;
    }
    public CupertinoDialogVertical(Context context) {
        this(context,R.layout.dialog_vertical_direct);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        // Runs on the first show() and no method here changes the setting afterwards, so outside
        // touches never cancel. The back key still cancels, since the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public CupertinoDialogVertical title(CharSequence content){
        // Once shown, nothing hides the title or the dot again; later calls only replace the text.
        tv_dialog_title.setVisibility(View.VISIBLE);
        top_dot.setVisibility(View.VISIBLE);
        tv_dialog_title.setText(content);
        return this;
    }

    public CupertinoDialogVertical content(CharSequence content){
        tvContent.setText(content);
        return this;
    }

    public CupertinoDialogVertical confirmContent(CharSequence content){
        tv_dialog_know.setText(content);
        return this;
    }

    public CupertinoDialogVertical cancelContent(CharSequence content){
        tv_notRemind.setText(content);
        return this;
    }

    public CupertinoDialogVertical conformButton(View.OnClickListener listener){
        tv_dialog_know.setOnClickListener(listener);
        return this;
    }

    public CupertinoDialogVertical cancelButton(View.OnClickListener listener){
        tv_notRemind.setOnClickListener(listener);
        return this;
    }


    public CupertinoDialogVertical cancelOutListener(DialogInterface.OnCancelListener listener){
        // Fires on a cancel such as the back key, not on dismiss() and not when either text action
        // is clicked.
        setOnCancelListener(listener);
        return this;
    }


}
