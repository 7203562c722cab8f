/*
 * Presenter whose requestValideCode sends a phone and an auth account to LoginModel and forwards
 * the model's reply to the view. onMvpAttachView caches the view and registers this presenter as
 * the model's login callback. onLoginSuccess passes a LoginBean and onLoginFail an error text,
 * each only when a view was cached.
 */
package com.ixtero.oven.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.view.IProgressView;
import com.ixtero.oven.contract.LoginContract;
import com.ixtero.oven.model.LoginModel;
import com.ixtero.xlog.XLog;

public class LoginPresenterImpl extends BasePresenter<LoginContract.ILoginView> implements LoginContract.ILoginPresenter, LoginModel.LoginCallback, IProgressView {
    private LoginContract.ILoginView loginView;
    private LoginModel loginModel = new LoginModel();

    private static final String TAG = "LoginPresenterImpl";
    private Context mContext;


    @Override
    public void requestValideCode(Context mContext, String phone, String authAccount) {
        // A null context is logged and still stored, and the login request is sent regardless.
        if (mContext == null) {
            XLog.tag(TAG).e("this is context is null");
        }
        this.mContext = mContext;
        // This if has no braces, so it guards only the single statement after it.
        if (loginModel != null)
            loginModel.requestLogin(phone,authAccount);
    }

    @Override
    public void onMvpAttachView(LoginContract.ILoginView view, Bundle savedInstanceState) {
        super.onMvpAttachView(view, savedInstanceState);
        loginView = getView();
        loginModel.setmLoginCallback(this);
    }

    @Override
    public void onLoginSuccess(LoginModel.LoginBean data) {
        if (loginView != null) {
            loginView.onPresenterByNetworkFinish(data);
        }
    }

    @Override
    public void onLoginFail(String e) {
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
