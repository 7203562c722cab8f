/*
 * Shows the device's saved recipes in a paged, pull-to-refresh list and lets the user remove them
 * one at a time by swiping a row, or in bulk from an edit mode. Every fetch and delete goes
 * through CookCollectPresenter with the device_id kept in SpUtils. Results come back through
 * requestCookCollectSuccess, requestCookCollectFail and deleteSuccess. mCookCollects holds the
 * loaded rows in adapter order and mCheckCollects holds the ticked ones. Row handlers index
 * mCookCollects by adapter position, so both lists must stay in step with the adapter. initData
 * creates the lists and adapter and issues the first request, with the loading dialog.
 */
package com.ixtero.cookbook.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.utils.DateUtils;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.cookbook.R;
import com.ixtero.cookbook.model.CookCollectItem;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.presenter.CookCollectPresenter;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CookCollectActivity extends BaseMvpActivity<CookCollectPresenter> implements
    CookCollectPresenter.ICookCollectView,
    View.OnClickListener {

  private TextView mEditView;
  private View mBottomView;
  private Toolbar mToolbar;
  private CheckBox mCheckAll;
  private TextView mDelView;
  private SwipeRecyclerView mRecyclerView;
  private SmartRefreshLayout mRefreshLayout;
  private QuickAdapter<CookCollectItem.DataBean.ListBean> mAdapter;
  /**
   * 1-based page of the last request; load-more raises it and a failed request lowers it again.
   */
  private int page = 1;
  /**
   * Total favorites reported by the server, compared with the loaded count to stop paging.
   */
  private int mTotalCount = 0;
  /**
   * While true, row checkboxes are hidden and swipe menus work; while false, checkboxes and the
   * bottom bar are shown.
   */
  private boolean isEdit = true;
  private List<CookCollectItem.DataBean.ListBean> mCookCollects;
  /**
   * Rows ticked for bulk delete, a subset of mCookCollects.
   */
  private List<CookCollectItem.DataBean.ListBean> mCheckCollects;
  /**
   * Built on the first delete tap and reused afterwards; only its message text changes per tap.
   */
  private CupertinoDialog dialog;

  @Override
  protected CookCollectPresenter createPresenter() {
    return new CookCollectPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.ac_cook_collect_layout;
  }

  @Override
  public void initData() {
    mBottomView = findViewById(R.id.bottom_view);
    mToolbar = findViewById(R.id.toolbar);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mEditView = findViewById(R.id.edit);
    mCheckAll = findViewById(R.id.check_box);
    mDelView = findViewById(R.id.del_view);

    mCookCollects = new ArrayList<>();
    mCheckCollects = new ArrayList<>();

    mRecyclerView = findViewById(R.id.recycler_view);
    mRefreshLayout = findViewById(R.id.refresh_view);

    initAdapter();
    mRefreshLayout.setEnableLoadMore(true);
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops paging once the loaded count reaches mTotalCount. Otherwise it fetches the next
        // page without the loading dialog.
        if (mCookCollects.size() >= mTotalCount) {
          mRefreshLayout.setNoMoreData(true);
        } else {
          page++;
          getCollectCook(false);
        }
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads from page 1, so any selection made on the old rows is dropped first.
        clearCheckList();
        page = 1;
        getCollectCook(false);
      }
    });

    getCollectCook(true);
  }

  @Override
  public void observerClick() {
    mEditView.setOnClickListener(this);
    mCheckAll.setOnClickListener(this);
    mDelView.setOnClickListener(this);
  }

  private void getCollectCook(boolean isShowLoading) {
    mPresenter.getCollectCook(isShowLoading, page, SpUtils.getInstance().getString("device_id"));
  }

  @Override
  public void requestCookCollectSuccess(CookCollectItem mCookCollectItem) {
    // Runs before the null checks so the refresh or load-more spinner stops even when the response
    // holds no data.
    finishSmart();
    if (mCookCollectItem == null) {
      return;
    }
    CookCollectItem.DataBean data = mCookCollectItem.getData();
    if (data == null) {
      return;
    }
    mTotalCount = data.getTotalCount();

    List<CookCollectItem.DataBean.ListBean> list = data.getList();

    if (list == null || list.size() <= 0) {
      return;
    }
    // Page 1 replaces the rows and hands the new list to the adapter; later pages are appended
    // through the adapter.
    if (page == 1) {
      mCookCollects.clear();
      mCookCollects = list;
      mAdapter.setNewInstance(list);
    } else {
      mAdapter.addData(list);
    }
  }

  @Override
  public void requestCookCollectFail() {
    // Undoes the increment made by onLoadMore, so the next load-more asks for the same page again;
    // page 1 is never lowered.
    if (page > 1) {
      page--;
    }
    finishSmart();
  }

  private void finishSmart() {
    if (mRefreshLayout != null) {
      mRefreshLayout.finishRefresh();
      mRefreshLayout.finishLoadMore();
    }
  }

  /**
   * Resets the selection, unticks select-all and disables delete, but leaves each row's isCheck
   * flag as it is.
   */
  private void clearCheckList() {
    mCheckCollects.clear();
    mCheckAll.setChecked(false);
    mDelView.setEnabled(false);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.edit) {
      //编辑状态切换
      mEditView.setText(isEdit ? getString(R.string.cook_collect_over)
          : getString(R.string.cook_collect_edit));
      mBottomView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
      isEdit = !isEdit;
      mRecyclerView.setSwipeItemMenuEnabled(isEdit);
      if (!isEdit) {
        // Closes any swipe menu left open, since it could no longer be dismissed by swiping once
        // swipe is disabled.
        mRecyclerView.smoothCloseMenu();
      }
      // Rebinds every row so convert shows or hides the row checkboxes for the new mode.
      mAdapter.notifyDataSetChanged();

    } else if (v.getId() == R.id.check_box) {
      //全选
      boolean ischecked = mCheckAll.isChecked();
      Log.i("abcdef", ischecked + " ischecked " + mCheckCollects.size());
      // Rebuilds the selection from scratch: either every loaded row or none, matching the
      // select-all box.
      mCheckCollects.clear();
      if (ischecked) {
        mCheckCollects.addAll(mCookCollects);
      }
      mDelView.setEnabled(ischecked);
      refreshCheck(ischecked);
    } else if (v.getId() == R.id.del_view) {
      //删除收藏列表
      if (dialog == null) {
        dialog = new CupertinoDialog(this)
            .dismissOnOutTouch(false)
            .cancelText(getString(R.string.cancel))
            .okText(getString(R.string.ok))
            .cancelButton(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            })
            .okButton(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                delCollectData();
                dialog.dismiss();
              }
            });

      }
      // With 3 rows loaded and 3 ticked the whole-list message is shown; with 2 of 3 ticked, the
      // other message.
      dialog.content(mCheckCollects.size() == mCookCollects.size() ? getString(R.string.cook_del_all)
          : getString(R.string.cook_del_one));
      dialog.show();
    }
  }

  private void delCollectData(){
    List<String> ids = new ArrayList<>();

    for (CookCollectItem.DataBean.ListBean item : mCheckCollects) {
      ids.add(item.getId());
    }
    // Position -1 tells deleteSuccess that this was a bulk delete of the current selection.
    mPresenter.deleteFavorite(new DeleteFavorite(SpUtils.getInstance().getString("device_id"), ids), -1);
  }

  @Override
  public void deleteSuccess(int position) {
    // A swipe delete passes the row position; the bounds check guards against the list having
    // shrunk before the reply arrived.
    if (position >= 0) {
      //position == -1 是批量删除
      if (position < mCookCollects.size()) {
        CookCollectItem.DataBean.ListBean cookCollectItem = mCookCollects.get(position);
        mCookCollects.remove(cookCollectItem);
        // A swiped row may also be ticked, so it leaves the selection too, keeping the delete
        // count right.
        if (mCheckCollects.contains(cookCollectItem)) {
          mCheckCollects.remove(cookCollectItem);
          Log.i("abcdef", " contain: hhhhhhhh222 ");
        }
      }
    } else {
      for (CookCollectItem.DataBean.ListBean item : mCheckCollects) {
        if (mCookCollects.contains(item)) {
          mCookCollects.remove(item);
          Log.i("abcdef", "xxxx contain");
        }
      }
      // After a bulk delete the selection is emptied and the delete button disabled.
      clearCheckList();
    }
    mAdapter.notifyDataSetChanged();
  }


  private void refreshCheck(boolean isCheck) {
    if (mCookCollects == null) {
      return;
    }

    // Sets each row's flag so the row checkboxes, redrawn by notifyDataSetChanged, follow the
    // select-all box.
    for (int i = 0, size = mCookCollects.size(); i < size; i++) {
      mCookCollects.get(i).isCheck = isCheck;
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    // Clears the lists and dismisses the dialog before super.onDestroy so no dialog outlives the
    // activity.
    if (mCookCollects != null) {
      mCookCollects.clear();
      mCookCollects = null;
    }
    if (mCheckCollects != null) {
      mCheckCollects.clear();
      mCheckCollects = null;
    }
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    super.onDestroy();
  }

  /**
   * Gives each row a single full-height delete action on its right side.
   */
  private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
      //添加右侧菜单
      SwipeMenuItem deleteItem = new SwipeMenuItem(CookCollectActivity.this)
          .setBackgroundColor(getResources().getColor(R.color.colorSearchCursor))
          .setImage(R.mipmap.collection_btn_delete)
          .setText("删除")
          .setTextColor(Color.WHITE)
          .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_86))
          .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      rightMenu.addMenuItem(deleteItem);
    }
  };

  /**
   * 美食适配器
   */
  private void initAdapter() {
    mAdapter = new QuickAdapter<CookCollectItem.DataBean.ListBean>
        (R.layout.adapter_collect_item) {

      @Override
      protected void convert(BaseViewHolder holder, CookCollectItem.DataBean.ListBean item) {
        CheckBox checkBox = holder.getView(R.id.check_box);
        // Checkboxes show only in edit mode, that is while isEdit is false.
        checkBox.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        checkBox.setChecked(item.isCheck);
        checkBox.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Looks the row up by adapter position, so mCookCollects must be in the same order as
            // the adapter's rows.
            int position = holder.getAdapterPosition();
            CookCollectItem.DataBean.ListBean cookCollectItem = mCookCollects.get(position);

            boolean isChecked = checkBox.isChecked();
            if (isChecked) {
              mCheckCollects.add(cookCollectItem);
            } else {
              mCheckCollects.remove(cookCollectItem);
            }
            mDelView.setEnabled(mCheckCollects.size() > 0);
            // Select-all is ticked once the selection reaches the loaded count, so with 4 rows
            // loaded, ticking the fourth ticks it.
            mCheckAll.setChecked(mCheckCollects.size() >= mCookCollects.size());
            cookCollectItem.isCheck = isChecked;
            // Redraws all rows so the stored isCheck flags and the select-all state show at once.
            notifyDataSetChanged();
          }
        });

        holder.setText(R.id.cook_name, item.getName());
        // If formatting throws, the time view is cleared so the recycled row shows no stale text.
        try {
          // createTime is parsed with the yyyy-MM-dd HH:mm:ss pattern; the today and last_day
          // strings are passed in for recent dates.
          String format = DateUtils
              .formatDateTime(getString(R.string.today), getString(R.string.last_day),
                  item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
          holder.setText(R.id.cook_time, format);
        } catch (Exception e) {
          e.printStackTrace();
          holder.setText(R.id.cook_time, "");
        }

        ImageView cookImage = holder.getView(R.id.cook_img);
        ImageLoaderProxy.getInstance()
            .display(item.getImg(), cookImage, 15.0f);
      }
    };

    // The empty view is sized to fill the list so it shows in full when no favorites are loaded.
    View view = getLayoutInflater().inflate(R.layout.empty_view, null);
    view.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    mAdapter.setEmptyView(view);

    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
        startActivity(new Intent(CookCollectActivity.this, CookDetailActivity.class)
            .putExtra("COOK_ID", Long.parseLong(mCookCollects.get(position).getId())));
      }
    });

    LinearLayoutManager manager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    // Takes the divider orientation from the manager, which is vertical by default.
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
        manager.getOrientation());//item分割线
    itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_ten));
    mRecyclerView.addItemDecoration(itemDecoration);

    mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
    mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
      @Override
      public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        // Closes the menu first so the row does not stay swiped open while the request runs.
        menuBridge.closeMenu();
        if (position < mCookCollects.size()) {
          CookCollectItem.DataBean.ListBean cookCollectItem = mCookCollects.get(position);
          List<String> ids = new ArrayList<>();
          ids.add(cookCollectItem.getId());
          // Sends only this row's id together with its position, so deleteSuccess removes just
          // that row.
          mPresenter.deleteFavorite(new DeleteFavorite(SpUtils.getInstance().getString("device_id"), ids), position);
        }
      }
    });
    mRecyclerView.setAdapter(mAdapter);
  }
}
