/*
 * Loads a paged recipe list and adds or removes recipe favorites over HTTP, passing each result to
 * the view held in viewRef, which every callback checks for null before use. The favorite calls
 * wait three fifths of the Lottie animation's duration before telling the view, so part of the
 * animation plays before the list changes. On failure they show an error and rewind that animation
 * to progress zero.
 */
package com.ixtero.cookbook.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.cookbook.model.CookBookItem;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.InsertFavorite;
import com.ixtero.cookbook.model.OperatingFav;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

public class CookbookPresenter extends BasePresenter<CookbookPresenter.ICookbookView> {
    private static final String TAG = "CookbookPresenter";

    public interface ICookbookView extends BaseView {
        void requestCookbookSuccess(CookBookItem cookBookItem);
        void requestCookbookFail();
        void operatingFavoriteSuccess(boolean isFavorite, int position);
    }

    /**
     * Without a stored device id it logs and returns before any loading indicator or view
     * callback, so the view hears neither success nor failure. Pages hold 10 items, so pageNo 2
     * requests pageNo=2&pageSize=10.
     */
    public void requestCookbook(final boolean showPop, final int pageNo) {
        String did = SpUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(did)) {
            XLog.tag(TAG).e("did parameter is null");
            return;
        }
        if (showPop) {
            if (viewRef != null) {
                viewRef.showLoading();
            }
        }
        String url = String.format("%s/%s?did=%s&pageNo=%s&pageSize=10", "https://api.example/app/v1.0", "scene/app/recipes", did, pageNo);
        XLog.tag(TAG).d("requestCookbook url = " + url);
        // Both callbacks hide loading even when showPop was false and showLoading was never
        // called.
        RequestFactory.getRequestManager().get(url, new HttpCallback<CookBookItem>() {

            @Override
            public void onFailure(Throwable e) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.requestCookbookFail();
                }
            }

            @Override
            public void onSuccess(CookBookItem bean) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.requestCookbookSuccess(bean);
                }
            }
        });
    }

    // 收藏菜谱
    public void insertFavorite(InsertFavorite insertFavoritekWork, final LottieAnimationView animationView, final int position) {
        String url = String.format("%s/%s", "https://api.example/app", "cloudcookbook/insertdevicefavoritelist");
        // Builds a form-style body such as cookId=5&deviceId=abc, joined from the two fields as
        // they stand.
        String jsonStr = "cookId=" + insertFavoritekWork.cookId + "&deviceId=" + insertFavoritekWork.deviceId;
        RequestFactory.getRequestManager().post(url, jsonStr, new HttpCallback<OperatingFav>() {
            @Override
            public void onFailure(Throwable e) {
                operatingFavoriteFail(animationView);
            }

            @Override
            public void onSuccess(OperatingFav response) {
                // A reply with no data is handled like a network failure.
                if (response != null && response.data != null) {
                    if (animationView != null) {
                        // getDuration is in milliseconds and the division is integer, so a 1000 ms
                        // animation waits 600 ms and a 500 ms one waits 300 ms.
                        animationView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("abcdef", "insertFavorite:: " + animationView);

                                if (viewRef != null) {
                                    viewRef.operatingFavoriteSuccess(true, position);
                                }
                            }
                        }, animationView.getDuration() * 3 / 5);
                    } else {
                        // With no animation view the view is never told of the change.
                        return;
                    }

                } else {
                    operatingFavoriteFail(animationView);
                }
            }
        });
    }

    // 取消收藏菜谱
    public void deleteFavorite(DeleteFavorite deleteFavoritekWork, final LottieAnimationView animationView, final int position) {
        String url = String.format("%s/%s", "https://api.example/app", "cloudcookbook/deletedevicefavoritelist");
        // Gson writes the id collection as JSON text, so ids 3 and 7 give [3,7] and the body
        // becomes cookIds=[3,7]&deviceId=….
        String cookids = new Gson().toJson(deleteFavoritekWork.cookIds);
        Log.i("abcdef", "cooids :: " + cookids);
        String jsonStr = "cookIds=" + cookids + "&deviceId=" + deleteFavoritekWork.deviceId;
        RequestFactory.getRequestManager().post(url, jsonStr, new HttpCallback<OperatingFav>() {
            @Override
            public void onFailure(Throwable e) {
                operatingFavoriteFail(animationView);
            }

            @Override
            public void onSuccess(OperatingFav response) {
                // Unlike insertFavorite, the reply's contents are not checked, so any successful
                // response counts as removed.
                if (animationView != null) {
                    animationView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("abcdef", "insertFavorite:: " + animationView);
                            if (viewRef != null) {
                                viewRef.operatingFavoriteSuccess(false, position);
                            }
                        }
                    }, animationView.getDuration() * 3 / 5);
                } else {
                    // As with insertFavorite, a missing animation view means the view gets no
                    // result.
                    return;
                }
            }
        });
    }

    /**
     * Shared failure path for both favorite calls. The error shows at once, but the animation is
     * stopped and reset only after the same three-fifths delay, so it can still play until then.
     */
    private void operatingFavoriteFail(final LottieAnimationView animationView) {
        if (viewRef != null) {
            viewRef.showErr();
        }
        if (animationView != null) {
            animationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationView.cancelAnimation();
                    animationView.setProgress(0f);
                }
            }, animationView.getDuration() * 3 / 5);
        }
    }

}
