/*
 * Shows a title-less preheat notice from the oven_preheat_dialog layout, sized by setSize(4) to
 * three quarters of the width and a quarter of the height. The setters only store strings, and
 * onCreate copies the title and content into the views, so they take effect only when called
 * before the dialog is first created. The know view runs the enter listener and the not-remind
 * view runs the cancel listener, both given to the three-argument constructor.
 */
package com.ixtero.components.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtero.components.R;

public class OvenPreheatDialog extends IxteroDialog {
    private TextView title;
    private TextView txt_not_remind;
    private TextView content;
    private TextView know;


    private String titleStr;

    private String contentStr;
    private String confirmStr;
    private String cancelStr;
    private View.OnClickListener enterListener;
    private View.OnClickListener cancelListener;

    public OvenPreheatDialog(Context context) {
        super(context);
    }

    public OvenPreheatDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * With the other constructors both listeners stay null, so neither clickable view gets a
     * handler.
     */
    public OvenPreheatDialog(Context context, View.OnClickListener enterListener, View.OnClickListener cancelListener) {
        super(context);
        this.enterListener = enterListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oven_preheat_dialog);
        // Views must be looked up before text and listeners are applied, or they are still null.
        init();
        // A null field means the setter was never called, so the layout's own text is kept.
        if (titleStr != null) {
            title.setText(titleStr);
        }
        if (contentStr != null) {
            content.setText(contentStr);
        }
        setSize(4);

        //确定按钮点击事件
        know.setOnClickListener(enterListener);
        //取消按钮点击事件
        txt_not_remind.setOnClickListener(cancelListener);
    }

    private void init() {
       title = findViewById(R.id.preheat_title);
        content = findViewById(R.id.preheat_content);
        know = findViewById(R.id.txt_know);
        txt_not_remind = findViewById(R.id.txt_not_remind);
    }

    /**
     * A null argument is stored as "", so setTile(null) clears the layout's default title instead
     * of keeping it.
     */
    public void setTile(String titleStr){
        if (titleStr==null){
            this.titleStr = "";
        }else {
            this.titleStr = titleStr;
        }
    }

    /**
     * Same null-to-empty rule as setTile, applied to the content text.
     */
    public void setContent(String contentStr){
        if (contentStr==null){
            this.contentStr = "";
        }else {
            this.contentStr = contentStr;
        }
    }

    /**
     * Stores cancelStr under the same null-to-empty rule.
     */
    public void setLeftValue(String cancelStr){
        if (cancelStr==null){
            this.cancelStr = "";
        }else {
            this.cancelStr = cancelStr;
        }
    }

    /**
     * Stores confirmStr under the same null-to-empty rule.
     */
    public void setRightValue(String confirmStr){
        if (confirmStr==null){
            this.confirmStr = "";
        }else {
            this.confirmStr = confirmStr;
        }
    }
}
