/*
 * Presenter for binding a phone number to an auth account: it passes the phone and the account to
 * BindPhoneNumberModel and relays the model's reply to the view. onMvpAttachView caches the view
 * and registers this presenter as the model's bind callback, so it should run before
 * requestValideCode for replies to reach the view. Success delivers a BindPhoneNumber bean and
 * failure an error text; both are dropped if no view is cached.
 */
package com.ixtero.oven.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.view.IProgressView;
import com.ixtero.oven.contract.BindPhoneNumberContract;
import com.ixtero.oven.model.BindPhoneNumberModel;
import com.ixtero.xlog.XLog;

public class BindPhoneNumberPresenterImpl extends BasePresenter<BindPhoneNumberContract.IBindPhoneNumberView> implements BindPhoneNumberContract.IBindPhoneNumberPresenter,
        BindPhoneNumberModel.BindPhoneCallback, IProgressView {
    private BindPhoneNumberContract.IBindPhoneNumberView bindPhoneNumberView;
    private BindPhoneNumberModel bindPhoneNumberModel = new BindPhoneNumberModel();

    private static final String TAG = "BindPhoneNumberPresenterImpl";
    private Context mContext;


    @Override
    public void requestValideCode(Context mContext, String phone, String authAccount) {
        // A null context is only logged, not rejected, and the bind request still goes out.
        if (mContext == null) {
            XLog.tag(TAG).e("this is context is null");
        }
        this.mContext = mContext;
        if (bindPhoneNumberModel != null) {
            bindPhoneNumberModel.requestBind(phone, authAccount);
        }
    }

    @Override
    public void onMvpAttachView(BindPhoneNumberContract.IBindPhoneNumberView view, Bundle savedInstanceState) {
        super.onMvpAttachView(view, savedInstanceState);
        bindPhoneNumberView = getView();
        if (bindPhoneNumberModel != null) {
            bindPhoneNumberModel.setBindPhoneNumberCallback(this);
        }
    }

    @Override
    public void onBindPhoneSuccess(BindPhoneNumberModel.BindPhoneNumber data) {
        if (bindPhoneNumberView != null) {
            bindPhoneNumberView.onPresenterByNetworkFinish(data);
        }
    }


    @Override
    public void onBindPhoneFail(String e) {
        if (bindPhoneNumberView != null) {
            bindPhoneNumberView.onPresenterByNerworkError(e);
        }
    }

    /**
     * The progress hooks are empty, so no indicator is shown while binding.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
