/*
 * Provides the toast cook-mode panel: the constructor inflates a layout whose tappable area opens
 * a bottom popup with a number wheel. Moving the wheel only records a pending level; the confirm
 * button copies it into mSelectLevel and the panel label. getCookData passes 0 and mSelectLevel to
 * CookSettingConfig.settingToast, so the level is the only setting this panel supplies. Each time
 * the popup opens, the previous wheel's picker resources are freed before the new wheel is taken,
 * and onDestroy frees the last one held.
 */
package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity;
import com.ixtero.galanzcook.cookmode.api.ICookMode;
import com.ixtero.xlog.XLog;

public class CookToastView implements ICookMode {

    private static final String TAG = "CookToastView";
    private Context mContext;
    private View mView;
    private String mCookType;
    private TextView mCookMode;
    private ConstraintLayout constraint_toast;
    private TextView txt_roast_temp_number;
    private SingleWheelView singleWheelView;
    private Switch switchProbe;//布尔型，开关，只能在两个互斥的状态间切换。
    /**
     * Starts at 5, and that is the level getCookData sends if the user never confirms a choice.
     */
    private int mSelectLevel = 5;
    private int mGear;
    private TextView mTempTv;
    private BooheeRuler mTempRuler;

    public CookToastView(Context context, String cookType) {
        // With a null context or an empty type nothing is inflated, so mView stays null and
        // getLayoutView returns null.
        if (context != null && !TextUtils.isEmpty(cookType)) {
            mContext = context;
            mCookType = cookType;
            initLayout();
        }
    }

    private void initLayout() {
        // 底部的布局文件自己定义的 写在这里
        mView = LayoutInflater.from(mContext).inflate(R.layout.cook_toast_new_layout, null);
        constraint_toast = mView.findViewById(R.id.constraint_toast);
        txt_roast_temp_number = mView.findViewById(R.id.txt_roast_temp_number);
        constraint_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRoast();
            }
        });

    }

    /**
     * 加载选择档位的弹窗
     */
    private void loadRoast() {
        View roastView = LayoutInflater.from(mContext).inflate(R.layout.probe_temp_pop, null);

        // mContext must be a BaseCookModeActivity or this cast throws; the popup is anchored to
        // its decor view at the bottom.
        final PopupWindow mPopWindow = PopManager.getInstance().showPopWindow((BaseCookModeActivity) mContext, roastView, 0.5F,
                ((BaseCookModeActivity) mContext).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        TextView txtProbeName = roastView.findViewById(R.id.txtProbeName);
        txtProbeName.setText("烤吐司档位");
        // Only the most recent wheel is kept in the field, so the old picker must be released here
        // before the reference is replaced.
        if (singleWheelView != null && singleWheelView.getNumberPickerView() != null) {
            singleWheelView.getNumberPickerView().destroyResource();
        }
        singleWheelView = roastView.findViewById(R.id.singleWheelView);
        Button btn_probeConfirm = roastView.findViewById(R.id.btn_probeConfirm);
        switchProbe = roastView.findViewById(R.id.switchProbe);
        switchProbe.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener write the value, and seeding it with
        // mSelectLevel means confirming without moving keeps the current level.
        final int[] pendingLevel = {mSelectLevel};
        singleWheelView.setViewType(
                4,
                1,
                9,
                1,
                "",
                mSelectLevel,
                "",
                new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        XLog.tag(TAG).d("loadRoast value = " + value);
                        // The level is held as pending while the wheel moves. It is kept, and the
                        // label updated, only when the confirm button is pressed.
                        pendingLevel[0] = value;

                    }
                });
        btn_probeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the wheel moves from 5 to 7 and the popup closes without confirm, so
                // mSelectLevel stays 5 and the label is unchanged.
                mSelectLevel = pendingLevel[0];
                txt_roast_temp_number.setText("" + mSelectLevel);
                if (mPopWindow != null) mPopWindow.dismiss();
            }
        });

    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {
        return CookSettingConfig.getInstance().settingToast(0, mSelectLevel);
    }

    @Override
    public void onDestroy() {
        // Frees only the wheel from the latest popup, because earlier ones were released when it
        // replaced them.
        if (singleWheelView != null) {
            NumberPickerView pk = singleWheelView.getNumberPickerView();
            if (pk != null) {
                pk.destroyResource();
            }
        }
    }
}
