/*
 * Drives the recipe detail screen: it loads one recipe's details, shows a bottom single-column
 * picker, and adds or removes the recipe as a favorite. Network work goes through the shared
 * request manager with HttpCallback listeners, which reach ICookbookDetailView only while viewRef
 * is set. Favorite results, whether success or failure, are delayed by three fifths of the Lottie
 * animation's duration, so the view changes only after the animation has partly played.
 */
package com.ixtero.cookbook.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.iot.bean.CookDetailItem;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.base.utils.PopManager;
import com.ixtero.components.view.loopview.LoopView;
import com.ixtero.cookbook.R;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.InsertFavorite;
import com.ixtero.cookbook.model.OperatingFav;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import java.util.List;

public class CookbookDetailPresenter extends BasePresenter<CookbookDetailPresenter.ICookbookDetailView> {

    private static final String TAG = "CookbookDetailPresenter";
    public interface ICookbookDetailView extends BaseView {
        void getCookDetailSuccess(CookDetailItem cookDetailItem);

        void operatingFavoriteSuccess(boolean isFavorite);
    }

    /**
     * 菜谱详情
     */
    public void getCookDetail(String did, String id) {
        // Loading is always shown. Both callbacks hide it, but a network failure shows no error.
        if (viewRef != null) {
            viewRef.showLoading();
        }
        // The recipe id goes into both the path and the id query parameter, for example
        // .../recipes/42/infos?did=d1&id=42, and neither value is URL-encoded.
        String url = String.format("https://api.cookbook.example/app/v1.0/scene/app/recipes/%s/infos", id);

        StringBuilder sb = new StringBuilder();

        sb.append(url)
                .append("?")
                .append("did=")
                .append(did)
                .append("&")
                .append("id=")
                .append(id);

        String requestUrl = sb.toString();

        XLog.tag(TAG).d("getCookDetail request url = " + requestUrl);
        RequestFactory.getRequestManager().get(requestUrl, new HttpCallback<CookDetailItem>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                }
            }

