/*
 * General-settings screen showing do-not-disturb and clear-cache rows, of which only the back
 * button acts. initData sets the icon, label and arrow on two rows; the third row is looked up but
 * left as the layout defines it and gets no listener. Taps on the two configured rows reach
 * onClick but match no case.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.layout.MyFragmentlayout;

/**
 * Desc: 通用设置界面
 * <p>
 */
public class UniversalSettingActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {


    private ImageView image_back;
    private MyFragmentlayout message_not_interrupt;
    private MyFragmentlayout clear_cache;
    private MyFragmentlayout subject;


    @Override
    public int getLayoutId() {
        return R.layout.activity_universal_setting;
    }

    @Override
    protected IPresenter createPresenter() {
        // Presenter whose callbacks all do nothing, returned only because the base class requires
        // one.
        return new IPresenter() {
            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle bundle) {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        message_not_interrupt = findViewById(R.id.message_not_interrupt);
        clear_cache = findViewById(R.id.clear_cache);
        subject = findViewById(R.id.subject);

        message_not_interrupt.setLeftPicture(R.mipmap.my_list_icon_disturb);
        message_not_interrupt.setTxt_name("消息免打扰");
        message_not_interrupt.setRightPicture(R.mipmap.common_arrow_list_next);

        clear_cache.setLeftPicture(R.mipmap.my_list_icon_clear);
        clear_cache.setTxt_name("清除缓存");
        clear_cache.setRightPicture(R.mipmap.common_arrow_list_next);


    }

    @Override
    public void observerClick() {
        // All three listeners share onClick, whose switch handles only the back button.
        image_back.setOnClickListener(this);
        message_not_interrupt.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
