/*
 * Decides which screen the app opens at launch, then closes itself. On first install it shows a
 * consent dialog with clickable agreement and policy links. Agreeing stores the first_install_tips
 * flag and opens login; refusing opens a second prompt. Later launches route by the stored
 * is_login flag. Offline, a stored device_id picks main or scan-bind; online, the server's
 * bound-device list picks them, falling back to device_id if the request fails. The class also has
 * an upgrade check that shows a forced or optional prompt, downloads the package with a progress
 * dialog and hands it to the system installer.
 */
package com.ixtero.oven.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.dialog.FirstTipsDialog;
import com.ixtero.base.dialog.UpgradeDialog;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.utils.ContextUtils;
import com.ixtero.base.utils.NetworkUtils;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.components.utils.DialogUtil;
import com.ixtero.oven.R;
import com.ixtero.oven.my.LoginActivity;
import com.ixtero.oven.my.UserPolicyActivity;
import com.ixtero.oven.my.UserProtocolActivity;
import com.ixtero.oven.my.scan.bind.ScanBindActivity;
import com.ixtero.oven.upgrade.CommonConstants;
import com.ixtero.oven.upgrade.UpdateService;
import com.ixtero.oven.upgrade.UpgradeBean;
import com.ixtero.xlog.XLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {
  private static final String TAG = "StartActivity";
  /**
   * Holds the consent dialog while it is up and is cleared after agreeing, so the null check in
   * firstProtocolTips stops a second copy and initProtocolText can reach its text view.
   */
  private FirstTipsDialog firstTipsDialog;
  /**
   * Either button clears this field, so each refusal of the consent dialog builds a fresh prompt
   * and two are never stacked.
   */
  private CupertinoDialog refusedDialog;
  /**
   * The download progress dialog, set in checkApkUpgrade and used by the download callbacks to
   * show progress and to dismiss.
   */
  private UpgradeDialog dialog;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_start;
  }

  @Override
  protected void initData() {
    // A missing key reads as false, so a fresh install or cleared preferences always show the
    // consent dialog first.
    boolean isOpen = SpUtils.getInstance().getBoolean("first_install_tips", false);
    if (!isOpen) {
      firstProtocolTips();
    } else {
      judgeToPage();
    }
  }

  private void judgeToPage() {
    boolean isLogin = SpUtils.getInstance().getBoolean("is_login", false);
    // Offline there is no device list to fetch, so routing relies only on the locally stored
    // flags.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      // 没网络连接下依据条件判断是否进入
      if (!isLogin){
        XLog.tag(TAG).e("already begain login");
        goToLogin();
      }else {
        goToScanBindOrMain();
      }
    } else {
      XLog.tag(TAG).e("initData isLogin = " + isLogin);
      // Online, a logged-in user is routed by the server's bound devices rather than by the stored
      // device_id.
      if (isLogin){
        getDeviceList();
      }else {
        goToLogin();
      }
    }
  }

  /** A stored device id leads to the main screen, none to the scan screen. */
  private void goToScanBindOrMain() {
    // TextUtils.isEmpty treats both a missing (null) and an empty device_id as no bound device.
    if (TextUtils.isEmpty(SpUtils.getInstance().getString("device_id"))){
      XLog.tag(TAG).e("did is null");
      goToActivity(this, ScanBindActivity.class,null);
    }else {
      XLog.tag(TAG).e("already begain main");
      goToActivity(this, MainActivity.class,null);
    }
    // Finishing removes the start screen, so Back from the next screen does not return here.
    finish();
  }

  private void goToLogin() {
    goToActivity(this, LoginActivity.class,null);
    finish();
  }

  /**
   * Asks the server for the user's bound devices and routes from the first entry only, finishing
   * this screen on every outcome.
   */
  private void getDeviceList(){
    String url = "https://api.oven.example/app/v1.0/users/user-bind/bind-device-list";
    OkHttpRequestManager.getInstance().get(url, new HttpCallback<DeviceList>() {
      @Override
      public void onFailure(Throwable t) {
        XLog.tag(TAG).d("getDeviceList onFailure = " + t.toString());
        // A failed request does not block start-up; it falls back to the stored device_id, as the
        // offline path does.
        goToScanBindOrMain();
      }
      @Override
      public void onSuccess(DeviceList deviceList) {
        XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList);
        // A null body, a null list and an empty list all mean no bound device, so the user is sent
        // to bind one.
        if (deviceList == null || deviceList.data == null || deviceList.data.size() <= 0) {
          goToActivity(StartActivity.this, ScanBindActivity.class, null);
          finish();
        }else {
          String did = deviceList.data.get(0).did;
          Long user_id = deviceList.data.get(0).user_id;
          Integer bindStatus = deviceList.data.get(0).bind_status;
          Integer deviceStatus = deviceList.data.get(0).device_status;
          XLog.tag(TAG).d("getDeviceList device_status = "+ deviceStatus +" &bind_status = "+bindStatus);
          // Only bind_status 1 on the first device opens the main screen. The null check is needed
          // because comparing a null Integer with 1 unboxes it and throws. For example, a
          // bind_status of 0 or null leads to scan-bind, and device_status is only logged.
          if (bindStatus != null && bindStatus == 1){
            goToActivity(StartActivity.this, MainActivity.class, null);
            finish();
          }else {
            goToActivity(StartActivity.this, ScanBindActivity.class, null);
            finish();
          }
        }
      }
    });
  }

  @Override
  protected void observerClick() {
  }

  /**
   * 检查升级
   */
  private void checkApk() {
    // Builds the upgrade request body from a type of "0" and the installed version name.
    JSONObject json = null;
    try {
      json = new JSONObject();
      json.put("current_type", "0");
      json.put("current_version", ContextUtils.getVersionName());
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    String jsonBody = json.toString();
    String upgrade = "https://api.oven.example/app/v1.0/apps/upgrade-detect";
    RequestFactory.getRequestManager().post(upgrade, jsonBody, new HttpCallback<UpgradeBean>() {
      @Override
      public void onSuccess(UpgradeBean upgradeBean) {
        if (upgradeBean == null) {
          XLog.tag(TAG).e("upgradeBean is null");
          return;
        }
        XLog.tag(TAG).d("upgrade object result = " + upgradeBean.toString());
        UpgradeBean.UpgradeData upgradeData = upgradeBean.data;
        if (upgradeData == null) {
          XLog.tag(TAG).e("data object is null");
          return;
        }
        String url = upgradeData.url;
        if (TextUtils.isEmpty(url)) {
          XLog.tag(TAG).e("download url is null");
          return;
        }
        // upgrade_mode 0 gives a forced prompt with its cancel text hidden, so downloading is the
        // only choice offered. Mode 1 gives an optional prompt with a not-update button, and any
        // other value shows nothing.
        if (upgradeData.upgrade_mode == 0) {
          DialogUtil util = new DialogUtil(StartActivity.this);
          util.setTitle(R.string.force_update_title);
          util.setName(upgradeData.upgrade_prompt,true);
          util.setHideCandelText(true);
          util.setConfirmName(getString(R.string.force_upgrade));
          // Closes the prompt before the download starts, so the progress dialog replaces it.
          util.setConfirmCallback(v -> {
            util.close();
            checkApkUpgrade(url);
          });
          util.showDialog();
        }else if (1 == upgradeData.upgrade_mode) {
          DialogUtil util = new DialogUtil(StartActivity.this);
          util.setTitle(R.string.find_new_version);
          util.setName(upgradeData.upgrade_prompt,true);
          util.setCancelName(getString(R.string.not_update));
          util.setConfirmName(getString(R.string.force_upgrade));
          util.setCancelCallback(v -> {
            util.close();
          });
          util.setConfirmCallback(v -> {
            util.close();
            checkApkUpgrade(url);
          });
          util.showDialog();
        }
      }

      @Override
      public void onFailure(Throwable t) {
        XLog.tag(TAG).e("checkApk callback onFailure = " + t.toString());
      }
    });
  }


  private void checkApkUpgrade(String apkUrl) {
    // Builds a new dialog on each call and stores it in the field, so the download callbacks
    // update and dismiss this same instance.
    dialog =new UpgradeDialog(this);
    dialog.setOnCancelListener("取消",v->{

    });
    dialog.setOnConfirmListener("确认",v->{

    });
    dialog.show();
    // onSuccess looks for the package at CommonConstants.DOWNLOAD_PATH plus this same file name,
    // so renaming one means renaming the other.
    UpdateService.download(apkUrl, "ixtero.apk",
      new UpdateService.UpdateCallback() {
        @Override
        public void onSuccess() {
          dialog.dismissDialog();
          // Installation is tried only while external storage reports MEDIA_MOUNTED; otherwise the
          // finished download is just logged.
          if (!Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
            XLog.tag(TAG).e("Environment.getExternalStorageState() is Environment.MEDIA_MOUNTED");
          } else {
            String fileParent = CommonConstants.DOWNLOAD_PATH + "ixtero.apk";
            File file = new File(fileParent);
            // Any exception from building the URI or starting the installer is caught and logged,
            // so a failed install does not crash the start screen.
            try {
              XLog.tag(TAG).d("install file directory = " + file);
              installApk(file);
            } catch (Exception e) {
              e.printStackTrace();
              XLog.tag(TAG).e("install exception = " + e.toString());
            }
          }
        }

        @Override
        public void onProgress(int progress, long total) {
          XLog.tag(TAG).e("onProgress callback result = " + progress);
          // Progress may arrive off the main thread, so the dialog is updated through
          // runOnUiThread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              dialog.onProgressUpdate(progress,(int)total);
            }
          });
        }

        @Override
        public void onFailure() {
          XLog.tag(TAG).e("upgrade callback onFailure");
          dialog.dismissDialog();
        }
      });
  }

  private void installApk(File file) {
    // The VIEW action, together with the package-archive MIME type set below, hands the file to
    // the system package installer; NEW_TASK lets it start as its own task.
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(this,
        "com.ixtero.oven.fileProvider", file);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      uri = Uri.fromFile(file);
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    startActivity(intent);
  }

  private void firstProtocolTips() {
    if (firstTipsDialog == null) {
      (firstTipsDialog = new FirstTipsDialog(this, R.layout.first_tips_dialogs)
        .cancelText(getString(R.string.refused))
        .okText(getString(R.string.agree))
        .title("格兰仕美食")
        .protocolWithPolicy("《用户协议》","及","《隐私政策》")
        .desc("我们依据相关法律制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款，其中的重点条款已为您标注，方便您了解自己的权利。隐私政策主要包含如下内容")
        .content("1、为提升您在本软件的使用体验及使用格兰仕智能家电的便利，我们会根据您的授权内容，收集和使用与具体功能对应的必要信息（可能包括帐号、网络身份标识信息、产品设备信息、图片上传功能、位置信息等）。",
          "2、您可以对上述信息进行访问、更正以及关闭权限，我们也将提供专门的个人信息保护联系方式。",
          "3、未经您的授权同意，我们不会将上述信息共享给第三方或用于您未授权的其他用途。")
        .okButton(view -> {
          // Only agreeing sets this flag, so the dialog comes back on every launch until the user
          // agrees.
          SpUtils.getInstance().put("first_install_tips", true);
          // After agreeing it always goes to login, skipping the is_login and network checks used
          // on later launches.
          goToActivity(this,LoginActivity.class,null);
          firstTipsDialog.dismiss();
          firstTipsDialog = null;
          finish();
        })).cancelButton(view -> {
          refuesedDialogTips();
      });
      firstTipsDialog.show();
      // Must run after the dialog is built, because it reads and replaces the text of the dialog's
      // description view.
      initProtocolText();
    }
  }

  private void refuesedDialogTips() {
    if (refusedDialog == null) {
      (refusedDialog = new CupertinoDialog(this)
        .cancelText(getString(R.string.not_accept))
        .okText(getString(R.string.go_agree))
        .content(getString(R.string.agree_content),15)
        .okButton(view -> {
          // Both buttons only close this prompt and clear the field; neither records consent.
          refusedDialog.dismiss();
          refusedDialog = null;
        })).cancelButton(view -> {
          refusedDialog.dismiss();
          refusedDialog = null;
        });
      refusedDialog.show();
    }
  }

  private void initProtocolText() {
    // Copies the whole text into a builder so spans can be laid over the two bracketed titles.
    String chatString = firstTipsDialog.getTv_common_dialog_content_desc().getText().toString();
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append(firstTipsDialog.getTv_common_dialog_content_desc().getText().toString());
    // The first 《 marks the user-agreement title and the last 《 marks the privacy-policy title. If
    // the text has no 《, indexOf returns -1 and setSpan throws IndexOutOfBoundsException.
    int index1 = chatString.indexOf("《");
    ClickableSpan userProtocol = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        goToActivity(StartActivity.this, UserProtocolActivity.class,null);
      }
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Draws the link in the app's foreground colour without the default underline.
        ds.setColor(getResources().getColor(R.color.txt_foreground_color));
        ds.setUnderlineText(false);
      }
    };
    // Six characters cover a four-character title plus both brackets. For a text that starts with
    // eleven characters and then 《用户协议》, index1 is 11 and the span runs from 11 to 17, ending just
    // after 》.
    spannableStringBuilder.setSpan(userProtocol, index1, index1 + 6, 0);
    int index2 = chatString.lastIndexOf("《");
    ClickableSpan priceProtocol = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        goToActivity(StartActivity.this, UserPolicyActivity.class,null);
      }
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.txt_foreground_color));
        ds.setUnderlineText(false);
      }
    };
    spannableStringBuilder.setSpan(priceProtocol, index2, index2 + 6, 0);
    // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the links are
    // drawn but do nothing.
    firstTipsDialog.getTv_common_dialog_content_desc().setMovementMethod(LinkMovementMethod.getInstance());
    firstTipsDialog.getTv_common_dialog_content_desc().setText(spannableStringBuilder);
  }
}
