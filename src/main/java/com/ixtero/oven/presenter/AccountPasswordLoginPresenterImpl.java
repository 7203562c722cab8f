/*
 * Presenter that relays an account-and-password login between the view and
 * AccountPasswordLoginModel. onMvpAttachView must run first: it caches the attached view and
 * registers this presenter as the model's login callback. Without that step,
 * requestAcccountPasswordLogin reaches a model that has no callback from this presenter. The
 * model's success bean or error text is forwarded to the view unchanged, and is dropped when no
 * view was cached.
 */
package com.ixtero.oven.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.view.IProgressView;
import com.ixtero.oven.contract.AccountPasswordLoginContract;
import com.ixtero.oven.model.AccountPasswordLoginModel;

public class AccountPasswordLoginPresenterImpl extends BasePresenter<AccountPasswordLoginContract.IAccountPasswordLoginView>
        implements AccountPasswordLoginContract.IAccountPasswordLoginPresenter,
        AccountPasswordLoginModel.AccountPasswordLoginCallback, IProgressView {

    /**
     * View captured at attach time. It stays null until onMvpAttachView runs, and while it is null
     * both callbacks do nothing.
     */
    private AccountPasswordLoginContract.IAccountPasswordLoginView loginView;
    private Context mContext;
    private AccountPasswordLoginModel accountModel = new AccountPasswordLoginModel();


    private static final String TAG = "AccountPasswordLoginPresenterImpl";

    @Override
    public void onMvpAttachView(AccountPasswordLoginContract.IAccountPasswordLoginView view, Bundle savedInstanceState) {
        super.onMvpAttachView(view, savedInstanceState);
        loginView = getView();
        accountModel.setmLoginCallback(this);
    }

    @Override
    public void onLoginSuccess(AccountPasswordLoginModel.AccountPasswordLoginBean data) {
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
    public void requestAcccountPasswordLogin(Context mContext, String account, String password) {
        this.mContext = mContext;
        if (accountModel != null) {
            accountModel.requestLogin(account, password);
        }
    }


    /**
     * Empty, so no progress indicator is shown for the login request.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
