/*
 * Settings row built as a LinearLayout that inflates R.layout.my_setting into itself and exposes
 * setters for its left icon, name text, user label and right-hand widget. Every constructor ends
 * in initView, so the child references are resolved right after inflation whether the row is built
 * in code or from XML. Callers pick the right-hand widget: setImageRightGone swaps the right image
 * for the detach button, and setSwitchRightVisible swaps it for the switch. The remaining setters
 * then style or wire whichever widget is shown.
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

import com.ixtero.oven.R;

public class MyFragmentlayout extends LinearLayout {

    /**
     * Filled in by initView; findViewById returns null for any id absent from the inflated layout,
     * which is what the guarded setters below test for.
     */
    private ImageView image_left_tag;
    private TextView left_title;
    private TextView txt_name;
    private View image_right_tag;
    private Button btn_detach;
    private Switch switchOnOff;
    private TextView txt_user_aliasOrPhone;




    public MyFragmentlayout(Context context) {
        super(context);
        initView();
    }

    public MyFragmentlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyFragmentlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyFragmentlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Passing this with attachToRoot true places the layout's views under this row, so the
        // findViewById calls that follow can find them.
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
     * Sets the drawable as the view background, not the image source; there is no null guard, so
     * the layout must contain image_left_tag.
     */
    public void setLeftPicture(int resourceId){
        image_left_tag.setBackgroundResource(resourceId);
    }

    public void setLeftPicGone(){
        image_left_tag.setVisibility(GONE);
    }

    public void setTxt_name(String name){
        txt_name.setText(name);
    }

    public void setRightPicture(int resourceId){
        image_right_tag.setBackgroundResource(resourceId);
    }

    /**
     * Makes the label visible before setting its text, so a label that starts hidden appears on
     * the first call; same effect as setMyFramelayoutTitle.
     */
    public void setUserInfo(String name){
        if (txt_user_aliasOrPhone==null){
            return;
        }
        txt_user_aliasOrPhone.setVisibility(VISIBLE);
        txt_user_aliasOrPhone.setText(name);
    }

    /**
     * 显示当前账号或者用户昵称
     */
    public void setMyFramelayoutTitle(String title){
        if (txt_user_aliasOrPhone==null){
            return;
        }
        txt_user_aliasOrPhone.setVisibility(VISIBLE);
        txt_user_aliasOrPhone.setText(title);
    }

    /**
     * Shows only the detach button; a switch already made visible by setSwitchRightVisible stays
     * visible, so use one of the two per row.
     */
    public void setImageRightGone(){
        if (image_right_tag==null){
            return;
        }
        image_right_tag.setVisibility(GONE);
        btn_detach.setVisibility(View.VISIBLE);
    }

    public void setSwitchRightVisible(){
        if (image_right_tag==null){
            return;
        }
        image_right_tag.setVisibility(GONE);
        switchOnOff.setVisibility(View.VISIBLE);

    }
    public void setSwitchCheckListener(CompoundButton.OnCheckedChangeListener listener){
        if (switchOnOff==null){
            return;
        }
        switchOnOff.setOnCheckedChangeListener(listener);

    }
    public void setCheckStatus(boolean status){
        if (switchOnOff==null){
            return;
        }
        switchOnOff.setChecked(status);

    }

    public void setImageRightSelectBackground(int resourceId,int textColor,String text){
        if (btn_detach==null){
            return;
        }
        btn_detach.setBackgroundResource(resourceId);
        btn_detach.setText(text);
        btn_detach.setTextColor(textColor);

    }

    /**
     * Sets the same three button properties as setImageRightSelectBackground; only the order of
     * text and colour differs, which does not change the result.
     */
    public void setImageRightNormalBackground(int resourceId,int textColor,String text){
        if (btn_detach==null){
            return;
        }
        btn_detach.setBackgroundResource(resourceId);
        btn_detach.setTextColor(textColor);
        btn_detach.setText(text);

    }

    public void setBtnDetachClick(OnClickListener listener){
        btn_detach.setOnClickListener(listener);
    }
}
