/*
 * Guides the user through binding an oven by scanning a QR code. It shows a three-page ViewPager
 * with indicator dots: a video page and two picture pages. The scan button asks for camera and
 * storage permissions, and a camera grant opens the scanner. The scanned JSON's "key" is posted to
 * the bind service. Response code 0 fetches the device list, stores the first device's ids in
 * SpUtils, opens BindOvenActivity and finishes. Failures open BindOvenFailActivity for a result,
 * and that result rebuilds the pager when it returns here. The exit-login button confirms in a
 * dialog, then clears the login state.
 */
package com.ixtero.oven.my.scan.bind;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.ActivityManager;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.xlog.XLog;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：ScanBindActivity
 * @description：扫码绑定烤箱
 */
public class ScanBindActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "ScanBindActivity";
    /**
     * Chooses the permission set in requestPermission: DECODE asks for camera plus storage,
     * GENERATE asks only for storage write.
     */
    public static final int DECODE = 1;                      //request permission for decode
    public static final int GENERATE = 2;                    //request permission for create QRCODE
    public static final int CAMERA_REQ_CODE = 111;
    /**
     * Request code passed to ScanUtil.startScan and matched in onActivityResult to read the scan
     * result.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;
    /**
     * Request code for BindOvenFailActivity; when that result returns, onActivityResult rebuilds
     * the pager adapter.
     */
    private static final int REQUEST_BIND_CODE = 3;

    private ViewPager pager;
    private LinearLayout dots_linear;
    private Button btn_sacn_bind;
    /**
     * Pictures for the second and third pager pages: imgId[0] goes to position 1 and imgId[1] to
     * position 2.
     */
    private int[] imgId = new int[]{R.mipmap.scan_device_scene, R.mipmap.scan_phone_activity};
    private TextView txt_append_parameter;
    /**
     * Set when onPageScrolled reports page 0, so the completion listener can switch this view to
     * the second guide video.
     */
    private VideoView videoView;
    private ArrayList<View> mLayoutList;            //viewpager's page List
    private ScanPagerAdapter adapter;
    private ImageView[] mIndicators;                //page indicator dots
    private TextView exit_login;
    /**
     * Set at the end of initData so that the next onResume does not rebuild the adapter initData
     * just installed; every onResume clears it, so each later resume rebuilds the adapter.
     */
    private boolean initLoaded = false;


    @Override
    public void onClick(View view) {
        // Only the two views registered in observerClick reach this method; any other id falls
        // through to default and does nothing.
        switch (view.getId()) {
            case R.id.btn_sacn_bind:
                scanBind();
                break;
            case R.id.exit_login:
                final DialogUtil dialogUtil = new DialogUtil(this);
                // The dialog cannot be dismissed by touching outside it, so the user must pick
                // cancel or confirm.
                dialogUtil.setOnTouchOutSide(false);
                dialogUtil.setName(getString(R.string.confirm_or_exit_login), true);
                dialogUtil.setCancelName(getString(R.string.switch_cancel));
                dialogUtil.setConfirmName(getString(R.string.switch_confirm));
                dialogUtil.setTextConfirmColor(R.color.red);
                dialogUtil.setCancelCallback(view12 -> {
                    //Cancel
                    dialogUtil.close();
                });
                // Confirm calls requestExitLogin before closing the dialog; requestExitLogin also
                // finishes this activity.
                dialogUtil.setConfirmCallback(view1 -> {
                    // confirm
                    requestExitLogin();
                    dialogUtil.close();
                });
                dialogUtil.showDialog();
                break;
            default:
                break;
        }
    }

    private void scanBind() {
        // scan the image
        requestPermission(CAMERA_REQ_CODE, DECODE);
    }

    /**
     * Dispatches on type; a type other than DECODE or GENERATE requests nothing.
     */
    private void requestPermission(int code, int type) {
        if (type == DECODE) {
            decodePermission(code);
        } else if (type == GENERATE) {
            generatePermission(code);
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult under the given code; only the first entry,
     * CAMERA, is checked there.
     */
    private void decodePermission(int code) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code);
    }

    /**
     * Asks for storage write only; onRequestPermissionsResult acts only on CAMERA_REQ_CODE, so
     * another code here reaches its default branch.
     */
    private void generatePermission(int code) {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA_REQ_CODE starts the scanner. An empty grantResults array, which Android
        // returns when the request is interrupted, is treated like a denial and does nothing. The
        // storage results are not checked.
        switch (requestCode) {
            case CAMERA_REQ_CODE:
                // CAMERA is the first permission requested in decodePermission.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                //scan QRCODE
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .create();
                // Starts the camera to scan the QRCODE.
                ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, options);

                break;
            default:
                break;
        }
    }

    /**
     * Receive the callback
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Receive the return value through the system callback.
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            //Obtain the HmsScan result from the return value.
            if (data != null) {
                // The scanner returns its result as a Parcelable under "SCAN_RESULT"; any type
                // other than HmsScan leaves url null and is logged as "url is null".
                Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
                if (obj != null) {
                    String url = null;
                    if (obj instanceof HmsScan) {
                        url = ((HmsScan) obj).getOriginalValue();
                    }
                    XLog.tag(TAG).d("ercode url value = " + url);
                    // The scanned text must be a JSON object with a string "key". For example,
                    // {"key":"abc"} leads to fastBind("abc"). Text that is not JSON, or has no
                    // "key", throws JSONException; the exception is printed and no bind is
                    // attempted.
                    if (!TextUtils.isEmpty(url)) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(url);
                            String keyText = object.getString("key");
                            if (!TextUtils.isEmpty(keyText)) {
                                fastBind(keyText);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        XLog.tag(TAG).e("url is null");
                    }
                } else {
                    XLog.tag(TAG).e("parcelableExtra is null");
                }
            } else {
                XLog.tag(TAG).e("onActivityResult data is null");
            }
        } else if (requestCode == REQUEST_BIND_CODE) {
            // Coming back from BindOvenFailActivity installs a fresh adapter over the same page
            // views, so the pages are added to the pager again.
            adapter = new ScanPagerAdapter(mLayoutList);
            pager.setAdapter(adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_bind;
    }

    @Override
    protected IPresenter createPresenter() {
        // Every presenter callback is empty, so all of this screen's logic lives in the activity.
        return new IPresenter() {

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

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
    public void initData() {
        txt_append_parameter = findViewById(R.id.txt_append_parameter);
        pager = findViewById(R.id.pager);
        dots_linear = findViewById(R.id.dots_linear);
        btn_sacn_bind = findViewById(R.id.btn_sacn_bind);
        exit_login = findViewById(R.id.exit_login);

        // Must run before the indicator loop, because mIndicators is sized from mLayoutList, which
        // gives three dots for three pages.
        initLayoutView();

        mIndicators = new ImageView[mLayoutList.size()];         //Create an array equal to the size of the layout
        for (int i = 0; i < mIndicators.length; i++) {
            ImageView img_oval = new ImageView(ScanBindActivity.this);
            img_oval.setBackgroundResource(R.drawable.scan_bind_oval_normal);
            //The oval image is dynamically added here
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.setMargins(0, 0, 40, 0);//Sets the right margin of the image
            mIndicators[i] = img_oval;
            dots_linear.addView(img_oval, mParams);
        }
        // The adapter is also the page-change listener, so onPageScrolled fills in each page's
        // content and moves the highlighted dot.
        adapter = new ScanPagerAdapter(mLayoutList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        initLoaded = true;
    }

    @Override
    public void observerClick() {
        btn_sacn_bind.setOnClickListener(this);
        exit_login.setOnClickListener(this);
    }

    /**
     * Does not call super, so pressing back on this screen does nothing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Inflates three pages without a parent: one item_video and two item_picture views. Their
     * order gives the positions 0, 1 and 2 that onPageScrolled and setIndicator rely on.
     */
    private void initLayoutView() {
        mLayoutList = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(ScanBindActivity.this);
        View video = inflater.inflate(R.layout.item_video, null);
        View picture1 = inflater.inflate(R.layout.item_picture, null);
        View picture2 = inflater.inflate(R.layout.item_picture, null);

        mLayoutList.add(video);
        mLayoutList.add(picture1);
        mLayoutList.add(picture2);
    }

    /**
     * Serves the prebuilt views from mList directly, and fills in their text, images and video
     * from scroll callbacks rather than when they are instantiated.
     */
    private class ScanPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private static final String TAG = "ScanPagerAdapter";
        /**
         * SUBJECT and DESCIBLE are indexed by page position, so each needs one entry per page in
         * mList.
         */
        private final String[] SUBJECT = new String[]{"\u626b\u7801\u7ed1\u5b9a", "\u591a\u529f\u80fd\u667a\u80fd\u70e4\u7bb1",
                "\u624b\u673aAPP\u8054\u52a8\u64cd\u63a7"
        };
        private final String[] DESCIBLE = new String[]{"\u8bf7\u70b9\u51fb\u70e4\u7bb1\u5c4f\u5e55\u4e0a\u7684\u6309\u94ae\uff0c\u5e76\u70b9\u51fb\u4e0b\u65b9\n\u7684\u626b\u7801\u6dfb\u52a0\u626b\u63cf\u5c4f\u5e55\u4e0a\u7684\u4e8c\u7ef4\u7801\u8fdb\u884c\u6dfb\u52a0",
                "\u70e4\u7bb1\uff0c\u5410\u53f8\u673a\uff0c\u8131\u6c34\u673a\uff0c\u7a7a\u6c14\u70b8\u9505\uff0c\u7096\u9505\uff0c\u70e4\u7089\u548c\u4fdd\u6e29\u62bd\u5c49\u4e3a\u4e00\u4f53\u7684\u591a\u529f\u80fd\u667a\u80fd\u70e4\u7bb1",
                "\u4e00\u952eAPP\u5f00\u542f\u667a\u80fd\u70d8\u57f9\uff0c\u901a\u8fc7\u624b\u673a\u67e5\u770b\u6444\u50cf\u5934\u753b\n\u9762\uff0c\u5b9e\u65f6\u638c\u63e1\u70e4\u7bb1\u5185\u98df\u7269\u72b6\u6001\uff0c\u667a\u80fd\u63d0\u9192\u70f9\u996a\u8fdb\u5ea6"};

        private List<View> mList;

        public ScanPagerAdapter(ArrayList<View> list) {
            mList = list;
            XLog.tag(TAG).d("ScanPagerAdapter size = " + mList.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view each time; destroyItem removes the same instance, so one view
            // never sits in the container twice.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            XLog.tag(TAG).d("onPageScrolled current position = " + position);
            // The position reported here is the leftmost visible page. While swiping from page 0
            // to page 1 it stays 0 with an offset between 0 and 1, so the texts and dot are
            // refreshed, but the video only restarts when the offset is exactly 0.
            if (position == 0) {
                View mView1 = mList.get(position);
                videoView = mView1.findViewById(R.id.videoView);
                TextView txt_title = mView1.findViewById(R.id.txt_title);
                TextView txt_describle = mView1.findViewById(R.id.txt_describle);
                String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.guide_video_one;
                // Each callback at position 0 with zero offset sets the path again and starts
                // playback from the first guide video.
                if (positionOffset == 0f) {
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                }
                videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
                    XLog.tag(TAG).d("setOnErrorListener onError what = " + what + " extra = " + extra);
                    return false;
                });
                videoView.setOnCompletionListener(mediaPlayer -> {
                    // play the second guide video once the current one finishes
                    XLog.tag(TAG).d("already onCompletion end");
                    // This listener stays attached, so when the second video ends it sets the same
                    // path again and plays the second video once more.
                    if (mediaPlayer != null) {
                        String video = "android.resource://" + getPackageName() + "/" + R.raw.guide_video_two;
                        videoView.setVideoPath(video);
                        videoView.start();
                    }
                });
                // Page 0 uses the item_video views (txt_title and txt_describle); pages 1 and 2
                // use the item_picture ids.
                txt_title.setText(SUBJECT[position]);
                txt_describle.setText(DESCIBLE[position]);
                setIndicator(position);
            } else if (position == 1) {
                View mView1 = mList.get(position);
                ImageView imageView = mView1.findViewById(R.id.imageView);
                TextView txt_titlePic = mView1.findViewById(R.id.txt_titlePic);
                TextView txt_describlePic = mView1.findViewById(R.id.txt_describlePic);
                // ImageLoaderProxy loads the drawable into the page's image view.
                ImageLoaderProxy.getInstance().display(imgId[0], imageView);
                txt_titlePic.setText(SUBJECT[position]);
                txt_describlePic.setText(DESCIBLE[position]);
                setIndicator(position);
            } else if (position == 2) {
                View mView1 = mList.get(position);
                ImageView imageView = mView1.findViewById(R.id.imageView);
                TextView txt_titlePic = mView1.findViewById(R.id.txt_titlePic);
                TextView txt_describlePic = mView1.findViewById(R.id.txt_describlePic);
                ImageLoaderProxy.getInstance().display(imgId[1], imageView);
                txt_titlePic.setText(SUBJECT[position]);
                txt_describlePic.setText(DESCIBLE[position]);
                setIndicator(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // highlight the indicator dot of the current page
        private void setIndicator(int position) {
            // The serial number corresponding to the corresponding bitmap in the layout
            int index = position % mList.size();
            // Clears every dot before highlighting one, so exactly one dot stays selected. With
            // three pages, position % 3 equals position for 0 to 2.
            for (ImageView imageView : mIndicators) {
                imageView.setImageResource(R.drawable.scan_bind_oval_normal);
            }
            mIndicators[index].setImageResource(R.drawable.scan_bindoval_selector);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the resume right after initData, the adapter already exists and is kept; on any other
        // resume it is rebuilt.
        if (!initLoaded) {
            adapter = new ScanPagerAdapter(mLayoutList);
            pager.setAdapter(adapter);
        }
        initLoaded = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps the scanned key as {"key": keyText} and posts it. The HttpCallback decides what
     * happens next.
     */
    private void fastBind(String keyText) {
        String param = null;
        try {
            JSONObject object = new JSONObject();
            object.put("key", keyText);
            param = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.getRequestManager().post("https://api.oven.example/app/v1.0/users/user-bind/bind-device", param, new HttpCallback<IotBindEquipmentA6Bean>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).e("requestBindA6Device onFailure = " + e.toString());
                //go to the page for binding device again
                goToActivity(ScanBindActivity.this, BindOvenFailActivity.class, REQUEST_BIND_CODE);
                // Closes any open BindOvenActivity through ActivityManager. This activity stays
                // open so it can receive the REQUEST_BIND_CODE result.
                finishActivity();
            }

            @Override
            public void onSuccess(IotBindEquipmentA6Bean iotBindEquipmentBean) {
                XLog.tag(TAG).e("requestBindA6Device onSuccess = " + iotBindEquipmentBean.toString());
                // Code 0 means the bind succeeded, and the device list is fetched to learn which
                // device was bound.
                if (iotBindEquipmentBean.code == 0) {
                    getDeviceList();
                } else if (60110 == iotBindEquipmentBean.code
                        || 60104 == iotBindEquipmentBean.code) {
                    // For these two codes the user stays on this screen with a toast and can scan
                    // again; every other nonzero code goes to the fail screen.
                    ToastUtils.showCenter(ScanBindActivity.this, getString(R.string.ercode_error_tip));
                } else {
                    //go to the page for binding device again
                    goToActivity(ScanBindActivity.this, BindOvenFailActivity.class, REQUEST_BIND_CODE);
                    finishActivity();
                }
            }
        });
    }

    /**
     * Uses only the first device in the returned list. A failure, a null body or an empty list is
     * only logged, and the user stays on this screen.
     */
    private void getDeviceList() {
        OkHttpRequestManager.getInstance().get("https://api.oven.example/app/v1.0/users/user-bind/bind-device-list", new HttpCallback<DeviceList>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + e.toString());
            }


            @Override
            public void onSuccess(DeviceList deviceListBean) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceListBean);
                if (deviceListBean != null) {
                    if (deviceListBean.data != null && deviceListBean.data.size() > 0) {
                        String did = deviceListBean.data.get(0).did;
                        long product_id = deviceListBean.data.get(0).product_id;
                        // BindOvenActivity is opened only after both ids are saved under
                        // "device_id" and "product_id", and this screen then finishes.
                        SpUtils.getInstance().put("device_id", did);
                        SpUtils.getInstance().put("product_id", product_id);
                        goToActivity(ScanBindActivity.this, BindOvenActivity.class, null);
                        ScanBindActivity.this.finish();
                    }
                }
            }
        });
    }

    private void finishActivity() {
        ActivityManager.finishActivity(BindOvenActivity.class);
    }

    /**
     * The logout request is sent with no callback, so its outcome is ignored. The local login keys
     * are removed whatever the server answers.
     */
    private void requestExitLogin() {
        RequestFactory.getRequestManager().delete("https://api.oven.example/app/v1.0/users/logout", null, null);
        SpUtils.getInstance().remove("is_login");
        SpUtils.getInstance().remove("secret_key_text");
        Bundle bundle = new Bundle();
        // Passes exit_login=true to LoginActivity, then finishes this activity.
        bundle.putBoolean("exit_login", true);
        goToActivity(ScanBindActivity.this, LoginActivity.class, bundle);
        finish();
    }

}
