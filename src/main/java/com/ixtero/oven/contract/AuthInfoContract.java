/*
 * Pairs presenter and view for the auth-info query: the presenter sends a request with userId and
 * openId, and the view receives the AuthInfoBean result or an error message.
 */
package com.ixtero.oven.contract;

import android.content.Context;

import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.model.GetAuthInfoModel;

public class AuthInfoContract {
    public interface IAuthInfoPresenter extends IPresenter<IAuthInfoView> {

        void requestQueryAuthInfo(Context context, String userId, String openId);
    }

    public interface IAuthInfoView extends BaseView {
        void onPresenterByNetworkFinish(GetAuthInfoModel.AuthInfoBean authInfoBean);

        void onPresenterByNerworkError(String errorMessage);
    }
}
