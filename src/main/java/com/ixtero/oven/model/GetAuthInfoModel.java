/*
 * Posts a JSON body to a caller-given URL and reports the outcome to one registered listener. On
 * success the listener gets an AuthInfoBean, and on failure it gets a message string. The listener
 * is stored by setAuthCallback and read again when each response arrives, so it must be set before
 * the reply comes back. With no listener the result is dropped without logging. AuthInfoBean wraps
 * AuthInnerInfo, whose two flags are read from the JSON keys "1" and "2".
 */
package com.ixtero.oven.model;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.xlog.XLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAuthInfoModel {
    private static final String TAG = "GetAuthInfoModel";
    /**
     * Single listener slot; a later set replaces the earlier one, also for requests already in
     * flight.
     */
    private  GetAuthInfoModelCallback mAuthInfoCallback;
    public void setAuthCallback(GetAuthInfoModelCallback mAuthInfoCallback) {
        this.mAuthInfoCallback = mAuthInfoCallback;
    }

    public void requestAuthInfo(String url, String json) {
        RequestFactory.getRequestManager().post(url, json, new HttpCallback<AuthInfoBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (mAuthInfoCallback != null) {
                    XLog.tag(TAG).e("AccountPasswordLoginModel requestLogin method onfail = " + throwable.toString());
                    // The listener gets throwable.toString(), i.e. the exception class name
                    // followed by its message, not the Throwable itself.
                    mAuthInfoCallback.onAuthFail(throwable.toString());
                }
            }

            @Override
            public void onSuccess(AuthInfoBean authInfoBean) {
                if (mAuthInfoCallback != null) {
                    XLog.tag(TAG).d("AccountPasswordLoginModel requestLogin method onSuccess = " + authInfoBean.toString());
                    mAuthInfoCallback.onAuthSuccess(authInfoBean);
                }
            }
        });
    }

    public interface GetAuthInfoModelCallback {
        void onAuthFail(String message);

        void onAuthSuccess(AuthInfoBean authInfoBean);

    }

    public static class AuthInfoBean extends BaseResult implements Serializable {

        public long sysTime;
        public AuthInnerInfo data;

        @Override
        public String toString() {
            return "AuthInfoBean{" +
                    "data=" + data +
                    ", sysTime=" + sysTime +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }

    public static class AuthInnerInfo implements Serializable {

        /**
         * Gson fills this from the key "1", not "weiXin", so renaming the field keeps the mapping.
         */
        @SerializedName("1")
        public boolean weiXin;
        @SerializedName("2")
        public boolean qq;

        @Override
        public String toString() {
            return "AuthInnerInfo{" +
                    "weiXin='" + weiXin + '\'' +
                    ", qq='" + qq + '\'' +
                    '}';
        }
    }

}
