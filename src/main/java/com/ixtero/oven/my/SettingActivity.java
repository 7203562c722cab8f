/*
 * Settings screen that builds three menu rows in code and routes taps on them and on the back and
 * logout controls. initData binds the views and gives each row its icon, label and arrow.
 * observerClick wires one listener to all of these controls. onClick then opens the language,
 * general or about screen, closes the screen, or logs out.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.layout.MyFragmentlayout;

/**
 * Desc: 设置界面
 * <p>
 */
public class SettingActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private ImageView image_back;

    private TextView left_title;

    private MyFragmentlayout language_setting;

    private MyFragmentlayout clear_cache;

    private MyFragmentlayout about_application;

    private Button btn_exit_login;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter logic is needed here, so a presenter whose lifecycle callbacks all do
        // nothing satisfies the base class.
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
        left_title = findViewById(R.id.left_title);
        language_setting = findViewById(R.id.language_setting);
        clear_cache = findViewById(R.id.clear_cache);
        about_application = findViewById(R.id.about_application);
        btn_exit_login = findViewById(R.id.btn_exit_login);

        // The title and row labels are literal strings in code rather than string resources.
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("设置");

        language_setting.setLeftPicture(R.mipmap.my_list_icon_user);
        language_setting.setTxt_name("语言设置");
        language_setting.setRightPicture(R.mipmap.common_arrow_list_next);

        clear_cache.setLeftPicture(R.mipmap.my_list_icon_general);
        clear_cache.setTxt_name("清除缓存");
        clear_cache.setRightPicture(R.mipmap.common_arrow_list_next);

        about_application.setLeftPicture(R.mipmap.my_list_icon_about);
        about_application.setTxt_name("关于应用");
        about_application.setRightPicture(R.mipmap.common_arrow_list_next);
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        language_setting.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        about_application.setOnClickListener(this);
        btn_exit_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.language_setting:
                startActivity(new Intent(language_setting.getContext(), LanguageSettingActivity.class));
                break;
            // The clear-cache row opens UniversalSettingActivity rather than clearing anything
            // itself.
            case R.id.clear_cache:
                startActivity(new Intent(clear_cache.getContext(), UniversalSettingActivity.class));
                break;
            case R.id.about_application:
                startActivity(new Intent(about_application.getContext(), AboutApplicationActivity.class));
                break;
            case R.id.btn_exit_login:
                requestExitLogin();
                break;
        }
    }

    /**
     * Sends the logout request with null for both remaining arguments, then opens LoginActivity
     * and finishes without checking the request's outcome, so the user leaves this screen whatever
     * the server returns.
     */
    private void requestExitLogin() {
        RequestFactory.getRequestManager().delete("https://api.oven.example/app/v1.0/users/logout", null, null);
        goToActivity(this, LoginActivity.class, null);
        finish();
    }
}
