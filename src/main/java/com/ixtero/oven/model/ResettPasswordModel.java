/*
 * Runs two password calls that share one listener and one result type: a JSON POST for reset and a
 * PUT that sends a single "password" value for change. Both report through the same onResetFail
 * and onResetSuccess, so the listener cannot tell which request produced a result. The listener
 * field is read when each response arrives. If it is null then, the outcome is dropped and not
 * logged.
 */
package com.ixtero.oven.model;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.xlog.XLog;

import java.io.Serializable;

/**
 * 重置密码 or 修改密码
 */
public class ResettPasswordModel {
    private static final String TAG = "ResettPasswordModel";
    /**
     * Shared by both requests; replacing it also redirects results of calls already in flight.
     */
    private ResetPasswordCallback mResetPasswordCallback;

    public void setResetPasswordCallback(ResetPasswordCallback mResetPasswordCallback) {
        this.mResetPasswordCallback = mResetPasswordCallback;
    }

    /**
     * 重置密码
     */
    public void requestResetPassword(String url, String json) {
        RequestFactory.getRequestManager().post(url, json, new HttpCallback<ResetPasswordBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (mResetPasswordCallback != null) {
                    XLog.tag(TAG).e("ResettPasswordModel requestResetPassword method onfail = " + throwable.toString());
                    // Only throwable.toString() is passed on, i.e. class name and message.
                    mResetPasswordCallback.onResetFail(throwable.toString());
                }
            }

            @Override
            public void onSuccess(ResetPasswordBean resetPasswordBean) {
                if (mResetPasswordCallback != null) {
                    // The whole bean, data included, goes into the log through its toString.
                    XLog.tag(TAG).e("ResettPasswordModel requestResetPassword method onSuccess = " + resetPasswordBean.toString());
                    mResetPasswordCallback.onResetSuccess(resetPasswordBean);
                }
            }
        });
    }


    /**
     * 修改密码
     */
    public void requestModifyPassword(String url, String password) {
        // The raw password is handed to putSingleValue under the key "password"; how it is encoded
        // is up to the request manager.
        RequestFactory.getRequestManager().putSingleValue(url, "password", password, new HttpCallback<ResetPasswordBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (mResetPasswordCallback != null) {
                    XLog.tag(TAG).e("ResettPasswordModel requestResetPassword method onfail = " + throwable.toString());
                    mResetPasswordCallback.onResetFail(throwable.toString());
                }
            }

            @Override
            public void onSuccess(ResetPasswordBean resetPasswordBean) {
                if (mResetPasswordCallback != null) {
                    XLog.tag(TAG).e("ResettPasswordModel requestResetPassword method onSuccess = " + resetPasswordBean.toString());
                    mResetPasswordCallback.onResetSuccess(resetPasswordBean);
                }
            }
        });
    }

    public interface ResetPasswordCallback {
        void onResetFail(String message);

        void onResetSuccess(ResetPasswordBean resetPasswordBean);

    }

    public static class ResetPasswordBean extends BaseResult implements Serializable {

        /**
         * String payload; toString prints it unquoted next to sysTime, code and message.
         */
        public String data;
        public long sysTime;

        @Override
        public String toString() {
            return "ResetPasswordBean{" +
                    "data=" + data +
                    ", sysTime=" + sysTime +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }

}
