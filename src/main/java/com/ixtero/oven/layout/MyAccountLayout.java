/*
 * Builds a settings row by inflating my_account_setting into this LinearLayout and keeping
 * references to its child views, which the public setters then change. The row can end in an
 * arrow, a detach button or an on/off switch, and can show either a round avatar or an alias/phone
 * text in the same place. Each constructor runs initView, so the children exist whether the row is
 * made in code or from XML.
 */
package com.ixtero.oven.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtero.oven.R;
import com.ixtero.oven.widget.CircleImageView;

public class MyAccountLayout extends LinearLayout {
    private TextView left_title;
    private TextView txt_name;
    private CircleImageView iamgePersonPic;
    private View image_right_tag;
    private Button btn_detach;
    private Switch switchOnOff;
    private TextView txt_user_aliasOrPhone;

    public MyAccountLayout(Context context) {
        super(context);
        initView();
    }

    public MyAccountLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyAccountLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyAccountLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Attaching with true makes the inflated views children of this layout, which is why
        // findViewById below finds them; a missing id leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.my_account_setting, this, true);
        left_title = findViewById(R.id.left_title);
        txt_name = findViewById(R.id.txt_name);
        iamgePersonPic = findViewById(R.id.iamgePersonPic);
        image_right_tag = findViewById(R.id.image_right_tag);
        btn_detach = findViewById(R.id.btn_detach);
        switchOnOff = findViewById(R.id.switchOnOff);
        txt_user_aliasOrPhone = findViewById(R.id.txt_user_aliasOrPhone);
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
     * 拿到头像
     */
    public CircleImageView getIamgePersonPic() {
        return iamgePersonPic;
    }

    /**
     * Shows the avatar in place of the alias text; a null bitmap makes the avatar visible but
     * keeps its current image.
     */
    public void setVisiPersonHead(Bitmap bitmap) {
        txt_user_aliasOrPhone.setVisibility(GONE);
        iamgePersonPic.setVisibility(VISIBLE);
        if (bitmap != null) {
            iamgePersonPic.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置我的界面 - 用户名
     */
    public void setUserInfo(String UserInfo) {
        // The null checks here and in the setters below skip the call only when the id was absent
        // from the inflated layout.
        if (txt_user_aliasOrPhone != null) {
            txt_user_aliasOrPhone.setVisibility(VISIBLE);
            txt_user_aliasOrPhone.setText(UserInfo);
        }
    }

    /**
     * Same effect as setUserInfo: shows the text view and sets its text.
     */
    public void setMyFramelayoutTitle(String title) {
        if(txt_user_aliasOrPhone != null){
            txt_user_aliasOrPhone.setVisibility(VISIBLE);
            txt_user_aliasOrPhone.setText(title);

        }
    }

    /**
     * 设置右箭头的隐蔽
     */

    public void setImageRightGone() {
        // Replaces the arrow with the detach button; the check covers only image_right_tag, so
        // btn_detach must also exist in the layout.
        if (image_right_tag != null) {
            image_right_tag.setVisibility(GONE);
            btn_detach.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the arrow with the switch, under the same single check.
     */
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
     * setChecked calls the listener from setSwitchCheckListener whenever the state actually
     * changes, so code setting the initial state should do so before adding the listener or expect
     * the callback.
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
     * This and the Normal variant below apply the same three settings to the button; they differ
     * only in the values callers pass.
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
     * Requires btn_detach to be present in the layout; a null field would throw here.
     */
    public void setBtnDetachClick(View.OnClickListener onClickListener) {
        btn_detach.setOnClickListener(onClickListener);
    }
}
