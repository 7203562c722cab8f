/*
 * Provides the keep-warm cook-mode panel: it inflates a layout that shows the cook type name and
 * returns CookSettingConfig.settingKeepTemp as the command, with no user inputs. Nothing is
 * registered, so onDestroy has nothing to release.
 */
package com.ixtero.galanzcook.cookmode.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.api.ICookMode;
import com.ixtero.xlog.XLog;

public class CookKeepTempView implements ICookMode {

    private static final String TAG = "CookKeepTempView";
    private String mCookType;
    private View mView;
    private TextView mCookMode;

    /**
     * With a null context or an empty cook type it returns early, leaving mView null.
     */
    public CookKeepTempView(Context context, String cookType) {
        if (context == null || TextUtils.isEmpty(cookType)) {
            XLog.tag(TAG).e("context object is null, or cookType object is null");
            return;
        }
        mCookType = cookType;
        mView = LayoutInflater.from(context).inflate(R.layout.cook_keep_temp_layout, null);

        mCookMode = mView.findViewById(R.id.tv_mode);
        mCookMode.setText(mCookType);
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public String getCookData() {
        // settingKeepTemp is called once for the log and again for the return value.
        XLog.tag(TAG).e("keep warm must parameters json = " + CookSettingConfig.getInstance().settingKeepTemp());
        // 必传参数
        return CookSettingConfig.getInstance().settingKeepTemp();
    }

    @Override
    public void onDestroy() {

    }

}
