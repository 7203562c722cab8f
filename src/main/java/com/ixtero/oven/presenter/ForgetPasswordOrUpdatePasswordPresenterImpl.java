/*
 * Presenter that sets a password for an account through ForgetPasswordOrUpdatePasswordModel.
 * Attaching caches the view and registers this presenter as the model's update callback.
 * requestSetPassword then hands the account and password to the model. The model's reply arrives
 * in onUpdateSuccess or onUpdateFail and is forwarded to the view as a bean or as an error text.
 */
package com.ixtero.oven.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.view.IProgressView;
import com.ixtero.oven.contract.ForgetPasswrodOrUpdatePasswordContract;
import com.ixtero.oven.model.ForgetPasswordOrUpdatePasswordModel;

public class ForgetPasswordOrUpdatePasswordPresenterImpl extends BasePresenter<ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordView>
        implements ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordPresenter,
        ForgetPasswordOrUpdatePasswordModel.ForgetPasswordOrUpdatePasswordCallback, IProgressView {

    /**
     * Password view cached at attach. It is null before that, so both callbacks do nothing until
     * then.
     */
    private ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordView loginView;
    private Context mContext;
    private ForgetPasswordOrUpdatePasswordModel forgetPasswordOrUpdatePasswordModel = new ForgetPasswordOrUpdatePasswordModel();


    private static final String TAG = "ForgetPasswordOrUpdatePasswordPresenterImpl";

    @Override
    public void onMvpAttachView(ForgetPasswrodOrUpdatePasswordContract.IForgetPasswrodAndUpdatePasswordView view, Bundle savedInstanceState) {
        super.onMvpAttachView(view, savedInstanceState);
        loginView = getView();
        // Unlike the request path, this call has no null check. The model field is initialized at
        // its declaration and never reassigned in this class, so it is set when this runs.
        forgetPasswordOrUpdatePasswordModel.setUpdatePasswordCallback(this);
    }

    @Override
    public void requestSetPassword(Context mContext, String account, String password) {
        this.mContext = mContext;
        if (forgetPasswordOrUpdatePasswordModel != null) {
            forgetPasswordOrUpdatePasswordModel.requestPassword(account, password);
        }
    }

    @Override
    public void onUpdateSuccess(ForgetPasswordOrUpdatePasswordModel.ForgetPasswordOrUpdatePasswordBean data) {
        if (loginView != null) {
            loginView.onPresenterByNetworkFinish(data);
        }
    }

    @Override
    public void onUpdateFail(String e) {
        if (loginView != null) {
            loginView.onPresenterByNerworkError(e);
        }
    }



    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
