/*
 * Shows the signed-in user's account screen. It loads the avatar, nickname and masked phone number
 * from the server, sends row taps to other screens, and lets the user replace the avatar. The
 * avatar path runs from the dialog to either the camera (request 1000) or the album (1002), then
 * to the system crop activity (1001). The crop writes into imageUri, which is decoded, shown and
 * uploaded, and success is announced with an UpdateImageEvent. Nickname edits arrive over EventBus
 * as UpdateAliasEvent, so the activity registers in initData and unregisters in onDestroy.
 */
package com.ixtero.oven.my;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.api.BaseView;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.BaseResult;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.oven.R;
import com.ixtero.oven.layout.MyAccountLayout;
import com.ixtero.oven.model.UserInfoByToken;
import com.ixtero.oven.my.event.UpdateAliasEvent;
import com.ixtero.oven.my.event.UpdateImageEvent;
import com.ixtero.oven.my.utils.UserInfoManager;
import com.ixtero.oven.widget.dialog.UserAvatarDialog;
import com.ixtero.xlog.XLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalAccountActivity extends BaseMvpActivity<IPresenter> implements View.OnClickListener,
                                                                UserAvatarDialog.OnUserAvatarListener,
                                                                ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "PersonalAccountActivity";
    /** 存储权限 */
    private static final int STORAGE_PERMISSION = 32;
    /** 缓存文件 */
    private static final String IMAGE_FILE_NAME = "temp.jpg";
    /** 缓存文件地址 */
    private static final String IMAGE_FILE_LOCATION = "file:///"+ Environment.getExternalStorageDirectory().getPath() +"/"+IMAGE_FILE_NAME;
    /**
     * Parsed once and shared by cropPic (as EXTRA_OUTPUT) and the crop result branch, so both
     * sides always refer to the same file.
     */
    private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    private TextView left_title;
    private ImageView image_back;
    private MyAccountLayout person_head;
    private MyAccountLayout person_alias;
    private MyAccountLayout person_phone;
    private MyAccountLayout update_password;
    private MyAccountLayout person_bind_account;
    private Button btn_exit_login;

    /**
     * Last known nickname, filled by the profile request or by an alias event, and passed to
     * UpdateAliasActivity; it stays null until one of them arrives.
     */
    private String nick_name;
    /**
     * Non-null only while the logout confirmation is open; both buttons reset it, so the next tap
     * builds a fresh dialog and a tap while it is open does nothing.
     */
    private CupertinoDialog cuperDialog;
    /**
     * Most recent alias event, re-posted in onDestroy.
     */
    private UpdateAliasEvent mUpdateAliasEvent;
    /**
     * Camera output file created by openSysCamera and turned into a content Uri when request 1000
     * returns.
     */
    private File file = null ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_account;
    }

    @Override
    protected IPresenter createPresenter() {
        // Every presenter callback is empty; the activity makes its own requests and updates its
        // own views.
        return new IPresenter() {

            @Override
            public void onMvpStart() {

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
            public void onMvpAttachView(BaseView view, Bundle savedInstanceState) {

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
        //注册事件
        EventBus.getDefault().register(this);
        //请求相关权限
        requestStoragePermission();
        
        // Views must be found before requestUserInfoByToken, whose callback writes into
        // person_head, person_alias and person_phone.
        left_title = findViewById(R.id.left_title);
        image_back = findViewById(R.id.image_back);
        person_head = findViewById(R.id.person_head);
        person_alias = findViewById(R.id.person_alias);
        person_phone = findViewById(R.id.person_phone);
        update_password = findViewById(R.id.update_password);
        person_bind_account = findViewById(R.id.person_bind_account);
        btn_exit_login = findViewById(R.id.btn_exit_login);

        //引入公用的标签的空间
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("我的账号");
        person_head.setTxt_name("头像");
        person_head.setVisiPersonHead(null);
        person_head.setRightPicture(R.mipmap.common_arrow_list_next);
        person_alias.setTxt_name("昵称");
        person_alias.setRightPicture(R.mipmap.common_arrow_list_next);
        person_phone.setTxt_name("手机号");
        person_phone.setRightPicture(R.mipmap.common_arrow_list_next);
        update_password.setTxt_name("修改密码");
        update_password.setRightPicture(R.mipmap.common_arrow_list_next);
        person_bind_account.setTxt_name("绑定账号");
        person_bind_account.setRightPicture(R.mipmap.common_arrow_list_next);
        //请求个人信息
        requestUserInfoByToken();
    }

    @Override
    public void observerClick() {
        image_back.setOnClickListener(this);
        person_head.setOnClickListener(this);
        person_alias.setOnClickListener(this);
        person_phone.setOnClickListener(this);
        update_password.setOnClickListener(this);
        person_bind_account.setOnClickListener(this);
        btn_exit_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            // The permission prompt is asynchronous and the dialog opens without waiting for its
            // answer.
            case R.id.person_head://弹出头像设置框，是否设置新头像
                // Android 6.0以上版本的获取系统弹框权限
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},100);
                // Created lazily and reused; this activity is its listener, so the two choices
                // come back through onAvatarCamera and onAvatarPhoto.
                if (mUserAvatarDialog == null) {
                    mUserAvatarDialog = new UserAvatarDialog(person_head.getContext(), this);
                }
                mUserAvatarDialog.show();
                break;
            case R.id.person_alias:
                intent = new Intent(person_alias.getContext(), UpdateAliasActivity.class);
                // Passes the current nickname so the edit screen can start from it.
                intent.putExtra("nickName", nick_name);
                startActivity(intent);
                break;
            case R.id.person_phone:
                intent = new Intent(person_phone.getContext(), UpdateBindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.update_password:
                intent = new Intent(update_password.getContext(), UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.person_bind_account:
                intent = new Intent(person_bind_account.getContext(), BindAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_exit_login:
                if (cuperDialog == null) {
                    cuperDialog = new CupertinoDialog(this).cancelText(getString(R.string.switch_cancel))
                                                   .okText(getString(R.string.switch_confirm))
                                                   .content(getString(R.string.isConfirm_exit_login), 18)
                                                   .okButton(v1 -> {
                                                       cuperDialog.dismiss();
                                                       cuperDialog = null;
                                                       requestExitLogin();
                                                   });
                    cuperDialog.cancelButton(v1 -> {
                                                       cuperDialog.dismiss();
                                                       cuperDialog = null;
                                                   });
                    cuperDialog.show();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Re-posts the last nickname change for other subscribers; because this activity is still
        // registered at this point, EventBus also delivers it to onAliasUpdate here.
        if(mUpdateAliasEvent != null) {
            EventBus.getDefault().post(mUpdateAliasEvent);
        }
        super.onDestroy();
        // Unregisters after super.onDestroy so no further events reach the destroyed views.
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for STORAGE_PERMISSION are logged; indexes 0 and 1 follow the order
        // READ_EXTERNAL_STORAGE, CAMERA used in requestStoragePermission.
        if (requestCode == STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                XLog.tag(TAG).d("用户已经同意了存储权限");
            } else {
                XLog.tag(TAG).e("用户已经没有同意存储权限");
            }
        }
    }



    /**
     * 请求storage权限
     */
    private void requestStoragePermission() {
        // Asks only when either permission is missing, and only on API 23 and up, where runtime
        // permission requests exist.
        int externalStorage = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
        XLog.tag(TAG).e("开始"+externalStorage);
        if (externalStorage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {
            XLog.tag(TAG).e("你已经授权了该组权限");
        } else {
            //判断版本是否大于6.0
            if(Build.VERSION.SDK_INT >= 23) {
                XLog.tag(TAG).e("向用户申请该组权限");
                //申请该组权限
                this.requestPermissions(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, STORAGE_PERMISSION);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliasUpdate(UpdateAliasEvent updateAliasEvent) {
        // Kept so onDestroy can re-post it; the row and nick_name are updated at once so a later
        // edit starts from the new name.
        mUpdateAliasEvent = updateAliasEvent;
        person_alias.setUserInfo(updateAliasEvent.nick_name);
        nick_name = updateAliasEvent.nick_name;
    }

    /**
     * 请求个人信息
     */
    private void requestUserInfoByToken() {
        //读取个人账户信息
        final String requestUrl = "https://api.example/app/v1.0/users/infos";
        // Asynchronous GET; the callback fills the rows when the parsed UserInfoByToken arrives.
        RequestFactory.getRequestManager().get(requestUrl, new HttpCallback<UserInfoByToken>() {
            @Override
            public void onFailure(Throwable t) {
                XLog.tag(TAG).d("requestUserInfoByToken onFailure = " + t.toString());
            }

            @Override
            public void onSuccess(UserInfoByToken userInfoByToken) {
                XLog.tag(TAG).d("requestUserInfoByToken onSuccess = " + userInfoByToken);
                // A missing response or data block leaves every row as initialised.
                if (userInfoByToken == null || userInfoByToken.data == null) return;
                //显示个人用户头像
                if ( userInfoByToken.data.photo != null) {
                    ImageLoaderProxy.getInstance().display(userInfoByToken.data.photo,person_head.getIamgePersonPic(),
                                                           R.mipmap.my_avatar_header);
                }
                //昵称
                nick_name = userInfoByToken.data.nick_name;
                person_alias.setUserInfo(nick_name);

                //电话  用正则表达式 切割手机号3-4-4
                String userPhone = userInfoByToken.data.phone;
                // Masks the middle four of eleven digits, e.g. "13812345678" becomes
                // "138****5678"; a value with no run of eleven digits is shown unchanged.
                String replace = userPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                person_phone.setUserInfo(replace);
            }
        });
    }


    /**
     * Uploads the file at imgPathOri as multipart field "file" named IMAGE_FILE_NAME; it relies on
     * the crop branch having set imgPathOri and mHeadBitmap before calling it.
     */
    private void requetByUpdateHeadPicture() {

        final String requetUrl = "https://api.example/app/v1.0/users/modify-photo";

        OkHttpRequestManager.getInstance()
                .postFile(requetUrl,"file",IMAGE_FILE_NAME,imgPathOri, new HttpCallback<BaseResult>() {

                    @Override
                    public void onFailure(Throwable t) {
                        XLog.tag(TAG).d("requetByUpdateHeadPicture onFailure = " + t.toString());
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // A nonzero code shows the server's message; zero shows a success toast
                        // and broadcasts the new bitmap so other screens can refresh their avatar.
                        if (baseResult.code != 0) {
                            ToastUtils.show(PersonalAccountActivity.this,baseResult.message);
                        } else {
                            ToastUtils.show(PersonalAccountActivity.this,"更改成功");
                            EventBus.getDefault().post(new UpdateImageEvent(mHeadBitmap));
                        }
                    }

                });
    }


    /**
     * Built on the first avatar tap and reused afterwards.
     */
    private UserAvatarDialog mUserAvatarDialog;
    /**
     * Last decoded crop result; it is shown locally and carried in UpdateImageEvent.
     */
    private Bitmap mHeadBitmap;
    /**
     * First set to the camera file by createOriImageFile, then replaced by the crop output path in
     * the 1001 branch, which is the path uploaded.
     */
    private String imgPathOri; // 图片原始路径

    @Override
    public void onAvatarCamera() {
        openSysCamera();
    }

    @Override
    public void onAvatarPhoto() {
        openSysAlbum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1000 camera capture, 1001 crop, 1002 album pick; the camera and album
        // results both go through cropPic.
        switch (requestCode) {
            case 1000: // 拍照的回调
                if (resultCode != Activity.RESULT_OK) break;
                // Converts the camera file to a content Uri through MediaStore; a null Uri makes
                // cropPic log and return.
                Uri uri = getImageContentUri(file);

                cropPic(uri);
                break;
            case 1001: // 裁剪照片的回调
                if (resultCode != Activity.RESULT_OK) break;
                // The stream is closed by try-with-resources; decodeStream yields null if the data
                // cannot be decoded.
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    mHeadBitmap = BitmapFactory.decodeStream(in);
                    person_head.setVisiPersonHead(mHeadBitmap);
                    // The uploaded path is the crop output, not the original camera file.
                    imgPathOri = imageUri.getPath();

                    //上传图片
                    requetByUpdateHeadPicture();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1002: // 打开相册的回调
                // No resultCode check here; a cancelled pick usually returns null data and is only
                // logged.
                if (data != null) {
                    Uri data1 = data.getData();
                    cropPic(data1);
                } else {
                    XLog.tag(TAG).d("album picture result data is null");
                }
                break;
            default:
                break;
        }
    }



    private void openSysAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1002);
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file path; if found, it returns the
     * media base Uri with the id appended (id 42 gives .../media/42). Otherwise it inserts the
     * path when the file exists, or returns null.
     */
    private Uri getImageContentUri(File file) {
        if (file == null) {
            return null;
        }

        String filePath = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                   new String[] { MediaStore.Images.Media._ID },
                                                   MediaStore.Images.Media.DATA + "=? ",
                                                   new String[] { filePath },
                                                   null);
        // The cursor is closed on both paths before any return.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            // 如果图片不在手机的共享图片数据库，就先把它插入。
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * Asks the system crop activity for a square 320×320 JPEG written to imageUri rather than
     * returned in the intent (return-data false); the result comes back as request 1001.
     */
    private void cropPic(Uri data) {
        if (data == null) {
            XLog.tag(TAG).d("crop picture result data is null");
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 1001);
    }

    /**
     * Pre-N builds a file Uri and N and later go through the FileProvider authority; if
     * createOriImageFile throws, file keeps its earlier value and the camera starts only when that
     * value is non-null.
     */
    private void openSysCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if( file != null) {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(this, "com.ixtero.oven.fileProvider", file);
            }
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(camera, 1000);
        }
    }

    /**
     * The name is "HomePic_" plus a yyyyMMdd_HHmmss timestamp, and createTempFile adds a unique
     * suffix; the file goes into app-specific Pictures/OriPicture, created on demand, and its path
     * is recorded in imgPathOri.
     */
    private File createOriImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;

        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/OriPicture");
        if (!storageDir.exists()) storageDir.mkdirs();

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );


        imgPathOri = image.getAbsolutePath();

        return image;
    }

    private void requestExitLogin() {
        // Hands logout to UserInfoManager, then closes this screen.
        UserInfoManager.logout(this, null, 1);
        finish();
    }

}
