/*
 * Bottom dialog with three choices. Tapping any of them closes it; camera or photo is then
 * reported to the listener, while cancel only closes.
 */
package com.ixtero.oven.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.oven.R;

/**
 * 修改头像: 底部弹出 拍照 / 从相册选择 / 取消.
 */
public class UserAvatarDialog extends Dialog implements View.OnClickListener {

    public interface OnUserAvatarListener {
        void onAvatarCamera();

        void onAvatarPhoto();
    }

    private final OnUserAvatarListener mListener;

    public UserAvatarDialog(Context context, OnUserAvatarListener listener) {
        super(context, R.style.CommonDialog);
        mListener = listener;
        setContentView(R.layout.dialog_user_avatar);
        // Pinned to the bottom of the screen and stretched to full width, with the height
        // following the layout.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.txt_avatar_camera).setOnClickListener(this);
        findViewById(R.id.txt_avatar_photo).setOnClickListener(this);
        findViewById(R.id.txt_avatar_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener can open another screen with the dialog already
        // gone. The listener must not be null.
        dismiss();
        if (v.getId() == R.id.txt_avatar_camera) {
            mListener.onAvatarCamera();
        } else if (v.getId() == R.id.txt_avatar_photo) {
            mListener.onAvatarPhoto();
        }
    }
}
