/*
 * Builds the static card shown when the oven connection is lost: it inflates the disconnect layout
 * and loads the device-off image into it. No text depends on the model, so there is no refresh
 * method.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.api.ICookingStateView;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;

/**     
 * 描述:  烤箱断开连接所显示的
 */
public class CookingStateViewOffLineByDisconnectView implements ICookingStateView {
	private static final String TAG = "CookingStateViewOffLineByRestartDeviceView";
    private View mView;
    
    private ImageView mBgImg;
    
    /**
     * 默认构造器
     * @param context
     * @param stateModel
     */
    public CookingStateViewOffLineByDisconnectView(Context context, CookingStateModel stateModel) {
    	// With a null argument it only logs and returns, so getLayoutView returns null.
    	if (context == null || stateModel == null) {
    		XLog.tag(TAG).e("CookingStateViewOffLineByDisconnectView contructor params context = " + context + " stateModel = " + stateModel);
    		return ;
    	}
    	mView = LayoutInflater.from(context).inflate(R.layout.cooking_off_line_device_disconnect_layout, null);

		// Uses the off_img id here, unlike the imgLine id used by the notice cards.
		mBgImg = mView.findViewById(R.id.off_img);
		ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_off, mBgImg);
    }

	@Override
	public View getLayoutView() {
		return mView;
	}

	@Override
	public void destroy() {
	}

}
