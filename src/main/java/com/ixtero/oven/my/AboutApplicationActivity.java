/*
 * Shows the about-application screen. initData binds the title bar, the version label and two link
 * labels, fills in their text and takes the version string from ContextUtils. observerClick then
 * makes this activity the click listener for the back icon and both links. createPresenter returns
 * null, so this screen runs with no presenter.
 */
package com.ixtero.oven.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.ContextUtils;
import com.ixtero.oven.R;

public class AboutApplicationActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private ImageView image_back;
    private TextView left_title;
    private TextView txtVersionName;
    private TextView txt_userProtocol;
    private TextView txt_hidePolicy;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_application;
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        txtVersionName = findViewById(R.id.txtVersionName);
        left_title = findViewById(R.id.left_title);
        txt_userProtocol = findViewById(R.id.txt_userProtocol);
        txt_hidePolicy = findViewById(R.id.txt_hidePolicy);
        left_title.setVisibility(View.VISIBLE);
        // The title label is made visible here because the shared layout's left title is switched
        // on per screen.
        left_title.setText("关于应用");
        txt_userProtocol.setText("悦厨美食App <<用户协议>>");
        txt_hidePolicy.setText("悦厨美食App <<隐私政策>>");
        txtVersionName.setText(ContextUtils.getVersionName());
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        txt_userProtocol.setOnClickListener(this);
        txt_hidePolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id, so each id must match a view registered in observerClick; a click
        // on any other view does nothing.
        int id = v.getId();
        if (id == R.id.image_back) {
            finish();
        } else if (id == R.id.txt_hidePolicy) {
            goToActivity(AboutApplicationActivity.this, UserPolicyActivity.class, null);
        } else if (id == R.id.txt_userProtocol) {
            goToActivity(AboutApplicationActivity.this, UserProtocolActivity.class, null);
        }
    }
}
