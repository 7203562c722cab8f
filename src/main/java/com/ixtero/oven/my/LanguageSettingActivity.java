/*
 * Shows a fixed list of four language names in a RecyclerView through LanguageSettingAdapter and
 * records the one the adapter reports as chosen. Tapping the left title or the "完成" title closes
 * the screen; the "完成" path first logs the chosen value. createPresenter() returns null, so no
 * presenter is created.
 */
package com.ixtero.oven.my;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.LanguageBean;
import com.ixtero.oven.R;
import com.ixtero.oven.adapter.LanguageSettingAdapter;
import com.ixtero.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

//语言设置界面
public class LanguageSettingActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "LanguageSettingActivity";
    private TextView leftName;
    private LanguageSettingAdapter mLanguageAdapter;
    private TextView rightName;
    private RecyclerView recycler_view;
    /**
     * Stays null until the adapter's callback reports a choice, so closing with "完成" before any
     * tap logs null.
     */
    private String mLanguage;

    @Override
    protected void initData() {
        leftName = findViewById(R.id.left_title);
        leftName.setVisibility(View.VISIBLE);
        leftName.setText("语言设置");

        rightName = findViewById(R.id.txt_right_title);
        rightName.setVisibility(View.VISIBLE);
        rightName.setText("完成");
        rightName.setTextColor(Color.RED);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list, this activity and the RecyclerView; the list order below is
        // the display order.
        mLanguageAdapter = new LanguageSettingAdapter(initDatas(), this, recycler_view);
        recycler_view.setAdapter(mLanguageAdapter);
        mLanguageAdapter.setmCompleteCallback(new LanguageSettingAdapter.CompleteCallback() {
            @Override
            public void onChooseLanguage(String language) {
                //通过外部点击Item时候，返回value
                mLanguage = language;
            }
        });
    }

    @Override
    protected void observerClick() {
        // Here the left title text acts as the back control, since no image_back is wired on this
        // screen.
        leftName.setOnClickListener(this);
        rightName.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.left_title:
                finish();
                break;
            case R.id.txt_right_title:
                XLog.tag(TAG).d("mLanguage result = "+ mLanguage);
                finish();
                break;
        }
    }

    /**
     * A new list is built on each call, with the languages in a fixed order: simplified Chinese,
     * traditional Chinese, English, Spanish.
     */
    private List<LanguageBean> initDatas() {
        List<LanguageBean> languageBeans = new ArrayList<LanguageBean>();
        languageBeans.add(new LanguageBean("简体中文"));
        languageBeans.add(new LanguageBean("繁體中文"));
        languageBeans.add(new LanguageBean("English"));
        languageBeans.add(new LanguageBean("Español"));
        return languageBeans;
    }

    @Override
    protected void onDestroy() {
        //解除回调
        if(mLanguageAdapter != null){
            mLanguageAdapter.setmCompleteCallback(null);
        }
        super.onDestroy();
    }
}
