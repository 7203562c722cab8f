/*
 * Runs a cookbook search screen where a query comes either from the keyboard's search action or
 * from a tapped history tag. The query goes through the presenter, and the presenter calls back
 * with paged results that fill a list with pull-to-refresh and load-more. Each row can also send
 * add-favorite and remove-favorite requests. The fields page, mSearchCook, isLoadMore and
 * mTotalCount carry paging state between searchCookbook, the refresh listener and
 * requestCookbookSuccess. The screen switches between the history tags and the result list through
 * changeLayout, driven by searching and by the input becoming empty.
 */
package com.ixtero.cookbook.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.Utils;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.components.view.taggroup.TagGroup;
import com.ixtero.cookbook.R;
import com.ixtero.cookbook.model.CookBookItem;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.InsertFavorite;
import com.ixtero.cookbook.presenter.CookSearchPresenter;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CookbookSearchActivity extends BaseMvpActivity<CookSearchPresenter> implements CookSearchPresenter.ICookSearchView, View.OnClickListener {
    private static final String TAG = "CookbookSearchActivity";
    private QuickAdapter<CookBookItem.DataBean> mAdapter;
    private EditText mEditText;
    private ImageView mImage;
    private TagGroup mTagGroup;
    private Group mSearchGroup;
    private ImageView mDel;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mNoSearchData;
    /**
     * Next page number to request, starting at 1; searchCookbook resets it to 1 unless a load-more
     * is pending, and requestCookbookSuccess advances it only after a non-empty page.
     */
    private int page = 1;
    /**
     * Last query submitted by searchByName; refresh and load-more reuse it, so they always repeat
     * the current search rather than reading the input box.
     */
    private String mSearchCook;
    private TextView mTvCancel;
    private List<CookBookItem.DataBean> mCookBookItems = new ArrayList<>();
    /**
     * One-shot flag set by onLoadMore so that the next searchCookbook call keeps the current page
     * instead of resetting to 1.
     */
    private boolean isLoadMore = false;
    /**
     * Total result count from the last successful response; it stays null until the first success,
     * which lets onLoadMore skip its limit check and simply request.
     */
    private Long mTotalCount;

    @Override
    protected CookSearchPresenter createPresenter() {
        return new CookSearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_cook_search_layout;
    }

    @Override
    public void initData() {
        mTvCancel = findViewById(R.id.text_cancel);
        mTvCancel.setVisibility(View.VISIBLE);
        mTagGroup = findViewById(R.id.tag_group);
        mImage = findViewById(R.id.image_delete);
        mSearchGroup = findViewById(R.id.search_history);
        mNoSearchData = findViewById(R.id.no_cook_data);
        mDel = findViewById(R.id.cook_clear);
        //创建Tag
        mTagGroup.setTags(mPresenter.getSearchHistory());

        mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                //单击事件回调
                if (!TextUtils.isEmpty(tag)) {
                    mEditText.setText(tag);
                }
                searchByName(tag);
                //调用搜索接口
            }
        });
        mEditText = findViewById(R.id.edit_search_input);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        // Focus is requested right away, but the soft keyboard is shown through a Runnable posted
        // with a 200 ms delay instead of immediately.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 200);
        //设置点击键盘上的搜索键触发搜索
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEditText.getText() != null) {
                        searchByName(mEditText.getText().toString());
                    }
                }
                // Returning false leaves the editor action unconsumed, so the input method's
                // default handling still follows the search.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input, by typing or by the clear icon, switches back to the history
                // view and hides the clear icon; non-empty text only shows the icon and does not
                // search.
                boolean empty = TextUtils.isEmpty(s.toString());
                if (empty) {
                    changeLayout(true);
                }
                mImage.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });
        initAdapter();
        // Runs after initAdapter because it only hides the history group when the stored history
        // is empty; it never makes the group visible again.
        clearHistoryRecordComponent();
    }

    /* 无历史记录时隐藏历史区域 */
    private void clearHistoryRecordComponent() {
        if (mPresenter.getSearchHistory().size() == 0) {
            mSearchGroup.setVisibility(View.GONE);
        }
    }


    private void getDataBySearch() {
        // Called once a response reports a positive total, to keep the history tags hidden while
        // results are shown.
        mSearchGroup.setVisibility(View.GONE);
    }

    //通过名字搜索
    private void searchByName(String name) {
        // Empty names are ignored entirely, so an empty tag or an empty search action neither
        // searches nor records history.
        if (!TextUtils.isEmpty(name)) {
            mSearchCook = name;
            changeLayout(false);
            searchCookbook(true);
            // History is saved after the request is issued and then the tag group is rebuilt from
            // the presenter, so the new term appears among the tags.
            mPresenter.saveSearchHistory(mSearchCook);
            mTagGroup.setTags(mPresenter.getSearchHistory());

            Utils.hideKeyboard(this, false);
        }
    }

    /**
     * 创建Adapter实例，并设置需要实现的功能
     */
    private void initAdapter() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mAdapter = new QuickAdapter<CookBookItem.DataBean>(R.layout.adapter_cookbook_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CookBookItem.DataBean content) {
                // total_time is treated as seconds: 3725 gives hour 1 and minute 2 and shows
                // "1时2分", while 3600 gives hour 1 and minute 0 and shows only "1时".
                long totalTime = Long.valueOf(content.total_time);
                int hour = (int) (totalTime / 3600);

                int minute = (int) ((totalTime % 3600) / 60);
                XLog.tag(TAG).e("initAdapter hour = " + hour + " & minute = " + minute);
                ImageView cookImage = helper.getView(R.id.cookbook_img);
                ImageLoaderProxy.getInstance().display(content.app_pic_url, cookImage);
                helper.setText(R.id.cookbook_name, content.name);
                // A total under 60 seconds matches no time branch, so the time text is cleared for
                // that item.
                if (hour > 0 && minute > 0) {
                    helper.setText(R.id.cookbook_time, new StringBuilder(getString(R.string.cook_time)).append(hour + "").append("时").append(minute + "").append("分"));
                } else if (hour > 0 && minute == 0) {
                    helper.setText(R.id.cookbook_time, new StringBuilder(getString(R.string.cook_time)).append(hour + "").append("时"));
                } else if (minute > 0) {
                    helper.setText(R.id.cookbook_time, new StringBuilder(getString(R.string.cook_time)).append(minute + "").append("分"));
                } else {
                    helper.setText(R.id.cookbook_time, "");
                }

                Long itemId = content.id;
                // The position is captured when the row is bound and handed to the presenter with
                // the favorite request, so the callback identifies the row as it was at bind time.
                int bindingAdapterPosition = helper.getAdapterPosition();
                LottieAnimationView lottieViewDZ = helper.getView(R.id.cookbook_lottie_dianzan);
                LottieAnimationView lottieViewQX = helper.getView(R.id.cookbook_lottie_quxiao);
                /*点赞*/
                lottieViewDZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottieViewDZ.playAnimation();

                        //调用点赞接口
                        String device_id = SpUtils.getInstance().getString("device_id");
                        InsertFavorite m = new InsertFavorite(device_id, itemId.toString());

                        insertFavorite(m, lottieViewDZ, bindingAdapterPosition);

                    }
                });
                /*取消*/
                lottieViewQX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottieViewQX.playAnimation();
                        //调用取消点赞接口
                        String device_id = SpUtils.getInstance().getString("device_id");
                        List<String> list = new ArrayList<>();
                        list.add(String.valueOf(itemId));
                        DeleteFavorite m = new DeleteFavorite(device_id, list);
                        deleteFavorite(m, lottieViewQX, bindingAdapterPosition);
                    }
                });
            }
        };

        View view = getLayoutInflater().inflate(R.layout.empty_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(view);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is checked against mCookBookItems rather than the adapter, and a
                // null entry is skipped; the recipe id is passed to the detail screen under
                // COOK_ID.
                if (position < mCookBookItems.size()) {
                    CookBookItem.DataBean dataBean = mCookBookItems.get(position);
                    if (dataBean == null) {
                        return;
                    }
                    Intent intent = new Intent(CookbookSearchActivity.this, CookDetailActivity.class);
                    intent.putExtra("COOK_ID", dataBean.id);
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more stops once the list already holds at least the reported total; for
                // example, 20 loaded items with a total of 20 mark no more data instead of
                // requesting page 3.
                if (mCookBookItems != null && mTotalCount != null && mCookBookItems.size() >= mTotalCount) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    isLoadMore = true;
                    // The flag is set just before the call so that searchCookbook keeps the
                    // current page value.
                    searchCookbook(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                XLog.tag(TAG).d("initAdapter begain onRefresh");
                // A pull-to-refresh goes through the same path without the load-more flag, so the
                // request restarts from page 1 for the current query.
                searchCookbook(false);

            }
        });

    }


    @Override
    public void observerClick() {
        mTvCancel.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.text_cancel) {
            Utils.hideKeyboard(this, false);
            finish();
        } else if (i == R.id.cook_clear) {
            // Tapping the clear control asks for confirmation; confirming clears the stored
            // history, empties the tag group and then hides the history area because the history
            // is now empty.
            XLog.tag(TAG).e("1111111111111111111111111111111111111111111111111111111111111111 Test");
            DialogUtil dialogUtil = new DialogUtil(this);
            dialogUtil.setOnTouchOutSide(false);
            dialogUtil.setName(getString(R.string.confirm_delete_all_history), true);
            dialogUtil.setCancelName(getString(R.string.clear_cancel));
            dialogUtil.setConfirmName(getString(R.string.clear_confirm));
            dialogUtil.setTextConfirmColor(R.color.dialog_confirm_color);

            dialogUtil.setCancelCallback(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    dialogUtil.close();
                }
            });
            dialogUtil.setConfirmCallback(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    mPresenter.clearSearchSP();
                    mTagGroup.setTags();
                    dialogUtil.close();
                    clearHistoryRecordComponent();
                }
            });
            dialogUtil.showDialog();
        } else if (i == R.id.image_delete) {
            // Clearing the text triggers afterTextChanged, which brings back the history view.
            mEditText.setText("");
        }
    }


    ///用户搜索菜谱
    private void searchCookbook(boolean isNewSearch) {
        // Without a stored device id no request is sent, so neither a search nor a refresh or
        // load-more reaches the presenter.
        String deviceId = SpUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            XLog.tag(TAG).e("searchCookbook did is object null");
            return;
        }
        if (!isLoadMore) {
            page = 1;
        }
        // The load-more flag is consumed here, so every later call resets to page 1 unless
        // onLoadMore sets it again.
        isLoadMore = false;
        mPresenter.requestCookbook(isNewSearch, mSearchCook, page, deviceId);
    }

    private void insertFavorite(InsertFavorite m, LottieAnimationView view, int adapterPosition) {
        mPresenter.insertFavorite(m, view, adapterPosition);


    }

    private void deleteFavorite(DeleteFavorite m, LottieAnimationView view, int adapPosition) {
        mPresenter.deleteFavorite(m, view, adapPosition);


    }

    @Override
    public void operatingFavoriteSuccess(boolean isAdd, int position) {

    }


    @Override
    public void requestCookbookFail() {
        //数据请求失败
        finishSmart();
    }

    @Override
    public void requestCookbookSuccess(CookBookItem cookBookItem) {
        // The spinner is stopped before any checks, so it ends even when the response is null or
        // empty.
        finishSmart();
        //数据请求成功
        if (cookBookItem == null) {
            XLog.tag(TAG).e("cooBookItem object is null");
            return;
        }


        // The total is stored before the emptiness check, so onLoadMore's limit uses the latest
        // response even when that page returned no data.
        mTotalCount = cookBookItem.total;
        List<CookBookItem.DataBean> ret = cookBookItem.data;
        XLog.tag(TAG).e("onSuccess callback ret = " + ret);
        // An empty page returns before page++, so the next load-more asks for the same page; an
        // empty first page empties the list and shows no_cook_data.
        if (ret == null || ret.size() <= 0) {
            XLog.tag(TAG).e("data object is null");
            if (page == 1) {
                mCookBookItems.clear();
                mAdapter.setNewInstance(mCookBookItems);
                mNoSearchData.setVisibility(View.VISIBLE);
            }
            return;
        }
        mNoSearchData.setVisibility(View.GONE);

        if (mTotalCount > 0) {
            getDataBySearch();
        }

        // Page 1 replaces the list and the adapter contents, and later pages are appended; for
        // example, a first page of 10 items moves page to 2, and the next load-more requests page
        // 2.
        if (page == 1) {
            mCookBookItems.clear();
            mCookBookItems = ret;
            mAdapter.setNewInstance(ret);
        } else {
            mAdapter.addData(ret);
        }
        page++;
    }


    /**
     * 关闭刷新
     */
    private void finishSmart() {
        // Both finish calls are made because the same callbacks end whichever of refresh or
        // load-more started the request.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }


    //true历史记录,false搜索结果
    private void changeLayout(boolean isContentGone) {
        // true shows the history tags and hides the result list; false does the reverse.
        if (isContentGone) {
            //显示历史记录
            mSearchGroup.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mSearchGroup.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setSoftKeyBoardListener() {
        // The listener only logs the keyboard height when the keyboard is shown or hidden.
        new SoftKeyBoardListener(this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                XLog.tag(TAG).e("keyBoardHide height = " + height);
            }

            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
            }
        });
    }
}
