/*
 * Builds the page shown when cooking has run a long time without completing. It shows an icon for
 * the current cook mode and a button that ends the cook. The mode comes from CookSettingConfig's
 * mCookType, used as an index into CookModeEnum.values(). Tapping the button sets the shared
 * completion flag and publishes a control model through GlzShadowManager. The state model passed
 * in is stored but not read by this class.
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

/**
 * desc    : 烹饪长时间未完成状态的view
 *
 */
public class CookingLongTimeUnCompletedStateView implements ICookingStateView, View.OnClickListener {

    private static final String TAG = "CookingOverStateView";
    private Context mContext;
    private View mView;
    private ImageView imageLongTimeUnCompleted;
    private TextView bottom_longTimeComplete;
    private CookingStateModel mStateModel;

    /**
     * There is no null check, so context must be non-null: it goes straight to
     * LayoutInflater.from, which needs it to look up the inflater service.
     */
    public CookingLongTimeUnCompletedStateView(Context context, CookingStateModel stateModel) {
        this.mContext = context;
        this.mStateModel = stateModel;
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_longtime_layout, null);
        imageLongTimeUnCompleted = mView.findViewById(R.id.imageLongTimeUnCompleted);
        int mCookType = CookSettingConfig.getInstance().mCookType;
        // mCookType is treated as an enum ordinal. A value outside 0 to values().length - 1, such
        // as -1, throws ArrayIndexOutOfBoundsException before the switch is reached.
        CookModeEnum cme = CookModeEnum.values()[mCookType];
        XLog.tag(TAG).e("CookingLongTimeUnCompletedStateView constructor CookModeEnum = " + cme);
        // Each listed mode maps to its own icon. COOK_BOOK and COOK_CLEAN only log and leave the
        // image unset. Any other constant reaches the default case and throws, so adding a
        // CookModeEnum value that can appear here needs a case.
        switch (cme) {
            case COOK_AIR:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_airfry, imageLongTimeUnCompleted);
                break;
            case COOK_MAN_DUN:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_slowcook, imageLongTimeUnCompleted);
                break;
            case COOK_HEATING:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_reheat, imageLongTimeUnCompleted);
                break;
            case COOK_KEEP_TEMP:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_keepwarm, imageLongTimeUnCompleted);
                break;
            case COOK_DRYING:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_dehydrate, imageLongTimeUnCompleted);
                break;
            case COOK_F_J:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_proof, imageLongTimeUnCompleted);
                break;
            case COOK_ZHI_KAO:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_broil, imageLongTimeUnCompleted);
                break;
            case COOK_H_PEI:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_bake, imageLongTimeUnCompleted);
                break;
            case COOK_H_KAO:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_roast, imageLongTimeUnCompleted);
                break;
            case COOK_BOOK:
                XLog.tag(TAG).e("cook book logic not implements");
                break;
            case COOK_TOAST:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_toast, imageLongTimeUnCompleted);
                break;
            case COOK_CLEAN:
                XLog.tag(TAG).e("clean completed logic not implements");
                break;
            default:
                throw new IllegalArgumentException("type params exception");
        }
        // The button is wired only after the icon switch, so it is reached only when the switch
        // did not throw.
        bottom_longTimeComplete = mView.findViewById(R.id.bottom_longTimeComplete);
        bottom_longTimeComplete.setOnClickListener(this);
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Sets the completion flag first, then builds the completion request: a ControlBean with
        // optType 0, wrapped in a DesiredBean whose action is 6, nested in StateBean and
        // ControlCookingModel. The request is published with the same publishToUpdate(2, null,
        // ...) form the status page uses for its request.
        if (v.getId() == R.id.bottom_longTimeComplete) {
            //烹饪完成
            CookSettingConfig.getInstance();
            // mCookIsCompleted is a static field, so the new value is seen by every piece of code
            // that reads it through the class.
            CookSettingConfig.mCookIsCompleted = true;
            ControlBean controlBean = new ControlBean();
            controlBean.optType = 0;
            ControlCookingModel.StateBean.DesiredBean desired =
                    new ControlCookingModel.StateBean.DesiredBean(controlBean);
            desired.action = 6;
            ControlCookingModel controlCookingModel =
                    new ControlCookingModel(new ControlCookingModel.StateBean(desired));
            GlzShadowManager.getInstance().publishToUpdate(2, null, controlCookingModel);
        }
    }
}
