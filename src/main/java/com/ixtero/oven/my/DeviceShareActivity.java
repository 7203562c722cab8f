/*
 * Lets the user rename the bound device and shows a QR code for sharing it, both keyed by the
 * "device_id" value in SpUtils. The name field is capped at 16 characters, with filters that
 * reject a lone space, listed punctuation and characters in the emoji ranges. A clear icon follows
 * both the text and the keyboard's visibility. requestShareQRCode loads the code image and starts
 * a 60-second ERCodeTimer whose finish fetches the code again, so the image refreshes each minute
 * while requests succeed. A tap on the image also fetches it, guarded by a 5-second
 * ClickERCodeTimer. "Done" posts the new name, and back returns the current text to the caller
 * with result code 1008.
 */
package com.ixtero.oven.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SoftKeyBoardListener;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.Utils;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.model.QRCode;
import com.ixtero.oven.model.UpdateDeviceName;
import com.ixtero.xlog.XLog;
import com.huawei.hms.ml.scan.HmsScan;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceShareActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {
    private static final String TAG = "DeviceShareActivity";
    private ImageView image_clear_content;
    private ImageView image_back;
    private ImageView image_ercode;
    private EditText editUpdate_name;
    private TextView txt_right_title;
    private TextView left_title;
    private TextView txt_show_time;

    /**
     * Holds the most recent text the watcher or the "done" handler read from the field. The "done"
     * handler overwrites it before sending.
     */
    private String inputContent;

    private Bitmap resultImage;
    private int margin = 1;//边框宽度
    private int color = Color.BLACK;//前景色
    private int background = Color.WHITE;//背景色
    private int type = HmsScan.QRCODE_SCAN_TYPE;//二维码
    private int width = 700;//图片宽
    private int height = 700;//图片高
    /**
     * Refresh timer, replaced on each successful QR response and cancelled in onDestroy.
     */
    private ERCodeTimer erCodeTimer;
    /**
     * This and isFinish together block repeated taps on the QR image. Both are set on a tap and
     * reset only when the 5-second timer finishes.
     */
    private ClickERCodeTimer clickErCodeTimer = null;
    private boolean isFinish = false;
    /**
     * Makes the watcher show the clear icon only once per run of non-empty text. It resets when
     * the field becomes empty.
     */
    private boolean isShowed = false;

    @Override
    protected IPresenter createPresenter() {
        return new IPresenter() {
            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpResume() {
            }


            @Override
            public void onMvpSaveInstanceState(Bundle bundle) {

            }

            @Override
            public void onMvpDestroy() {
            }

            @Override
            public void onMvpAttachView(BaseView iBaseView, Bundle bundle) {

            }

            @Override
            public void onMvpDetachView(boolean b) {

            }
        };
    }

    @Override
    public void initData() {
        String deviceName = getIntent().getStringExtra("device_name");
        image_clear_content = findViewById(R.id.image_clear_content);

        image_back = findViewById(R.id.image_back);

        image_ercode = findViewById(R.id.image_ercode);

        txt_show_time = findViewById(R.id.txt_show_time);

        left_title = findViewById(R.id.left_title);
        txt_right_title = findViewById(R.id.txt_right_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("共享设备");

        txt_right_title.setVisibility(View.VISIBLE);
        txt_right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        txt_right_title.setText("完成");
        txt_right_title.setTextColor(getResources().getColor(R.color.color_text_red));

        editUpdate_name = findViewById(R.id.editUpdate_name);
        // The name is set before setEmojiFilter runs at the next step, so the prefilled name is
        // never checked by the input filters.
        editUpdate_name.setText(deviceName);
        setSoftKeyBoardListener();
        setEmojiFilter();

        editUpdate_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing a 17th character keeps the first 16 and moves the cursor to the
                // end. The setText call fires this watcher again with length 16, which takes the
                // else branch, so there is no loop.
                if (editable.toString().length() > 16) {
                    inputContent = editable.toString().substring(0, 16);
                    editUpdate_name.setText(inputContent);
                    editUpdate_name.setSelection(inputContent.length());
                    ToastUtils.show(DeviceShareActivity.this, getString(R.string.most_sixteen_char));
                } else {
                    if (editable.toString().length() > 0 && !isShowed) {

                        inputContent = editable.toString();
                        isShowed = true;
                        image_clear_content.setVisibility(View.VISIBLE);

                    } else if (editable.toString().length() == 0) {
                        isShowed = false;
                        image_clear_content.setVisibility(View.GONE);

                    }
                }
            }
        });

        // The first QR request starts the minute-by-minute refresh cycle.
        requestShareQRCode();
    }

    private void setEmojiFilter() {
        // The filters run in array order. Returning "" drops the whole inserted chunk, while null
        // keeps it for the next filter.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        // Only a chunk that is exactly one space is rejected. A space inserted
                        // along with other characters in one edit is kept.
                        if (source.equals(" ")) {
                            return "";
                        }
                        return null;
                    }
                },
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        // Any listed punctuation mark anywhere in the chunk rejects all of it. For
                        // example, pasting "ab!" inserts nothing.
                        String all = source.toString();
                        Pattern emoji2 = Pattern.compile("[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]");
                        Matcher emojiMatcher2 = emoji2.matcher(all);
                        if (emojiMatcher2.find()) {
                            return "";
                        }
                        return null;
                    }
                },

                new InputFilter() {
                    // The pattern is compiled once for this filter instance rather than on every
                    // keystroke. A match anywhere in the chunk drops it and shows a centered
                    // toast.
                    Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Matcher emojiMatcher = emoji.matcher(source);
                        if (emojiMatcher.find()) {
                            ToastUtils.showCenter(DeviceShareActivity.this, "不支持输入表情");
                            return "";
                        }
                        return null;
                    }
                }
        };
        editUpdate_name.setFilters(filters);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_share;
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        image_clear_content.setOnClickListener(this);
        image_ercode.setOnClickListener(this);
        txt_right_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                // The trimmed field text is returned whether or not it was saved with "done", so
                // the caller may receive an unsaved name.
                Intent intent = new Intent();
                intent.putExtra("update_device_name", editUpdate_name.getText().toString().trim());
                setResult(1008, intent);
                finish();
                break;
            case R.id.image_clear_content:
                editUpdate_name.setText("");
                break;

            case R.id.image_ercode:
                // The first tap fetches a new code at once. Further taps are ignored until
                // ClickERCodeTimer finishes 5 seconds later.
                if (clickErCodeTimer == null && !isFinish) {
                    isFinish = true;
                    clickErCodeTimer = new ClickERCodeTimer(5 * 1000, 1000);
                    clickErCodeTimer.start();
                    //产生二维码
                    requestShareQRCode();
                }
                break;

            case R.id.txt_right_title:
                // An empty name shows a toast and returns before the request, so the keyboard
                // stays open.
                inputContent = editUpdate_name.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtils.show(this, "设备名称不能为空");
                    return;
                }
                requestDeviceName(inputContent);
                Utils.hideKeyboard(this, false);
                break;
        }
    }

    /**
     * Ticks are ignored. Only the finish matters: it fetches a new code, and a successful fetch
     * starts the next 60-second timer. A failed or non-zero response starts no timer and ends the
     * cycle.
     */
    private class ERCodeTimer extends CountDownTimer {

        public ERCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // The field is checked rather than this instance, so a timer whose field was cleared
            // would not fetch.
            if (erCodeTimer != null) {
                erCodeTimer.cancel();
                requestShareQRCode();
            }
        }
    }

    private class ClickERCodeTimer extends CountDownTimer {

        public ClickERCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        /**
         * Finishing resets both tap guards, which allows the next tap on the QR image to fetch
         * again.
         */
        @Override
        public void onFinish() {
            if (clickErCodeTimer != null) {
                clickErCodeTimer.cancel();
                clickErCodeTimer = null;
                isFinish = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh cycle so a pending finish does not fetch after the screen is closed.
        if (erCodeTimer != null) {
            erCodeTimer.cancel();
        }
    }

    /**
     * 获取二维码接口
     */
    private void requestShareQRCode() {
        String deviceId = SpUtils.getInstance().getString("device_id");
        XLog.tag(TAG).d("get deviceId value = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(this, "deviceId不能为空!");
            return;
        }
        // The stored device id is appended as the "did" query parameter exactly as stored.
        String url = String.format("%s?did=%s", "https://api.oven.example/app/v1.0/users/user-bind/bind-qr-code", deviceId);
        RequestFactory.getRequestManager().get(url, new HttpCallback<QRCode>() {
            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("requestShareQRCode failure = " + t.toString());

            }

            @Override
            public void onSuccess(QRCode qrCode) {
                // A null response is logged and dropped. A non-zero code shows the server's
                // message, keeps the old image and starts no new timer.
                if (qrCode == null) {
                    XLog.tag(TAG).e("requestShareQRCode onSuccess is null");
                    return;
                }

                XLog.tag(TAG).e("requestShareQRCode onSuccess = " + qrCode.toString());
                if (qrCode.code == 0) {
                    resultImage = stringToBitmap(qrCode.data.binary);
                    image_ercode.setImageBitmap(resultImage);
                    // One refresh timer at a time, and none once the screen is gone.
                    if (erCodeTimer != null) {
                        erCodeTimer.cancel();
                    }
                    if (isDestroyed()) {
                        return;
                    }
                    // 60 × 1000 = 60000 ms until onFinish, with ticks every 1000 ms that do
                    // nothing.
                    erCodeTimer = new ERCodeTimer(60 * 1000, 1000);
                    erCodeTimer.start();
                } else {
                    ToastUtils.show(DeviceShareActivity.this, qrCode.message);
                }
            }
        });
    }

    /**
     * 更新设备名称接口
     */
    private void requestDeviceName(String updateDeviceName) {
        String deviceId = SpUtils.getInstance().getString("device_id");
        XLog.tag(TAG).d("requestDeviceName deviceId = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show(this, "deviceId不能为空!");
            return;
        }

        if (TextUtils.isEmpty(updateDeviceName)) {
            ToastUtils.show(this, "设备名称不能为空!");
            return;
        }

        // This repeats the watcher's 16-character limit for the text passed in by the caller.
        if (updateDeviceName.length() > 16) {
            ToastUtils.show(this, "设备长度不能超过16!");
            return;
        }

        String deviceNameJson = null;
        try {
            // The request body is a JSON object carrying the new name under "custom_device_name"
            // and the device id under "did".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("custom_device_name", updateDeviceName);
            jsonObject.put("did", deviceId);
            deviceNameJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.oven.example/app/v1.0/users/user-bind/name", deviceNameJson, new HttpCallback<UpdateDeviceName>() {
            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("requestDeviceName failure = " + t.toString());
            }

            @Override
            public void onSuccess(UpdateDeviceName updateDeviceName) {
                if (updateDeviceName == null) {
                    XLog.tag(TAG).e("requestDeviceName onSuccess is null");
                    return;
                }
                // Only code 0 shows the success toast. Other codes, null responses and failures
                // give the user no message.
                if (updateDeviceName.code == 0) {
                    XLog.tag(TAG).d("requestDeviceName onSuccess = " + updateDeviceName.toString());
                    ToastUtils.show(editUpdate_name.getContext(), "设置成功");
                }
            }
        });
    }

    /**
     * 字符串转图片
     */
    public Bitmap stringToBitmap(String string) {
        //解码
        byte[] bitmapArray = Base64.decode(URLDecoder.decode(string), Base64.DEFAULT);
        // The input is URL-decoded, then Base64-decoded, then decoded as an image. BitmapFactory
        // returns null if the bytes are not a valid image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * 监听键盘显示和隐藏
     */
    private void setSoftKeyBoardListener() {
        // Showing the keyboard shows the clear icon and cursor, and hiding it hides both. This
        // overrides whatever visibility the text watcher last set.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) {
                XLog.tag(TAG).e("keyBoardShow height = " + height);
                image_clear_content.setVisibility(View.VISIBLE);
                editUpdate_name.setCursorVisible(true);
            }

            public void keyBoardHide(int height) {
                XLog.tag(TAG).e("keyBoardHide height = " + height);
                image_clear_content.setVisibility(View.GONE);
                editUpdate_name.setCursorVisible(false);
            }
        });
    }
}
