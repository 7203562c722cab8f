/*
 * Edits the user's nickname and saves it to the server. initData fills the field from the
 * NICK_NAME extra. A text watcher then caps input at sixteen characters and drives the clear icon,
 * while a keyboard listener shows or hides the icon and the cursor. Tapping the right-hand title
 * sends the text in a single-value request. On a positive reply an UpdateAliasEvent carrying the
 * new name is posted on the default EventBus and the screen closes, so subscribers can pick up the
 * change.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.model.UpdateUserAlias;
import com.ixtero.oven.my.event.UpdateAliasEvent;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 修改昵称界面
 */
public class UpdateAliasActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "UpdateAliasActivity";

    /**
     * Intent extra key for the current nickname; when the extra is missing the field starts empty.
     */
    public static final String NICK_NAME = "nickName";

    private ImageView image_back;

    private EditText edit_update_alias;

    /**
     * True while the clear icon has been shown for the current non-empty text; reset when the
     * field empties.
     */
    private boolean isSelect = false;

    private ImageView image_clear_content;

    private TextView left_title;

    private TextView txt_right_title;

    /**
     * Latest text recorded by the watcher, set on truncation and on the first non-empty change.
     */
    private String inputContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_alias;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter work is needed here; every callback of this presenter does nothing.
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
        String nickName = getIntent().getStringExtra(NICK_NAME);
        image_back = findViewById(R.id.image_back);
        image_clear_content = findViewById(R.id.image_clear_content);
        edit_update_alias = findViewById(R.id.edit_update_alias);

        left_title = findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("修改昵称");

        txt_right_title = findViewById(R.id.txt_right_title);
        txt_right_title.setVisibility(View.VISIBLE);
        txt_right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txt_right_title.setText("完成");
        txt_right_title.setTextColor(getResources().getColor(R.color.color_text_red));

        // The initial text is set before the watcher is attached, so it neither shows the clear
        // icon nor passes through the length cap.
        edit_update_alias.setText(nickName);
        edit_update_alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the truncated text re-enters this watcher with sixteen characters, which
                // then falls to the branches below. Pasting twenty characters keeps the first
                // sixteen, puts the cursor at the end and shows the limit toast.
                if (s.toString().length() > 16) {
                    inputContent = s.toString().substring(0, 16);
                    edit_update_alias.setText(inputContent);
                    edit_update_alias.setSelection(inputContent.length());
                    ToastUtils.showCenter(UpdateAliasActivity.this, getString(R.string.most_sixteen_char));
                } else if (s.toString().length() > 0 && !isSelect) {
                    inputContent = s.toString();
                    isSelect = true;
                    image_clear_content.setVisibility(View.VISIBLE);
                } else if (s.toString().length() == 0) {
                    isSelect = false;
                    image_clear_content.setVisibility(View.GONE);
                }
            }
        });
        setSoftKeyBoardListener();
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        image_clear_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.txt_right_title:
                requestByUpdateAlias();
                break;
            case R.id.image_clear_content:
                edit_update_alias.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSelect = false;
    }

    private void requestByUpdateAlias() {
        // The text is sent as typed, without trimming; only fully empty text is stopped, and that
        // case is only logged.
        String updateAlias = edit_update_alias.getText().toString();
        if (TextUtils.isEmpty(updateAlias)) {
            XLog.tag(TAG).e("updateAlias content value is null");
            return;
        }
        String fullUrl = "https://api.oven.example/app/v1.0/users/modify-nickname";
        // updateAlias is captured by the callback, so the posted event carries exactly the value
        // that was sent.
        OkHttpRequestManager.getInstance().putSingleValue(fullUrl, "nick_name", updateAlias,
                new HttpCallback<UpdateUserAlias>() {
                    @Override
                    public void onFailure(Throwable error) {
                        XLog.tag(TAG).d("requestByUpdateAlias onFailure = " + error.toString());
                        ToastUtils.show(UpdateAliasActivity.this, "修改失败，请稍后再试");
                    }

                    @Override
                    public void onSuccess(UpdateUserAlias response) {
                        XLog.tag(TAG).d("requestByUpdateAlias onSuccess = " + response);
                        // Only a non-null response with data true posts the event and closes; any
                        // other reply leaves the screen open with no message.
                        if (response != null && response.data) {
                            EventBus.getDefault().post(new UpdateAliasEvent(updateAlias));
                            finish();
                        }
                    }
                });
    }

    private void setSoftKeyBoardListener() {
        new SoftKeyBoardListener(this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                // Unlike the watcher, showing the keyboard makes the clear icon visible even when
                // the field is empty.
                image_clear_content.setVisibility(View.VISIBLE);
                edit_update_alias.setCursorVisible(true);
            }

            @Override
            public void keyBoardHide(int height) {
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                // Hiding the keyboard hides the icon and the cursor together; isSelect is not
                // changed here.
                image_clear_content.setVisibility(View.GONE);
                edit_update_alias.setCursorVisible(false);
            }
        });
    }
}
