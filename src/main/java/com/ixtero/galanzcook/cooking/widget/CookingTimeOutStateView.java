/*
 * Shows the cooking-timeout panel and lets the user stop cooking. The constructor reads the
 * current cook type from the shared CookSettingConfig, maps it to a mode icon for the timeout
 * image and wires the bottom button. Tapping that button builds a stop command and publishes it
 * through GlzShadowManager. Unlike the offline and online panels, the constructor does not check
 * its arguments for null, and the stored context and model are not read after construction.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.common.CookModeEnum;
import com.ixtero.galanzcook.cooking.api.ICookingStateView;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;

/****************
 *
 * 功能描述:    超时状态View
 *
 *
 ***************/
public class CookingTimeOutStateView implements ICookingStateView, View.OnClickListener {
    private final static String TAG = "CookingTimeOutStateView";
    private ImageView imageTimeOut;
    private TextView bottom_timeOutComplete;
    private View mView;
    private CookingStateModel mStateModel;
    private Context mContext;

    public CookingTimeOutStateView(Context context, CookingStateModel stateModel){
        mContext = context;
        mStateModel = stateModel;
        // LayoutInflater.from needs a non-null context, and nothing before this line checks one.
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_timeout_layout,null);

        imageTimeOut = mView.findViewById(R.id.imageTimeOut);
        int mCookType = CookSettingConfig.getInstance().mCookType;
        // mCookType is used as an ordinal of CookModeEnum, so it must lie between 0 and
        // values().length - 1. Any other value throws ArrayIndexOutOfBoundsException before the
        // switch runs.
        CookModeEnum cme = CookModeEnum.values()[mCookType];
        XLog.tag(TAG).e("CookingLongTimeUnCompletedStateView constructor CookModeEnum = " + cme);
        // A constant with no case reaches the default branch, which throws
        // IllegalArgumentException, so the constructor fails and no panel is built.
        switch (cme) {
            case COOK_AIR://空气炸
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_airfry,imageTimeOut);
                break;
            case COOK_MAN_DUN://漫煲慢炖
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_slowcook,imageTimeOut);
                break;
            case COOK_HEATING://加热
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_reheat,imageTimeOut);
                break;
            case COOK_KEEP_TEMP://保温
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_keepwarm,imageTimeOut);
                break;
            case COOK_DRYING://烘干
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_dehydrate,imageTimeOut);
                break;
            case COOK_F_J:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_proof,imageTimeOut);
                break;
            case COOK_ZHI_KAO:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_broil,imageTimeOut);
                break;
            case COOK_H_PEI:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_bake,imageTimeOut);
                break;
            case COOK_H_KAO:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_roast,imageTimeOut);
                break;
            case COOK_BOOK://菜谱烹饪
                XLog.tag(TAG).e("cook book logic not implements");
                break;
            case COOK_TOAST:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_toast,imageTimeOut);
                break;
            case COOK_CLEAN://清洁模式
                XLog.tag(TAG).e("clean completed logic not implements");
                break;
            default:
                throw new IllegalArgumentException("type params exception");
        }
        bottom_timeOutComplete = mView.findViewById(R.id.bottom_timeOutComplete);
        bottom_timeOutComplete.setOnClickListener(this);
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button is registered with this listener, so the single case covers every
        // click this class receives.
        switch (v.getId()) {
            case R.id.bottom_timeOutComplete:
                commandStop();
                break;
        }
    }
    /**
     * 立即停止
     * */
    private void commandStop() {
        // optType 0 on the inner ControlBean and action 6 on the desired bean make up the stop
        // request. The desired bean is then wrapped in a StateBean and a ControlCookingModel
        // before publishing.
        ControlBean cookBean = new ControlBean();
        cookBean.optType = 0;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(cookBean);
        //立即停止
        desiredBean.action = 6;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        // Nothing here waits for a reply or changes the view after publishing.
        GlzShadowManager.getInstance().publishToUpdate(2,null, controlCookingModel);
    }


    @Override
    public void destroy() {

    }
}
