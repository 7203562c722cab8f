/*
 * Shows a title-less dialog built from the bind_fail_dialog layout, sized by setSize(2), whose
 * confirm button runs the enter listener passed to the three-argument constructor.
 */
package com.ixtero.components.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixtero.components.R;

public class BindFailDialog extends IxteroDialog {
    private TextView title;
    private TextView content;

    private Button confirm;
    private Button cancel;
    private String titleStr;
    private String contentStr;
    private String confirmStr;
    private String cancelStr;
    private View.OnClickListener enterListener;
    private View.OnClickListener cancelListener;

    public BindFailDialog(Context context) {
        super(context);
    }

    public BindFailDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor stores listeners; with the other two, enterListener stays null and
     * confirm gets a null click listener.
     */
    public BindFailDialog(Context context, View.OnClickListener enterListener, View.OnClickListener cancelListener) {
        super(context);
        this.enterListener = enterListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bind_fail_dialog);
        // init must run before the listener is attached, or confirm is still null.
        init();
        setSize(2);

        //确定按钮点击事件
        confirm.setOnClickListener(enterListener);
    }

    private void init() {
        confirm = findViewById(R.id.btn_confirm_dialog);
    }
}
