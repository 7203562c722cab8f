/*
 * Adapter for message-center rows over a list of ItemBean, each row inflated with an icon, a name,
 * a date and a check box. The adapter works on the list object passed in and changes it in place
 * through add and refresh. After each change it tells RecyclerView which rows changed, so it must
 * not be handed a list that someone else edits without notifying it.
 */
package com.ixtero.oven.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.galanzcook.cookmode.model.ItemBean;
import com.ixtero.oven.R;

import java.util.List;

public class MessageCenterRecyclerViewAdapter extends RecyclerView.Adapter<MessageCenterRecyclerViewAdapter.ViewHolder> {
    private List<ItemBean> mList;

    /**
     * 构造方法，传入数据
     *
     * @param list
     */
    public MessageCenterRecyclerViewAdapter(List<ItemBean> list) {
        mList = list;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message_center_item, null);
        return new ViewHolder(view);
    }

    /**
     * 将数据与ViewHolder绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    /**
     * 获取item个数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The list must not be null; the constructor does not check it.
        return mList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_message_icon;
        private TextView txt_date;
        private TextView txt_message_name;
        CheckBox check_box;
        public ViewHolder(View view) {
            super(view);
            check_box = view.findViewById(R.id.check_box);
            image_message_icon = view.findViewById(R.id.image_message_icon);
            txt_message_name = view.findViewById(R.id.txt_message_name);
            txt_date = view.findViewById(R.id.txt_date);
        }
    }

    /**
     * 添加数据
     *
     * @param addMessageCenterData
     */
    public void add(List<ItemBean> addMessageCenterData) {
        // New items go after the existing ones: with 5 items, adding 3 inserts at positions 5 to 7
        // and calls notifyItemRangeInserted(5, 3).
        int position = mList.size();
        mList.addAll(position, addMessageCenterData);
        notifyItemRangeInserted(position, addMessageCenterData.size());
    }

    /**
     * 刷新数据
     *
     * @param newMessageCenterList
     */
    public void refresh(List<ItemBean> newMessageCenterList) {
        // Reuses the same list object rather than a new one, then redraws every row, since any
        // position may have changed.
        mList.removeAll(mList);
        mList.addAll(newMessageCenterList);
        notifyDataSetChanged();
    }
}
