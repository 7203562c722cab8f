/*
 * Sends a username-and-password login as a POST through the shared request manager and passes the
 * outcome to a single registered AccountPasswordLoginCallback. The HttpCallback is typed to
 * AccountPasswordLoginBean, so successes arrive already as that bean, and failures reach the
 * listener as the throwable's toString text. The callback field is read only when a response comes
 * back, so setmLoginCallback must run before the reply, not necessarily before requestLogin.
 */
package com.ixtero.oven.model;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.xlog.XLog;

import java.io.Serializable;

public class AccountPasswordLoginModel {

    private static final String TAG = "AccountPasswordLoginModel";

    public void setmLoginCallback(AccountPasswordLoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    private AccountPasswordLoginCallback mLoginCallback;

    /**
     * 请求用户名密码登录
     */
    public void requestLogin(String url, String entity) {
        RequestFactory.getRequestManager().post(url, entity, new HttpCallback<AccountPasswordLoginBean>() {
            @Override
            public void onFailure(Throwable e) {

                // With no callback registered the result is dropped and nothing is logged.
                if (mLoginCallback != null) {
                    XLog.tag(TAG)
                            .e("AccountPasswordLoginModel requestLogin method onfail = " + e.toString());
                    // Throwable.toString gives the exception class name plus its message, not a
                    // server error code.
                    mLoginCallback.onLoginFail(e.toString());
                }

            }

            @Override
            public void onSuccess(AccountPasswordLoginBean accountPasswordLoginBean) {

                if (mLoginCallback != null) {
                    XLog.tag(TAG)
                            .d("AccountPasswordLoginModel requestLogin method onSuccess = " + accountPasswordLoginBean.toString());
                    mLoginCallback.onLoginSuccess(accountPasswordLoginBean);
                }
            }
        });
    }


    public interface AccountPasswordLoginCallback {
        void onLoginSuccess(AccountPasswordLoginBean accountPasswordLoginBean);

        void onLoginFail(String msg);
    }

    /**
     * Login response with a string data payload and a long sysTime; toString also prints code and
     * message inherited from BaseResult.
     */
    public static class AccountPasswordLoginBean extends BaseResult implements Serializable {

        public String data;
        public long sysTime;

        @Override
        public String toString() {
            return "AccountPasswordLoginBean{" +
                    "data=" + data +
                    ", sysTime=" + sysTime +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }
}
