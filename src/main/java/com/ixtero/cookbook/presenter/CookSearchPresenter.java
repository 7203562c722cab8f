/*
 * Backs recipe search. It keeps a newest-first search history in private SharedPreferences as one
 * comma-separated string, fetches pages of search results, and adds or removes favorites. The
 * history methods use the app-wide IxteroOvenApp.context and need no view. Network calls report
 * through ICookSearchView only when viewRef is set. Favorite results wait three fifths of the
 * Lottie animation's duration before they act.
 */
package com.ixtero.cookbook.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.IxteroOvenApp;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.cookbook.model.CookBookItem;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.InsertFavorite;
import com.ixtero.cookbook.model.OperatingFav;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CookSearchPresenter extends BasePresenter<CookSearchPresenter.ICookSearchView> {

    private static final String TAG = "CookSearchPresenter";

    public interface ICookSearchView extends BaseView {
        void requestCookbookSuccess(CookBookItem cookBookItem);

        void requestCookbookFail();

        void operatingFavoriteSuccess(boolean isFavorite, int position);
    }

    /**
     * These are the preference file and key for the history; clearSearchSP wipes the whole file.
     */
    private static final String PREFERENCE_NAME = "ixtero_search_tag";
    private static final String SEARCH_HISTORY = "ixtero_search_tag_history";

    public CookSearchPresenter() {
    }

    /**
     * 保存搜索记录
     */
    public void saveSearchHistory(String searchContent) {

        // Null or empty input leaves the stored history untouched.
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }
        //用逗号把字符串拆成数组
        Context context = IxteroOvenApp.context;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Each stored entry ends with a comma, for example "soup,pizza,". split drops trailing
        // empty strings, so this gives [soup, pizza], while an empty store gives [""].
        String longHistory = sp.getString(SEARCH_HISTORY, "");
        String[] tempHistory = longHistory.split(",");

        //转换成list
        List<String> historyList = new ArrayList<>(Arrays.asList(tempHistory));
        // split never returns an empty array for an empty store, so the else branch runs only when
        // the stored string holds nothing but commas.
        SharedPreferences.Editor editor = sp.edit();
        //如果包含这字段则移到最前，没有则添加
        if (historyList.size() > 0) {
            // Removes the first existing copy of the term and then puts the term back at index 0,
            // for example [a, b, c] plus "b" gives [b, a, c].
            for (int i = 0; i < historyList.size(); i++) {
                if (searchContent.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            // On an empty store the list becomes [pizza, ""] and is saved as "pizza,,". The next
            // read drops the trailing empty entry.
            historyList.add(0, searchContent);

            //只保存15条记录
            if (historyList.size() > 15) {
                // Each call adds at most one entry, so dropping the last (oldest) entry keeps the
                // cap: 15 entries plus a new term make 16, then 15.
                historyList.remove(historyList.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                sb.append(historyList.get(i) + ",");
            }
            String saveStr = sb.toString();
            editor.putString(SEARCH_HISTORY, saveStr);
        } else {
            editor.putString(SEARCH_HISTORY, searchContent + ",");
        }
        // apply writes asynchronously, but later reads through the same SharedPreferences already
        // see the new value.
        editor.apply();
    }

    /**
     * 获取缓存搜索记录
     */
    public List<String> getSearchHistory() {
        String[] tempHistory;
        Context context = IxteroOvenApp.context;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String longHistory = sp.getString(SEARCH_HISTORY, "");
        tempHistory = longHistory.split(",");
        List<String> historyList = new ArrayList<>(Arrays.asList(tempHistory));
        // An empty store splits into a single empty string, which is turned into an empty list.
        // Otherwise the list is newest first and mutable.
        if (historyList.size() == 1 && historyList.get(0).equals("")) {
            historyList.clear();
        }
        return historyList;
    }

    /**
     * 清空sp缓存
     */
    public void clearSearchSP() {
        Context context = IxteroOvenApp.context;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears every key in the ixtero_search_tag file, not only the history key.
        editor.clear();
        editor.apply();
    }

    /**
     * Fetches one page of 10 recipes for device did. recipeName is encoded with Uri.encode, so
     * "egg tart" becomes egg%20tart, while did is inserted as it is.
     */
    public void requestCookbook(boolean isShowLoading, String recipeName, int pageNo, final String did) {
        if (isShowLoading && viewRef != null) {
            viewRef.showLoading();
        }
        String url = "https://api.cookbook.example/app/v1.0/scene/app/recipes?did="
                + did + "&recipeName="
                + Uri.encode(recipeName) + "&pageNo=" + pageNo + "&pageSize=" + 10;

        XLog.tag(TAG).d("requestCookbook request url = " + url);

        RequestFactory.getRequestManager().get(url, new HttpCallback<CookBookItem>() {
            @Override
            public void onFailure(Throwable throwable) {
                XLog.tag(TAG).e("onFailure throwable info = " + throwable.toString());
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.requestCookbookFail();
                }
            }

            @Override
            public void onSuccess(CookBookItem cookBookItem) {
                XLog.tag(TAG).e("onSuccess = " + cookBookItem.toString());
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.requestCookbookSuccess(cookBookItem);
                }
            }
        });
    }


    /**
     * 插入收藏夹
     */
    public void insertFavorite(InsertFavorite insertFavorite, final LottieAnimationView lottieAnimationView, final int position) {
        // Adds one recipe to the device's favorites with a form-style cookId=...&deviceId=... body
        // whose values are not encoded.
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
                operatingFavoriteFail(lottieAnimationView);
            }

            @Override
            public void onSuccess(OperatingFav operatingFav) {
                // A response without data is handled like a network failure: the error is shown
                // and the animation is rolled back.
                if (operatingFav == null || operatingFav.data == null) {
                    operatingFavoriteFail(lottieAnimationView);
                    return;
                }
                // The view hears of success only after three fifths of the animation duration, so
                // 1000 ms gives 600 ms. With a null animation view, success is never reported.
                if (lottieAnimationView != null) {
                    lottieAnimationView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("abcdef", "insertFavorite:: " + lottieAnimationView);
                            if (viewRef != null) {
                                viewRef.operatingFavoriteSuccess(true, position);
                            }
                        }
                    }, (lottieAnimationView.getDuration() * 3) / 5);
                }
            }
        });
    }

    /**
     * Removes the recipes in cookIds, which are sent as a Gson JSON array inside a form-style
     * body, for example cookIds=["7"]&deviceId=d1.
     */
    public void deleteFavorite(DeleteFavorite deleteFavorite, final LottieAnimationView lottieAnimationView, final int position) {
        String url = String.format("%s/%s", "https://api.cookbook.example/app", "cloudcookbook/deletedevicefavoritelist");
        List<String> cookIds = deleteFavorite.cookIds;
        Gson gson = new Gson();
        String cookIdsStr = gson.toJson(cookIds);
        XLog.tag(TAG).d("cookids = " + cookIdsStr);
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
                operatingFavoriteFail(lottieAnimationView);

            }

            // Unlike insert, this path does not check operatingFav or its data; it reports
            // isFavorite false with the caller's position.
            @Override
            public void onSuccess(OperatingFav operatingFav) {
                //延迟3/5的动画时长
                if (lottieAnimationView != null) {
                    lottieAnimationView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("abcdef", "insertFavorite:: " + lottieAnimationView);
                            if (viewRef != null) {
                                viewRef.operatingFavoriteSuccess(false, position);
                            }
                        }
                    }, (lottieAnimationView.getDuration() * 3) / 5);
                }
            }
        });
    }

    /**
     * The shared failure path shows the error at once. After the same three-fifths delay it
     * cancels the animation and sets its progress back to 0, the first frame.
     */
    private void operatingFavoriteFail(LottieAnimationView lottieAnimationView) {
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
