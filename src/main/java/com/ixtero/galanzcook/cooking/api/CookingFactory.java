/*
 * Chooses which cooking-state view to build from a CookingStateModel, reading only its bind status
 * and its int argument array. Bind status 0 or 2 leads to offline views. Status 1 matches on the
 * arguments, and any other status falls back to the online view. Within status 1, a few exact
 * argument patterns are tried before the first argument alone decides, so the order of the checks
 * decides which view wins.
 */
package com.ixtero.galanzcook.cooking.api;

import android.content.Context;

import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.galanzcook.cooking.widget.CookingForbidRemoteControlStateView;
import com.ixtero.galanzcook.cooking.widget.CookingGuideStateView;
import com.ixtero.galanzcook.cooking.widget.CookingLaunchingStateView;
import com.ixtero.galanzcook.cooking.widget.CookingLongTimeUnCompletedStateView;
import com.ixtero.galanzcook.cooking.widget.CookingOvenHighTempStateView;
import com.ixtero.galanzcook.cooking.widget.CookingOverStateView;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewCleanLineView;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOffLineByDisconnectView;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOffLineByRestartDevice;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOffLineByRestartDeviceView;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOffLineView;
import com.ixtero.galanzcook.cooking.widget.CookingStateViewOnLineView;
import com.ixtero.galanzcook.cooking.widget.CookingTimeOutStateView;
import com.ixtero.galanzcook.cooking.widget.CookingUpgradingStateView;
import com.ixtero.xlog.XLog;

public class CookingFactory {

    private static final String TAG = "CookingFactory";

    /**
     * Builds a new view on every call; nothing is cached between calls. The model must be
     * non-null, because its toString and fields are read before any check.
     */
    public static ICookingStateView getInstance(Context context, CookingStateModel stateModel) {
        ICookingStateView iCookingStateView = null;
        XLog.tag(TAG).e("getInstance stateModel result = " + stateModel.toString());
        if (stateModel.mBindStatus == 0 || stateModel.mBindStatus == 2) {
            XLog.tag(TAG).d("getInstance the offLine");
            // Only an argument array of exactly one element equal to 3 gives the disconnect view;
            // {3, 0}, an empty array or a null array give the plain offline view.
            if (stateModel.mArgs != null && stateModel.mArgs.length == 1 && 3 == stateModel.mArgs[0]) {
                iCookingStateView = new CookingStateViewOffLineByDisconnectView(context, stateModel);
            } else {
                iCookingStateView = new CookingStateViewOffLineView(context, stateModel);
            }
        } else if (stateModel.mBindStatus == 1) {
            if (stateModel.mArgs != null) {
                // Exact-length patterns come before the first-element fallback: {0, 5} gives the
                // restart-device view, {5, 1} the over view, {12, 1} the long-time uncompleted
                // view and {5, 1, 12} the clean-line view. The length tests keep {5, 1, 12} from
                // matching the {5, 1} branch.
                if (stateModel.mArgs.length == 2
                        && stateModel.mArgs[0] == 0
                        && 5 == stateModel.mArgs[1]) {
                    iCookingStateView = new CookingStateViewOffLineByRestartDeviceView(context, stateModel);
                } else if (stateModel.mArgs.length == 2
                        && 5 == stateModel.mArgs[0]
                        && 1 == stateModel.mArgs[1]) {
                    iCookingStateView = new CookingOverStateView(context, stateModel);
                } else if (stateModel.mArgs.length == 2
                        && 12 == stateModel.mArgs[0]
                        && 1 == stateModel.mArgs[1]) {
                    iCookingStateView = new CookingLongTimeUnCompletedStateView(context, stateModel);
                } else if (stateModel.mArgs.length == 3
                        && 5 == stateModel.mArgs[0]
                        && 1 == stateModel.mArgs[1]
                        && 12 == stateModel.mArgs[2]) {
                    iCookingStateView = new CookingStateViewCleanLineView(context, stateModel);
                } else {
                    // Any other array is keyed on its first element alone, so {5, 2} still reaches
                    // the cookStatus 5 branch, and {12} gives the clean-line view just as {5, 1,
                    // 12} does.
                    int cookStatus = stateModel.mArgs[0];
                    XLog.tag(TAG).d("getInstance the cookStatus = " + cookStatus);
                    // A first element outside 1 to 8 and 12, such as 0 or 9, matches no branch and
                    // leaves the result null.
                    if (cookStatus == 12) {
                        iCookingStateView = new CookingStateViewCleanLineView(context, stateModel);
                    } else if (cookStatus == 8) {
                        iCookingStateView = new CookingTimeOutStateView(context, stateModel);
                    } else if (cookStatus == 1) {
                        iCookingStateView = new CookingForbidRemoteControlStateView(context, stateModel);
                    } else if (cookStatus == 2) {
                        iCookingStateView = new CookingUpgradingStateView(context, stateModel);
                    } else if (cookStatus == 3) {
                        iCookingStateView = new CookingLaunchingStateView(context, stateModel);
                    } else if (cookStatus == 4) {
                        iCookingStateView = new CookingGuideStateView(context, stateModel);
                    } else if (cookStatus == 5) {
                        iCookingStateView = new CookingStateViewOffLineByRestartDevice(context, stateModel);
                    } else if (cookStatus == 6) {
                        iCookingStateView = new CookingStateViewOnLineView(context, stateModel);
                    } else if (cookStatus == 7) {
                        //烤箱处于高温，暂停使用
                        iCookingStateView = new CookingOvenHighTempStateView(context, stateModel);
                    }
                }
            } else if (stateModel == null) {
                iCookingStateView = new CookingStateViewOnLineView(context, stateModel);
            } else {
                // With bind status 1 and a null argument array, the online view is the default.
                XLog.tag(TAG).d("the default create page is CookingStateViewOnLineView");
                iCookingStateView = new CookingStateViewOnLineView(context, stateModel);
            }
        } else if (stateModel.mBindStatus == 0 || stateModel.mBindStatus == 2) {
            if (stateModel.mArgs != null) {
                if (stateModel.mArgs[0] == 5) {
                    iCookingStateView = new CookingStateViewOffLineByRestartDevice(context, stateModel);
                }
            }
        } else {
            // Bind statuses other than 0, 1 and 2, for example 3, also default to the online view.
            XLog.tag(TAG).d("the default create page is CookingStateViewOnLineView");
            iCookingStateView = new CookingStateViewOnLineView(context, stateModel);
        }
        // Null reaches the caller only from the unmatched first-element case under bind status 1,
        // which CookingProxyView guards against.
        return iCookingStateView;
    }

}
