/*
 * Shows the detail of a single message identified by the "messageId" extra. initData reads the
 * extras, shows the passed type as a provisional title, then sends a PUT request that carries the
 * id both in the URL path and in a JSON body. A successful response with code 0 and non-null data
 * fills the four text views. The back image is the only clickable view, and clicking it finishes
 * the screen.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.IRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.model.MessageDetail;
import com.ixtero.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "MessageDetailActivity";

    // views
    private TextView typeTitle;
    private TextView pushTitle;
    private TextView pushTime;
    private TextView pushContent;

    // data
    private String messageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        messageId = intent.getStringExtra("messageId");

        typeTitle = findViewById(R.id.message_type_title);
        pushTitle = findViewById(R.id.message_push_name);
        pushTime = findViewById(R.id.message_push_time);
        pushContent = findViewById(R.id.message_push_content);

        // The title is shown from the extra right away and is later overwritten by the type name
        // in the response.
        typeTitle.setText(type);

        requestMessageDetail();
    }

    @Override
    protected void observerClick() {
        findViewById(R.id.image_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so every click closes the screen.
        finish();
    }

    /**
     * 请求消息详情
     */
    private void requestMessageDetail() {
        String pathUrl = "/v1.0/messages/{}/getMessage";
        String messageDetailUrl = String.format("%s%s", "https://api.example/app", pathUrl);
        StringBuilder urlBuilder = new StringBuilder().append(messageDetailUrl);

        // Substitutes the id for the "{}" placeholder; an id of "42" gives a path ending in
        // /messages/42/getMessage.
        String url = urlBuilder.toString().replace("{}", messageId);

        IRequestManager requestManager = RequestFactory.getRequestManager();

        JSONObject json = new JSONObject();
        String jsonString = null;
        try {
            json.put("messageId", messageId);

            // If building the JSON throws, jsonString stays null and that null is what gets passed
            // as the request body.
            jsonString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestManager.put(url, jsonString, new HttpCallback<MessageDetail>() {
            @Override
            public void onSuccess(MessageDetail messageDetail) {
                // Both checks are needed because setPageData reads every field through getData().
                if (messageDetail.code == 0 && messageDetail.getData() != null) {
                    setPageData(messageDetail);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // 未成功
                XLog.tag(TAG).d("requestRemoveCenter onfailure = " + throwable.toString());
            }

        });
    }

    /**
     * 设置页面数据信息
     * @param messageDetail
     */
    private void setPageData(MessageDetail messageDetail) {
        typeTitle.setText(messageDetail.getData().getMsg_type_name());
        pushTitle.setText(messageDetail.getData().getPush_title());
        pushTime.setText(messageDetail.getData().getUpdated_time());
        pushContent.setText(messageDetail.getData().getPush_content());
    }
}
