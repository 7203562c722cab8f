/*
 * Shows one type of message in a paged, pull-to-refresh list, lets the user pick rows in an edit
 * mode, and deletes them through an HTTP batch endpoint. initData reads the type from the intent,
 * wires the views, builds the adapter and loads page 1. Refresh and load-more both go through
 * requestMessageCenter, which fills mListMessage, the list the adapter shows. Row checkboxes, the
 * all-check box and the edit button share mListMessage, the selection in mCheckMessage, each
 * item's isCheck flag, and the isSelect and isAllChecked flags. Deletes start from the bottom
 * bar's dialog or a row's swipe menu, go through requestRemoveCenter and, on success, through
 * deleteDataAndRefreshPage.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.model.MessageCenter;
import com.ixtero.oven.model.MessageData;
import com.ixtero.xlog.XLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageCenterActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    /**
     * The rows the adapter shows. Each page-1 response replaces it, and later pages are appended
     * to it.
     */
    private List<MessageData> mListMessage;
    private ImageView image_back;
    private SmartRefreshLayout message_refresh_view;
    /**
     * The rows picked for a batch delete. requestRemoveCenter refuses to send a request while this
     * list is empty.
     */
    private List<MessageData> mCheckMessage;
    private SwipeRecyclerView recyclerView;
    private TextView txt_right_title, txt_delete, left_title;
    private RelativeLayout relative_bottom;
    private CheckBox all_check_box;
    /**
     * The last page that loaded with rows. It starts at 1 and is sent as the offset query value.
     */
    private int page = 1;
    /**
     * createTime is only ever set to the empty string, so every query carries an empty createTime.
     */
    private String messageType, createTime;
    private QuickAdapter<MessageData> mAdapter;
    private final static String TAG = "MessageCenterActivity";
    private CupertinoDialog dialog;
    /**
     * Written by each row checkbox click.
     */
    private int adapterPosition;
    /**
     * True while edit mode shows the row checkboxes and the bottom bar.
     */
    private boolean isSelect = false;
    /**
     * Flipped by the shared toggle at the end of onClick. Entering edit mode leaves it true. A tap
     * on the all-check box then sets it false while selecting every row.
     */
    private boolean isAllChecked = false; // checkbox是否全选状态
    private boolean checked;

    @Override
    public void onClick(View v) {
        // Cases that break fall through to the shared toggle below; the other cases return.
        switch (v.getId()) {
            case R.id.all_check_box:
                break;
            case R.id.msg_nav_right_txt:
                if (!isSelect) {
                    txt_right_title.setText("完成");
                    relative_bottom.setVisibility(View.VISIBLE);
                    isSelect = true;

                } else {
                    txt_right_title.setText("编辑");
                    relative_bottom.setVisibility(View.GONE);
                    isSelect = false;
                }
                // Reset so that the toggle below runs allNotCheck both when entering and when
                // leaving edit mode, which empties the selection each time.
                isAllChecked = false;
                break;
            case R.id.txt_delete:
                // The dialog is built once and reused; its wording (clear all versus delete some)
                // is picked from the list sizes at each tap.
                if (null == dialog) {
                    dialog = new CupertinoDialog(this)
                            .dismissOnOutTouch(false)
                            .cancelText(getString(R.string.cancel))
                            .okText(getString(R.string.ok))
                            .cancelButton(v1 -> dialog.dismiss())
                            .okButton(v12 -> {
                                // Passing null makes this a batch delete of everything in
                                // mCheckMessage.
                                requestRemoveCenter(null);
                                dialog.dismiss();
                            });
                }
                // Example: with 5 rows and all 5 selected, the clear-all text is shown; with 2 of
                // 5 selected, the delete-some text is shown.
                dialog.content(mCheckMessage.size() == mListMessage.size() ? getString(R.string.clear_message) : getString(R.string.delete_message));
                dialog.show();

                return;
            case R.id.image_back:
                finish();
                return;
            default:
                return;
        }
        // 全选框和编辑按钮都会切换全选状态
        if (!isAllChecked) {
            // allNotCheck(true) sets every isCheck to true, which convert shows as an unchecked
            // box in edit mode, and it empties mCheckMessage.
            isAllChecked = true;
            allNotCheck(true);
        } else {
            // allCheck(false) sets every isCheck to false, which is shown as a checked box, and it
            // copies every row into mCheckMessage.
            isAllChecked = false;
            allCheck(false);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // Every lifecycle callback of this presenter does nothing. Network calls here go straight
        // to RequestFactory.
        return new IPresenter() {
            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle bundle) {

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
            public void onMvpStop() {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initData() {
        mListMessage = new ArrayList<>();
        mCheckMessage = new ArrayList<>();
        messageType = getIntent().getStringExtra("type");
        createTime = "";
        image_back = findViewById(R.id.image_back);
        message_refresh_view = findViewById(R.id.message_refresh_view);
        recyclerView = findViewById(R.id.recyclerView);
        all_check_box = findViewById(R.id.all_check_box);
        txt_delete = findViewById(R.id.txt_delete);
        relative_bottom = findViewById(R.id.relative_bottom);
        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        // Only the two type codes below change the title; any other value keeps the layout's text.
        if ("10050101".equalsIgnoreCase(messageType)) {
            left_title.setText("设备提醒");
        } else if ("10050102".equalsIgnoreCase(messageType)) {
            left_title.setText("系统提醒");
        }
        txt_right_title = findViewById(R.id.msg_nav_right_txt);
        txt_right_title.setVisibility(View.VISIBLE);
        txt_right_title.setText("编辑");
        txt_right_title.setTextColor(getResources().getColor(R.color.color_text_red));
        initMessageAdapter();
        message_refresh_view.setEnableLoadMore(true);
        message_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page is requested; the field moves to it only when that page arrives
                // with data. onRefresh sets it back to 1.
                requestMessageCenter(page + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 下拉刷新 选择框重置
                clearCheckList();
                page = 1;
                requestMessageCenter(page);
            }
        });
        // The edit button stays hidden until a page arrives with rows.
        showEditeBtn(false);
        requestMessageCenter(page);


    }


    private void requestMessageCenter(int page) {
        String baseUrl = String.format("%s%s", "https://app.oven.example/app", "/v1.0/messages/query");
        // Example: a request for page 2 ends with offset=2&pageSize=20&createTime=&messageType=
        // followed by the intent's type.
        String url = baseUrl + "?offset=" + page + "&pageSize=20&createTime=" + createTime + "&messageType=" + messageType;
        XLog.tag(TAG).d("requestMessageCenter url = " + url);
        RequestFactory.getRequestManager().get(url, new HttpCallback<MessageCenter>() {
            @Override
            public void onFailure(Throwable throwable) {
                // Stops both the refresh and the load-more spinners, whichever one started this
                // call.
                endLoad();
                XLog.tag(TAG).d("requestMessageCenter failure = " + throwable.toString());
            }

            @Override
            public void onSuccess(MessageCenter response) {
                endLoad();
                // A null response or a non-zero code changes neither the list nor the edit button.
                if (response != null && response.code == 0) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        List<MessageData> listItem = response.getData();
                        if (page == 1) {
                            mListMessage.clear();
                            // The old list is cleared and then replaced by the response list. That
                            // list is handed to the adapter, so later addData calls and the
                            // removals in deleteDataAndRefreshPage act on the list the adapter
                            // shows.
                            mListMessage = listItem;
                            mAdapter.setNewInstance(mListMessage);
                        } else {
                            MessageCenterActivity.this.page = page;
                            mAdapter.addData(listItem);
                        }


                        showEditeBtn(true);
                    } else {
                        // Any empty page hides the edit button, including a later page that leaves
                        // earlier rows on screen.
                        showEditeBtn(false);
                        // Only an empty page 1 clears the list, which lets the adapter's empty
                        // view show. An empty later page keeps the rows already loaded.
                        if (page == 1) {
                            mListMessage.clear();
                            mAdapter.setNewInstance(mListMessage);
                        }
                        XLog.tag(TAG).d("requestMessageCenter data list is null");
                    }
                }
            }
        });
    }

    private void showEditeBtn(boolean show) {
        if (show) {
            txt_right_title.setVisibility(View.VISIBLE);
        } else {
            txt_right_title.setVisibility(View.GONE);
        }
    }

    /**
     * info is null for a batch delete and holds the swiped row for a single delete.
     */
    private void requestRemoveCenter(MessageData info) {

        if (mCheckMessage != null) {
            if (mCheckMessage.isEmpty())
            {
                ToastUtils.show(this, "请选中再删除 = " + mCheckMessage.size());
                return;
            }
        }

        String url = String.format("%s%s", "https://app.oven.example/app", "/v1.0/messages/batch");
        StringBuilder msgIdBuilder = new StringBuilder();
        String bodyDate = null;
        // Example: selected ids 3, 7 and 9 build "3,7,9,", and deleteCharAt drops the last comma.
        // The empty check above ensures there is at least one character to drop.
        for (int i = 0; i < mCheckMessage.size(); i++) {
            msgIdBuilder.append(String.valueOf(mCheckMessage.get(i).getId())).append(",");
        }
        msgIdBuilder.deleteCharAt(msgIdBuilder.toString().length() - 1);
        String requestIdsStr = msgIdBuilder.toString();
        // If building the JSON throws, the exception is ignored and the delete is sent with
        // bodyDate still null.
        try {
            JSONObject json = new JSONObject();
            // 单条删除只传该条id，批量删除传所有选中的id
            json.put("ids", info != null ? info.getId() : requestIdsStr);
            bodyDate = json.toString();
        } catch (Exception e) {
        }

        RequestFactory.getRequestManager().delete(url, bodyDate, new HttpCallback<BaseResult>() {
            @Override
            public void onFailure(Throwable throwable) {
                XLog.tag(TAG).d("requestRemoveCenter onfailure = " + throwable.toString());
            }

            @Override
            public void onSuccess(BaseResult response) {
                XLog.tag(TAG).d("requestRemoveCenter onfailure = " + response);
                // Local rows change only after the server reports code 0; a failure is only
                // logged.
                if (response != null && response.code == 0) {
                    deleteDataAndRefreshPage(info);
                }
            }
        });

    }

    /**
     * With isAllChecked false, both lists are cleared and page 1 is loaded again. Otherwise the
     * deleted rows (the whole selection for a batch, else the swiped item) are removed without a reload.
     */
    private void deleteDataAndRefreshPage(MessageData item) {
        // isAllChecked is false before edit mode is first entered and after the all-check box has
        // selected every row. Deletes made in those states reload from page 1.
        if (!isAllChecked) {
            mListMessage.clear();
            mCheckMessage.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
            createTime = "";
            // Requests page 1 directly, matching the page field that was just reset.
            requestMessageCenter(1);
        } else if (item == null) {
            mListMessage.removeAll(mCheckMessage);
            mCheckMessage.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            mListMessage.remove(item);
            mCheckMessage.remove(item);
            mAdapter.notifyDataSetChanged();
        }
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Every row gets a single delete item on its right side, as wide as dimension dp_86
            // and as tall as the row; no left menu is added.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_86);
            SwipeMenuItem swipeRightMenu1 = new SwipeMenuItem(MessageCenterActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.colorSearchCursor))
                    .setImage(R.mipmap.collection_btn_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(swipeRightMenu1);

        }
    };

    private void initMessageAdapter() {
        mAdapter = new QuickAdapter<MessageData>(R.layout.activity_message_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, MessageData item) {
                CheckBox mCheckBox = helper.getView(R.id.msg_check_box);
                // In edit mode the box shows the inverse of isCheck, so isCheck true means the row
                // is not picked. Outside edit mode the box is hidden.
                if (isSelect) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    mCheckBox.setChecked(!item.isCheck);
                    // Each bind also resyncs the all-check box, which is checked once
                    // mCheckMessage holds at least as many rows as the list.
                    all_check_box.setChecked(mCheckMessage.size() >= mListMessage.size());
                } else {
                    mCheckBox.setChecked(item.isCheck);
                    mCheckBox.setVisibility(View.GONE);
                    all_check_box.setChecked(false);
                }
                // The listener reads the row from mListMessage at the holder's current position,
                // then updates mCheckMessage before flipping isCheck. Example: a row with isCheck
                // true shows an unchecked box; tapping it adds the row to mCheckMessage and sets
                // isCheck to false, which matches the now-checked box.
                mCheckBox.setOnClickListener(v -> {
                    adapterPosition = helper.getAdapterPosition();
                    MessageData data = mListMessage.get(adapterPosition);
                    boolean mIsCheck = data.isCheck;
                    if (mIsCheck) {
                        mCheckMessage.add(data);
                    } else {
                        mCheckMessage.remove(data);
                    }
                    all_check_box.setChecked(mCheckMessage.size() >= mListMessage.size());
                    data.isCheck = !mIsCheck;
                });
                // The title and the detail text both show the push title.
                helper.setText(R.id.txt_message_name, item.getPush_title())
                        .setText(R.id.txt_date, item.getUpdated_time());
                helper.setText(R.id.txt_message_detail, item.getPush_title());

                ImageView imageIcon = helper.getView(R.id.image_message_icon);
                ImageLoaderProxy.getInstance().display(item.getIcon_url(), imageIcon);


            }
        };
        // Inflated without a parent, so its layout params are set by hand to fill the list.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_msg_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        mAdapter.setEmptyView(emptyView);
        // This manager only supplies the divider's orientation. The RecyclerView gets a separate
        // instance with the same default vertical orientation.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, manager.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_ten));

        recyclerView.addItemDecoration(decoration);
        // 为RecyclerView设置侧滑菜单的创建器

        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {

                menuBridge.closeMenu();
                // Positions at or past the end of the list are ignored.
                if (position < mListMessage.size()) {
                    MessageData item = mListMessage.get(position);
                    // Adding the item lets the empty-selection check in requestRemoveCenter pass;
                    // the request body still carries only this item's id. The body is built
                    // before the call returns, so a temporary addition is taken out again.
                    boolean wasChecked = mCheckMessage.contains(item);
                    if (!wasChecked) mCheckMessage.add(item);
                    requestRemoveCenter(item);
                    if (!wasChecked) mCheckMessage.remove(item);

                }
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int adapterPosition) {

                if (adapterPosition < mListMessage.size()) {
                    MessageData item = mListMessage.get(adapterPosition);
                    // Opens the detail screen, passing the row's type name and message id as
                    // strings.
                    Intent intent = new Intent(itemView.getContext(), MessageDetailActivity.class);
                    intent.putExtra("type", item.getMsg_type_name());
                    intent.putExtra("messageId", String.valueOf(item.getMessage_id()));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 全选
     */
    private void allCheck(boolean isSelect) {
        // The parameter shadows the isSelect field. Whatever value is passed, mCheckMessage ends
        // up holding every row. onClick passes false, which convert shows as checked boxes.
        int size = mListMessage.size();
        for (int i = 0; i < size; i++) {
            mListMessage.get(i).isCheck = isSelect;
        }
        mCheckMessage.clear();
        mCheckMessage.addAll(mListMessage);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 不全选
     */
    private void allNotCheck(boolean isSelect) {

        // The parameter shadows the isSelect field. Both branches below set the all-check box to
        // the passed value, and the selection is emptied whatever value is passed.
        int size = mListMessage.size();
        for (int i = 0; i < size; i++) {
            mListMessage.get(i).isCheck = isSelect;
        }
        if (all_check_box.isChecked()) {
            all_check_box.setChecked(isSelect);
        } else {
            all_check_box.setChecked(isSelect);
        }
        mCheckMessage.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets only the selection and the all-check box. Each row's isCheck stays as it was until
     * the list is replaced.
     */
    private void clearCheckList() {
        mCheckMessage.clear();
        all_check_box.setChecked(false);
    }

    private void endLoad() {
        // Guards against a call made before initData has found the view.
        if (message_refresh_view != null) {
            message_refresh_view.finishRefresh();
            message_refresh_view.finishLoadMore();
        }
    }

    @Override
    public void observerClick() {
        // Taps on relative_bottom reach onClick's default case and do nothing. The all-check box
        // falls through to the shared toggle.
        image_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        all_check_box.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        relative_bottom.setOnClickListener(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties both lists and dismisses the reused dialog, if one was ever built.
        isSelect = false;
        if (null != mListMessage)
            mListMessage.clear();
        if (null != mCheckMessage)
            mCheckMessage.clear();
        if (null != dialog)
            dialog.dismiss();

    }

}
