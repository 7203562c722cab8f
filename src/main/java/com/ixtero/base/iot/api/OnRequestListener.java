/*
 * Generic listener: onOk delivers the typed result, and two onFail overloads report errors.
 */
package com.ixtero.base.iot.api;

public interface OnRequestListener<T> {

    /**
     * 回调数据
     */
    void onOk(T item);

    /**
     * 请求错误
     */
    void onFail();

    /**
     * 请求错误
     */
    void onFail(String message);
}
