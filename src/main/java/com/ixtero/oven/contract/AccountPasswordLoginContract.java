/*
 * Pairs presenter and view for account-and-password login: the presenter starts a request with a
 * context, userId and password, and the view receives either the resulting
 * AccountPasswordLoginBean or an error message.
 */
package com.ixtero.oven.contract;

import android.content.Context;

import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.model.AccountPasswordLoginModel;

public class AccountPasswordLoginContract {
    public interface IAccountPasswordLoginPresenter extends IPresenter<IAccountPasswordLoginView> {

        void requestAcccountPasswordLogin(Context context, String userId, String password);
    }

    public interface IAccountPasswordLoginView extends BaseView {
        void onPresenterByNetworkFinish(AccountPasswordLoginModel.AccountPasswordLoginBean accountPasswordLoginBean);

        void onPresenterByNerworkError(String errorMessage);
    }
}
