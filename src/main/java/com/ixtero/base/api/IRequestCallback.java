/*
 * The raw result of a request: the body text on success, or the error on failure.
 */
package com.ixtero.base.api;

/**
 * 网络请求的原始回调，在主线程中回调
 */
public interface IRequestCallback {
    void onSuccess(String json);

    void onFailure(Throwable e);
}
