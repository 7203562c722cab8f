/*
 * Lets the user choose a preheat temperature for the mode passed in the COOK_PRE_MODE intent extra
 * and stores the choice in the shared CookSettingConfig. The mode sets the heading text and the
 * wheel's starting temperature, and each wheel change keeps mSelectTemp current. The start button
 * saves a PreHeatingModel and closes the screen without sending anything itself.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.bean.PreHeatingModel;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.galanzcook.cookmode.widget.SingleWheelView;
import com.ixtero.xlog.XLog;

public class PreheatChooseActivity extends BaseActivity {
    private static final String TAG = "PreheatChooseActivity";
    private TextView txtPreheatName;
    private SingleWheelView singleWheelView;
    private Button btn_cancel, btn_startPreheat;
    private int cookPreMode;
    /**
     * Starting temperature when the mode is not 1, 2 or 6; each wheel change replaces it.
     */
    private int mSelectTemp = 205;
    private int selectedMinute = 10;
    private int mCookingPipTemp;
    public static final String COOK_PRE = "COOK_PRE_MODE";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_preheat_setting;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, which matches no branch below, so the heading
        // keeps its layout text and the temperature stays 205.
        cookPreMode = intent.getIntExtra(COOK_PRE, -1);
        txtPreheatName = findViewById(R.id.txtPreheatName);
        singleWheelView = findViewById(R.id.preheatSingleWheelView);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_startPreheat = findViewById(R.id.btn_startPreheat);

        if (cookPreMode == 1) {
            txtPreheatName.setText("烘烤温度");
            mSelectTemp = 170;
        } else if (cookPreMode == 2) {
            txtPreheatName.setText("炙烤温度");
            mSelectTemp = 205;
        } else if (cookPreMode == 6) {
            txtPreheatName.setText("空气炸温度");
            mSelectTemp = 205;
        }
        singleWheelView.setViewType(1, 40, 230, 5, "", mSelectTemp, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int currentValue) {
                // The callback value is stored as is, so start sends the last value the wheel
                // reported, or the mode default if the wheel never moved.
                mSelectTemp = currentValue;
                XLog.tag(TAG).d(TAG + " value change = " + currentValue);
            }
        });
    }


    @Override
    protected void observerClick() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_startPreheat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreHeatingModel preHeatingModel = new PreHeatingModel();

                preHeatingModel.preTemp = mSelectTemp;

                preHeatingModel.preType = cookPreMode;

                //1表示app
                preHeatingModel.from = 1;

                // Replaces any earlier preheat request held by the singleton; this screen performs
                // no send of its own.
                CookSettingConfig.getInstance().preHeatingModel = preHeatingModel;

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the picker's resources before super.onDestroy, checking each view for null
        // first.
        if (singleWheelView != null) {
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }
        super.onDestroy();

    }
}
