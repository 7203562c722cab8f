/*
 * Presenter base in which attaching stores the view, detaching clears it, and every other
 * lifecycle hook is empty for subclasses to override. getView returns whatever is stored, so it is
 * null before attach and after detach.
 */
package com.ixtero.base.presenter;

import android.os.Bundle;

import com.ixtero.base.api.BaseView;

/**
 * 持有 V 层的默认 Presenter；解绑后 viewRef 为 null，回调中需判空
 */
public class BasePresenter<V extends BaseView> implements IPresenter<V> {

    protected V viewRef;

    public V getView() {
        return viewRef;
    }

    @Override
    public void onMvpAttachView(V view, Bundle savedInstanceState) {
        viewRef = view;
    }

    @Override
    public void onMvpSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onMvpStart() {
    }

    @Override
    public void onMvpResume() {
    }

    @Override
    public void onMvpPause() {
    }

    @Override
    public void onMvpStop() {
    }

    @Override
    public void onMvpDestroy() {
    }

    @Override
    public void onMvpDetachView(boolean retainInstance) {
        viewRef = null;
    }
}
