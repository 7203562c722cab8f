package com.ixtero.iot.android.sdk.biz;

/**
 * Reports the outcome of a subscribe action together with its topic.
 */
public interface IGlzBizCallback {
    
    /**
     * This method is called when action succeeds
     *
     * @param topic
     */
    void onSuccess(String topic);
    
    /**
     * This method is called when action fails
     *
     * @param topic
     * @param exception
     */
    void onFailure(String topic, GlzBizException exception);
}
