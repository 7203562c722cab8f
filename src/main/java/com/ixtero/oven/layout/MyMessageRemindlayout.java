/*
 * Reusable message-reminder settings row that inflates R.layout.my_message_setting into this
 * LinearLayout and offers setters for its left icon, name, user label and right-hand control. All
 * four constructors call initView, so the child views are looked up once, immediately after
 * inflation, for both code-created and XML-inflated rows. setImageRightGone or
 * setSwitchRightVisible decides whether the detach button or the switch replaces the right image.
 * The styling and listener setters then act on that control, and each one guarded by a null check
 * does nothing when its child is missing.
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

public class MyMessageRemindlayout extends LinearLayout {

    /**
     * Looked up in initView and null when the inflated layout lacks the matching id.
     */
    private ImageView image_left_tag;
    private TextView left_title;
    private TextView txt_name;
    private View image_right_tag;
    private Button btn_detach;
    private Switch switchOnOff;
    private TextView txt_user_aliasOrPhone;



    public MyMessageRemindlayout(Context context) {
        super(context);
        initView();
    }

    public MyMessageRemindlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyMessageRemindlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyMessageRemindlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Inflating with attachToRoot true makes this row the parent of the layout, which the
        // following findViewById lookups depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.my_message_setting, this, true);
        image_left_tag = findViewById(R.id.image_left_tag);
        left_title = findViewById(R.id.left_title);
        txt_name = findViewById(R.id.txt_name);
        image_right_tag = findViewById(R.id.image_right_tag);
        btn_detach = findViewById(R.id.btn_detach);
        switchOnOff = findViewById(R.id.switchOnOff);
        txt_user_aliasOrPhone = findViewById(R.id.txt_user_aliasOrPhone);
    }

    /**
     * Applies the resource as a background drawable; unguarded, so it needs image_left_tag in
     * my_message_setting.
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
     * Visibility is forced to VISIBLE each time, so text set here is never left hidden; identical
     * in effect to setMyFramelayoutTitle.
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

    public void setImageRightGone(){
        if (image_right_tag==null){
            return;
        }
        image_right_tag.setVisibility(GONE);
        btn_detach.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the right image and reveals the switch; any detach button shown earlier stays visible,
     * so pick one right-hand mode per row.
     */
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
        // Calling setChecked fires a listener registered through setSwitchCheckListener when the
        // state actually changes, so set the initial state before the listener to avoid a spurious
        // callback.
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
     * Identical to setImageRightSelectBackground except that colour is set before text, which
     * makes no visible difference.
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
