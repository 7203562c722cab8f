package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Stand-in for the Huawei scan kit (a camera device), which no registry serves: only the calls the app makes.
 * startScan asks for a scanner screen for a result; the scan comes back through the caller's onActivityResult
 * with an HmsScan under the extra {@link #RESULT}. No camera is opened.
 */
public class ScanUtil {

    public static final String RESULT = "SCAN_RESULT";
    public static final String ACTION_SCAN = "com.huawei.hms.scan.SCAN";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        try {
            activity.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
        } catch (ActivityNotFoundException e) {
            return 1;
        }
        return 0;
    }
}
