/*
 * Subscription listener that receives each parsed message; the success and failure hooks do
 * nothing by default, so subclasses override only what they need.
 */
package com.ixtero.iot.android.sdk.biz;

public abstract class GlzBizCallback<Message> implements IGlzBizCallback {
    
    public abstract void onMessageArrived(Message message);
    
    @Override
    public void onSuccess(String topic) {
        
    }
    
    @Override
    public void onFailure(String topic, GlzBizException exception) {
        
    }
}
