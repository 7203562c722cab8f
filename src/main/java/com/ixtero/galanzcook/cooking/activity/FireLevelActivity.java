/*
 * Lets the user pick a broil level on a wheel and send it to the oven. The wheel's entries come
 * from the broil_level string array, and the starting entry is derived from the shared
 * CookSettingConfig value mZKFireLevel, which runs from 50 to 300 in steps of 50. Each wheel
 * change writes both mFireLevel (5 to 10) and mZKFireLevel straight into shared state, so cancel
 * has to restore the value saved on open. Confirm turns mFireLevel into a ControlCookingModel
 * through CookSettingConfig.settingFireLevel and Gson, publishes it with GlzShadowManager, and
 * closes the screen.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.common.FireLevel;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.galanzcook.cookmode.widget.SingleWheelView;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

public class FireLevelActivity extends BaseActivity {
    private static final String TAG = "FireLevelActivity";
    private SingleWheelView singleWheelView;
    private Button btn_cancel, btn_confirm;
    private String contentByCurrValue;
    /**
     * mFireLevel is the level sent on confirm; mDefaultFireLevel is the mZKFireLevel seen on open,
     * kept so cancel can undo what the wheel wrote into the shared config.
     */
    private int mFireLevel, mDefaultFireLevel;
    public static final String COOK_PRE = "COOK_PRE_MODE";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fire_level;
    }

    @Override
    protected void initData() {
        singleWheelView = findViewById(R.id.fireSingleWheelView);
        btn_cancel = findViewById(R.id.btn_fireCancel);
        btn_confirm = findViewById(R.id.btn_fireStartCook);

        singleWheelView.setFireLevel(2);
        // Captured before any wheel callback can overwrite the shared value.
        mDefaultFireLevel = CookSettingConfig.getInstance().mZKFireLevel;
        singleWheelView.setViewType(8, 50, 300, 50, "", CookSettingConfig.getInstance().mZKFireLevel, "", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int currentValue) {
                // Reads the selected text instead of using currentValue, because getIndexloadData
                // matches on the displayed string.
                contentByCurrValue = singleWheelView.getNumberPickerView().getContentByCurrValue();
                getIndexloadData(contentByCurrValue);
            }
        });
        String[] strings = getResources().getStringArray(R.array.broil_level);
        int index = getIndexByFireLevel();
        XLog.tag(TAG).e("initData index result = " + index);
        // Swaps in the broil level strings and selects the entry for the saved level, so an
        // mZKFireLevel of 150 opens on index 2.
        singleWheelView.getNumberPickerView().setDisplayedValuesAndPickedIndex(strings, index, false);
    }


    @Override
    protected void observerClick() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes whatever onValueChange wrote into the shared config while the wheel was
                // being moved.
                CookSettingConfig.getInstance().mZKFireLevel = mDefaultFireLevel;
                finish();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XLog.tag(TAG).e("confirm newDisplayContent = " + contentByCurrValue);
                // contentByCurrValue stays null until the wheel moves, so an untouched wheel falls
                // back to the saved mZKFireLevel: 200 gives index 3 and then level 8.
                if (!TextUtils.isEmpty(contentByCurrValue)) {
                    getIndexloadData(contentByCurrValue);
                } else {
                    int index = getIndexByFireLevel();
                    mFireLevel = getFireLeveByIndex(index);
                }
                String s = CookSettingConfig.getInstance().settingFireLevel(mFireLevel);

                Gson gson = new Gson();
                ControlCookingModel controlCookingModel = gson.fromJson(s, ControlCookingModel.class);

                GlzShadowManager.getInstance().publishToUpdate(2, null, controlCookingModel);
                finish();
            }
        });
    }


    /**
     * Maps wheel indexes 0 to 5 onto fire levels 5 to 10; any other index returns 0.
     */
    private int getFireLeveByIndex(int index) {
        int fireLeve = 0;
        if (index == 0) {
            fireLeve = 5;
        } else if (index == 1) {
            fireLeve = 6;
        } else if (index == 2) {
            fireLeve = 7;
        } else if (index == 3) {
            fireLeve = 8;
        } else if (index == 4) {
            fireLeve = 9;
        } else if (index == 5) {
            fireLeve = 10;
        }
        return fireLeve;
    }

    /**
     * Matches the text case-insensitively against FireLevel.LEVEL; entry n sets mFireLevel to 5+n
     * and mZKFireLevel to 50*(n+1), so entry 2 gives 7 and 150. Text that matches no entry leaves
     * both values unchanged.
     */
    private void getIndexloadData(String newDisplayContent) {

        if (FireLevel.LEVEL[0].equalsIgnoreCase(newDisplayContent)) {
            mFireLevel = 5;
            CookSettingConfig.getInstance().mZKFireLevel = 50;
        } else if (FireLevel.LEVEL[1].equalsIgnoreCase(newDisplayContent)) {
            mFireLevel = 6;
            CookSettingConfig.getInstance().mZKFireLevel = 100;
        } else if (FireLevel.LEVEL[2].equalsIgnoreCase(newDisplayContent)) {
            mFireLevel = 7;
            CookSettingConfig.getInstance().mZKFireLevel = 150;
        } else if (FireLevel.LEVEL[3].equalsIgnoreCase(newDisplayContent)) {
            mFireLevel = 8;
            CookSettingConfig.getInstance().mZKFireLevel = 200;
        } else if (FireLevel.LEVEL[4].equalsIgnoreCase(newDisplayContent)) {
            mFireLevel = 9;
            CookSettingConfig.getInstance().mZKFireLevel = 250;
        } else if (FireLevel.LEVEL[5].equalsIgnoreCase(newDisplayContent)) {
            mFireLevel = 10;
            CookSettingConfig.getInstance().mZKFireLevel = 300;
        }
    }

    /**
     * Inverse of the mapping above, read from mZKFireLevel; any value other than the six multiples
     * of 50 from 50 to 300, such as 0 or 75, ends at index 0 and so at level 5.
     */
    private int getIndexByFireLevel() {
        int index;
        if (CookSettingConfig.getInstance().mZKFireLevel == 50) {
            index = 0;
        } else if (CookSettingConfig.getInstance().mZKFireLevel == 100) {
            index = 1;
        } else if (CookSettingConfig.getInstance().mZKFireLevel == 150) {
            index = 2;
        } else if (CookSettingConfig.getInstance().mZKFireLevel == 200) {
            index = 3;
        } else if (CookSettingConfig.getInstance().mZKFireLevel == 250) {
            index = 4;
        } else if (CookSettingConfig.getInstance().mZKFireLevel == 300) {
            index = 5;
        } else { //not set default select first one
            index = 0;
        }
        return index;
    }

    @Override
    protected void onDestroy() {
        // Releases the picker's resources before the base class tears down the activity; each view
        // is null-checked before use.
        if (singleWheelView != null) {
            NumberPickerView numberPickerView = singleWheelView.getNumberPickerView();
            if (numberPickerView != null) {
                numberPickerView.destroyResource();
            }
        }
        super.onDestroy();

    }
}
