/*
 * Fills a fixed layout through chained setters: a title, a three-part agreement line, a
 * description, three content lines and two buttons. Each setter writes cached TextViews and
 * returns this. Multi-argument setters map their arguments in order onto their views. The class
 * adds no click handling of its own, so callers wire okButton and cancelButton and close the
 * dialog with dismissDialog. The description view is also exposed through a getter so callers can
 * change it directly.
 */
package com.ixtero.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtero.base.R;

public class FirstTipsDialog extends Dialog {

    private TextView tvUpdateCancel, tvUpdateOk, tv_tips_title,tv_protocol,tv_and,tv_policy,tv_common_dialog_content_desc
    ,tv_common_dialog_content_first,tv_common_dialog_content_second,tv_common_dialog_content_three;

    private Context context;

    public FirstTipsDialog(Context context, int layoutId) {
        super(context, R.style.CommonDialog);
        // The content must be set before the lookups, and every cached view is used without a null
        // check, so a custom layoutId needs all these IDs.
        setContentView(layoutId);
        tv_tips_title = findViewById(R.id.tv_tips_title);
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_and = findViewById(R.id.tv_and);
        tv_policy = findViewById(R.id.tv_policy);
        tv_common_dialog_content_desc = findViewById(R.id.tv_common_dialog_content_desc);
        tv_common_dialog_content_first = findViewById(R.id.tv_common_dialog_content_first);
        tv_common_dialog_content_second = findViewById(R.id.tv_common_dialog_content_second);
        tv_common_dialog_content_three = findViewById(R.id.tv_common_dialog_content_three);
        tvUpdateCancel = findViewById(R.id.tv_common_dialog_left_btn);
        tvUpdateOk = findViewById(R.id.tv_common_dialog_right_btn);
        this.context = context;
    }

    public FirstTipsDialog(Context context) {
        this(context, R.layout.first_tips_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        // This runs on the first show(), so it overwrites a dismissOnOutTouch value set before
        // then.
        setCanceledOnTouchOutside(false);
    }


    /**
     * 标题
     *
     * @param title
     * @return
     */
    public FirstTipsDialog title(CharSequence title) {
        tv_tips_title.setText(title);
        return this;
    }

    /**
     * 协议
     *
     * @param title
     * @return
     */
    public FirstTipsDialog protocolWithPolicy(CharSequence title,CharSequence and,CharSequence policy) {
        // Arguments fill protocol, connector and policy in that order, e.g. ("Terms", " and ",
        // "Privacy"). Each view keeps its own text, so the three pieces can be styled or clicked
        // apart.
        tv_protocol.setText(title);
        tv_and.setText(and);
        tv_policy.setText(policy);
        return this;
    }

    /**
     * desc
     *
     * @param title
     * @return
     */
    public FirstTipsDialog desc(CharSequence title) {
        tv_common_dialog_content_desc.setText(title);
        return this;
    }


    /**
     * dialog 内容
     *
     * @param title
     * @return
     */
    public FirstTipsDialog content(CharSequence title,CharSequence title2,CharSequence title3) {
        // Always three lines. No method hides an unused line, so empty text leaves it blank but
        // still laid out.
        tv_common_dialog_content_first.setText(title);
        tv_common_dialog_content_second.setText(title2);
        tv_common_dialog_content_three.setText(title3);
        return this;
    }


    /**
     * 首选按钮 文本
     *
     * @param name 按钮文字
     * @return
     */
    public FirstTipsDialog okText(CharSequence name) {
        tvUpdateOk.setText(name);
        return this;
    }

    public FirstTipsDialog okTextColor(int color) {
        tvUpdateOk.setTextColor(color);
        return this;
    }

    public FirstTipsDialog setOkEnable(boolean enable) {
        // A disabled view ignores clicks, so the okButton listener is not called while this is
        // false.
        tvUpdateOk.setEnabled(enable);
        return this;
    }

    /**
     * 否定按钮 文本
     *
     * @param name 按钮文字
     * @return
     */
    public FirstTipsDialog cancelText(CharSequence name) {
        tvUpdateCancel.setText(name);
        return this;
    }


    public FirstTipsDialog cancelTextColor(int color) {
        tvUpdateCancel.setTextColor(color);
        return this;
    }

    /**
     * 首选按钮 监听
     *
     * @param listener
     * @return
     */
    public FirstTipsDialog okButton(View.OnClickListener listener) {
        tvUpdateOk.setOnClickListener(listener);
        return this;
    }

    /**
     * 否定按钮 监听
     *
     * @param listener
     * @return
     */
    public FirstTipsDialog cancelButton(View.OnClickListener listener) {
        tvUpdateCancel.setOnClickListener(listener);
        return this;
    }


    /**
     * 隐藏 首选按钮
     *
     * @return
     */
    public FirstTipsDialog dismissOkButton() {
        // Only the button is hidden; no other view changes.
        tvUpdateOk.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏 否定按钮
     *
     * @return
     */
    public FirstTipsDialog dismissCancelButton() {
        tvUpdateCancel.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置点击外部是否可取消
     *
     * @return
     */
    public FirstTipsDialog dismissOnOutTouch(boolean canelable) {
        // This only lasts if called after the first show(), because onCreate sets false at that
        // point.
        setCanceledOnTouchOutside(canelable);
        return this;
    }


    /**
     * 直接隐藏dialog
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * 外部触摸 取消监听
     *
     * @param listener
     * @return
     */
    public FirstTipsDialog cancelListener(DialogInterface.OnCancelListener listener) {
        // Fires on a cancel such as the back key, not on a plain dismiss() through dismissDialog.
        setOnCancelListener(listener);
        return this;
    }


    /**
     * Returns the live view, so text, spans or click handling applied through it show at once, but
     * a later desc() call replaces that text.
     */
    public TextView getTv_common_dialog_content_desc(){
        return tv_common_dialog_content_desc;
    }


}
