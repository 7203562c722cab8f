/*
 * Screen for the device manual, shown with a PDF view. On start it requests storage permission
 * without waiting for the answer, sets the title and fetches the user's bound device list, showing
 * a toast for an empty list or an error code. A download path saves a file as manual.pdf while a
 * loading indicator shows, then passes the file to the PDF view. The view's load-complete
 * callback, or a failed download, hides the indicator. The page-change and draw callbacks only
 * log.
 */
package com.ixtero.oven.my;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.oven.R;
import com.ixtero.oven.my.utils.AppFileDownUtils;
import com.ixtero.oven.my.utils.DownLoadListener;
import com.ixtero.xlog.XLog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

/**
 * pdf  阅读
 */
public class DeivceDescribleActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    private ImageView image_back;
    private TextView left_title;
    private PDFView pdfView;
    /**
     * Page index given to defaultPage on each load; onPageChanged does not update it, so every
     * load opens at index 0.
     */
    private int pageNumber = 0;


    private static final String TAG = "DeivceDescribleActivity";
    @Override
    public int getLayoutId() {
        return R.layout.activity_device_describle;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so it is the one handled case.
        switch (v.getId()){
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
    public void initData() {
        getPermission();
        image_back = findViewById(R.id.image_back);
        left_title = findViewById(R.id.left_title);
        pdfView = findViewById(R.id.pdfView);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("设备说明书");
        getDeviceList();
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
    }

    /**
     * Fetches the bound device list; a toast appears only when the list is empty or the code is an
     * error, and a null reply is ignored.
     */
    public void getDeviceList(){
        OkHttpRequestManager.getInstance().get("https://api.oven.example/app/v1.0/users/user-bind/bind-device-list", new HttpCallback<DeviceList>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + e.toString());

            }

            @Override
            public void onSuccess(DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList);

                if (deviceList != null){
                    // Success here is code 0, unlike the 200 used by the cook-record endpoints.
                    if (deviceList.code == 0){
                        if (deviceList.data == null || deviceList.data.size() <= 0){
                            ToastUtils.show(DeivceDescribleActivity.this,"获取的设备列表参数为空");
                        }
                    }else {
                        XLog.tag(TAG).d("getDeviceList onSuccess Code = " + deviceList.code + "onSuccess msg = " + deviceList.message);
                        ToastUtils.show(DeivceDescribleActivity.this,deviceList.message);
                    }
                }
            }
        });
    }
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        XLog.tag(TAG).d("onLayerDrawn pageWidth = " + pageWidth +
                " pageHeight = " + pageHeight +
                " displayedPage = " + displayedPage);
    }

    @Override
    public void loadComplete(int nbPages) {
        // Ends the loading indicator started in downLoadAndSkip once the PDF has finished loading.
        hideLoading();
        XLog.tag(TAG).d("loadComplete nbPages = " + nbPages);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        XLog.tag(TAG).d("onPageChanged page = " + page + " pageCount = " + pageCount);
    }

    /**
     * Shows the loading indicator before the download starts; either the PDF load callback or the
     * failure callback must hide it again.
     */
    private void downLoadAndSkip(String url){
        showLoading();
        // The download is saved under the name manual.pdf; progress updates are only logged.
        AppFileDownUtils downUtil = new AppFileDownUtils(url, "manual.pdf", new DownLoadListener() {
            @Override
            public void onDownLoadSuccess(File file) {
                //预览pdf
               displayFromFile(file);
            }

            @Override
            public void onDownLoadFailed(String msg) {
                // A failed download never reaches the PDF view, so the indicator is hidden here
                // instead.
                hideLoading();
                XLog.tag(TAG).d("onDownLoadFailed >>> msg = " + msg);
            }

            @Override
            public void onDownLoading(int postion) {

                XLog.tag(TAG).d("onDownLoading >>> progress = " + postion);
            }

        });
        downUtil.start();
    }
    private void displayFromFile(File file) {
        // Registers this activity for the draw, page-change and load callbacks before load(); an
        // exception is only printed, and the loading indicator is not changed here.
        try {
            pdfView.fromFile(file)
                    .defaultPage(pageNumber)
                    .onDraw(this)
                    .onPageChange(this)
                    .onLoad(this)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********* ↓↓↓↓↓↓ 存储权限判定 ↓↓↓↓↓↓ *********/
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are asked for together in one request, under request code 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requests storage permission when read permission is not yet granted, without waiting for the
     * answer. Only read permission is checked, though read and write are requested together with
     * request code 1.
     */
    private void getPermission(){
        //判断权限状态
        if (ContextCompat.checkSelfPermission(DeivceDescribleActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED){
            //申请权限
            ActivityCompat.requestPermissions(DeivceDescribleActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }

}
