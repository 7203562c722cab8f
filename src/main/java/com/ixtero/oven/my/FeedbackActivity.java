/*
 * Collects free-text feedback and submits it. observerClick() wires the back, submit and
 * sales-phone views, plus a text watcher that turns the submit label red once text exists and
 * black again when the field empties. requestFeedback() reads the stored "product_id" preference
 * and builds a JSON body from the text and that id. It posts the body, and on a response code of 0
 * it sets result 1006 and closes the screen.
 */
package com.ixtero.oven.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.TelephoneUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.model.FeedbackBean;
import com.ixtero.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：oven
 * 类描述：意见反馈界面
 **/
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "FeedbackActivity";
    private ImageView image_back;
    private TextView left_title;
    private TextView txt_right_title;
    private EditText edit_content_feedback;
    /**
     * Records whether the submit label is red, so the colour is set only when the field goes from
     * empty to non-empty, not on every keystroke.
     */
    private boolean isSelect = false;
    private TextView sales_phone;
    private TextView phone_cancel;
    private boolean isShow = false;

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.image_back:
                //回退
                finish();
                break;
            case R.id.txt_right_title:
                //请求意见反馈
                requestFeedback();
                break;
            case R.id.sales_phone:
                // Passes this activity to TelephoneUtils.callPhone() when the sales phone text is
                // tapped.
                TelephoneUtils.callPhone(this);
                break;
        }
    }

    @Override
    public void initData() {
        image_back = findViewById(R.id.image_back);
        left_title = findViewById(R.id.left_title);
        txt_right_title = findViewById(R.id.txt_right_title);
        edit_content_feedback = findViewById(R.id.edit_content_feedback);
        sales_phone = findViewById(R.id.sales_phone);

        left_title.setVisibility(View.VISIBLE);
        left_title.setText("意见反馈");

        txt_right_title.setVisibility(View.VISIBLE);
        // The size is given in sp (17), so the submit label scales with the user's font setting.
        txt_right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txt_right_title.setText("提交");
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
        sales_phone.setOnClickListener(this);
        edit_content_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" into an empty field gives length 1 with isSelect false, so
                // the label turns red and isSelect becomes true. Typing "b" changes nothing.
                // Deleting both letters reaches length 0 and resets the label to black.
                if(s.length() > 0 && !isSelect){
                    //改变颜色为主色
                    txt_right_title.setTextColor(getResources().getColor(R.color.color_text_red));
                    isSelect = true;
                }else if(s.length() == 0){
                    txt_right_title.setTextColor(getResources().getColor(R.color.login_text_color_black));
                    isSelect = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void requestFeedback(){
        String inputContent = edit_content_feedback.getText().toString();
        XLog.tag(TAG).e("content = "+ inputContent);
        //输入内容为空时不提交
        if(TextUtils.isEmpty(inputContent)){
            return;
        }
        //获取当前选中产品Id
        long productId = SpUtils.getInstance().getLong("product_id", -1);

        XLog.tag(TAG).e("productId result = "+ productId);
        if(productId == -1){
            ToastUtils.show(FeedbackActivity.this, "产品编号不对");
            return;
        }

        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("feedback_content", inputContent);
            // The id is sent as a string, e.g. 42 becomes "42".
            jsonObject.put("product_id", productId + "");
            json = jsonObject.toString();
            XLog.d(TAG, "inputContent = "+ inputContent + " &productId = "+ productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.appserver.example/app/v1.0/users/feedback", json,new HttpCallback<FeedbackBean>() {
            @Override
            public void onSuccess(FeedbackBean result) {
                XLog.tag(TAG).e("requestFeedback onSuccess = "+ result);
                // A null result or a non-zero code leaves the screen open without any message.
                if(result != null && result.code == 0){
                    setResult(1006);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failure is only logged; the typed feedback stays in the field.
                XLog.tag(TAG).e("requestFeedback onFailure = "+ error.toString());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

}
