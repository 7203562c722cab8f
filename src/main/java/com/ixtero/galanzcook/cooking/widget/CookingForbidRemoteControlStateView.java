/*
 * Builds the view shown when remote control of the device is not allowed, or when the device is
 * off. The constructor inflates the layout, loads the device image through ImageLoaderProxy and
 * applies the given state once. refreshOffView can later switch the texts for a new model. A null
 * context or model is logged and leaves every view field null, so getLayoutView then returns null
 * and refreshOffView must not be called.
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

public class CookingForbidRemoteControlStateView implements ICookingStateView {
    private static final String TAG = "CookingForbidRemoteControlStateView";
    private View mView;
    private ImageView mBgImg;
    private TextView tvRemoteName;
    private TextView tvRemoteDesc;
    private TextView tvRemoteUpdate;

    public CookingForbidRemoteControlStateView(Context context, CookingStateModel stateModel) {
        if (context == null || stateModel == null) {
            XLog.tag(TAG).e("CookingForbidRemoteControlStateView contructor params context = "+context
            + " stateModel = "+stateModel);
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_forbid_line_layout, null);
        mBgImg = mView.findViewById(R.id.imgLine);
        tvRemoteName = mView.findViewById(R.id.tvRemoteName);
        tvRemoteDesc = mView.findViewById(R.id.tvRemoteDesc);
        tvRemoteUpdate = mView.findViewById(R.id.tvRemoteUpdate);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_on, mBgImg);
        refreshOffView(stateModel);
    }

    /**
     * Bind status 0 or 2 shows the device-off title and hides the description. Any other value,
     * such as the default 1, shows the forbid title and makes the description and update views
     * visible. The update view is not changed in the 0/2 branch, so it keeps whatever visibility
     * it had before.
     */
    public void refreshOffView(CookingStateModel stateModel) {
        switch (stateModel.mBindStatus){
            case 0:
            case 2:
                tvRemoteName.setText(R.string.cooking_off_device);
                tvRemoteDesc.setVisibility(View.GONE);
                break;
            default:
                tvRemoteName.setText(R.string.forbid_title);
                tvRemoteDesc.setVisibility(View.VISIBLE);
                tvRemoteUpdate.setVisibility(View.VISIBLE);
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
