/*
 * Loads a device's favorite recipe list one page at a time and deletes favorites, reporting the
 * results to an attached ICookCollectView. Each call builds its request and passes it to the
 * shared request manager with an HttpCallback. That callback hides loading and then calls the
 * matching view method. Every view call is guarded by a viewRef null check, so results that arrive
 * while no view is attached are dropped.
 */
package com.ixtero.cookbook.presenter;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.BasePresenter;
import com.ixtero.cookbook.model.CookCollectItem;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.OperatingFav;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import java.util.List;

public class CookCollectPresenter extends BasePresenter<CookCollectPresenter.ICookCollectView> {

    public interface ICookCollectView extends BaseView {

        void requestCookCollectSuccess(CookCollectItem cookCollectItem);

        void requestCookCollectFail();

        void deleteSuccess(int position);
    }

    /**
     * 收藏列表
     */
    public void getCollectCook(boolean isShowLoading, int pageNo, String deviceId) {

        // The spinner shows only when the caller asks for it and a view is attached, but both
        // callbacks call hideLoading whatever isShowLoading was.
        if (isShowLoading && viewRef != null) {
            viewRef.showLoading();
        }
        String url = String.format("%s/%s", "https://api.cookbook.example/app", "cloudcookbook/selectdevicefavoritelist");

        StringBuilder sb = new StringBuilder();

        // The query holds deviceId unencoded, the page number and a fixed page size of 20, for
        // example ...?deviceId=d1&page=2&pageSize=20.
        sb.append(url)
                .append("?")
                .append("deviceId=")
                .append(deviceId)
                .append("&")
                .append("page=")
                .append(pageNo)
                .append("&")
                .append("pageSize=")
                .append(20);

        String requestUrl = sb.toString();

        XLog.tag("ContentValues").d("login request url = " + requestUrl);
        RequestFactory.getRequestManager().get(requestUrl, new HttpCallback<CookCollectItem>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.requestCookCollectFail();
                }
            }

            @Override
            public void onSuccess(CookCollectItem cookCollectItem) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.requestCookCollectSuccess(cookCollectItem);
                }
            }
        });
    }

    /**
     * Removes favorites in a single POST and, on success, hands the caller's list position back to
     * the view unchanged. Any network failure shows the generic error instead.
     */
    public void deleteFavorite(DeleteFavorite deleteFavorite, final int position) {
        if (viewRef != null) {
            viewRef.showLoading();
        }
        String url = String.format("%s/%s", "https://api.cookbook.example/app", "cloudcookbook/deletedevicefavoritelist");
        List<String> cookIds = deleteFavorite.cookIds;
        Gson gson = new Gson();
        // Serialises the id list as a JSON array, for example ["12","34"], which is then placed
        // unencoded inside the form-style body.
        String cookIdsStr = gson.toJson(cookIds);

        StringBuilder sb = new StringBuilder();

        sb.append("cookIds=")
                .append(cookIdsStr)
                .append("&")
                .append("deviceId=")
                .append(deleteFavorite.deviceId);

        String requestJson = sb.toString();
        RequestFactory.getRequestManager().post(url, requestJson, new HttpCallback<OperatingFav>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.showErr();
                }
            }

            // Any success callback counts as success, without checking operatingFav or its data.
            @Override
            public void onSuccess(OperatingFav operatingFav) {
                if (viewRef != null) {
                    viewRef.hideLoading();
                    viewRef.deleteSuccess(position);
                }
            }
        });
    }
}
