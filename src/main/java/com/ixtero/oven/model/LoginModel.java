/*
 * Sends a login request as a JSON POST and passes the outcome to one LoginCallback set through
 * setmLoginCallback. The callback field is read when the response arrives, not when the request
 * starts. If it is null at that moment, the result is silently discarded. LoginBean carries a
 * string payload plus server time on top of BaseResult's code and message.
 */
package com.ixtero.oven.model;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.xlog.XLog;

import java.io.Serializable;

public class LoginModel {
    private static final String TAG = "LoginModel";
    private LoginCallback mLoginCallback;


    public void setmLoginCallback(LoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    public void requestLogin(String url, String json) {
        RequestFactory.getRequestManager().post(url, json, new HttpCallback<LoginBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (mLoginCallback != null) {
                    XLog.tag(TAG).e("LoginModel requestLogin method onfail = " + throwable.toString());
                    // Failure reaches the listener only as text from throwable.toString(), so the
                    // exception type is known only by parsing that string.
                    mLoginCallback.onLoginFail(throwable.toString());
                }
            }

            @Override
            public void onSuccess(LoginBean loginBean) {
                if (mLoginCallback != null) {
                    // the bean carries the login token, so it is not logged
                    XLog.tag(TAG).e("LoginModel requestLogin method onSuccess");
                    mLoginCallback.onLoginSuccess(loginBean);
                }
            }
        });
    }

    public interface LoginCallback {
        void onLoginFail(String message);

        void onLoginSuccess(LoginBean loginBean);

    }

    public static class LoginBean extends BaseResult implements Serializable {

        /**
         * toString includes this value verbatim, which is why the success path logs no bean.
         */
        public String data;
        public long sysTime;

        @Override
        public String toString() {
            return "LoginBean{" +
                    "data=" + data +
                    ", sysTime=" + sysTime +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }
}
