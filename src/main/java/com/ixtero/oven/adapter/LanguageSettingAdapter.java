/*
 * Shows the list of languages as RecyclerView rows, each with a name and a selectable icon, and
 * keeps a single selected row in mSelectedPos. The constructor seeds that index from the beans'
 * isSelected flags, and each bind re-checks the index stored under "setting_language" in SpUtils.
 * Tapping a row's icon deselects the old row, flags the new bean, stores its index and reports the
 * language name through CompleteCallback. Both the click handler and binding write mSelectedPos,
 * so it always holds the last row chosen either way.
 */
package com.ixtero.oven.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.base.utils.SpUtils;
import com.ixtero.oven.LanguageBean;
import com.ixtero.oven.R;

import java.util.List;

public class LanguageSettingAdapter extends RecyclerView.Adapter<LanguageSettingAdapter.LanguageVH> {

    private static final String TAG = "LanguageSettingAdapter";
    private List<LanguageBean> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the selected row; it stays 0 when no bean is flagged.
     */
    private int mSelectedPos = 0;
    private boolean isLoadFirst = false;
    private CompleteCallback mCompleteCallback;
    /**
     * Used only to reach the holder of the previously selected row when it is on screen.
     */
    private RecyclerView mRv;

    public LanguageSettingAdapter(List<LanguageBean> mDatas, Context mContext, RecyclerView mRv) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mRv = mRv;

        // When several beans are flagged, the last one wins: flags [false, true, true] give
        // mSelectedPos 2.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected) {
                mSelectedPos = i;
            }
        }
    }

    @NonNull
    @Override
    public LanguageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageVH(mInflater.inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageVH holder, int position) {
        Log.d(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // A recycled holder gets its selected state reset from the bean here, before the stored
        // index below can turn it on.
        holder.ivSelect.setSelected(mDatas.get(position).isSelected);
        holder.txt_languageName.setText(mDatas.get(position).languageName);


        holder.ivSelect.setOnClickListener(view -> {
            // The lambda captures this bind's position. A null holder means the old row is not
            // laid out, so notifyItemChanged rebinds it later from its now-cleared bean instead.
            LanguageVH viewHolderForAdapterPosition = (LanguageVH) mRv.findViewHolderForLayoutPosition(mSelectedPos);
            if (viewHolderForAdapterPosition != null) {
                viewHolderForAdapterPosition.ivSelect.setSelected(false);
            } else {
                notifyItemChanged(mSelectedPos);
            }
            mDatas.get(mSelectedPos).setSelected(false);

            mSelectedPos = position;
            mDatas.get(position).setSelected(true);

            holder.ivSelect.setSelected(true);
            if (mCompleteCallback != null) {
                mCompleteCallback.onChooseLanguage(mDatas.get(mSelectedPos).languageName);
            }
            Log.d(TAG, "Onclick selected = " + mSelectedPos);
            // The index is stored, not the name, so the saved choice depends on the list order.
            SpUtils.getInstance().put("setting_language", mSelectedPos);
        });


        // Read on every bind; with nothing stored the default 0 selects the first row. For
        // example, stored 2 at position 2 marks that icon and sets mSelectedPos to 2 even if the
        // bean is not flagged.
        int chooseIndex = SpUtils.getInstance().getInt("setting_language", 0);
        Log.d(TAG, "chooseIndex result = " + chooseIndex);
        if (chooseIndex == position) {
            mSelectedPos = position;
            holder.ivSelect.setSelected(true);
        } else if (chooseIndex == position) {
            mSelectedPos = position;
            holder.ivSelect.setSelected(true);
        }
        else if (chooseIndex == position) {
            mSelectedPos = position;
            holder.ivSelect.setSelected(true);
        }
        else if (chooseIndex == position) {
            mSelectedPos = position;
            holder.ivSelect.setSelected(true);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull LanguageVH holder, int position, @NonNull List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");

        // A full bind runs only without payloads; a partial update with payloads leaves the row as
        // it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class LanguageVH extends RecyclerView.ViewHolder {
        private TextView txt_languageName;
        private ImageView ivSelect;

        public LanguageVH(View itemView) {
            super(itemView);

            txt_languageName = itemView.findViewById(R.id.txt_languageName);
            ivSelect = itemView.findViewById(R.id.ivSelect);

        }
    }

    /**
     * Optional; without a callback a tap still updates the selection and stores it.
     */
    public void setmCompleteCallback(CompleteCallback mCompleteCallback) {
        this.mCompleteCallback = mCompleteCallback;
    }

    public interface CompleteCallback {

        void onChooseLanguage(String language);
    }

}
