/*
 * Pairs presenter and view for binding a phone number: the presenter's requestValideCode takes
 * userId and openId, and the view receives a BindPhoneNumberModel.BindPhoneNumber result or an
 * error message.
 */
package com.ixtero.oven.contract;

import android.content.Context;

import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.model.BindPhoneNumberModel;

public class BindPhoneNumberContract {
    public interface IBindPhoneNumberPresenter extends IPresenter<IBindPhoneNumberView> {

        void requestValideCode(Context context, String userId, String openId);
    }

    public interface IBindPhoneNumberView extends BaseView {
        void onPresenterByNetworkFinish(BindPhoneNumberModel.BindPhoneNumber loginBean);

        void onPresenterByNerworkError(String errorMessage);
    }
}
