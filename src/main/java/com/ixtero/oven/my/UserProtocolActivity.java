/*
 * Displays a PDF: a fixed remote file is downloaded under the name document.pdf and loaded into a
 * PDF view, with a loading indicator covering the download and the load. Storage permission is
 * requested at the start of initData; the download begins there when read access is already
 * granted, or later from onRequestPermissionsResult when the first result is a grant. On success
 * the file goes to displayFromFile, which sets this activity as the view's draw, page-change and
 * load listener, and loadComplete then clears the indicator. A failed download clears the
 * indicator and logs the message; the back button finishes the screen.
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
import com.ixtero.base.api.BaseView;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.oven.R;
import com.ixtero.oven.my.utils.AppFileDownUtils;
import com.ixtero.oven.my.utils.DownLoadListener;
import com.ixtero.xlog.XLog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class UserProtocolActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    private static final String TAG = "UserProtocolActivity";
    private ImageView image_back;
    private TextView txt_middle_content;
    private PDFView pdf_user_protocol;
    /**
     * Download source handed as-is to AppFileDownUtils; the query string is part of the URL.
     */
    private static final String USER_PROTOCOL = "http://files.appliance.example/data/fc16e8163aa04d43b12fc3f33a1d8111.pdf?Expires=1915859378&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_OSS_SIGNATURE";
    /**
     * grantResults[0] answers the first entry, so READ_EXTERNAL_STORAGE must stay at index 0.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Only read by displayFromFile and never assigned elsewhere, so display starts at the first
     * page.
     */
    private int pageNumber = 0;

    @Override
    protected IPresenter createPresenter() {
        // A presenter whose hooks all do nothing; the activity handles the download and display
        // itself.
        return new IPresenter() {
            @Override
            public void onMvpStop() {

            }

            @Override
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

            }

            @Override
            public void onMvpDetachView(boolean retainInstance) {

            }

            @Override
            public void onMvpSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onMvpResume() {

            }

            @Override
            public void onMvpPause() {

            }

            @Override
            public void onMvpStart() {

            }

            @Override
            public void onMvpDestroy() {

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // Called first in initData. The download starts here only if read permission is already
        // granted; otherwise it starts once the permission request result grants it.
        getPermission();
        image_back = findViewById(R.id.image_back);
        txt_middle_content = findViewById(R.id.txt_middle_content);
        pdf_user_protocol = findViewById(R.id.pdf_user_protocol);
        // Title view made visible and filled in code, since the layout id is shared with
        // UserPolicyActivity.
        txt_middle_content.setVisibility(View.VISIBLE);
        txt_middle_content.setText("\u7528\u6237\u534f\u8bae");
        if (ContextCompat.checkSelfPermission(UserProtocolActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downLoadAndSkip(USER_PROTOCOL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves the screen with no download and no loading indicator.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downLoadAndSkip(USER_PROTOCOL);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void observerClick() {
        image_back.setOnClickListener(this);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE if it is not granted. The result arrives in
     * onRequestPermissionsResult.
     */
    private void getPermission() {
        int permission = ContextCompat.checkSelfPermission(UserProtocolActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(UserProtocolActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(UserProtocolActivity.this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(UserProtocolActivity.this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Only logs each page change.
        XLog.tag(TAG).d("onPageChanged page = " + page + " pageCount = " + pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {
        // Fires after the PDF view has loaded the file and clears the indicator that has been up
        // since the download began.
        hideLoading();
    }

    private void downLoadAndSkip(String url) {
        // The indicator is cleared either in onDownLoadFailed or, after a successful download, in
        // loadComplete.
        showLoading();
        // Identical to the output file name in UserPolicyActivity.
        String outFileName = "document.pdf";
        AppFileDownUtils stringCallback = new AppFileDownUtils(url, outFileName, new DownLoadListener() {
            @Override
            public void onDownLoadSuccess(File result) {
                // Success goes straight to display; the indicator is still showing at this point.
                displayFromFile(result);
            }

            @Override
            public void onDownLoadFailed(String msg) {
                hideLoading();
                // 具体失败错误请查看 msg
                XLog.tag(TAG).d("onDownLoadFailed >>> msg = " + msg);
            }

            @Override
            public void onDownLoading(int progress) {
                // Progress values are only logged and not shown to the user.
                XLog.tag(TAG).d("onDownLoading >>> progress = " + progress);
            }
        });
        stringCallback.start();
    }

    private void displayFromFile(File file) {
        try{
            // Configures the view before load(): start page, this activity as the three listeners,
            // annotations off, antialiasing on and zero spacing between pages.
            pdf_user_protocol.fromFile(file)
                    .defaultPage(pageNumber)
                    .onDraw(this)
                    .onPageChange(this)
                    .onLoad(this)
                    .enableAnnotationRendering(false)
                    .enableAntialiasing(true)
                    .spacing(0)
                    .load();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
}
