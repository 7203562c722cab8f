/*
 * Pairs presenter and view for password changes. The presenter has two requests with the same
 * parameters, reset and modify, and both report through the same two view callbacks, so the view
 * cannot tell which request a result belongs to.
 */
package com.ixtero.oven.contract;

import android.content.Context;

import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.model.ResettPasswordModel;

public class ResetPasswordContract {
    public interface IResetPasswordPresenter extends IPresenter<IResetPasswordView> {

        void requestResetPassword(Context context, String password, String token);

        void requestModifyPassword(Context context, String password, String token);
    }

    public interface IResetPasswordView extends BaseView {
        void onPresenterByNetworkFinish(ResettPasswordModel.ResetPasswordBean resetPasswordBean);

        void onPresenterByNerworkError(String errorMessage);
    }
}
