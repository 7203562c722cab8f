/*
 * Shows the offline-after-restart panel and sets its title from the cooking state model. The
 * constructor inflates the restart layout, loads the device-off image and applies refreshOffView
 * once. Callers may call refreshOffView again with a newer model to update the title, and
 * getLayoutView always hands back the same root.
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
 * 功能描述:    离线之前被重启状态View-处理
 *
 *
 ***************/
public class CookingStateViewOffLineByRestartDeviceView implements ICookingStateView {
    private static final String TAG = "CookingStateViewOffLineByRestartDeviceView";
    private TextView mOffTitle;
    private ImageView mBgImg;
    private View mView;

    public CookingStateViewOffLineByRestartDeviceView(Context context, CookingStateModel stateModel){
        if(context == null || stateModel == null){
            XLog.tag(TAG).e("CookingStateViewOffLineByRestartDeviceView contructor params context = " + context + " stateModel = " + stateModel);
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_off_line_by_device_restart_layout,null);
        mOffTitle = mView.findViewById(R.id.off_tv);
        mBgImg = mView.findViewById(R.id.off_img);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_off,mBgImg);

        refreshOffView(stateModel);

    }

    /**
     * Only bind status 0 or 2 switches the title to the device-offline string; any other value
     * keeps whatever text the layout or an earlier call set. This needs a constructed view,
     * because mOffTitle stays null after the constructor's early return.
     */
    public void refreshOffView(CookingStateModel stateModel) {
        if(stateModel.mBindStatus == 0 || stateModel.mBindStatus == 2){
            mOffTitle.setText(R.string.cooking_offLine_device);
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
