/*
 * An activity that does nothing of its own: its presenter is an anonymous IPresenter with empty
 * callbacks, and getLayoutId, initData, observerClick and onClick do no work.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.view.View;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;

public class CollectActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener{

    @Override
    protected IPresenter createPresenter() {
        // All eight callbacks below are empty, so lifecycle, attach and detach calls from the base
        // activity have no effect.
        return new IPresenter() {
            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle saveState) {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpDestroy() {

            }

            @Override
            public void onMvpAttachView(BaseView mvpView, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }
        };
    }

    @Override
    public int getLayoutId() {
        // Returns 0 instead of a layout resource id.
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void observerClick() {

    }

    @Override
    public void onClick(View v) {

    }
}
