/*
 * Base fragment that inflates getLayoutView() without attaching it, passes the root to initData
 * before observerClick runs, and returns the root as the fragment's view. Both hooks run inside
 * onCreateView, before getView() returns this view, so they must work through the root they are
 * given.
 */
package com.ixtero.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：onCreateView 中加载 getLayoutView()，再调用 initData(view)、observerClick()
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot must be false, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutView(), container, false);
        initData(view);
        observerClick();
        return view;
    }

    /** 布局 id */
    protected abstract int getLayoutView();

    /** 初始化控件和数据 */
    protected abstract void initData(View root);

    /** 设置点击事件 */
    protected abstract void observerClick();
}
