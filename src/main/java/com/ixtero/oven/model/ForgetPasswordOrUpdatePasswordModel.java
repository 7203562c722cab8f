/*
 * Posts a password-change request through the shared request manager. It relays either the parsed
 * ForgetPasswordOrUpdatePasswordBean or the failure text to one registered callback. The callback
 * is read only when the response arrives, so setUpdatePasswordCallback may be called after
 * requestPassword as long as it runs before the reply. Without a callback the outcome is dropped
 * and not logged.
 */
package com.ixtero.oven.model;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.xlog.XLog;

import java.io.Serializable;

public class ForgetPasswordOrUpdatePasswordModel {

    private static final String TAG = "AccountPasswordLoginModel";


    public void setUpdatePasswordCallback(ForgetPasswordOrUpdatePasswordCallback mforgetPasswordOrUpdatePasswordCallback) {
        this.mforgetPasswordOrUpdatePasswordCallback = mforgetPasswordOrUpdatePasswordCallback;
    }

    private ForgetPasswordOrUpdatePasswordCallback mforgetPasswordOrUpdatePasswordCallback;

    /**
     * 请求修改密码接口
     */
    public void requestPassword(String url, String entity) {

        RequestFactory.getRequestManager().post(url, entity, new HttpCallback<ForgetPasswordOrUpdatePasswordModel.ForgetPasswordOrUpdatePasswordBean>() {
            @Override
            public void onFailure(Throwable e) {
                // Failures reach the listener as Throwable.toString, meaning the exception class
                // name plus its message, not a server-side code.
                if (mforgetPasswordOrUpdatePasswordCallback != null) {
                    XLog.tag(TAG)
                            .e("ForgetPasswordOrUpdatePasswordModel requestPassword method onfail = " + e.toString());
                    mforgetPasswordOrUpdatePasswordCallback.onUpdateFail(e.toString());
                }

            }

            @Override
            public void onSuccess(ForgetPasswordOrUpdatePasswordModel.ForgetPasswordOrUpdatePasswordBean updatePassword) {

                if (mforgetPasswordOrUpdatePasswordCallback != null) {
                    XLog.tag(TAG)
                            .e("AccountPasswordLoginModel requestPassword method onSuccess = " + updatePassword.toString());
                    mforgetPasswordOrUpdatePasswordCallback.onUpdateSuccess(updatePassword);
                }

            }
        });
    }


    public interface ForgetPasswordOrUpdatePasswordCallback {
        void onUpdateSuccess(ForgetPasswordOrUpdatePasswordBean forgetPasswordOrUpdatePasswordBean);

        void onUpdateFail(String msg);
    }

    /**
     * Here data is a boolean outcome flag, unlike the string payload of ForgetPasswordBean;
     * toString also prints sysTime and the inherited code and message.
     */
    public static class ForgetPasswordOrUpdatePasswordBean extends BaseResult implements Serializable {

        public boolean data;
        public long sysTime;

        @Override
        public String toString() {
            return "ForgetPasswordOrUpdatePasswordBean{" +
                    "data=" + data +
                    ", sysTime=" + sysTime +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }




}
