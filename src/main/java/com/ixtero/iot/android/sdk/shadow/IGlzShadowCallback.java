package com.ixtero.iot.android.sdk.shadow;

/**
 * 影子服务回调
 */
public interface IGlzShadowCallback {

    /**
     * 成功回调
     *
     * @param message 成功消息
     */
    void onSuccess(String message);


    /**
     * 失败回调
     *
     * @param message   错误消息
     * @param throwable 异常类
     */
    void onFailure(String message, GlzShadowException throwable);
}
