package com.ixtero.base.api;

/**
 * MVP 的 V 层：加载框和错误提示
 */
public interface BaseView {
    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    void showErr();
}
