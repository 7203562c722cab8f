/*
 * Presenter with two password requests that share one model and one callback pair.
 * requestResetPassword sends the old and new passwords, and requestModifyPassword sends a phone
 * and a password, both to ResettPasswordModel. onMvpAttachView caches the view and registers this
 * presenter as the model's callback. Both requests then report through onResetSuccess or
 * onResetFail, which forward the bean or error text to the view. These callback methods do not
 * distinguish which of the two requests a reply belongs to.
 */
package com.ixtero.oven.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.view.IProgressView;
import com.ixtero.oven.contract.ResetPasswordContract;
import com.ixtero.oven.model.ResettPasswordModel;

public class ResetPasswordPresenterImpl extends BasePresenter<ResetPasswordContract.IResetPasswordView> implements
        ResetPasswordContract.IResetPasswordPresenter,
        ResettPasswordModel.ResetPasswordCallback, IProgressView {
    private ResetPasswordContract.IResetPasswordView iResetPasswordView;
    private ResettPasswordModel resettPasswordModel = new ResettPasswordModel();

    private static final String TAG = "ResetPasswordPresenterImpl";
    private Context mContext;

    @Override
    public void onMvpAttachView(ResetPasswordContract.IResetPasswordView view, Bundle savedInstanceState) {
        super.onMvpAttachView(view, savedInstanceState);
        iResetPasswordView = getView();
        resettPasswordModel.setResetPasswordCallback(this);
    }

    /**
     * The context argument is not passed on; only the two passwords reach the model.
     */
    @Override
    public void requestResetPassword(Context mContext, String oldPassword, String newPassword) {
        if (resettPasswordModel != null)
            resettPasswordModel.requestResetPassword(oldPassword, newPassword);
    }

    @Override
    public void requestModifyPassword(Context mContext, String phone, String password) {
        if (resettPasswordModel != null)
            resettPasswordModel.requestModifyPassword(phone, password);
    }

    @Override
    public void onResetSuccess(ResettPasswordModel.ResetPasswordBean data) {
        if (iResetPasswordView != null) {
            iResetPasswordView.onPresenterByNetworkFinish(data);
        }
    }

    @Override
    public void onResetFail(String e) {
        if (iResetPasswordView != null) {
            iResetPasswordView.onPresenterByNerworkError(e);
        }
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

}
