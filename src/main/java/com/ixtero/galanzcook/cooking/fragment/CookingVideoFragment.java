/*
 * Hosts a live video player on a cooking page and starts its stream on demand. initData places a
 * PLView in the content frame. The first time the page becomes visible with no URL known, it asks
 * the PLView to request a live stream. A LiveUrl event later delivered on the main thread through
 * EventBus stores the URL and starts playback. The isFirstRequest flag and the stored URL keep
 * later visibility changes from requesting again, and destroyPlayer lets the owner release the
 * player.
 */
package com.ixtero.galanzcook.cooking.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtero.base.presenter.IPresenter;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.model.LiveUrl;
import com.ixtero.galanzcook.cooking.widget.PLView;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookingVideoFragment extends BaseCookFragment<IPresenter> implements View.OnClickListener {
    public static final String TAG = "CookingVideoFragment";

    @Override
    protected int getLayoutView() {
        return R.layout.cooking_video_layout;
    }

    //bottom control
    private View mBottomView;
    /**
     * the video play area
     */
    private FrameLayout mContentPlay;
    private PLView mPLView;
    /**
     * Set once the stream request has been made and never cleared here, so each fragment instance
     * requests at most once.
     */
    private boolean isFirstRequest = false;

    @Override
    public void dismissPop() {
        super.dismissPop();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void observerClick() {
    }

    @Override
    public void onAttach(Context context) {
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    protected void initData(View view) {
        mBottomView = view.findViewById(R.id.bottom_item_ok);
        mBottomView.setOnClickListener(this);
        mContentPlay = view.findViewById(R.id.content_video);
        // A new PLView is created for each view creation. mPLView must be set before
        // setUserVisibleHint or onVideoLiveMessage use it.
        mPLView = new PLView(getContext());
        mContentPlay.addView(mPLView.getLayoutView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_item_ok:
                showProbeChoosePop(getActivity());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.tag(TAG).e("onHiddenChanged hidden = " + hidden + " & isHidden = " + isHidden());
    }

    @Override
    public void onResume() {
        XLog.tag(TAG).e("onResume callback");
        super.onResume();
    }

    @Override
    public void onPause() {
        XLog.tag(TAG).e(" onPause callback");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        XLog.tag(TAG).e("onStop callback");
    }

    @Override
    public void onDetach() {
        XLog.tag(TAG).e("onDetach callback");
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        XLog.tag(TAG).e("onDestroy callback");
        super.onDestroy();
    }

    /**
     * URL from the latest LiveUrl event whose url was non-null; the visibility check only tests
     * whether it is empty.
     */
    private String mLiveUrl;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            XLog.tag(TAG).e("setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
            // Requests only when no URL has arrived and no request has been made yet. The first
            // visible call, with mLiveUrl null and the flag false, requests and sets the flag.
            // Every later call takes the else branch, whether or not a URL has come.
            if (TextUtils.isEmpty(mLiveUrl) && !isFirstRequest) {
                XLog.tag(TAG).e("need request background start service");
                mPLView.requstLiveStream();
                isFirstRequest = true;
                XLog.tag(TAG).e("need request background end service");
            } else {
                XLog.tag(TAG).e("Don't per request server interface");
            }
        } else {
            XLog.tag(TAG).e("setUserVisibleHint = " + isVisibleToUser);
        }
    }

    /**
     * Drops null events and events with a null url. Otherwise it remembers the URL and passes it
     * to startPlay straight away, so each further event hands the player its new URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLiveMessage(LiveUrl liveUrl) {
        if (liveUrl == null) {
            XLog.tag(TAG).e("onVideoLiveMessage liveUrl is null");
            return;
        }
        if (liveUrl.url == null) {
            XLog.tag(TAG).e("onVideoLiveMessage url is null");
            return;
        }
        mLiveUrl = liveUrl.url;
        XLog.tag(TAG).e( "onVideoLiveMessage callback url = " + liveUrl.url);
        mPLView.startPlay(liveUrl.url);
    }

    /**
     * The null check covers calls made before initData has created the player.
     */
    public void destroyPlayer(){
        if (mPLView != null){
            mPLView.onDestroy();
        }
    }
}