            @Override
            public void onSuccess(CookDetailItem cookDetailItem) {
                // A null result hides loading and shows the error.
                if (viewRef != null) {
                    viewRef.hideLoading();
                    if (cookDetailItem != null) {
                        viewRef.getCookDetailSuccess(cookDetailItem);
                    } else {
                        viewRef.showErr();
                    }
                }
            }
        });
    }

    /**
     * 显示单列选择框
     */
    public void showSingleChoosePop(Activity activity, final List<String> items, String unit, String buttonText, final LoopView.OnItemSelectedListener onItemSelectedListener) {
        // An empty list returns without showing anything. items must not be null, because isEmpty
        // is called on it.
        if (items.isEmpty()) {
            XLog.tag(TAG).e("items object is null");
            return;
        }
        // Inflated with no parent. PopManager then shows it at the bottom of the activity's decor
        // view with zero offsets.
        View popView = LayoutInflater.from(activity).inflate(R.layout.single_v_choose_pop, null);

        final LoopView loopView = popView.findViewById(R.id.loop_view);
        final PopupWindow mPopWindow = PopManager.getInstance().showPopWindow(activity, popView, 0.5f, activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView weightTv = popView.findViewById(R.id.weight_unit);
        // A null or empty unit shows as blank text.
        weightTv.setText(TextUtils.isEmpty(unit) ? "" : unit);

        TextView okTv = popView.findViewById(R.id.ok);
        okTv.setText(buttonText);

        loopView.setItems(items);
        // The wheel starts on the first item when there are at most two items and on the second
        // otherwise, so [1, 2, 3] starts on 2.
        if (items.size() <= 2) {
            loopView.setInitPosition(0);
        } else {
            loopView.setInitPosition(1);
        }
        // Close dismisses the window without notifying the listener.
        popView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });

        popView.findViewById(R.id.bottom_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm checks that the index lies within items and that the chosen string is
                // not empty. If either check fails it only logs, and the window stays open.
                int index = loopView.getSelectedItem();

                if (items.size() <= index) {
                    XLog.tag(TAG).e("items.size less than index");
                    return;
                }
                String seletcTag = items.get(index);
                if (seletcTag.isEmpty()) {
                    XLog.tag(TAG).e("selectTag is null");
                    return;
                }

                // The listener receives the selected index, not the string, and the window is
                // dismissed even when no listener was given.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
    }

    /**
     * 插入收藏夹
     */
    public void insertFavorite(InsertFavorite insertFavorite, final LottieAnimationView lottieAnimationView) {
        // Adds this recipe to the device's favorites with a form-style cookId=...&deviceId=...
        // body whose values are not encoded.
        String url = String.format("%s/%s", "https://api.cookbook.example/app", "cloudcookbook/insertdevicefavoritelist");
        StringBuilder sb = new StringBuilder();
        sb.append("cookId=")
                .append(insertFavorite.cookId)
                .append("&")
                .append("deviceId=")
                .append(insertFavorite.deviceId);

        String json = sb.toString();

        RequestFactory.getRequestManager().post(url, json, new HttpCallback<OperatingFav>() {
            @Override
            public void onFailure(Throwable throwable) {
                operatingFavoriteFail(lottieAnimationView, false);
            }

            @Override
            public void onSuccess(OperatingFav operatingFav) {
                // A missing response or missing data takes the failure path: the error is shown
                // and the animation is reset after the delay.
                if (operatingFav == null || operatingFav.data == null) {
                    operatingFavoriteFail(lottieAnimationView, false);
                    return;
                }
                // Success reaches the view only through the animation view's delayed post, so a
                // 1000 ms animation reports after 600 ms. Without an animation view, success is
                // never reported.
                if (lottieAnimationView != null) {
                    lottieAnimationView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("abcdef", "insertFavorite:: " + lottieAnimationView);
                            if (viewRef != null) {
                                viewRef.operatingFavoriteSuccess(true);
                            }
                        }
                    }, (lottieAnimationView.getDuration() * 3) / 5);
                }
            }
        });
    }

    /**
     * Removes the recipes in cookIds, sent as a Gson JSON array such as
     * cookIds=["42"]&deviceId=d1. Like insert, it treats a null response or null data as failure.
     */
    public void deleteFavorite(DeleteFavorite deleteFavorite, final LottieAnimationView lottieAnimationView) {
        String url = String.format("%s/%s", "https://api.cookbook.example/app", "cloudcookbook/deletedevicefavoritelist");
        List<String> cookIds = deleteFavorite.cookIds;
        Gson gson = new Gson();
        String cookIdsStr = gson.toJson(cookIds);
        Log.i("abcdef", "cooids :: " + cookIdsStr);
        StringBuilder sb = new StringBuilder();

        sb.append("cookIds=")
                .append(cookIdsStr)
                .append("&")
                .append("deviceId=")
                .append(deleteFavorite.deviceId);
        String customJson = sb.toString();
        RequestFactory.getRequestManager().post(url, customJson, new HttpCallback<OperatingFav>() {
            @Override
            public void onFailure(Throwable throwable) {
                operatingFavoriteFail(lottieAnimationView, true);

            }

            @Override
            public void onSuccess(OperatingFav operatingFav) {
                if (operatingFav == null || operatingFav.data == null) {
                    operatingFavoriteFail(lottieAnimationView, true);
                    return;
                }
                //延迟3/5的动画时长
                if (lottieAnimationView != null) {
                    lottieAnimationView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("abcdef", "deleteFavorite:: " + lottieAnimationView);
                            if (viewRef != null) {
                                viewRef.operatingFavoriteSuccess(false);
                            }
                        }
                    }, (lottieAnimationView.getDuration() * 3) / 5);
                }
            }
        });
    }

    /**
     * Shows the error at once. After three fifths of the animation duration it cancels the
     * animation and sets its progress to 0, back to the first frame.
     */
    private void operatingFavoriteFail(LottieAnimationView lottieAnimationView, boolean isDelete) {
        if (viewRef != null) {
            viewRef.showErr();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setProgress(0.0f);
                }
            }, (lottieAnimationView.getDuration() * 3) / 5);
        }
    }
}
