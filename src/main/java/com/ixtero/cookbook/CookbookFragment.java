/*
 * Shows a paged list of cookbook items and lets the user open an item, like or unlike it, search,
 * or open the collection screen. Loading goes through the presenter with the current page number:
 * the first load is posted after a short delay, pull-to-refresh resets page to 1, and load-more
 * asks for the next page. requestCookbookSuccess replaces the list on page 1 or appends otherwise,
 * then advances page, so page, mCookBookItems and mTotalCount are shared between the refresh
 * listener, the click handlers and the success callback. Like and unlike taps build request
 * objects from the stored device_id and hand them to the presenter with the tapped row.
 */
package com.ixtero.cookbook;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixtero.base.fragment.BaseMvpFragment;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.cookbook.activity.CookCollectActivity;
import com.ixtero.cookbook.activity.CookDetailActivity;
import com.ixtero.cookbook.activity.CookbookSearchActivity;
import com.ixtero.cookbook.model.CookBookItem;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.InsertFavorite;
import com.ixtero.cookbook.presenter.CookbookPresenter;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CookbookFragment extends BaseMvpFragment<CookbookPresenter> implements CookbookPresenter.ICookbookView, View.OnClickListener {

    private static final String TAG = "CookbookFragment";
    private ImageView mCollectView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EditText mSearchEditText;
    /**
     * Number of the next page to request; it starts at 1 and only moves forward after a non-empty
     * successful response.
     */
    private int page=1;
    private List<CookBookItem.DataBean> mCookBookItems=new ArrayList<>();
    private QuickAdapter<CookBookItem.DataBean> mAdapter;
    /**
     * Total item count from the last successful response, used to stop load-more once enough items
     * are held.
     */
    private long mTotalCount;

    public static final String device = "YOUR_DEVICE_ID";

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_cookbook;
    }

    @Override
    protected void initData(View view) {
        mRecyclerView=view.findViewById(R.id.recycler_view);
        mRefreshLayout=view.findViewById(R.id.refresh_view);
        mCollectView = view.findViewById(R.id.cookbook_collection);
        mSearchEditText = view.findViewById(R.id.edit_search_input);
        // With focus and cursor off, a tap on the search field reaches onClick and opens the
        // search screen instead of starting text entry.
        mSearchEditText.setCursorVisible(false);
        mSearchEditText.setFocusable(false);
        page=1;
        mAdapter=new QuickAdapter<CookBookItem.DataBean>(R.layout.adapter_cookbook_item) {
            @Override
            protected void convert(BaseViewHolder baseHolder, CookBookItem.DataBean item) {
                ImageView img_cover=baseHolder.getView(R.id.cookbook_img);
                LottieAnimationView lottieViewDZ=baseHolder.getView(R.id.cookbook_lottie_dianzan);
                LottieAnimationView lottieViewQX=baseHolder.getView(R.id.cookbook_lottie_quxiao);
                lottieViewDZ.setVisibility(View.INVISIBLE);
                lottieViewQX.setVisibility(View.INVISIBLE);
                ImageLoaderProxy.getInstance().display(item.app_pic_url,img_cover);
                baseHolder.setText(R.id.cookbook_name,item.name);
                // total_time is in seconds and is split into hours and minutes, for example 5400
                // becomes 1 hour 30 minutes. If both parts are zero, the time text is cleared.
                int hour = (int)Long.valueOf(item.total_time).longValue()/3600;
                int minute = ((int)Long.valueOf(item.total_time).longValue()%3600)/60;
                XLog.tag(TAG).d("cookBookItem cook_time hour = "+hour+" &minute = "+minute);
                if(hour>0&&minute>0)
                    baseHolder.setText(R.id.cookbook_time,getString(R.string.cook_time)+hour+"时"+minute+"分");
                else if(hour>0&&minute==0)
                    baseHolder.setText(R.id.cookbook_time,getString(R.string.cook_time)+hour+"时");
                else if(minute>0)
                    baseHolder.setText(R.id.cookbook_time,getString(R.string.cook_time)+minute+"分");
                else
                    baseHolder.setText(R.id.cookbook_time,"");

                // The id and adapter position are captured at bind time, so both like handlers
                // report the position the row had when it was bound.
                final Long id = item.id;
                final int clickPosition = baseHolder.getAdapterPosition();
                final LottieAnimationView lottieViewDZ1=baseHolder.getView(R.id.cookbook_lottie_dianzan);
                final LottieAnimationView lottieViewQX1=baseHolder.getView(R.id.cookbook_lottie_quxiao);
                lottieViewDZ1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞
                        lottieViewDZ1.playAnimation();
                        // Liking sends the stored device_id and this item's id; the animation
                        // starts before the request, whatever its outcome.
                        InsertFavorite insertFavorite = new InsertFavorite(SpUtils.getInstance().getString("device_id"),id.toString());
                        insertFavorite(insertFavorite,lottieViewDZ1,clickPosition);
                    }
                });
                lottieViewQX1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消点赞
                        lottieViewQX1.playAnimation();
                        // Unliking takes a list of ids even though a single id is sent from each
                        // row.
                        List<String> ids = new ArrayList<>();
                        ids.add(String.valueOf(id));
                        DeleteFavorite deleteFavorite = new DeleteFavorite(SpUtils.getInstance().getString("device_id"),ids);
                        deleteFavorite(deleteFavorite,lottieViewQX1,clickPosition);
                    }
                });
            }
        };
        // The inflated empty view fills the list area and is shown by the adapter while it has no
        // items.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view,null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                //跳转到详情页面
                XLog.tag(TAG).e("onItemClick callback listener position = "+i +" & mCookBookItems = "+mCookBookItems);
                // A tap whose index is outside mCookBookItems is ignored rather than risking an
                // out-of-range get.
                if(mCookBookItems==null||i>=mCookBookItems.size()){
                    return;
                }
                CookBookItem.DataBean dataBean = mCookBookItems.get(i);
                if(dataBean==null){
                    XLog.tag(TAG).e("onItemClick callback data is null");
                    return;
                }
                Intent intent = new Intent(getActivity(), CookDetailActivity.class).putExtra("COOK_ID",dataBean.id);
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stops once the held items reach the reported total; e.g. with total 25
                // and 25 items held, no more data is flagged and no request is made. Before any
                // response mTotalCount is 0, so this check also ends load-more at once.
                if(mCookBookItems.size()>=mTotalCount) {
                    mRefreshLayout.setNoMoreData(true);
                    return;
                }
                requestCookbook(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 makes the success handler replace the list instead of
                // appending to it.
                page=1;
                requestCookbook(false);
            }
        });
        // The first request is posted 200 ms after setup rather than issued straight away.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCookbook(false);
            }
        },200);
        XLog.tag(TAG).d("initData begin execute");
    }

    /**
     * 监听Fragment生命周期的回调通知：onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        XLog.tag(TAG).d("onStart callback execute");
    }

    /**
     * 监听Fragment生命周期的回调通知：onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        XLog.tag(TAG).d("onResume callback execute");
    }

    /**
     * The page number sent is the one requestCookbookSuccess advances, so repeated calls move
     * through the pages in order.
     */
    public void requestCookbook( final boolean isRefresh) {
        mPresenter.requestCookbook(isRefresh,page);
    }
    private void insertFavorite( InsertFavorite insertFavorite, LottieAnimationView lottieViewDZ1,int position){
        mPresenter.insertFavorite(insertFavorite,lottieViewDZ1,position);
    }
    private void deleteFavorite( DeleteFavorite deleteFavorite, LottieAnimationView lottieViewQX1,int position){
        mPresenter.deleteFavorite(deleteFavorite,lottieViewQX1,position);
    }

    @Override
    public void requestCookbookFail() {
        // Failure only stops the refresh and load-more indicators; page is unchanged, so the next
        // attempt asks for the same page.
        finishSmart();
    }

    @Override
    public void requestCookbookSuccess( CookBookItem response) {
        finishSmart();
        if(response==null){
            XLog.tag(TAG).e("cookBookItem object is null");
            return;
        }
        // mTotalCount is updated even when the data list turns out empty below.
        mTotalCount = response.total;
        List<CookBookItem.DataBean> data = response.data;
        // A null or empty data list returns early, leaving the shown items and page untouched, so
        // an empty refresh keeps the old list.
        if(data==null||!(data.size()>0)){
            XLog.tag(TAG).e("data object is null");
            return;
        }
        if(page==1){
            if(mCookBookItems!=null) {
                // Page 1 hands the adapter a fresh list built from the response, replacing
                // whatever was shown.
                mCookBookItems=new ArrayList<>(data);
                mAdapter.setNewInstance(mCookBookItems);
            }
        }else
            mAdapter.addData(data);
        // Advancing only after new data arrives means a page that loads nothing is requested
        // again; e.g. after page 1 loads, the next load-more asks for page 2.
        page++;
    }
    @Override
    public void operatingFavoriteSuccess( boolean b,int position) {

    }

    /**
     * Both indicators are finished because this runs after a refresh and after a load-more alike,
     * and the layout may be null if views are not set up.
     */
    private void finishSmart(){
        if(mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void observerClick() {
        mSearchEditText.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
    }

    @Override
    protected CookbookPresenter createPresenter() {
        return new CookbookPresenter();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks on the search bar container are ignored; only the search field and collection
        // icon registered in observerClick open screens.
        if (viewId == R.id.layout_search_bar) {
            return;
        }
        if (viewId == R.id.edit_search_input) {
            // 搜索按钮
            startActivity(new Intent(getActivity(), CookbookSearchActivity.class));
        } else if (viewId == R.id.cookbook_collection) {
            // 收藏按钮
            startActivity(new Intent(getActivity(), CookCollectActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
