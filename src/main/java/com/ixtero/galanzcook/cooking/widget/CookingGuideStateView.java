/*
 * Builds the view shown while the device is guiding, with a device-off message as the other state.
 * The constructor inflates the layout, loads the device image through ImageLoaderProxy and applies
 * the given state once; refreshOffView can be called again with a new model. A null context or
 * model is logged and leaves every view field null, so getLayoutView returns null and
 * refreshOffView must not be called.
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

public class CookingGuideStateView implements ICookingStateView {
    private static final String TAG = "CookingGuideStateView";
    private View mView;
    private ImageView mBgImg;
    private TextView tvCleanName;
    private TextView tvCleanDesc;

    public CookingGuideStateView(Context context, CookingStateModel stateModel) {
        if (context == null || stateModel == null) {
            XLog.tag(TAG).e("CookingGuideStateView contructor params context = "+context
            + " stateModel = "+stateModel);
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_guide_line_layout, null);
        mBgImg = mView.findViewById(R.id.imgLine);
        tvCleanName = mView.findViewById(R.id.tvCleanName);
        tvCleanDesc = mView.findViewById(R.id.tvCleanDesc);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_on, mBgImg);
        refreshOffView(stateModel);
    }

    /**
     * For example, new CookingStateModel(2) sets the name to the device-off text and hides the
     * description. The default status 1 falls to the default branch, which shows the guiding text
     * and makes the description visible again.
     */
    public void refreshOffView(CookingStateModel stateModel) {
        switch (stateModel.mBindStatus) {
            case 0:
            case 2:
                tvCleanName.setText(R.string.cooking_off_device);
                tvCleanDesc.setVisibility(View.GONE);
                break;
            default:
                tvCleanName.setText(R.string.cooking_guiding);
                tvCleanDesc.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void destroy() {

    }


}
