/*
 * Pairs presenter and view for setting a password: the presenter sends the new password together
 * with a token, and the view receives a ForgetPasswordOrUpdatePasswordBean result or an error
 * message. A single request method serves both flows named in the description below.
 */
package com.ixtero.oven.contract;

import android.content.Context;

import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.model.ForgetPasswordOrUpdatePasswordModel;

/**
 * @Description: 修改密码&忘记密码
 */
public class ForgetPasswrodOrUpdatePasswordContract {

    public interface IForgetPasswrodAndUpdatePasswordPresenter extends IPresenter<IForgetPasswrodAndUpdatePasswordView> {

        void requestSetPassword(Context context, String password, String token);
    }

    public interface IForgetPasswrodAndUpdatePasswordView extends BaseView {
        void onPresenterByNetworkFinish(ForgetPasswordOrUpdatePasswordModel.ForgetPasswordOrUpdatePasswordBean forgetPasswordOrUpdatePasswordBean);

        void onPresenterByNerworkError(String errorMessage);
    }
}
