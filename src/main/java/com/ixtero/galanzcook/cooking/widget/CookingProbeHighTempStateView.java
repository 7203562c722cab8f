/*
 * Builds the probe over-temperature notice card. The constructor inflates its layout, looks up the
 * title and description views, shows the device image, then calls refreshOffView so the text fits
 * the model's bind status. getLayoutView hands the view to the host, and refreshOffView can be
 * called again with a later model.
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

/**     
 * 探针过热提醒
 */
public class CookingProbeHighTempStateView implements ICookingStateView {
	private static final String TAG = "CookingProbeHighTempStateView";
    private View mView;
    
    private TextView tvCleanName;
    private TextView tvCleanDesc;
    
    private ImageView mBgImg;
    
    /**
     * 默认构造器
     * @param context
     * @param stateModel
     */
    public CookingProbeHighTempStateView(Context context, CookingStateModel stateModel) {
    	// When either argument is null the constructor logs and stops, leaving all view fields
    	// null, so getLayoutView then returns null.
    	if (context == null || stateModel == null) {
    		XLog.tag(TAG).e("CookingProbeHighTempStateView contructor params context = " + context + " stateModel = " + stateModel);
    		return ;
    	}
    	mView = LayoutInflater.from(context).inflate(R.layout.cooking_probe_high_temp_line_layout, null);

		mBgImg = mView.findViewById(R.id.imgLine);

		tvCleanName = mView.findViewById(R.id.tvCleanName);
    	tvCleanDesc = mView.findViewById(R.id.tvCleanDesc);
    	ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_on, mBgImg);
    	
    	// Must follow the lookups above, since it sets text on those views.
    	refreshOffView(stateModel);
    }
    
    /**
     * 更新界面显示提示
     * @param stateModel
     */
    public void refreshOffView(CookingStateModel stateModel) {
    	
    	// Bind status 0 or 2 shows the device-off title with the description hidden; any other
    	// status shows the probe over-temperature title and the description.
    	if (stateModel.mBindStatus == 0 ||
    			stateModel.mBindStatus == 2) {
    		tvCleanName.setText(R.string.cooking_off_device);
    		tvCleanDesc.setVisibility(View.GONE);
    	} else {
        	
        	tvCleanName.setText(R.string.cooking_probe_temp_high);
        	tvCleanDesc.setVisibility(View.VISIBLE);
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
