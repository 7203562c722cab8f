/*
 * Final screen of the bind flow: its complete button opens MainActivity and finishes this screen.
 */
package com.ixtero.oven.my.scan.bind;

import android.view.View;
import android.widget.Button;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.activity.MainActivity;

public class BindOvenSusscessActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {


    private Button btn_complete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_success;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        btn_complete = findViewById(R.id.btn_complete);
    }

    @Override
    public void observerClick() {
        btn_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.btn_complete:
                goToActivity(BindOvenSusscessActivity.this, MainActivity.class, null);
                finish();
                break;
        }
    }
    /**
     * The empty override without a super call swallows the back key, so pressing back does nothing
     * and leaving goes through the complete button.
     */
    @Override
    public void onBackPressed() {

    }
}
