/*
 * Adapter for the "my" page items, each row showing an image from the bean's resource id and its
 * name. A tap on a row reports its position to an optional OnItemClickListener. add appends items
 * and notifies only the inserted range, while refresh replaces the contents of the same list and
 * redraws every row. The adapter edits the list passed to the constructor in place, so the
 * caller's list and the shown rows stay the same.
 */
package com.ixtero.oven.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.galanzcook.cookmode.model.ItemBean;
import com.ixtero.oven.R;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    private List<ItemBean> mList;

    /**
     * 构造方法，传入数据
     *
     * @param list
     */
    public MyRecyclerViewAdapter(List<ItemBean> list) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_my_item, null);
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
        ItemBean data = mList.get(position);
        // resId is a resource id used as the image's background.
        holder.imageView.setBackgroundResource(data.resId);
        holder.title.setText(data.name);

        // 点击时如果设置了回调，则回调点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        View myView;
        ImageView imageView;
        TextView  title;

        public ViewHolder(View myView) {
            super(myView);
            this.myView = myView;
            imageView = myView.findViewById(R.id.my_iv_image);
            title = myView.findViewById(R.id.my_tv_title);
        }
    }

    /**
     * 添加数据
     *
     * @param addMyData
     */
    public void add(List<ItemBean> addMyData) {
        // With 4 items, adding 2 inserts at positions 4 and 5 and calls notifyItemRangeInserted(4,
        // 2).
        int position = mList.size();
        mList.addAll(position, addMyData);
        notifyItemRangeInserted(position, addMyData.size());
    }

    /**
     * 刷新数据
     *
     * @param newMyList
     */
    public void refresh(List<ItemBean> newMyList) {
        // Clears and refills the same list object, then redraws every row.
        mList.removeAll(mList);
        mList.addAll(newMyList);
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        /**
         * 单击事件
         *
         * @param position
         */
        void onClick(int position);
    }

    /**
     * Null until set, and taps are then ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
