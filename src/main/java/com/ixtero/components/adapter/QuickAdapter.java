/*
 * Base for adapters with a single item layout: the layout resource goes to BaseQuickAdapter, and
 * rows bind through BaseViewHolder.
 */
package com.ixtero.components.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Single-layout BRVAH adapter: subclasses only implement convert(BaseViewHolder, T).
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public QuickAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
