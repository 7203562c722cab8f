/*
 * Wraps the state view that CookingFactory picks for the model. It forwards layout, destroy and
 * preheating-callback calls to that view and tolerates a null pick.
 */
package com.ixtero.galanzcook.cooking.api;

import android.content.Context;
import android.view.View;

import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOnLineView;
import com.ixtero.xlog.XLog;

public class CookingProxyView implements ICookingStateView {

    private static final String TAG = "CookingProxyView";
    /**
     * Set once in the constructor and never replaced; null when the factory matched nothing.
     */
    private ICookingStateView iCookingStateView;

    public CookingProxyView(Context context, CookingStateModel stateModel) {
        iCookingStateView = CookingFactory.getInstance(context, stateModel);
    }

    @Override
    public View getLayoutView() {
        // Returns null instead of throwing when no view was built, so callers must check before
        // adding it to a layout.
        if (iCookingStateView == null) {
            XLog.tag(TAG).e("getLayoutView iCookingStateView is null");
            return null;
        } else {
            return iCookingStateView.getLayoutView();
        }
    }

    public void setPreHeatingCallback(CookingStateViewOnLineView.PreHeatingCallback preHeatingCallback) {
        // The callback reaches only the online view; for every other view type it is silently
        // dropped.
        if (iCookingStateView instanceof CookingStateViewOnLineView) {
            XLog.tag(TAG).e("setPreHeatingCallback is CookingStateViewOnLineView");
            ((CookingStateViewOnLineView) iCookingStateView).setPreHeatingCallback(preHeatingCallback);
        }
    }

    public ICookingStateView getiCookingStateView() {
        return iCookingStateView;
    }

    @Override
    public void destroy() {
        // Destroy does nothing when no view was built.
        if (iCookingStateView != null) {
            iCookingStateView.destroy();
        }
    }
}
