/*
 * Shows one cooking-history record: the target temperature and the cooking time, taken from the
 * server's record detail. initData reads the history id from the intent, binds the views and
 * starts requestCookDetail. On a code-200 reply, that method parses the embedded history list and
 * passes the first entry's seconds to showCookingTime. It then passes the reply's data block to
 * requestTemp, which fetches a temperature-curve URL from the same reply. Both requests also need
 * the device id stored under "device_id", and their callbacks update the views held in the fields.
 */
package com.ixtero.oven.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.model.CookTimeBean;
import com.ixtero.oven.model.TemperatureCurvesBean;
import com.ixtero.oven.widget.RecordDetailView;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 烹饪记录及时间展示界面
 */
public class CookRecordAndTimeActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener, RecordDetailView {
    /**
     * History id read from the launching intent's "id" extra; requestCookDetail shows a toast and
     * sends nothing while it is empty.
     */
    private String id;//烹饪历史id
    private ImageView image_back;//返回
    private ImageView image_record_cooking_mode;//烹饪模式
    private RelativeLayout relative_temprature;//目标温度布局
    private TextView txt_targetTemparature;//目标温度
    /**
     * In showCookingTime the views ending in Show receive the numbers, while their plain partners
     * are only made visible or gone alongside them.
     */
    private TextView txt_hourShow;//小时名称
    private TextView txt_hour;//小时
    private TextView  txt_minuteShow;//分钟名称
    private TextView txt_minute;//分钟
    private TextView txt_secondShow;//秒名称
    private TextView txt_second;//秒
    private TextView left_title;//左文本
    private TextView middleName;//中文本
    private static final String TAG = "CookRecordAndTimeActivity";
    //秒转分钟
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Upper bound of the minutes-only display in showCookingTime; 3600 seconds or more switches to
     * hours plus minutes.
     */
    private static final int SECONDS_PER_HOUR = 60 * 60;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cook_time;
    }

    @Override
    public void initData() {
        // getExtras() is read without a check, so the screen must be started with an extras
        // bundle.
        this.id = getIntent().getExtras().getString("id");
        image_back = findViewById(R.id.image_back);
        relative_temprature = findViewById(R.id.relative_temprature);
        image_record_cooking_mode = findViewById(R.id.image_record_cooking_mode);
        txt_targetTemparature = findViewById(R.id.txt_targetTemparature);
        txt_hourShow = findViewById(R.id.txt_hourShow);
        txt_hour = findViewById(R.id.txt_hour);
        txt_minuteShow = findViewById(R.id.txt_minuteShow);
        txt_minute = findViewById(R.id.txt_minute);
        txt_secondShow = findViewById(R.id.txt_secondShow);
        txt_second = findViewById(R.id.txt_second);
        left_title = findViewById(R.id.left_title);
        // The shared title bar is switched to its centred text here, while the device-info and
        // manual screens show the left title instead.
        left_title.setVisibility(View.GONE);
        middleName = findViewById(R.id.txt_middle_content);
        middleName.setVisibility(View.VISIBLE);
        middleName.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        middleName.setTextColor(getResources().getColor(R.color.black));
        // Asks for content mode 0 and page 0; the reply fills the temperature and time views
        // later, from the callback.
        requestCookDetail(0,0);
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered in observerClick, so it is the one handled case.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected IPresenter createPresenter() {
        //初始化什么，因为没有用MVP，所以给父类一个空的Presenter.
        return new IPresenter() {
            @Override
            public void onMvpAttachView(BaseView baseView, Bundle savedInstanceState) {
                //绑定View
            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {
                //解绑View
            }

            @Override
            public void onMvpStart() {
                //生命周期
            }

            @Override
            public void onMvpStop() {
                //生命周期
            }

            @Override
            public void onMvpPause() {
                //生命周期
            }

            @Override
            public void onMvpDestroy() {
                //生命周期
            }

            @Override
            public void onMvpResume() {
                //生命周期
            }

            @Override
            public void onMvpSaveInstanceState(Bundle bundle) {
                //生命周期
            }
        };
    }

    @Override
    public void showTempeCurves() {

    }

    /***** ↓↓↓↓↓↓ 网络请求方法 ↓↓↓↓↓↓  *****/
    private void requestCookDetail(int contentMode,int page){
        // The history id and the stored device id must both be non-empty; if either is missing, a
        // toast is shown and no request is made.
        XLog.tag(TAG).d("requestCookDetail id value = " + id);
        if (TextUtils.isEmpty(id)){
            ToastUtils.show(CookRecordAndTimeActivity.this,"id不能为空");
            return;
        }
        // Same "device_id" key that DeviceInfoActivity removes after a successful unbind, so after
        // unbinding this check stops the request.
        String deviceId =  SpUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(deviceId)){
            ToastUtils.show(CookRecordAndTimeActivity.this,"deviceId不能为空");
            return;
        }

        String url = String.format("%s/%s", "https://api.oven.example/app", "cloudcookbook/selectrecipehisotry");
        String pageSize = "20";
        // Values are appended as they are; with contentMode 0 and page 0 the query reads
        // contentMode=0&deviceId=…&id=…&page=0&pageSize=20.
        String request_url = url + "?contentMode=" + contentMode +"&deviceId=" + deviceId + "&id=" + id + "&page="+ page + "&pageSize=" + pageSize;
        XLog.tag(TAG).d("requestCookDetail request url = " + request_url);
        RequestFactory.getRequestManager().get(request_url, new HttpCallback<CookTimeBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                // A failure is only logged; the time and temperature views keep their layout
                // state.
                XLog.tag(TAG).e("requestCookDetail onFailure result = " + throwable.toString());

            }

            @Override
            public void onSuccess(CookTimeBean cookTimeBean) {
                XLog.tag(TAG).e("requestCookDetail onSuccess result = " + cookTimeBean);
                // This endpoint reports success with code 200, not the 0 checked by the device
                // screens.
                if (cookTimeBean != null && cookTimeBean.code == 200){
                    if (cookTimeBean.data != null){
                        Gson gson = new Gson();
                        // hisCode carries a JSON array as a string, so Gson parses it a second
                        // time; the TypeToken supplies the generic List element type, which a
                        // plain class literal cannot.
                        List<CookTimeBean.HisCodeBean> list = gson.fromJson(cookTimeBean.data.hisCode, new TypeToken<List<CookTimeBean.HisCodeBean>>(){}.getType());
                        // An empty pattern hides the whole temperature block and also skips the
                        // time display below.
                        if (TextUtils.isEmpty(cookTimeBean.data.pattern)){
                            relative_temprature.setVisibility(View.GONE);
                        }else {
                            relative_temprature.setVisibility(View.VISIBLE);
                            int pattern = Integer.parseInt(cookTimeBean.data.pattern);
                            // Only the first history entry is shown; the list must hold at least
                            // one element.
                            CookTimeBean.HisCodeBean hisCodeBean = list.get(0);
                            txt_targetTemparature.setText(hisCodeBean.cookTemp);
                            //显示烹饪的时间
                            if (!TextUtils.isEmpty(hisCodeBean.cookTime)){
                                // Seconds come from cookTime, else downPipeTime, else
                                // upperPipeTime; if all three are empty, the time views stay as
                                // they are.
                                showCookingTime(Integer.parseInt(hisCodeBean.cookTime));
                            }else if (!TextUtils.isEmpty(hisCodeBean.downPipeTime)){
                                showCookingTime(Integer.parseInt(hisCodeBean.downPipeTime));
                            }else if (!TextUtils.isEmpty(hisCodeBean.upperPipeTime)){
                                showCookingTime(Integer.parseInt(hisCodeBean.upperPipeTime));
                            }
                        }

                    }
                    //请求温度的点
                    requestTemp(cookTimeBean.data);

                }else if (cookTimeBean != null) {
                    // A non-200 reply shows the server message; a null reply does nothing.
                    ToastUtils.show(CookRecordAndTimeActivity.this,cookTimeBean.message);
                }
            }
        });
    }

    //获取云端的温度曲线
    private void requestTemp(CookTimeBean.CookTimeData data){
        // requestCookDetail calls this even when data is null, so a missing data block or an empty
        // curve URL ends here with a toast.
        if (data == null || TextUtils.isEmpty(data.tempertature)){
            ToastUtils.show(CookRecordAndTimeActivity.this,"data返回数据为空");
            return;
        }
        XLog.tag(TAG).d("requestTemp request url = " + data.tempertature);
        // The tempertature field holds the complete URL that is fetched, not a temperature value.
        RequestFactory.getRequestManager().get(data.tempertature, new HttpCallback<TemperatureCurvesBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                XLog.tag(TAG).e("requestTemp onFailure result = " + throwable.toString());

            }

            @Override
            public void onSuccess(TemperatureCurvesBean cookTimeBean) {
                XLog.tag(TAG).e("requestTemp onSuccess result = " + cookTimeBean);
                // Uses the same code-200 rule as the detail request; a missing data block is only
                // logged.
                if (cookTimeBean != null && cookTimeBean.getCode() == 200){
                    TemperatureCurvesBean.DataBean dataBean =  cookTimeBean.getData();
                    if (dataBean == null){
                        XLog.tag(TAG).e("requestTemp onSuccess result by first like is = " + dataBean);
                    }
                }else if (cookTimeBean != null) {
                    ToastUtils.show(CookRecordAndTimeActivity.this,cookTimeBean.getMessage());
                }
            }
        });
    }
    //显示烹饪的时间
    private void showCookingTime(int time){
        // Under a minute, the raw seconds are shown; for example, 45 shows "45" in the seconds
        // view.
        if (time < SECONDS_PER_MINUTE){
            txt_hourShow.setVisibility(View.GONE);
            txt_hour.setVisibility(View.GONE);
            txt_minuteShow.setVisibility(View.GONE);
            txt_minute.setVisibility(View.GONE);
            txt_secondShow.setVisibility(View.VISIBLE);
            txt_secondShow.setText(String.valueOf(time));
            txt_second.setVisibility(View.VISIBLE);
        }else if(time < SECONDS_PER_HOUR) {
            txt_hourShow.setVisibility(View.GONE);
            txt_hour.setVisibility(View.GONE);
            txt_minuteShow.setVisibility(View.VISIBLE);
            txt_minute.setVisibility(View.VISIBLE);
            // Rounded to whole minutes; for example, 90 seconds shows 2.
            int minute = secondsToRoughMinutes(time);
            txt_minuteShow.setText(String.valueOf(minute));
            txt_secondShow.setVisibility(View.GONE);
            txt_second.setVisibility(View.GONE);
        }else {
            txt_hourShow.setVisibility(View.VISIBLE);
            txt_hour.setVisibility(View.VISIBLE);
            txt_minuteShow.setVisibility(View.VISIBLE);
            txt_minute.setVisibility(View.VISIBLE);
            txt_secondShow.setVisibility(View.GONE);
            txt_second.setVisibility(View.GONE);
            // Hours come from the rounded total minutes, and minutes from the rounded remainder
            // modulo 60. For example, 5400 s gives 90 → 1 hour, remainder 1800 → 30 minutes; 7170
            // s gives 119.5 → 120 → 2 hours, remainder 3570 → 60 % 60 → 0 minutes.
            int hour = secondsToRoughMinutes(time)/60;
            int minune_c = time%SECONDS_PER_HOUR;
            txt_hourShow.setText(String.valueOf(hour));
            txt_minuteShow.setText(String.valueOf(secondsToRoughMinutes(minune_c) % 60));
        }
    }

    /**
     * @param seconds 转化的秒数
     * @return 分钟
     */
    private int secondsToRoughMinutes(int seconds) {
        // Rounds half up: 89 s is 1 minute with 29 seconds left, below 30, so it gives 1.
        int minutes = seconds / SECONDS_PER_MINUTE;
        int remainderSeconds = seconds % SECONDS_PER_MINUTE;
        // Round to the nearest minute,
        // e.g. 1 minute and 30 seconds = 2 minutes
        if (remainderSeconds < SECONDS_PER_MINUTE / 2) {
            return minutes;
        }
        return minutes + 1;
    }

}
