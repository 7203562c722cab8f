/*
 * Builds a fixed panel for a device that went offline after a restart. The constructor inflates
 * the restart layout and loads the device-off picture into its image view. getLayoutView hands
 * that root to the host. The model is only checked for null, and destroy has nothing to release.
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

/****************
 *
 * 功能描述:    重启设备
 *
 *
 ***************/
public class CookingStateViewOffLineByRestartDevice implements ICookingStateView {
    private static final String TAG = "CookingStateViewOffLineByRestartDeviceView";
    private TextView mOffTitle;
    private ImageView mBgImg;
    private View mView;

    public CookingStateViewOffLineByRestartDevice(Context context, CookingStateModel stateModel){
        if(context == null || stateModel == null){
            XLog.tag(TAG).e("CookingStateViewOffLineByRestartDevice contructor params context = " + context + " stateModel = " + stateModel);
            return;
        }
        // Inflating with a null parent leaves the root detached for the host to add. When either
        // argument was null, the constructor has already returned and getLayoutView gives null.
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_off_line_by_device_restart_layout,null);
        mOffTitle = mView.findViewById(R.id.off_tv);
        mBgImg = mView.findViewById(R.id.off_img);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_off,mBgImg);
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void destroy() {

    }


}
