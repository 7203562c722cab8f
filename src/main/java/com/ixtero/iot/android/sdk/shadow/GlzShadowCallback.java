package com.ixtero.iot.android.sdk.shadow;

/**
 * 影子服务回调类
 */
public abstract class GlzShadowCallback<Response> implements IGlzShadowCallback {

    /**
     * The empty defaults mean subclasses only have to implement onMessageArrived.
     */
    @Override
    public void onSuccess(String message) {
        //Do nothing
    }

    @Override
    public void onFailure(String message, GlzShadowException throwable) {
        //Do nothing
    }


    /**
     * 当收到消息时, 通过监听器进行回调
     *
     * @param message 收到的消息体
     */
    public abstract void onMessageArrived(Response message);

}
