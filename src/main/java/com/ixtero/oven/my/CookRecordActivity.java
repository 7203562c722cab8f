/*
 * Shows the device's cooking history as a paged list fetched from a cloud endpoint, with
 * pull-to-refresh, load-more, swipe-to-delete of one row and an edit mode for ticking rows and
 * deleting them together. requestCookRecord fills mCookRecordList, replacing it for page 1 and
 * adding to the adapter for later pages, and the adapter draws the rows. requestRemoveCookRecord
 * posts ids and, on success, removes the same rows locally and refreshes the title count. Edit
 * mode is driven by isSelect and isAllChecked, which the title button and the select-all box both
 * toggle, while ticking state lives in each row's isCheck flag together with mCheckRecordList.
 * Both requests need a stored device id and stop early with a toast when it is empty.
 */
package com.ixtero.oven.my;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.model.CookRecord;
import com.ixtero.oven.model.RemoveRecodBean;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明：烹饪记录
 */
public class CookRecordActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    /**
     * Log tag used for every XLog call in this class.
     */
    private static final String TAG = "CookRecordActivity";

    private SmartRefreshLayout record_refresh_view;
    private SwipeRecyclerView recyclerViewRecord;
    private ImageView image_back;
    private TextView txt_middle_content;
    private TextView txt_right_title;
    private TextView left_title;

    /**
     * Rows currently loaded. Page 1 points this field at a new list object, so code must read the
     * field each time rather than keep an old reference; the checkbox handler and swipe delete
     * index it by adapter position.
     */
    private List<CookRecord.    CookRecordData.CookRecordDataItem> mCookRecordList;
    /**
     * Rows the user has ticked; a bulk delete sends their ids. A bulk delete refuses to run while
     * this is empty. Pull-to-refresh and onDestroy empty it.
     */
    private List<CookRecord.CookRecordData.CookRecordDataItem> mCheckRecordList;


    private RelativeLayout relative_record_bottom;
    private TextView txt_select_all, txt_delete;
    private CheckBox checkBox_all_record;

    private QuickAdapter<CookRecord.CookRecordData.CookRecordDataItem> mAdapter;
    /**
     * Page numbering starts at 1. Load-more requests the next page and moves here once that page
     * brings rows, and refresh resets it to 1. The current value is also sent with delete requests.
     */
    private int page = 1;
    /**
     * Updated only when a row's checkbox is tapped. The checkbox handler reads the row at this index.
     */
    private int adapterPosition;
    /**
     * Shared toggle read by both the title button and the select-all box: when false the next
     * press calls allCheck(true), when true allNotCheck(false). Either control flips it, so
     * presses on the two controls interleave on one state.
     */
    private boolean isAllChecked = false;
    /**
     * True while edit mode is on; convert reads it to show or hide each row's checkbox.
     */
    private boolean isSelect;
    /**
     * Delete confirmation, built on the first delete press and dismissed in onDestroy.
     */
    private CupertinoDialog dialog;
    /**
     * Holds the checkbox of the row bound last; each bind overwrites it.
     */
    private CheckBox checkBox = null;

    /**
     * Gives every row one right-side delete item, full row height and dp_86 wide; its tap is
     * handled by the item menu listener set in initRecordAdapter.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            //菜单宽度
            int width = getResources().getDimensionPixelSize(R.dimen.dp_86);
            SwipeMenuItem deleteItem = new SwipeMenuItem(CookRecordActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.colorSearchCursor))
                    .setImage(R.mipmap.collection_btn_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by view id; other registered views, such as txt_select_all, reach default and
        // do nothing.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.txt_right_title:
                // Entering edit mode shows the done text and the bottom bar; the else branch
                // reverses both.
                if (!isSelect) {
                    txt_right_title.setText("完成");
                    //底部操作按钮可见
                    relative_record_bottom.setVisibility(View.VISIBLE);
                    //是否选中
                    isSelect = true;
                    XLog.tag(TAG).d("requestCookRecord date set adapter value isChecked 00000000000000000000 ");

                } else {
                    txt_right_title.setText("编辑");
                    //底部操作按钮隐藏
                    relative_record_bottom.setVisibility(View.GONE);
                    //是否选中
                    isSelect = false;
                }
                // After the mode flips, the shared flag flips too. Traced from the start: the
                // first press enters edit mode and calls allCheck(true), so every isCheck becomes
                // true, rows draw unticked and the ticked list is empty; the next press leaves
                // edit mode and calls allNotCheck(false), which sets every isCheck false and fills
                // the ticked list with all rows while the boxes are hidden.
                if (!isAllChecked) {
                    isAllChecked = true;
                    allCheck(true);
                } else {
                    isAllChecked = false;
                    allNotCheck(false);
                }
                break;

            case R.id.checkBox_all_record:
                // From isAllChecked false this calls allCheck(true), leaving no row ticked; from
                // true it calls allNotCheck(false), ticking every row. In edit mode the redraw
                // then sets this box from the list sizes in convert, e.g. 0 ticked of 5 loaded
                // leaves it unchecked.
                if (!isAllChecked) {
                    isAllChecked = true;
                    allCheck(true);
                } else {
                    isAllChecked = false;
                    allNotCheck(false);
                }
                break;

            case R.id.txt_delete:

                // The dialog is built once and reused. Its message is chosen on each press, from
                // whether every loaded row was ticked.
                if (dialog == null) {
                    dialog = new CupertinoDialog(CookRecordActivity.this)
                            .dismissOnOutTouch(false)
                            .cancelText(getString(R.string.cancel))
                            .okText(getString(R.string.ok))
                            .cancelButton(v1 -> {
                                dialog.dismiss();
                            })
                            .okButton(v1 -> {
                                // Null selects the bulk path, which sends the ids in
                                // mCheckRecordList and rejects an empty list with a toast.
                                requestRemoveCookRecord(0, page, null);
                                dialog.dismiss();
                            });
                }
                // Example: 5 rows loaded and 5 ticked shows the clear-all text; 2 of 5 shows the
                // plain delete text.
                dialog.content(mCheckRecordList.size() == mCookRecordList.size() ? getString(R.string.clear_record) :
                        getString(R.string.delete_record));
                dialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * 全选
     *
     * @param ischeck true 全选 false不选
     */
    private void allCheck(boolean ischeck) {
        // The rows' isCheck flags, the ticked list and the select-all box change here; a row is
        // ticked while its isCheck is false. All rows are redrawn so the boxes match.
        int size = mCookRecordList.size();
        // Called only with true, so every row's isCheck becomes true, every box draws unticked and
        // the ticked list stays empty after the clear below.
        for (int i = 0; i < size; i++) {
            mCookRecordList.get(i).isCheck = ischeck;
        }
        mCheckRecordList.clear();
        if (!ischeck) {
            mCheckRecordList.addAll(mCookRecordList);
        }
        // Both branches set the same value, so the box ends at ischeck whatever it was.
        if (checkBox_all_record.isChecked()) {
            checkBox_all_record.setChecked(ischeck);
        } else {
            checkBox_all_record.setChecked(ischeck);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 全不选
     *
     * @param ischeck false 不选
     */
    private void allNotCheck(boolean ischeck) {
        // Same body as allCheck, called only with false: every isCheck becomes false, every row
        // reads as ticked and the ticked list ends holding all loaded rows, e.g. 7 loaded gives 7
        // ticked. The box set false here is set on again by convert in edit mode, since 7 >= 7.
        int size = mCookRecordList.size();
        for (int i = 0; i < size; i++) {
            mCookRecordList.get(i).isCheck = ischeck;
        }
        mCheckRecordList.clear();
        if (!ischeck) {
            mCheckRecordList.addAll(mCookRecordList);
        }
        if (checkBox_all_record.isChecked()) {
            checkBox_all_record.setChecked(ischeck);
        } else {
            checkBox_all_record.setChecked(ischeck);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected IPresenter createPresenter() {
        // Every lifecycle hook of this presenter does nothing; loading and deleting are done by
        // the activity itself through direct requests.
        return new IPresenter() {
            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    /**
     * Order matters: lists first, since the adapter and callbacks read them, then views, adapter,
     * refresh listeners, and last the first page-1 request.
     */
    @Override
    public void initData() {
        //烹饪记录实例
        mCookRecordList = new ArrayList<>();
        mCheckRecordList = new ArrayList<>();

        image_back = findViewById(R.id.image_back);
        record_refresh_view = findViewById(R.id.record_refresh_view);
        recyclerViewRecord = findViewById(R.id.recyclerViewRecord);

        relative_record_bottom = findViewById(R.id.relative_record_bottom);
        txt_select_all = findViewById(R.id.txt_select_all);
        checkBox_all_record = findViewById(R.id.checkBox_all_record);
        txt_delete = findViewById(R.id.txt_delete);

        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.GONE);

        txt_right_title = findViewById(R.id.txt_right_title);
        txt_right_title.setVisibility(View.VISIBLE);
        txt_right_title.setText("编辑");
        txt_right_title.setTextColor(getResources().getColor(R.color.color_text_red));
        txt_middle_content = findViewById(R.id.txt_middle_content);
        txt_middle_content.setVisibility(View.VISIBLE);
        txt_middle_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_middle_content.setTextColor(getResources().getColor(R.color.black));

        // Set up before the listeners and the first request, so a response always finds the
        // adapter in place.
        initRecordAdapter();

        //可以加载更多
        record_refresh_view.setEnableLoadMore(true);
        //监听上拉加载更多个下拉刷新的动作
        record_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                requestCookRecord(0, page + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //清空勾选
                clearCheckList();
                //刷新
                page = 1;
                // The field is reset before the call, and a page-1 success replaces the rows
                // rather than appending.
                requestCookRecord(0, page);
            }
        });

        /**烹饪记录*/
        requestCookRecord(0, page);
    }

    /**
     * 清空勾选记录
     */
    private void clearCheckList() {
        // Only the ticked list and select-all box are reset; row isCheck flags are left as they
        // are.
        mCheckRecordList.clear();
        checkBox_all_record.setChecked(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cook_record;
    }

    @Override
    public void observerClick() {
        // All clicks go to onClick.
        image_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        checkBox_all_record.setOnClickListener(this);
        txt_select_all.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a destroy before initData created the lists; the dialog exists
        // only after a delete press.
        super.onDestroy();
        isSelect = false;
        if (mCookRecordList != null) {
            mCookRecordList.clear();
        }
        if (mCheckRecordList != null) {
            mCheckRecordList.clear();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initRecordAdapter() {
        mAdapter = new QuickAdapter<CookRecord.CookRecordData.CookRecordDataItem>(R.layout.activity_record_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CookRecord.CookRecordData.CookRecordDataItem cookRecordDataItem) {

                // The box is drawn ticked when the row's isCheck is false.
                checkBox = baseViewHolder.getView(R.id.record_check_box);

                if (isSelect) {
                    XLog.tag(TAG).d("requestCookRecord date set adapter value isChecked one one one one one one one ");

                    checkBox.setVisibility(View.VISIBLE);
                    // Inverted flag, the rule allCheck and the click handler also keep.
                    checkBox.setChecked(!cookRecordDataItem.isCheck);
                    // Ticked count at or above loaded count turns select-all on, e.g. 3 of 3; with
                    // no rows loaded 0 >= 0 also turns it on.
                    checkBox_all_record.setChecked(mCheckRecordList.size() >= mCookRecordList.size());

                } else {
                    XLog.tag(TAG).d("requestCookRecord date set adapter value isChecked two two two two two two two ");
                    // Outside edit mode the box is hidden and select-all forced off, whatever the
                    // ticked list holds.
                    checkBox.setChecked(cookRecordDataItem.isCheck);
                    checkBox.setVisibility(View.GONE);
                    checkBox_all_record.setChecked(false);
                }

                XLog.tag(TAG).d("requestCookRecord date set adapter value isChecked three three three three three three " +
                        "isCheck = " + cookRecordDataItem.isCheck);

                // Set on each bind, replacing the listener from the row this view showed before.
                // It looks the row up by the holder's current position rather than using the bound
                // item, and the box has already toggled when it runs.
                checkBox.setOnClickListener(v -> {
                    //选中
                    adapterPosition = baseViewHolder.getAdapterPosition();
                    CookRecord.CookRecordData.CookRecordDataItem item = mCookRecordList.get(adapterPosition);
                    boolean isCheck = item.isCheck;
                    // isCheck true means the row was unticked, so this tap ticks it and it joins
                    // the list; false means it was ticked and leaves.
                    if (isCheck) {
                        //选中添加
                        mCheckRecordList.add(item);
                        XLog.tag(TAG).d("requestCookRecord start isCheck select");

                    } else {
                        //取消选中移除
                        mCheckRecordList.remove(item);
                        XLog.tag(TAG).d("requestCookRecord end isCheck cancel");
                    }
                    XLog.tag(TAG).d("requestCookRecord date set adapter value size = " + mCheckRecordList.size());
                    // Select-all follows the counts before the flag flips, e.g. ticking the 4th of
                    // 4 rows sets it on.
                    checkBox_all_record.setChecked(mCheckRecordList.size() >= mCookRecordList.size());
                    XLog.tag(TAG).d("requestCookRecord date set adapter value isChecked = " + isCheck);
                    // Flipped last, keeping ticked rows at isCheck false to match what convert
                    // draws.
                    item.isCheck = !isCheck;
                });


                ImageView imageView = baseViewHolder.getView(R.id.image_record);
                ImageLoaderProxy.getInstance().display(cookRecordDataItem.img, imageView, 15.0F);

                baseViewHolder.setText(R.id.txt_record_name, cookRecordDataItem.name);
                XLog.tag(TAG).d("requestCookRecord value name = " + cookRecordDataItem.name);

                baseViewHolder.setText(R.id.txt_record_date, cookRecordDataItem.historyDate);
                XLog.tag(TAG).d("requestCookRecord value date = " + cookRecordDataItem.historyDate);

            }
        };

        // Inflated without a parent, so full-size layout params are set by hand; the adapter shows
        // this view while it has no rows.
        View empty_view = getLayoutInflater().inflate(R.layout.empty_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        empty_view.setLayoutParams(layoutParams);
        mAdapter.setEmptyView(empty_view);

        // This manager is never attached; only its orientation, vertical by default, is read for
        // the divider, while the list gets its own new instance.
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(CookRecordActivity.this);
        recyclerViewRecord.setLayoutManager(new LinearLayoutManager(CookRecordActivity.this));

        // 创建RecyclerView分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                CookRecordActivity.this, staggeredGridLayoutManager.getOrientation());
        // Custom divider drawable replaces the default line.
        Drawable drawable = ContextCompat.getDrawable(CookRecordActivity.this, R.drawable.divide_ten);
        dividerItemDecoration.setDrawable(drawable);
        // 添加RecyclerView分割线
        recyclerViewRecord.addItemDecoration(dividerItemDecoration);

        //滑动删除
        recyclerViewRecord.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerViewRecord.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // 先关闭菜单
                menuBridge.closeMenu();
                // Guards a position past the loaded rows; the row leaves the list only after the
                // server reports success.
                if (adapterPosition < mCookRecordList.size()) {
                    CookRecord.CookRecordData.CookRecordDataItem remove = mCookRecordList.get(adapterPosition);
                    // The item passed in selects single-id mode, and its id is the one sent.
                    requestRemoveCookRecord(0, page, remove);
                }

            }
        });


        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Opens the detail screen with the record id under key id; this also fires in edit
                // mode.
                String id = mCookRecordList.get(position).id;
                Bundle bundle = new Bundle();
                bundle.putString("id",id);
                goToActivity(view.getContext(), CookRecordAndTimeActivity.class,bundle);
            }
        });

        // Attached after every listener and decoration is in place.
        recyclerViewRecord.setAdapter(mAdapter);
    }

    /**
     * 请求烹饪记录
     */
    private void requestCookRecord(int contentMode, int page) {

        // Loads one page of 20 records. The page parameter shadows the field, so the field changes
        // only where the success branch assigns it.
        int pageSize = 20;
        String deviceId = SpUtils.getInstance().getString("device_id");
        // Stops the spinner here because no callback will run to do it.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(CookRecordActivity.this, "deviceId不能为空");
            endLoad();
            return;
        }

        String formatUrl = String.format("%s/%s", "https://cloud.example/app", "cloudcookbook/selecthistoryrecipelist");
        // Example: contentMode 0 and page 2 give a query ending ?contentMode=0&deviceId=<stored
        // id>&page=2&pageSize=20.
        String url = formatUrl + "?contentMode=" + contentMode + "&deviceId=" + deviceId + "&page=" + page + "&pageSize=" + pageSize;

        XLog.tag(TAG).d("requestCookRecord url = " + url);
        // Both callbacks end the indicators first, so a failed or rejected request never leaves a
        // spinner running.
        RequestFactory.getRequestManager().get(url, new HttpCallback<CookRecord>() {
            @Override
            public void onFailure(Throwable throwable) {
                //关闭刷新
                endLoad();
                XLog.tag(TAG).d("requestCookRecord failure = " + throwable.toString());
            }

            @Override
            public void onSuccess(CookRecord cookRecord) {
                XLog.tag(TAG).d("requestCookRecord onSuccess = " + cookRecord);
                //关闭刷新
                endLoad();

                if (cookRecord != null) {
                    // Only code 200 touches the rows; 201, 202, 203 and 500 only toast the server
                    // message and any other code is ignored silently.
                    if (cookRecord.code == 200) {
                        ToastUtils.show(CookRecordActivity.this, cookRecord.msg);
                        // A load-more past the end keeps the rows, and an empty page 1 clears
                        // them.
                        if (cookRecord.data != null && cookRecord.data.list != null && !cookRecord.data.list.isEmpty()) {
                            List<CookRecord.CookRecordData.CookRecordDataItem> list = cookRecord.data.list;
                            // The parameter, not the field, picks replace or append.
                            if (page == 1) {
                                mCookRecordList.clear();
                                // The old list is emptied, then the field points at the response
                                // list itself.
                                mCookRecordList = list;
                                // The count shown is the number of loaded records.
                                showRecordCount();
                                mAdapter.setNewInstance(mCookRecordList);
                            } else {
                                // The field moves to a later page only once that page has rows.
                                CookRecordActivity.this.page = page;
                                // Appends to the adapter's data; showRecordCount then reads
                                // mCookRecordList's size.
                                mAdapter.addData(list);
                                showRecordCount();
                            }
                        } else {
                            XLog.tag(TAG).d("requestCookRecord data list is null");
                            // Page 1 gets a fresh empty list and the title reads 0; the adapter
                            // then shows the empty view.
                            if (page == 1) {
                                mCookRecordList = new ArrayList<>();
                                showRecordCount();
                                mAdapter.setNewInstance(mCookRecordList);
                            }
                        }

                    } else if (cookRecord.code == 201) {
                        ToastUtils.show(CookRecordActivity.this, cookRecord.msg);
                    } else if (cookRecord.code == 202) {
                        ToastUtils.show(CookRecordActivity.this, cookRecord.msg);
                    } else if (cookRecord.code == 203) {
                        ToastUtils.show(CookRecordActivity.this, cookRecord.msg);
                    } else if (cookRecord.code == 500) {
                        ToastUtils.show(CookRecordActivity.this, cookRecord.msg);
                    }
                }
            }
        });
    }

    /** The title counts the loaded records. */
    private void showRecordCount() {
        // Example: 12 loaded rows give 我的记录(12).
        txt_middle_content.setText("我的记录(" + mCookRecordList.size() + ")");
    }

    /**
     * 删除烹饪记录
     */
    public void requestRemoveCookRecord(int contentMode, int page, CookRecord.CookRecordData.CookRecordDataItem remove) {

        // The ticked list must be non-empty for the bulk path.
        if (remove == null && mCheckRecordList != null && mCheckRecordList.isEmpty()) {
            // Reached only in bulk mode with an empty list, so the size printed is 0.
            ToastUtils.show(CookRecordActivity.this, "请选中再删除 = " + mCheckRecordList.size());
            return;
        }

        // Sent with the current page alongside the ids.
        int pageSize = 20;
        String deviceId = SpUtils.getInstance().getString("device_id");
        // Without a device id nothing is sent and the local rows stay.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(CookRecordActivity.this, "deviceId不能为空");
            return;
        }
        List<String> listCheck = null;
        // Single mode sends one id; bulk sends the ids of all ticked rows in the order they were
        // ticked.
        if (remove != null) {
            CookRecord.CookRecordData.CookRecordDataItem item = remove;
            listCheck = new ArrayList<>();
            listCheck.add(item.id);
        } else {
            listCheck = new ArrayList<>();
            for (CookRecord.CookRecordData.CookRecordDataItem item : mCheckRecordList) {
                listCheck.add(item.id);
            }
        }

        Gson gson = new Gson();
        // The ids travel as one JSON array string in a form field, e.g. ids a and b become
        // ["a","b"].
        String jsonCheck = gson.toJson(listCheck);

        HashMap<String, String> params = new HashMap<>();
        params.put("contentMode", contentMode + "");
        params.put("deviceId", deviceId);
        params.put("ids", jsonCheck);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");

        String formatUrl = String.format("%s/%s", "https://cloud.example/app", "cloudcookbook/deletehistorylist");
        XLog.tag(TAG).d("requestRemoveCookRecord request url = " + formatUrl);
        RequestFactory.getRequestManager().post(formatUrl, params, new HttpCallback<RemoveRecodBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                // A failed request only logs: rows and ticked list stay unchanged and no toast is
                // shown.
                XLog.tag(TAG).d("requestRemoveCookRecord onFailure = " + throwable.toString());
            }

            @Override
            public void onSuccess(RemoveRecodBean cookRecord) {
                XLog.tag(TAG).d("requestRemoveCookRecord onSuccess = " + cookRecord);
                // Rows are removed locally only on code 200; the response is not used to reload
                // the page.
                if (cookRecord != null && cookRecord.code == 200) {
                    //这个是集合要删除的记录
                    if (remove == null) {
                        // removeAll matches by equals, dropping the ticked objects from the loaded
                        // rows before the ticked list is emptied.
                        mCookRecordList.removeAll(mCheckRecordList);
                        mCheckRecordList.clear();
                    } else {
                        CookRecord.CookRecordData.CookRecordDataItem removeItem = remove;
                        // Found by lookup rather than the swiped position; -1 means the row is
                        // already gone and nothing is removed.
                        int indexOf = mCookRecordList.indexOf(removeItem);
                        if (indexOf >= 0) {
                            mCookRecordList.remove(indexOf);
                        }
                        // Also dropped from the ticked list so a later bulk delete doesn't send
                        // its id again.
                        mCheckRecordList.remove(removeItem);
                    }
                    // Full redraw, then the title count is recomputed from the shrunken list.
                    mAdapter.notifyDataSetChanged();
                    showRecordCount();

                    ToastUtils.show(CookRecordActivity.this, cookRecord.message);

                } else if (cookRecord != null && cookRecord.code == 500) {
                    ToastUtils.show(CookRecordActivity.this, cookRecord.message);
                }

            }
        });
    }

    /**
     * 结束刷新加载
     */
    private void endLoad() {
        // Ends both the refresh and the load-more indicator, since one request path serves
        // pull-to-refresh, load-more and the first load.
        if (null != record_refresh_view) {
            //关闭刷新
            record_refresh_view.finishRefresh();
            record_refresh_view.finishLoadMore();
        }
    }

}
