/*
 * Lifecycle contract for a presenter, with one method per view callback. onMvpAttachView receives
 * the view and saved state first, and onMvpDetachView ends the binding with a retainInstance flag
 * from the caller.
 */
package com.ixtero.base.presenter;

import android.os.Bundle;

import com.ixtero.base.api.BaseView;

/**
 * Presenter的基类
 *
 */
public interface IPresenter<V extends BaseView> {
    /**
     * V层组件onCreate()时调用
     */
    void onMvpAttachView(V view, Bundle savedInstanceState);
    /**
     * Receives the bundle the view saves its state into.
     */
    void onMvpSaveInstanceState(Bundle outState);
    /**
     * V层组件onStart()时调用
     */
    void onMvpStart();
    /**
     * V层组件onResume()时调用
     */
    void onMvpResume();
    /**
     * V层组件onPause()时调用
     */
    void onMvpPause();
    /**
     * V层组件onStop()时调用
     */
    void onMvpStop();
    /**
     * V层组件onDestroy()时调用
     */
    void onMvpDestroy();
    /**
     * 与V层组件解绑
     */
    void onMvpDetachView(boolean retainInstance);
}
