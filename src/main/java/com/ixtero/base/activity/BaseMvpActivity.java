/*
 * Abstract MVP activity: a subclass supplies the presenter through createPresenter, and each
 * lifecycle callback is forwarded to that presenter when it is not null. A connectivity broadcast
 * receiver stays registered from onCreate to onDestroy. One dialog field is shared by the loading,
 * message and error dialogs, so each show call dismisses the previous dialog and replaces it.
 * onDestroy undoes the setup in order: receiver, pending handler posts, dialog, presenter, then
 * the superclass.
 */
package com.ixtero.base.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixtero.base.R;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.dialog.LoadingDialog;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.NetWorkStateReceiver;
import com.ixtero.base.utils.statusbar.StatusBarUtil;

/**
 * <p>Title: BaseMvpActivity<p>
 * <p>Description: mvp模式基类<p>
 */
public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity implements BaseView {

	/**
	 * May be null when createPresenter returns null; every forwarding call checks for that.
	 */
	protected P mPresenter;
	private LoadingDialog loadingDialog;
	private NetWorkStateReceiver netWorkStateReceiver;
	/**
	 * Bound to the thread that constructs the activity; used only for the delayed hide in showErr.
	 */
	private final Handler errHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paired with unRegisterNetwork in onDestroy, so the receiver stays active even while the
		// activity is stopped.
		registNetwork();
		// The presenter is attached, with the saved state, before the superclass onCreate runs.
		mPresenter = createPresenter();
		if (mPresenter != null){
			mPresenter.onMvpAttachView(this, savedInstanceState);
		}
		super.onCreate(savedInstanceState);
		StatusBarUtil.setRootViewFitsSystemWindows(this, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mPresenter != null){
			mPresenter.onMvpStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPresenter != null) {
			mPresenter.onMvpResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPresenter != null) {
			mPresenter.onMvpPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mPresenter != null){
			mPresenter.onMvpStop();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mPresenter != null) {
			mPresenter.onMvpSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending delayed hides are removed and the dialog is dismissed before the activity goes
		// away, so no posted runnable or dialog outlives it.
		unRegisterNetwork();
		errHandler.removeCallbacksAndMessages(null);
		hideLoading();
		if (mPresenter != null){
			mPresenter.onMvpDetachView(false);
			mPresenter.onMvpDestroy();
		}
		super.onDestroy();

	}

	@Override
	public void showLoading() {
		// The first call builds the dialog. Later calls dismiss the old one and build a new one,
		// so only one dialog is ever on screen. The message text is hidden.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog.Builder(this)
					.setMessage(getString(R.string.loading))
					.setShowMessage(false)
					.setCancelable(false)
					.setCancelOutside(false).create();
		} else{
			loadingDialog.dismiss();
			loadingDialog = new LoadingDialog.Builder(this)
					.setMessage(getString(R.string.loading))
					.setCancelable(false)
					.setShowMessage(false)
					.setCancelOutside(false).create();
		}
		loadingDialog.show();
	}

	@Override
	public void showLoading(String msg) {
		// Same replace-then-show pattern as showLoading(), but the caller's message is displayed.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog.Builder(this)
					.setMessage(msg)
					.setCancelable(false)
					.setCancelOutside(true).create();
		} else{
			loadingDialog.dismiss();
			loadingDialog = new LoadingDialog.Builder(this)
					.setMessage(msg)
					.setCancelable(false)
					.setCancelOutside(false).create();
		}
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		// Does nothing when no dialog exists or it is already hidden, so onDestroy can call it
		// every time.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showErr() {
		// Unlike the loading dialogs, the error dialog can be cancelled by the user.
		if (loadingDialog == null){
			loadingDialog = new LoadingDialog.Builder(this)
					.setShowErrMessage( true)
					.setCancelable( true)
					.setCancelOutside( true).create();
		} else{
			loadingDialog.dismiss();
			loadingDialog = new LoadingDialog.Builder(this)
					.setShowErrMessage(true)
					.setCancelable(true)
					.setCancelOutside(true).create();
		}
		loadingDialog.show();
		// Hides after 1000 ms whichever dialog the field holds at that moment. For example, if
		// showLoading runs 500 ms after showErr, that loading dialog is dismissed at the 1000 ms
		// mark.
		errHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BaseMvpActivity.this.hideLoading();
			}
		}, 1000);
	}

	private void registNetwork(){
		if (netWorkStateReceiver == null) {
			netWorkStateReceiver = new NetWorkStateReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkStateReceiver, filter);
	}

	private void unRegisterNetwork(){
		// Android throws IllegalArgumentException for a receiver that is not registered, so this
		// call must stay paired with registNetwork in onCreate.
		unregisterReceiver(netWorkStateReceiver);
	}

	private CupertinoDialog netWorkDialog;
	/**
	 * Builds a new dialog on every call and overwrites the field.
	 */
	protected void showDialogByNotNetWork(){
		netWorkDialog = new CupertinoDialog(this)
				.cancelText(getString(R.string.cancel))
				.okText(getString(R.string.ok))
				.title(getString(R.string.network_title))
				.content(getString(R.string.network_content), 15)
				.okButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						netWorkDialog.dismiss();
						netWorkDialog = null;
					}
				});
		// Both listeners read the field when they are clicked, not when they are built, and leave
		// it null after dismissing.
		netWorkDialog.cancelButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						netWorkDialog.dismiss();
						netWorkDialog = null;
					}
				});
		netWorkDialog.show();
	}

	/**
	 * presenter 创建的方法
	 * @return 创建presenter
	 */
	protected abstract P createPresenter();
}
