/*
 * Two calls a view implements to show and hide a progress indicator.
 */
package com.ixtero.base.view;

/**
 * 进度显示
 */
public interface IProgressView {
    void showProgress();

    void hideProgress();
}
