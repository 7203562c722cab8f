/*
 * Builds a bottom tab as a vertical stack of a 26 dp icon view and an 11 sp label, filled from XML
 * attributes, and switches it between three looks. selected, unSelected and cookingState each set
 * the view's selected flag, the icon drawable and the label colour together. The constructor ends
 * in the unselected look.
 */
package com.ixtero.oven.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.oven.R;

/**
 * 底部 TAB: 图标 (LottieAnimationView) + 文字. 选中 / 未选中 / 烹饪中 (深色底) 三种状态.
 * 属性: lottie_tab_text, lottie_tab_icon_normal, lottie_tab_icon_selected.
 */
public class LottieTabView extends LinearLayout {

    /**
     * The icon holds a static drawable set with setImageDrawable, and no animation is started
     * here.
     */
    private final LottieAnimationView mIcon;
    private final TextView mText;
    /**
     * Both stay null when the view is created from code without attributes, and the tab then shows
     * no icon.
     */
    private Drawable mIconNormal;
    private Drawable mIconSelected;

    public LottieTabView(Context context) {
        this(context, null);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        mIcon = new LottieAnimationView(context);
        addView(mIcon, new LayoutParams((int) (26 * density), (int) (26 * density)));
        mText = new TextView(context);
        mText.setTextSize(11);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LottieTabView);
            mText.setText(a.getString(R.styleable.LottieTabView_lottie_tab_text));
            mIconNormal = a.getDrawable(R.styleable.LottieTabView_lottie_tab_icon_normal);
            mIconSelected = a.getDrawable(R.styleable.LottieTabView_lottie_tab_icon_selected);
            // Recycling returns the TypedArray to the system pool, so it must come after the last
            // read.
            a.recycle();
        }
        unSelected();
    }

    public void selected() {
        setSelected(true);
        mIcon.setImageDrawable(mIconSelected);
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.oven_tab_text_selected));
    }

    public void unSelected() {
        setSelected(false);
        mIcon.setImageDrawable(mIconNormal);
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.oven_tab_text_normal));
    }

    /**
     * Compared with unSelected, only the label colour differs: the normal icon is kept and the tab
     * is not marked selected.
     */
    public void cookingState() {
        setSelected(false);
        mIcon.setImageDrawable(mIconNormal);
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.oven_tab_text_cooking));
    }
}
