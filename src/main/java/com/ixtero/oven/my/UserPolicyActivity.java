/*
 * Downloads a fixed remote PDF to a file and displays it in a PDF view, with a loading indicator
 * from the start of the download until the document has loaded or the download fails. initData
 * first requests storage permission, then finds the views and starts the download only if read
 * permission is already held; otherwise onRequestPermissionsResult starts it once the first
 * requested permission is granted. The downloader reports back through a DownLoadListener whose
 * success path hands the file to displayFromFile, which registers this activity as the view's
 * draw, page-change and load listener. The back button finishes the screen.
 */
package com.ixtero.oven.my;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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

public class UserPolicyActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    private static final String TAG = "UserPolicyActivity";
    private ImageView image_back;
    private TextView txt_middle_content;
    private WebView webview_user_protocol;
    /**
     * Remote PDF passed unchanged to the downloader; the whole string, query part included, is the
     * URL.
     */
    private static final String HIDE_POLICY = "http://files.appliance.example/data/0e18087d38714a8f926bebbae3589d74.pdf?Expires=1915859316&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_OSS_SIGNATURE";

    /**
     * Read permission must stay first, because onRequestPermissionsResult checks only
     * grantResults[0].
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Request code that onRequestPermissionsResult matches before starting the download.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private PDFView pdf_user_protocol;
    /**
     * Never changed in this class, so the document always opens on page 0.
     */
    private int pageNumber = 0;

    @Override
    protected IPresenter createPresenter() {
        // All presenter hooks are empty; the download and display run in the activity itself.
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
        // This must run before anything else here. The download starts here only if read
        // permission is already granted; otherwise it starts from onRequestPermissionsResult.
        getPermission();
        image_back = findViewById(R.id.image_back);
        txt_middle_content = findViewById(R.id.txt_middle_content);
        pdf_user_protocol = findViewById(R.id.pdf_user_protocol);
        // The layout id is shared with UserProtocolActivity, so the title view is made visible and
        // given its text here.
        txt_middle_content.setVisibility(View.VISIBLE);
        txt_middle_content.setText("\u9690\u79c1\u653f\u7b56");
        if (ContextCompat.checkSelfPermission(UserPolicyActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downLoadAndSkip(HIDE_POLICY);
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
     * Requests READ_EXTERNAL_STORAGE if it has not been granted. The result arrives in
     * onRequestPermissionsResult.
     */
    private void getPermission() {
        int permission = ContextCompat.checkSelfPermission(UserPolicyActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(UserPolicyActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(UserPolicyActivity.this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(UserPolicyActivity.this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies, nothing starts and no loading indicator is shown.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downLoadAndSkip(HIDE_POLICY);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Page changes are only logged.
        XLog.tag(TAG).d("onPageChanged page = " + page + " pageCount = " + pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {
        // Called by the PDF view once the document is loaded; nbPages is not used.
        hideLoading();
    }

    private void downLoadAndSkip(String url) {
        // Shown before the download starts and cleared either by onDownLoadFailed or by
        // loadComplete.
        showLoading();
        // UserProtocolActivity uses the same output file name.
        String outFileName = "document.pdf";
        AppFileDownUtils stringCallback = new AppFileDownUtils(url, outFileName, new DownLoadListener() {
            @Override
            public void onDownLoadSuccess(File result) {
                // The loading indicator stays up through display; loadComplete hides it.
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
                // Progress is only logged; the indicator shows no percentage.
                XLog.tag(TAG).d("onDownLoading >>> progress = " + progress);
            }
        });
        stringCallback.start();
    }

    private void displayFromFile(File file) {
        try{
            // Opens at pageNumber with this activity as draw, page-change and load listener,
            // annotation rendering off, antialiasing on and no gap between pages; any exception is
            // only printed.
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
