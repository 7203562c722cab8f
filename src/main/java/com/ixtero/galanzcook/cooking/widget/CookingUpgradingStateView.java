/*
 * Builds the view shown for one cooking state: the constructor inflates a layout, loads a fixed
 * device image into its image view, and sets the label texts from the model through
 * refreshOffView. A caller can call refreshOffView again later to update the same views.
 * getLayoutView hands the inflated root to the host, and destroy does nothing.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.api.ICookingStateView;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;

public class CookingUpgradingStateView implements ICookingStateView {
    private static final String TAG = "CookingUpgradingStateView";
    private ImageView mBgImg;
    private TextView tvCleanDesc;
    private TextView tvCleanName;
    private View mView;
    public CookingUpgradingStateView(Context context, CookingStateModel stateModel) {
        // With a null context or model the constructor only logs and returns, so every view field
        // stays null and getLayoutView returns null.
        if (context == null || stateModel == null){
            XLog.tag(TAG).e("CookingUpgradingStateView contructor params context = "+context +" stateModel = "+stateModel);
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_updatingline_layout, null);
        mBgImg = mView.findViewById(R.id.imgLine);
        tvCleanName = mView.findViewById(R.id.tvCleanName);
        tvCleanDesc = mView.findViewById(R.id.tvCleanDesc);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_on, mBgImg);
        refreshOffView(stateModel);
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void destroy() {

    }

    public void refreshOffView(CookingStateModel stateModel) {
        // A bind status of 0 or 2 shows the off-device text and removes the description from
        // layout. Any other value, such as 1, shows the updating text with the description
        // visible.
        if (stateModel.mBindStatus == 0 || stateModel.mBindStatus == 2) {
            tvCleanName.setText(R.string.cooking_off_device);
            tvCleanDesc.setVisibility(View.GONE);
        } else {
            tvCleanName.setText(R.string.cooking_updating);
            tvCleanDesc.setVisibility(View.VISIBLE);
        }
    }
}
