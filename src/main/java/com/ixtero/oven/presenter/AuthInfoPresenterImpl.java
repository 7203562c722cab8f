/*
 * Presenter that queries authorization info for an auth id and a user id through GetAuthInfoModel,
 * and hands the result to the view. Attaching caches the view and registers this presenter as the
 * model's callback. The model then reports back through onAuthSuccess or onAuthFail, which forward
 * the bean or the error text to the cached view.
 */
package com.ixtero.oven.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.view.IProgressView;
import com.ixtero.oven.contract.AuthInfoContract;
import com.ixtero.oven.model.GetAuthInfoModel;

public class AuthInfoPresenterImpl extends BasePresenter<AuthInfoContract.IAuthInfoView> implements AuthInfoContract.IAuthInfoPresenter, GetAuthInfoModel.GetAuthInfoModelCallback, IProgressView {
    private AuthInfoContract.IAuthInfoView authInfoView;
    private GetAuthInfoModel getAuthInfoModel = new GetAuthInfoModel();
    private Context mContext;

    private static final String TAG = "LoginPresenterImpl";


    @Override
    public void onMvpAttachView(AuthInfoContract.IAuthInfoView view, Bundle savedInstanceState) {
        super.onMvpAttachView(view, savedInstanceState);
        authInfoView = getView();
        if (getAuthInfoModel != null) {
            getAuthInfoModel.setAuthCallback(this);
        }
    }

    /**
     * Sends authId and userId to the model. The outcome comes back through the callbacks below,
     * not as a return value.
     */
    @Override
    public void requestQueryAuthInfo(Context mContext, String authId, String userId) {
        if (getAuthInfoModel != null) {
            getAuthInfoModel.requestAuthInfo(authId, userId);
        }
    }


    @Override
    public void onAuthSuccess(GetAuthInfoModel.AuthInfoBean data) {
        // The view is null only before attach, and in that case the result is dropped.
        if (authInfoView != null) {
            authInfoView.onPresenterByNetworkFinish(data);
        }
    }

    @Override
    public void onAuthFail(String e) {
        if (authInfoView != null) {
            authInfoView.onPresenterByNerworkError(e);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
