/*
 * Shows a grid of ten cooking-mode tiles and opens the cook screen for the tapped one. initLoad
 * builds an array of localized mode names, makes this fragment the click listener of each tile,
 * and fades the toolbar title in as the app bar collapses. onClick maps the tapped view's id to an
 * index in that array. It then starts CooTypeActivity with that name under
 * BaseCookModeActivity.COOK_MODE, which the activity reads back as its title and mode.
 */
package com.ixtero.galanzcook.cookmode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.base.fragment.BaseMvpFragment;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.DensityUtils;
import com.ixtero.components.adapter.QuickAdapter;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cookmode.activity.CooTypeActivity;
import com.ixtero.galanzcook.cookmode.model.ItemBean;
import com.google.android.material.appbar.AppBarLayout;

public class CookModeFragment extends BaseMvpFragment<IPresenter> implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private QuickAdapter<ItemBean> mAdapter;
    /**
     * Localized mode names at indexes 0 to 9, in the same order as tiles cook_one through cook_10;
     * onClick relies on this order to pick a name.
     */
    private String[] mModeNameArray;
    private Toolbar mToolbar;
    private AppBarLayout mAppBar;
    private TextView mTitleName;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_cook_mode_layout;
    }

    @Override
    protected void initData(View view) {
        initLoad(view);
    }

    private void initLoad(View view) {
        mModeNameArray = new String[]{getString(R.string.mode_h_pei),
                getString(R.string.mode_h_kao),
                getString(R.string.mode_man_dun),
                getString(R.string.mode_zhi_kao),
                getString(R.string.mode_toast),
                getString(R.string.mode_air),
                getString(R.string.mode_drying),
                getString(R.string.mode_heating),
                getString(R.string.mode_keep_temp),
                getString(R.string.mode_proof)
        };
        // Every tile shares this fragment as its listener, so adding a tile needs both a
        // setOnClickListener call here and a matching branch in onClick.
        view.findViewById(R.id.cook_one).setOnClickListener(this);
        view.findViewById(R.id.cook_two).setOnClickListener(this);
        view.findViewById(R.id.cook_three).setOnClickListener(this);
        view.findViewById(R.id.cook_four).setOnClickListener(this);
        view.findViewById(R.id.cook_5).setOnClickListener(this);
        view.findViewById(R.id.cook_6).setOnClickListener(this);
        view.findViewById(R.id.cook_7).setOnClickListener(this);
        view.findViewById(R.id.cook_8).setOnClickListener(this);
        view.findViewById(R.id.cook_9).setOnClickListener(this);
        view.findViewById(R.id.cook_10).setOnClickListener(this);
        mToolbar = view.findViewById(R.id.toolbar);
        mAppBar = view.findViewById(R.id.app_bar);
        mTitleName = view.findViewById(R.id.title_cook_name);
        mTitleName.setText(getString(R.string.mode_title));
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffSet) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so alpha goes from 0 to 1; for example, offset -150 with a range of
                // 300 gives 0.5, a half-visible title.
                float alpha = Math.abs(verticalOffSet * 1.0f) / appBarLayout.getTotalScrollRange();
                int color = DensityUtils.changeAlpha(getResources().getColor(R.color.black), alpha);
                mTitleName.setTextColor(color);
            }
        });

    }

    @Override
    protected void observerClick() {

    }

    @Override
    public void onClick(View v) {
        // Starts empty, so an id that matches no tile leaves it empty and the isEmpty check below
        // skips the launch.
        String name = "";
        int vId = v.getId();
        if (vId == R.id.cook_one) {
            name = mModeNameArray[0];
        } else if (vId == R.id.cook_two) {
            name = mModeNameArray[1];
        } else if (vId == R.id.cook_three) {
            name = mModeNameArray[2];
        } else if (vId == R.id.cook_four) {
            name = mModeNameArray[3];
        } else if (vId == R.id.cook_5) {
            name = mModeNameArray[4];
        } else if (vId == R.id.cook_6) {
            name = mModeNameArray[5];
        } else if (vId == R.id.cook_7) {
            name = mModeNameArray[6];
        } else if (vId == R.id.cook_8) {
            name = mModeNameArray[7];
        } else if (vId == R.id.cook_9) {
            name = mModeNameArray[8];
        } else if (vId == R.id.cook_10) {
            name = mModeNameArray[9];
        }
        // This check also skips the launch when a mode's string resource is itself empty.
        if (!TextUtils.isEmpty(name)) {
            startActivity(new Intent(getActivity(), CooTypeActivity.class)
                    .putExtra(com.ixtero.galanzcook.cookmode.activity.BaseCookModeActivity.COOK_MODE, name));
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // This fragment works without a presenter.
        return null;
    }


}
