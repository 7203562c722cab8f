/*
 * Pairs presenter and view for login: the presenter's requestValideCode takes userId and openId,
 * and the view receives the LoginBean result or an error message.
 */
package com.ixtero.oven.contract;

import android.content.Context;

import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.model.LoginModel;

public class LoginContract {
    public interface ILoginPresenter extends IPresenter<ILoginView> {

        void requestValideCode(Context context, String userId, String openId);
    }

    public interface ILoginView extends BaseView {
        void onPresenterByNetworkFinish(LoginModel.LoginBean loginBean);

        void onPresenterByNerworkError(String errorMessage);
    }
}
