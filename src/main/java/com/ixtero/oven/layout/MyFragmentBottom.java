/*
 * Hosts the RecyclerView for the profile page's bottom grid, laid out two cells per row; setData
 * hands in the adapter, and no cells appear until it is called.
 */
package com.ixtero.oven.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.oven.R;

/**
 * 我的界面的中间和下面的布局
 */
public class MyFragmentBottom extends LinearLayout {
    private RecyclerView my_recycler;
    public MyFragmentBottom(Context context) {
        super(context);
        initView(context);
    }

    public MyFragmentBottom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyFragmentBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyFragmentBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_setting_bottom, this, true);
        my_recycler = findViewById(R.id.my_recycler);
        // Two columns, so the fragment's two items fill exactly one row.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        my_recycler.setLayoutManager(manager);

    }

    /**
     * Replaces any earlier adapter on the grid.
     */
    public void setData(RecyclerView.Adapter adapter) {
        my_recycler.setAdapter(adapter);
    }
}
