/*
 * Builds one menu row of the profile page by inflating my_setting into this LinearLayout. The row
 * has a left icon, a title, and a right end that is an arrow by default or can be swapped for a
 * detach button or a switch, plus an optional extra text. Callers such as the profile fragment set
 * the icon, title and arrow once and attach their own click listener to the whole row. Every
 * constructor calls initView, so rows declared in XML get their children too.
 */
package com.ixtero.oven.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtero.oven.R;

/**
 * 我的界面的中间和下面的布局
 */
public class MyFragmentBgLayout extends LinearLayout {
    private ImageView image_left_tag;
    private TextView left_title;
    private TextView txt_name;
    private View image_right_tag;
    private Button btn_detach;
    private Switch switchOnOff;
    private TextView txt_user_aliasOrPhone;

    public MyFragmentBgLayout(Context context) {
        super(context);
        initView();
    }

    public MyFragmentBgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyFragmentBgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyFragmentBgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // With attachToRoot true the row's views become children of this layout, so findViewById
        // searches them; fields for ids the layout lacks stay null.
        LayoutInflater.from(getContext()).inflate(R.layout.my_setting, this, true);
        image_left_tag = findViewById(R.id.image_left_tag);
        left_title = findViewById(R.id.left_title);
        txt_name = findViewById(R.id.txt_name);
        image_right_tag = findViewById(R.id.image_right_tag);
        btn_detach = findViewById(R.id.btn_detach);
        switchOnOff = findViewById(R.id.switchOnOff);
        txt_user_aliasOrPhone = findViewById(R.id.txt_user_aliasOrPhone);
    }

    /**
     * 设置左箭头图片（标签）
     */
    public void setLeftPicture(int resouse) {
        // Sets the drawable as the view's background, so it is drawn to the view's bounds.
        image_left_tag.setBackgroundResource(resouse);
    }

    /**
     * GONE frees the icon's space in the row as well as hiding it.
     */
    public void setLeftPicGone() {
        image_left_tag.setVisibility(GONE);
    }

    /**
     * 设置名称文字
     */
    public void setTxt_name(String title) {
        txt_name.setText(title);
    }

    /**
     * 设置右箭头图片（标签）
     */
    public void setRightPicture(int resouse) {
        image_right_tag.setBackgroundResource(resouse);
    }

    /**
     * 设置我的界面 - 用户名
     */
    public void setUserInfo(String UserInfo) {
        // Makes the extra text visible; it stays visible afterwards, since no method here hides it
        // again.
        if (txt_user_aliasOrPhone != null) {
            txt_user_aliasOrPhone.setVisibility(VISIBLE);
            txt_user_aliasOrPhone.setText(UserInfo);
        }
    }

    /**
     * Behaves like setUserInfo; the profile fragment uses it to show the shared device name.
     */
    public void setMyFramelayoutTitle(String title ) {
        if(txt_user_aliasOrPhone != null){
            txt_user_aliasOrPhone.setVisibility(VISIBLE);
            txt_user_aliasOrPhone.setText(title);

        }
    }

    /**
     * 设置右箭头的隐蔽
     */

    public void setImageRightGone() {
        // Hides the arrow and shows the detach button; only image_right_tag is checked, so
        // btn_detach must be in the layout.
        if (image_right_tag != null) {
            image_right_tag.setVisibility(GONE);
            btn_detach.setVisibility(VISIBLE);
        }
    }

    public void setSwitchRightVisible() {
        if (image_right_tag != null) {
            image_right_tag.setVisibility(GONE);
            switchOnOff.setVisibility(VISIBLE);
        }
    }

    public void setSwitchCheckListener(CompoundButton.OnCheckedChangeListener checkedCheckedChange) {
        if (switchOnOff != null) {
            switchOnOff.setOnCheckedChangeListener(checkedCheckedChange);
        }
    }

    /**
     * Changing the state through setChecked triggers the listener set by setSwitchCheckListener,
     * so set the state before attaching it if no callback is wanted.
     */
    public void setCheckStatus(boolean status) {
        if (switchOnOff != null) {
            if (status) {
                switchOnOff.setChecked(true);
            } else {
                switchOnOff.setChecked(false);

            }
        }
    }

    /**
     * Same three button settings as the Normal variant; only the values passed differ.
     */
    public void setImageRightSelectBackground(int resouse, int color, String text) {
        if (btn_detach != null) {
            btn_detach.setBackgroundResource(resouse);
            btn_detach.setText(text);
            btn_detach.setTextColor(color);
        }
    }

    public void setImageRightNormalBackground(int resouse, int color, String text) {
        if (btn_detach != null) {
            btn_detach.setBackgroundResource(resouse);
            btn_detach.setTextColor(color);
            btn_detach.setText(text);
        }
    }

    /**
     * Throws if the layout has no btn_detach, since this setter has no null check.
     */
    public void setBtnDetachClick(View.OnClickListener onClickListener) {
        btn_detach.setOnClickListener(onClickListener);
    }
}
