/*
 * Builds one bottom menu-bar entry as a single TextView that shows an icon above its text. The
 * two- and three-argument constructors first read styled attributes into fields through initTyped,
 * then initView inflates the layout and applies those fields. The one-argument constructor skips
 * the attributes, so that item starts with empty text, no icon and color 0. setSelectItem later
 * swaps between the normal and selected icon and color kept in those fields.
 */
package com.ixtero.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtero.components.R;

/**
 * 底部菜单栏
 */
public class MenuBarItem extends LinearLayout {

    private int color;//文字颜色
    private TextView textView;//显示文字
    private String text;//文字信息
    private Drawable image;//菜单栏图标
    private int textDistance;//文字和图片之间的height
    private Drawable imageSelect;//选中图片
    private int colorSelect;//选中颜色

    public MenuBarItem(Context context) {
        super(context);
        initView();
    }

    public MenuBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, because initView copies the fields onto the
        // TextView.
        initTyped(attrs);
        initView();
    }

    public MenuBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTyped(attrs);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so findViewById below can find the text
        // child.
        LayoutInflater.from(getContext()).inflate(R.layout.menu_bar_item, this, true);
        textView = findViewById(R.id.menu_bar_text);
        if (null != image){
            textView.setCompoundDrawables(null,image,null,null);
        }
        textView.setText(!TextUtils.isEmpty(text) ? text : "");
        textView.setTextColor(color);
    }

    /**
     * 设置选中
     *
     * @param isSelect true:选中  false:未选中
     */
    public void setSelectItem(boolean isSelect) {
        // If no selected icon was declared, imageSelect is null and selecting removes the icon.
        textView.setCompoundDrawables(null, isSelect ? imageSelect : image, null, null);
        textView.setTextColor(isSelect ? colorSelect : color);
    }

    /**
     * 设置图片
     *
     * @param drawable 图片
     */
    public void setMenu(Drawable drawable) {
        if (null != drawable) {
            // setCompoundDrawables uses the drawable's existing bounds, so the caller must set
            // them first.
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    public void initTyped(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MenuBar);
        if (typedArray.hasValue(R.styleable.MenuBar_menuText)) {
            text = typedArray.getString(R.styleable.MenuBar_menuText);
        }
        // Both colors fall back to black when the attribute is absent.
        color = typedArray.getColor(R.styleable.MenuBar_menuColor, ContextCompat.getColor(getContext(), android.R.color.black));
        colorSelect = typedArray.getColor(R.styleable.MenuBar_menuColorSelect, ContextCompat.getColor(getContext(), android.R.color.black));
        if (typedArray.hasValue(R.styleable.MenuBar_menuIcon)) {
            image = typedArray.getDrawable(R.styleable.MenuBar_menuIcon);
            // Bounds sized to the drawable's minimum size are needed for setCompoundDrawables to
            // show it.
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        }
        if (typedArray.hasValue(R.styleable.MenuBar_menuIconSelect)) {
            imageSelect = typedArray.getDrawable(R.styleable.MenuBar_menuIconSelect);
            imageSelect.setBounds(0, 0, imageSelect.getMinimumWidth(), imageSelect.getMinimumHeight());
        }
        typedArray.recycle();
    }
}
