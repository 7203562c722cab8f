/*
 * Wraps a layout-based Dialog in a chained builder. The constructor inflates the layout and caches
 * its title, content, button, dot, container and checkbox views. Most public methods change one
 * cached view or one Dialog setting and return this, so a caller can set text, colors, listeners
 * and visibility in one chain before show(). None of the button listeners are wrapped, so the
 * dialog stays open on a click unless the listener calls dismissDialog or dismiss.
 */
package com.ixtero.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.base.R;

public class CupertinoDialog extends Dialog  {

    private TextView tvContent,tvUpdateCancel,tvUpdateOk,tvTitle;
    private RelativeLayout dialogLayout;
    private FrameLayout contentLayout;
    private CheckBox checkBox;
    private Context context;
    private View checkLayout;
    private View topDot;
    private View dot;
    /**
     * setContentView must run before the lookups, because findViewById searches only the inflated
     * content. A custom layoutId needs the same IDs: apart from topDot, every cached view is used
     * without a null check.
     */
    public CupertinoDialog(Context context, int layoutId) {
        super(context, R.style.CommonDialog);
        setContentView(layoutId);
        tvTitle = findViewById(R.id.tv_common_dialog_title);
        tvContent = findViewById(R.id.tv_common_dialog_content);
        tvUpdateCancel = findViewById(R.id.tv_common_dialog_left_btn);
        tvUpdateOk = findViewById(R.id.tv_common_dialog_right_btn);
        dot = findViewById(R.id.dot);
        topDot = findViewById(R.id.top_dot);
        dialogLayout = findViewById(R.id.dialog_layout);
        contentLayout = findViewById(R.id.dialog_include);
        checkLayout = findViewById(R.id.checkbox);
        checkBox = findViewById(R.id.check_box);
        this.context=context;
    }
    public CupertinoDialog(Context context) {
        this(context,R.layout.dialog_ios);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        // Dialog calls onCreate on the first show() or create(). This false therefore overwrites
        // any value passed to dismissOnOutTouch before then, so call that method after showing for
        // it to take effect.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 可在此添加View
     * @param view
     * @return
     */
    public CupertinoDialog inflate(View view){
        // Each call appends another child, so repeated calls stack views. The text content view is
        // hidden, so text set later through content(...) stays invisible.
        contentLayout.addView(view);
        contentLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置dialog的宽高
     * @param width 宽度
     * @param height 高度
     * @return
     */
    public CupertinoDialog setWH(int width,int height){
        // Values are pixels or LayoutParams constants. For example,
        // setWH(ViewGroup.LayoutParams.MATCH_PARENT, 400) stretches the width and fixes the height
        // at 400 px. The params are passed back through setLayoutParams so that a new layout pass
        // picks up the change.
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        params.height = height;
        params.width = width;
        dialogLayout.setLayoutParams(params);
        return this;
    }

    /**
     * 更新标题
     * @param title
     * @return
     */
    public CupertinoDialog title(CharSequence title ){
        tvTitle.setText(title);
        return this;
    }
    /**
     * dialog 内容
     * @param title
     * @return
     */
    public CupertinoDialog content(CharSequence title ){
        tvContent.setText(title);
        return this;
    }

    public CupertinoDialog content(int gravity, CharSequence title ){
        tvContent.setGravity(gravity);
        tvContent.setText(title);
        return this;
    }

    public CupertinoDialog content(CharSequence title ,int textSize){
        tvContent.setText(title);
        // The size is in sp, so 16 gives 16sp whatever the screen density.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        // This overload also forces black text, replacing any earlier setContentTextColor, so call
        // that method afterwards for another color.
        tvContent.setTextColor(context.getResources().getColor(R.color.black));
        return this;
    }

    public CupertinoDialog contentPadding(int left,int top,int right,int bottom){
        // All four values are pixels, as View.setPadding takes them.
        tvContent.setPadding(left,top,right,bottom);
        return this;
    }
    public CupertinoDialog setContentTextColor(int color){
        tvContent.setTextColor(color);
        return this;
    }
    public CupertinoDialog setContentTextSize(int textSize){
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        return this;
    }

    /**
     * 首选按钮 文本
     * @param name 按钮文字
     * @return
     */
    public CupertinoDialog okText(CharSequence name){
        tvUpdateOk.setText(name);
        return this;
    }

    public CupertinoDialog okTextColor(int color){
        tvUpdateOk.setTextColor(color);
        return this;
    }

    public CupertinoDialog setOkEnable(boolean enable){
        // A disabled view ignores clicks, so the okButton listener is not called while this is
        // false.
        tvUpdateOk.setEnabled(enable);
        return this;
    }

    /**
     * 否定按钮 文本
     * @param name 按钮文字
     * @return
     */
    public CupertinoDialog cancelText(CharSequence name){
        tvUpdateCancel.setText(name);
        return this;
    }


    public CupertinoDialog cancelTextColor(int color){
        tvUpdateCancel.setTextColor(color);
        return this;
    }

    /**
     * 首选按钮 监听
     * @param listener
     * @return
     */
    public CupertinoDialog okButton(View.OnClickListener listener){
        tvUpdateOk.setOnClickListener(listener);
        return this;
    }

    /**
     * 否定按钮 监听
     * @param listener
     * @return
     */
    public CupertinoDialog cancelButton(View.OnClickListener listener){
        tvUpdateCancel.setOnClickListener(listener);
        return this;
    }


    /**
     * 隐藏 首选按钮
     * @return
     */
    public CupertinoDialog dismissOkButton(){
        tvUpdateOk.setVisibility(View.GONE);
        // The dot view is shared by both buttons, so hiding either button hides it, and no method
        // makes it visible again.
        dot.setVisibility(View.GONE);
        return this;
    }

    /**
     * 隐藏 否定按钮
     * @return
     */
    public CupertinoDialog dismissCancelButton(){
        tvUpdateCancel.setVisibility(View.GONE);
        dot.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置点击外部是否可取消
     * @return
     */
    public CupertinoDialog dismissOnOutTouch(boolean canelable){
        setCanceledOnTouchOutside(canelable);
        return this;
    }

    /**
     * 隐藏 标题
     * @return
     */
    public CupertinoDialog dismissTitle(){
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    public void showTopDot(boolean isShow){
        // A layout without a top_dot view is accepted here. The method returns void, so it cannot
        // be part of a call chain.
        if (topDot==null)return;
        if (isShow){
            topDot.setVisibility(View.VISIBLE);
        }else {
            topDot.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 checkbox
     * @return
     */
    public CupertinoDialog showCheckBox(boolean isShow){
        // Toggles the whole checkbox container rather than the CheckBox, so the checked state is
        // kept across hiding and showing.
        checkLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * checkbox 选中状态监听
     * @return
     */
    public CupertinoDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener){
        // The listener runs whenever the checked state changes, whether from a user tap or from
        // setChecked in code.
        checkBox.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 直接隐藏dialog
     */
    public void dismissDialog(){
        dismiss();
    }

    /**
     * 外部触摸 取消监听
     * @param listener
     * @return
     */
    public CupertinoDialog cancelListener(DialogInterface.OnCancelListener listener){
        // Runs when the dialog is cancelled, by the back key or by an outside touch once
        // cancel-on-touch-outside is enabled. A plain dismiss() through dismissDialog does not
        // trigger it.
        setOnCancelListener(listener);
        return this;
    }


}
