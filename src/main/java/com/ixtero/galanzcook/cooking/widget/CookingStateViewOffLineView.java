/*
 * Shows the offline panel and picks its title and tip from the cooking state model. The
 * constructor inflates the offline layout, loads the device-off image and runs refreshOffView
 * once. refreshOffView can be called again with a newer model and rewrites the same title and tip
 * views that getLayoutView exposes.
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
 * 功能描述:    离线View
 *
 ***************/
public class CookingStateViewOffLineView implements ICookingStateView {
    private static final String TAG = "CookingStateViewOffLineView";
    private TextView mOffTitle;
    private TextView mOffTip;
    private ImageView mBgImg;
    private View mView;

    public CookingStateViewOffLineView(Context context, CookingStateModel stateModel){
        if(context == null || stateModel == null){
            XLog.tag(TAG).e("CookingStateViewOffLineView contructor params context = " + context + " stateModel = " + stateModel);
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_off_line_layout,null);
        mOffTitle = mView.findViewById(R.id.off_tv);
        mOffTip   =  mView.findViewById(R.id.off_tv_tip);
        mBgImg = mView.findViewById(R.id.off_img);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_off,mBgImg);

        refreshOffView(stateModel);

    }

    public void refreshOffView(CookingStateModel stateModel) {

        // An argument array of exactly two values, both 5, takes priority over the bind status.
        // For {5, 5} the title reads device offline and the tip is hidden, while {5, 3} or a null
        // array falls through to the bind-status check.
        if(stateModel.mArgs!=null && stateModel.mArgs.length==2 && 5==stateModel.mArgs[0].intValue() && 5==stateModel.mArgs[1].intValue()){
            mOffTitle.setText(R.string.cooking_offLine_device);
            mOffTip.setVisibility(View.GONE);
        }else {
            // Bind status 0 or 2 shows the phone-offline title and makes the tip visible; other
            // values leave both views as they were.
            if(stateModel.mBindStatus == 0 || stateModel.mBindStatus == 2){
                mOffTitle.setText(R.string.cooking_off_phone);
                mOffTip.setVisibility(View.VISIBLE);
            }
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
