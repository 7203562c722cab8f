/*
 * Posts a phone-number binding request through the shared request manager and forwards the result
 * to one registered BindPhoneCallback. Successes come back as a BindPhoneNumber bean, while
 * failures are reduced to the throwable's toString text. The callback is read when the response
 * arrives, so setBindPhoneNumberCallback only has to be called before the reply.
 */
package com.ixtero.oven.model;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.xlog.XLog;

import java.io.Serializable;

public class BindPhoneNumberModel {

    private static final String TAG = "BindPhoneNumberModel";

    private BindPhoneCallback mBindPhoneCallback;

    public void setBindPhoneNumberCallback(BindPhoneCallback mBindPhoneCallback) {
        this.mBindPhoneCallback = mBindPhoneCallback;
    }

     public void requestBind(String url, String entity) {

        RequestFactory.getRequestManager().post(url, entity, new HttpCallback<BindPhoneNumber>() {
            @Override
            public void onFailure(Throwable e) {

                // Without a registered callback the outcome is silently discarded, including the
                // log line.
                if (mBindPhoneCallback != null) {
                    XLog.tag(TAG)
                            .e("BindPhoneNumberModel requestLogin method onfail = " + e.toString());
                    mBindPhoneCallback.onBindPhoneFail(e.toString());
                }
            }

            @Override
            public void onSuccess(BindPhoneNumber bindPhoneNumber) {

                if (mBindPhoneCallback != null) {
                    XLog.tag(TAG)
                            .e("BindPhoneNumberModel requestLogin method onSuccess = " + bindPhoneNumber.toString());
                    mBindPhoneCallback.onBindPhoneSuccess(bindPhoneNumber);
                }
            }
        });
    }


    public interface BindPhoneCallback {
        void onBindPhoneSuccess(BindPhoneNumber bindPhoneNumber);

        void onBindPhoneFail(String msg);
    }


    /**
     * Binding response with a string data payload and a long sysTime; toString adds BaseResult's
     * code and message, labelling the message as msg.
     */
    public static class BindPhoneNumber extends BaseResult implements Serializable {

        public String data;
        public long sysTime;

        @Override
        public String toString() {
            return "BindPhoneNumber{" +
                    "data=" + data +
                    ", sysTime=" + sysTime +
                    ", code=" + code +
                    ", msg='" + message + '\'' +
                    '}';
        }
    }
}
