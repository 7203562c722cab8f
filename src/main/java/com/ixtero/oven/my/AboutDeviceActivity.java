/*
 * Shows the about-device screen: a back icon and one custom row that opens the device manual
 * screen. initData binds the views and configures the row. observerClick then registers this
 * activity as the click listener, and onClick routes by view id. Unlike the about-application
 * screen, createPresenter returns a real presenter object, but every one of its lifecycle
 * callbacks is empty.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.layout.MyFragmentlayout;

public class AboutDeviceActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private ImageView image_back;
    private TextView left_title;
    private MyFragmentlayout introduce;

    @Override
    protected IPresenter createPresenter() {
        // An anonymous presenter whose attach, detach, start, stop, resume, pause, save-state and
        // destroy callbacks all do nothing, so the base class receives a non-null presenter.
        return new IPresenter() {
            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {
            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_device;
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        left_title = findViewById(R.id.left_title);
        introduce = findViewById(R.id.introduce);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("关于设备");

        // The row is set up entirely in code: a left drawable resource, its label text and a right
        // drawable resource.
        introduce.setLeftPicture(R.mipmap.my_list_icon_instruction);
        introduce.setTxt_name("设备说明书");
        introduce.setRightPicture(R.mipmap.common_arrow_list_next);
    }

    @Override
    public void observerClick() {

        image_back.setOnClickListener(this);
        // The custom row itself takes the click, and onClick matches it by its layout id
        // R.id.introduce.
        introduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_back) {
            finish();
        } else if (id == R.id.introduce) {
            // The Intent is built from the row's context rather than through goToActivity, and
            // this screen stays open beneath the manual screen.
            startActivity(new Intent(introduce.getContext(), DeivceDescribleActivity.class));
        }
    }
}
