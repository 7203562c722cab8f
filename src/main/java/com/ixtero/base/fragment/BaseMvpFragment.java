/*
 * Ties a presenter to the fragment's lifecycle and implements BaseView with a single
 * LoadingDialog. onCreate creates the presenter and attaches this fragment to it as its view. Each
 * later lifecycle callback is forwarded after the super call. onDestroy cancels pending delayed
 * work, closes the dialog, then detaches and destroys the presenter before calling super. Every
 * dialog goes through show(), so at most one dialog from this class is on screen, and
 * loadingDialog always refers to the newest one.
 */
package com.ixtero.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtero.base.R;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.dialog.LoadingDialog;
import com.ixtero.base.presenter.IPresenter;

/**
 * mvp 模式的 Fragment 基类，与 BaseMvpActivity 相同：把生命周期转给 presenter，并提供加载框
 */
public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment implements BaseView {

    /**
     * Assigned in onCreate; it stays null before that, and afterwards too whenever createPresenter
     * returns null.
     */
    protected P mPresenter;
    /**
     * The dialog most recently passed to show(). It stays referenced after it is dismissed and
     * changes only on the next show().
     */
    private LoadingDialog loadingDialog;
    /**
     * Main-thread handler used only for the delayed closing of the error dialog; onDestroy clears
     * its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter 可能返回 null，各生命周期方法都判空
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onMvpAttachView(this, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onMvpStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onMvpResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onMvpPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onMvpStop();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onMvpSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // Pending auto-dismiss runnables are dropped first, so none of them fires after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Closing the dialog here keeps it from staying on screen after the fragment is destroyed.
        hideLoading();
        if (mPresenter != null) {
            // With BasePresenter, detaching clears the view, so onMvpDestroy already sees a null
            // view.
            mPresenter.onMvpDetachView(false);
            mPresenter.onMvpDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // The message is set but hidden by setShowMessage(false), so only the spinner is shown.
        show(new LoadingDialog.Builder(getActivity())
                .setMessage(getString(R.string.loading))
                .setShowMessage(false)
                .setCancelable(false)
                .setCancelOutside(false).create());
    }

    @Override
    public void showLoading(String msg) {
        // The message stays visible by default; a null msg gives an empty but visible text line.
        show(new LoadingDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setCancelOutside(false).create());
    }

    @Override
    public void hideLoading() {
        // The isShowing check lets this be called repeatedly. It also skips dialogs already closed
        // by the error timer or by the user.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showErr() {
        show(new LoadingDialog.Builder(getActivity())
                .setShowErrMessage(true)
                .setCancelable(true)
                .setCancelOutside(true).create());
        // 错误提示 1000 ms 后自动关闭
        final LoadingDialog errDialog = loadingDialog;
        // The runnable closes its own captured dialog rather than the field. If another dialog
        // replaces it within the second, only this error dialog is closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (errDialog.isShowing()) {
                    errDialog.dismiss();
                }
            }
        }, 1000);
    }

    /** 只保留一个加载框：先关掉旧的再显示新的 */
    private void show(LoadingDialog dialog) {
        // The old dialog is dismissed before the field is overwritten; otherwise it would stay
        // visible with nothing left referring to it.
        hideLoading();
        loadingDialog = dialog;
        loadingDialog.show();
    }

    /**
     * presenter 创建的方法，可返回 null
     */
    protected abstract P createPresenter();
}
