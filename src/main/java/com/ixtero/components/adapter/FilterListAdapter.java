/*
 * Holds the full list and a shown list. The adapter methods read only the shown list, which starts
 * as the full list and is replaced by each filter result. The filter runs over the full list and
 * keeps items whose lowercased text contains the lowercased query. publishResults then swaps in
 * that result and refreshes the drop-down. Picking an item writes its filter text back into the
 * field.
 */
package com.ixtero.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down adapter for the TitleBar search field: shows the items whose text contains the typed
 * text (case-insensitive).
 */
public class FilterListAdapter<T extends FilterListAdapter.IFilterListAdapter> extends BaseAdapter implements Filterable {

    /**
     * An item of the list: the text shown in the drop-down and matched against the input.
     */
    public interface IFilterListAdapter {
        String getFilterText();
    }

    private final Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear in the
     * next filter pass.
     */
    private final List<T> mAll;
    /**
     * Current result; at first it is the same object as mAll.
     */
    private List<T> mShown;

    public FilterListAdapter(Context context, List<T> data) {
        mContext = context;
        mAll = data == null ? new ArrayList<T>() : data;
        mShown = mAll;
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public T getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so they change whenever the filter result changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The stock one-line drop-down layout has a TextView as its root, which the cast on
            // the next line relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getFilterText());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a background thread and only builds a new list; mShown
                // is replaced later, in publishResults, on the UI thread.
                List<T> list = new ArrayList<>();
                // A null query becomes an empty key, which every non-null text contains, so all
                // items that have text are listed.
                String key = constraint == null ? "" : constraint.toString().toLowerCase();
                for (T item : mAll) {
                    String text = item.getFilterText();
                    // Items with null text never match. Matching is by substring, so "ov" finds
                    // "Oven".
                    if (text != null && text.toLowerCase().contains(key)) {
                        list.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing the reference before notifying keeps getCount and getView in step with
                // the new list.
                mShown = (List<T>) results.values;
                notifyDataSetChanged();
            }

            // The text put into the search field when an item is picked.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // resultValue is an item of the shown list, so the cast to IFilterListAdapter
                // holds.
                return ((IFilterListAdapter) resultValue).getFilterText();
            }
        };
    }
}
