/*
 * Shows a device fault screen. The int error code from the intent picks the fault code text, the
 * serial number comes from stored preferences, and a QR image is fetched over HTTP and decoded
 * from URL-encoded Base64 into a bitmap. initData finds the views and fills them; when the
 * activity receives a new intent, regainData repeats the same steps on the views already found.
 * The back image returns result 1012 and closes the screen, and the phone text places a call
 * through TelephoneUtils.
 */
package com.ixtero.galanzcook.cooking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.TelephoneUtils;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.model.BrokenData;
import com.ixtero.xlog.XLog;

import java.net.URLDecoder;

/**
 * 故障提示
 */
public class BrokenActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener {

    private static final String TAG = "BrokenActivity";
    /**
     * Intent extra key for the int fault code. If the extra is absent, -1 is read, which matches
     * no case, so the layout's text stays unchanged.
     */
    public static final String ERRORCODE = "errorCode";

    private TextView tvBrokenCode;
    private TextView tvSequence;
    private TextView tvBrokenName;
    private TextView tvSaleTel;
    private ImageView imageback;
    private TextView tvRemoteDesc;
    private ImageView image_broken_ercode;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageback) {
            // The caller receives result code 1012 before the screen closes.
            setResult(1012);
            finish();
        } else if (v.getId() == R.id.tvSaleTel) {
            TelephoneUtils.callPhone(this);
        }
    }

    /**
     * Every lifecycle callback of this presenter is empty; the screen's work is done in the
     * activity itself.
     */
    @Override
    protected IPresenter createPresenter() {
        return new IPresenter() {
            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpAttachView(BaseView baseView, Bundle savedInstanceState) {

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
            public void onMvpStop() {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.cooking_device_broken_layout;
    }

    @Override
    public void initData() {
        int errorCode = getIntent().getIntExtra(ERRORCODE, -1);
        String sequence = SpUtils.getInstance().getString("device_id");
        // The views are looked up before the two calls below, because those calls write into them.
        imageback = findViewById(R.id.imageback);
        tvSequence = findViewById(R.id.tvSequence);
        tvBrokenCode = findViewById(R.id.tvBrokenCode);
        tvBrokenName = findViewById(R.id.tvBrokenName);
        tvRemoteDesc = findViewById(R.id.tvRemoteDesc);
        image_broken_ercode = findViewById(R.id.image_broken_ercode);
        tvSaleTel = findViewById(R.id.tvSaleTel);

        tvSequence.setText(String.format("序列号【%s】", sequence));

        getQRCodeByType();
        // The QR request completes later, so the fault text is shown without waiting for it.
        displayByErrorStatus(errorCode);
    }

    @Override
    public void observerClick() {
        imageback.setOnClickListener(this);
        tvSaleTel.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent in regainData reads the new error
        // code instead of the first one.
        setIntent(intent);
        regainData();
    }

    /**
     * Uses the view fields set by initData, so it only works after initData has run.
     */
    private void regainData() {
        int errorCode = getIntent().getIntExtra(ERRORCODE, -1);
        String sequence = SpUtils.getInstance().getString("device_id");
        tvSequence.setText(String.format("序列号 %s", sequence));

        getQRCodeByType();
        displayByErrorStatus(errorCode);
    }


    private void getQRCodeByType() {
        OkHttpRequestManager.getInstance().get("https://next2.appliance.example/app/v1.0/sys/common/qrcode", new HttpCallback<BrokenData>() {

            @Override
            public void onFailure(Throwable e) {
                // On failure only a log line is written, and the QR image keeps whatever it showed
                // before.
                XLog.tag(TAG).e("BrokenActivity request callback onFailure = " + e.toString());
            }

            @Override
            public void onSuccess(BrokenData brokenData) {

                if (brokenData == null) {
                    XLog.tag(TAG).e("brokenData object is null");
                    return;
                }

                // stringToBitmap returns null for missing or invalid data, and that null is passed
                // straight to the image view.
                Bitmap bitmap = stringToBitmap(brokenData.data);
                image_broken_ercode.setImageBitmap(bitmap);
            }

        });
    }


    /**
     * 根据故障返回码区分不同的故障
     */
    private void displayByErrorStatus(int errorCode) {
        // Codes 193 to 201 map to E1 to E9, that is, the code minus 192, so 196 shows E4. Only 200
        // and 201 also set the fault name and description, and any other code changes nothing.
        switch (errorCode) {
            case 193:
                tvBrokenCode.setText(String.format("故障代码 %s", "E1"));
                break;
            case 194:
                tvBrokenCode.setText(String.format("故障代码 %s", "E2"));
                break;
            case 195:
                tvBrokenCode.setText(String.format("故障代码 %s", "E3"));
                break;
            case 196:
                tvBrokenCode.setText(String.format("故障代码 %s", "E4"));
                break;
            case 197:
                tvBrokenCode.setText(String.format("故障代码 %s", "E5"));
                break;
            case 198:
                tvBrokenCode.setText(String.format("故障代码 %s", "E6"));
                break;
            case 199:
                tvBrokenCode.setText(String.format("故障代码 %s", "E7"));
                break;
            case 200:
                tvBrokenName.setText(getString(R.string.oven_broken));
                tvRemoteDesc.setText(R.string.probe_broken_desc);
                tvBrokenCode.setText(String.format("故障代码 %s", "E8"));
                break;
            case 201:
                tvBrokenName.setText(getString(R.string.probe_broken));
                tvRemoteDesc.setText(R.string.probe_broken_desc);
                tvBrokenCode.setText(String.format("故障代码 %s", "E9"));
                break;
        }
    }

    /**
     * 字符串转bitmap
     */
    private Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        if (string == null) {
            return null;
        }
        // The text is URL-decoded first, then Base64-decoded; invalid input yields null.
        byte[] bytes;
        try {
            // Single-argument URLDecoder.decode uses the platform default charset. Malformed
            // percent escapes throw IllegalArgumentException, which is caught below together with
            // Base64 errors.
            string = URLDecoder.decode(string);
            bytes = Base64.decode(string, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            XLog.tag(TAG).e("qrcode data is not valid: " + e.toString());
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
