/*
 * Lists message categories fetched from the server and opens the matching message list when a row
 * is tapped. initData finds the views, builds the adapter and swipe menu, wires pull-to-refresh
 * and load-more, then requests the category list. observerClick registers this activity as click
 * handler for the header and bottom-bar views, so it depends on the fields initData assigns and
 * must run after it. The page counter, the selection list, the select-all flag and the lazily
 * created delete dialog are shared across the refresh callbacks and onClick. onDestroy empties
 * both lists and dismisses the dialog.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.model.MessageListItem;
import com.ixtero.oven.model.MessageType;
import com.ixtero.oven.model.MessageTypeList;
import com.ixtero.xlog.XLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so onClick dispatches on the clicked view's id for every
 * view registered in observerClick.
 */
public class MessageCenterNewActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "MessageCenterNewActivity";

    private ImageView image_back;
    private ImageView image_right_pic;
    private TextView left_title;
    private TextView msg_nav_right_txt;

    // 消息列表刷新、加载更多控件
    private SmartRefreshLayout message_refresh_view;
    // RecyclerView
    private SwipeRecyclerView recyclerView;
    // 加载页面
    private int page = 1;

    /**
     * Bound to mListMessage, so a row position in the click listener indexes the same list the
     * adapter displays.
     */
    private QuickAdapter<MessageType> mAdapter;
    private List<MessageType> mListMessage;

    private boolean isSelect = false;
    /**
     * Cleared on refresh and compared by size against mListMessage to pick the delete dialog's
     * wording.
     */
    private List<MessageListItem> mCheckMessage;
    private int adapterPosition;

    // 全选删除按钮相关 layout
    private CheckBox all_check_box;
    private TextView txt_delete;
    /**
     * Tracks select-all separately from the checkbox's own state and is flipped on every checkbox
     * click.
     */
    private boolean isAllChecked = false;
    private boolean checked;

    private RelativeLayout relative_bottom;

    // 删除提示对话框
    private CupertinoDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected IPresenter createPresenter() {
        // Returns a presenter whose lifecycle callbacks do nothing, so the base MVP activity has a
        // non-null presenter to call.
        return new IPresenter() {
            @Override
            public void onMvpAttachView(@NonNull BaseView view, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpDestroy() {

            }

            @Override
            public void onMvpSaveInstanceState(@NonNull Bundle outState) {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }
        };
    }

    @Override
    public void initData() {

        // 消息中心列表数据
        mListMessage = new ArrayList<>();
        // 已选中删除数据列表
        mCheckMessage = new ArrayList<>();

        // 消息顶部
        image_back = findViewById(R.id.image_back);
        msg_nav_right_txt = findViewById(R.id.msg_nav_right_txt);

        // 消息加载控件
        message_refresh_view = findViewById(R.id.message_refresh_view);
        // 消息列表列表
        recyclerView = findViewById(R.id.recyclerView);

        // 全选删除按钮相关 layout
        all_check_box = findViewById(R.id.all_check_box);
        txt_delete = findViewById(R.id.txt_delete);
        relative_bottom = findViewById(R.id.relative_bottom);

        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("消息中心");

        // Must follow the findViewById calls, because the adapter setup configures recyclerView.
        initMessageAdapter();

        // 设置消息列表加载更多是否可用
        message_refresh_view.setEnableLoadMore(true);
        message_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // 消息中心列表请求
                requestMessageCenter(++page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 清空消息选中列表
                clearCheckList();
                page = 1;

                // 消息中心列表请求
                requestMessageCenter(page);
            }
        });

        // Only the category list is fetched at startup, and the result replaces the adapter's
        // data.
        requestMessageTypeList();
    }

    /**
     * 消息中心分类列表数据请求
     */
    private void requestMessageTypeList() {
        String pathUrl = "/v1.0/messages/queryMessageType";
        // Joins the base address and the path into the full request URL.
        String messageTypeUrl = String.format("%s%s", "https://api.example/app", pathUrl);

        RequestFactory.getRequestManager().get(messageTypeUrl, new HttpCallback<MessageTypeList>() {
            @Override
            public void onFailure(Throwable throwable) {
                // The spinners are stopped on failure too; otherwise a pull-to-refresh indicator
                // would keep spinning.
                endLoad();

                XLog.tag(TAG).d("requestMessageCenter failure = " + throwable.toString());
            }

            @Override
            public void onSuccess(MessageTypeList messageTypeList) {
                XLog.tag(TAG).d("requestMessageCenter onSuccess = " + messageTypeList);

                endLoad();

                if (messageTypeList != null) {
                    // Only code 0 replaces the list; any other code, or a null body, leaves the
                    // current rows on screen.
                    if (messageTypeList.code == 0) {
                        mListMessage.clear();
                        // The field is pointed at the response list and the same reference is
                        // handed to the adapter, so the click listener's bounds check and lookup
                        // use the displayed data.
                        mListMessage = messageTypeList.getData();
                        mAdapter.setNewInstance(mListMessage);
                    }
                }
            }

        });
    }

    /**
     * 初始化消息列表adapter
     */
    private void initMessageAdapter() {
        mAdapter = new QuickAdapter<MessageType>(R.layout.activity_message_center_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, MessageType messageType) {
                baseViewHolder.setText(R.id.txt_message_name, messageType.getMsg_type_name());
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.image_message_icon);

                ImageLoaderProxy.getInstance().display(messageType.getIcon_url(), imageView);
            }

        };

        // Inflating with a null parent drops the layout's root params, so MATCH_PARENT params are
        // set by hand to make the empty view fill the list.
        View emptyView = this.getLayoutInflater().inflate(R.layout.empty_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);

        mAdapter.setEmptyView(emptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider follows the manager's orientation, vertical by default, so a drawn line
        // separates each pair of stacked rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());

        // 设置分隔线的drawable，分隔线通过这个drawable画出
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divide_ten));
        recyclerView.addItemDecoration(itemDecoration);

        /* 设置侧滑菜单创造器 */
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 消息分类点击跳转对应消息列表
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position beyond the current data, for example a tap that
                // arrives while the list is being replaced.
                if (position < mListMessage.size()) {
                    MessageType messageType = mListMessage.get(position);
                    XLog.tag(TAG).e("messageType result = " + messageType.getMessage_type());

                    Intent intent = new Intent(view.getContext(), MessageCenterActivity.class);
                    // The category's message type is passed under the "type" key for the next
                    // screen to read.
                    intent.putExtra("type", messageType.getMessage_type());

                    startActivity(intent);
                }
            }

        });

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Gives every row one right-side swipe item: a delete button with icon and text, dp_86 wide
     * and as tall as the row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(@NonNull SwipeMenu leftMenu, @NonNull SwipeMenu rightMenu, int viewType) {
            int imageSize = getResources().getDimensionPixelSize(R.dimen.dp_86);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MessageCenterNewActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.colorSearchCursor))
                    .setImage(R.mipmap.collection_btn_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(imageSize)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);

        msg_nav_right_txt.setOnClickListener(this);
        all_check_box.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        relative_bottom.setOnClickListener(this);
    }

    /**
     * 清除已选择列表
     */
    private void clearCheckList() {
        // Also unchecks the select-all box so the bottom bar matches the emptied selection.
        mCheckMessage.clear();

        all_check_box.setChecked(false);
    }

    /**
     * Finishes both the refresh and the load-more states because one response handler serves
     * either gesture; the null check covers a callback that arrives before the view is found.
     */
    private void endLoad() {
        if (null != message_refresh_view) {
            message_refresh_view.finishRefresh();
            message_refresh_view.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_nav_right_txt:
                startActivity(new Intent(msg_nav_right_txt.getContext(), ProgressCallActivity.class));
                break;

            case R.id.image_back:
                finish();
                break;

            // 全选按钮
            case R.id.all_check_box:
                // Each click toggles the flag and calls allCheck or allNotCheck with the new
                // value.
                if (!isAllChecked) {
                    isAllChecked = true;

                    allCheck(isAllChecked);
                } else {
                    isAllChecked = false;

                    allNotCheck(isAllChecked);
                }
                break;

            case R.id.txt_delete:
                // 弹出是否清空确认
                if (dialog == null) {
                    dialog = new CupertinoDialog(MessageCenterNewActivity.this)
                            .dismissOnOutTouch(false)
                            .cancelText(getString(R.string.cancel))
                            .okText(getString(R.string.ok))
                            .cancelButton(view -> {
                                dialog.dismiss();
                            }).okButton(view -> {
                                // Confirming calls requestRemoveCenter with no single item and
                                // then closes the dialog.
                                requestRemoveCenter(null);
                                dialog.dismiss();
                            });
                }

                // The wording depends on whether everything is selected: 3 of 3 selected shows
                // clear_message, 2 of 3 shows delete_message, and 0 of 0 also counts as all.
                dialog.content(mCheckMessage.size() == mListMessage.size() ? getString(R.string.clear_message) : getString(R.string.delete_message));
                dialog.show();
                break;
        }
    }


    private void requestMessageCenter(int page) {

    }

    private void requestRemoveCenter(MessageListItem messageListItem) {

    }

    private void allCheck(boolean isAllChecked) {
    }

    private void allNotCheck(boolean isAllChecked) {
    }

    /**
     * Empties both lists and dismisses the dialog if it exists, so no dialog window stays attached
     * to the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelect = false;

        if (mListMessage != null) {
            mListMessage.clear();
        }

        if (mCheckMessage != null) {
            mCheckMessage.clear();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
