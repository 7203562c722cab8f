/*
 * Shows the user's profile page: a header with avatar, name and masked phone, a set of menu rows
 * that each open another screen, and a two-cell grid that opens the cooking record screen.
 * initData looks up the views and builds the grid. Only when the stored login flag is true does it
 * also fetch user info and the bound device list. observerClick then wires clicks and fills in row
 * icons and labels, so it depends on initData having already assigned the view fields. EventBus
 * events update the avatar, nickname and shared-device title while the fragment is registered, and
 * deviceName carries the device name between the device list, the share screen's result and the
 * next opening of that screen.
 */
package com.ixtero.oven.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.fragment.BaseMvpFragment;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.manager.RequestFactory;
import com.ixtero.base.model.DeviceList;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.cookmode.model.ItemBean;
import com.ixtero.oven.R;
import com.ixtero.oven.adapter.MyRecyclerViewAdapter;
import com.ixtero.oven.layout.MyFragmentBgLayout;
import com.ixtero.oven.layout.MyFragmentBottom;
import com.ixtero.oven.layout.MyFragmentToplayout;
import com.ixtero.oven.model.UserInfoByToken;
import com.ixtero.oven.my.CookRecordActivity;
import com.ixtero.oven.my.DeviceInfoActivity;
import com.ixtero.oven.my.DeviceShareActivity;
import com.ixtero.oven.my.FeedbackActivity;
import com.ixtero.oven.my.MessageCenterNewActivity;
import com.ixtero.oven.my.PersonalAccountActivity;
import com.ixtero.oven.my.SettingActivity;
import com.ixtero.oven.my.event.UpdateAliasEvent;
import com.ixtero.oven.my.event.UpdateDeviceNameEvent;
import com.ixtero.oven.my.event.UpdateImageEvent;
import com.ixtero.xlog.XLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseMvpFragment<IPresenter> implements View.OnClickListener {
    private static final String TAG = "MyFragment";
    private MyFragmentToplayout my_top;
    private MyFragmentBgLayout device_menu, share_device, msg_center, application_setting, advice_feedback;
    private MyFragmentBottom my_bottom;
    /**
     * Icons paired by index with names; the loop in initData walks pictures.length, so names must
     * have at least as many entries or building the list throws.
     */
    private int[] pictures = {R.drawable.cookbook_ic_collect, R.mipmap.book_cook_done};
    private ArrayList<ItemBean> list;
    private String[] names = {"菜谱搜藏", "烹饪记录"};
    private MyRecyclerViewAdapter myAdapter;
    private boolean isLogin;
    /**
     * Holds the first device's custom name from getDeviceList, or the name returned by the share
     * screen; it stays null until one of them sets it.
     */
    private String deviceName;

    @Override
    protected void initData(View parentView) {
        // Registered here and unregistered in onDestroy; without the unregister EventBus would
        // keep delivering to, and holding, a destroyed fragment.
        EventBus.getDefault().register(this);
        my_top = parentView.findViewById(R.id.my_top);
        device_menu = parentView.findViewById(R.id.device_menu);
        share_device = parentView.findViewById(R.id.share_device);
        msg_center = parentView.findViewById(R.id.msg_center);
        application_setting = parentView.findViewById(R.id.application_setting);
        my_bottom = parentView.findViewById(R.id.my_bottom);
        advice_feedback = parentView.findViewById(R.id.advice_feedback);
        list = new ArrayList<>();
        // Builds one ItemBean per icon, e.g. index 0 pairs the collect icon with the first label.
        for (int i = 0; i < pictures.length; i++) {
            list.add(new ItemBean(pictures[i], names[i]));
        }
        myAdapter = new MyRecyclerViewAdapter(list);
        my_bottom.setData(myAdapter);
        // Every cell opens the same screen; the clicked position is not read.
        myAdapter.setOnItemClickListener(position -> {
            startActivity(new Intent(getContext(), CookRecordActivity.class));
        });
        // A missing flag defaults to false, so a fresh install skips both requests and the header
        // keeps its layout defaults.
        if (SpUtils.getInstance().getBoolean("is_login", false)) {
            requestUserInfoByToken();
            getDeviceList();
        }
    }

    /**
     * MAIN delivers on the UI thread, so these handlers can set views directly even when the event
     * is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHeadImage(UpdateImageEvent updateImageEvent) {
        my_top.setLeftPicture(updateImageEvent.bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeviceName(UpdateDeviceNameEvent updateDeviceNameEvent) {
        // Shows the name on the share row through its extra text view, which setMyFramelayoutTitle
        // also makes visible.
        share_device.setMyFramelayoutTitle(updateDeviceNameEvent.deviceName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserName(UpdateAliasEvent updateAliasEvent) {
        my_top.setTxt_user_name(updateAliasEvent.nick_name);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; the two network calls below are made directly from the fragment.
        return null;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void observerClick() {
        // Uses fields assigned in initData; if they were still null here, setOnClickListener would
        // throw.
        my_top.setOnClickListener(this);
        device_menu.setOnClickListener(this);
        share_device.setOnClickListener(this);
        msg_center.setOnClickListener(this);
        application_setting.setOnClickListener(this);
        advice_feedback.setOnClickListener(this);

        //my_top-顶部个人信息
        my_top.setRightPicture(R.mipmap.common_arrow_list_next);
        //share_device-共享设备
        share_device.setLeftPicture(R.mipmap.my_list_icon_share);
        share_device.setTxt_name("共享设备");
        share_device.setRightPicture(R.mipmap.common_arrow_list_next);
        //msg_center-消息中心
        msg_center.setLeftPicture(R.mipmap.my_list_icon_message);
        msg_center.setTxt_name("消息中心");
        msg_center.setRightPicture(R.mipmap.common_arrow_list_next);
        //application_setting-设置
        application_setting.setLeftPicture(R.mipmap.my_list_icon_setting);
        application_setting.setTxt_name("设置");
        application_setting.setRightPicture(R.mipmap.common_arrow_list_next);
        //device_menu-设备信息
        device_menu.setLeftPicture(R.mipmap.my_list_icon_device);
        device_menu.setTxt_name("设备信息");
        device_menu.setRightPicture(R.mipmap.common_arrow_list_next);
        //advice_feedback-帮助与反馈
        advice_feedback.setLeftPicture(R.mipmap.my_list_icon_advice_feedback);
        advice_feedback.setTxt_name("帮助与反馈");
        advice_feedback.setRightPicture(R.mipmap.common_arrow_list_next);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the views registered in observerClick; any other id falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.my_top:
                startActivity(new Intent(my_top.getContext(), PersonalAccountActivity.class));
                break;
            case R.id.device_menu:
                startActivity(new Intent(device_menu.getContext(), DeviceInfoActivity.class));
                break;
            case R.id.share_device:
                Intent intent = new Intent(share_device.getContext(), DeviceShareActivity.class);
                // Passes the currently known device name, which is null if the device list has not
                // arrived and no result has come back yet.
                intent.putExtra("device_name", deviceName);
                // 1008 is the request code matched in onActivityResult.
                startActivityForResult(intent, 1008);
                break;
            case R.id.msg_center:
                startActivity(new Intent(msg_center.getContext(), MessageCenterNewActivity.class));
                break;
            case R.id.application_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.advice_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; if the extra is absent,
        // getStringExtra returns null and deviceName becomes null.
        if (requestCode == 1008 && data != null) {
            deviceName = data.getStringExtra("update_device_name");
        }
    }

    private void requestUserInfoByToken() {
        RequestFactory.getRequestManager().get("https://api.example/app/v1.0/users/infos", new HttpCallback<UserInfoByToken>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("requestUserInfoByToken onFailure = " + e.toString());
            }

            @Override
            public void onSuccess(UserInfoByToken userInfoByToken) {
                XLog.tag(TAG).d("requestUserInfoByToken onSuccess = " + userInfoByToken);
                // Only a non-null body with code 0 and non-null data counts as success; anything
                // else takes the reset branch, while a transport failure only logs and leaves the
                // header as it was.
                if (userInfoByToken != null && userInfoByToken.code == 0 && userInfoByToken.data != null) {
                    // The id is turned into a string by concatenation before storing, e.g. 42
                    // becomes "42".
                    SpUtils.getInstance().put("user_id_by_token", userInfoByToken.data.id + "");
                    SpUtils.getInstance().put("user_name", userInfoByToken.data.nick_name);
                    // A null photo keeps whatever avatar is already shown rather than resetting
                    // it.
                    if (userInfoByToken.data.photo != null) {
                        my_top.setLeftPicture(userInfoByToken.data.photo, R.mipmap.my_avatar_header);
                    }
                    my_top.setTxt_user_name(userInfoByToken.data.nick_name);
                    String s = userInfoByToken.data.phone;
                    String regex = "(\\d{3})\\d{4}(\\d{4})";
                    // Keeps the first three and last four digits of an 11-digit run and masks the
                    // middle four, e.g. "12345678901" becomes "123****8901"; a null phone shows as
                    // empty, and text without such a run is shown unchanged.
                    String result = s == null ? "" : s.replaceAll(regex, "$1****$2");
                    my_top.setPhone(result);
                } else {
                    //token失效或者请求错误，回复到未登录状态
                    my_top.setLeftPicture(null, R.mipmap.my_avatar_header);
                    my_top.setTxt_user_name("");
                    my_top.setPhone("");
                }
            }
        });
    }

    /**
     * Asks for the bound devices; only the first entry's custom name is kept, and an empty or
     * missing list leaves deviceName unchanged.
     */
    public void getDeviceList() {
        OkHttpRequestManager.getInstance().get("https://api.example/app/v1.0/users/user-bind/bind-device-list", new HttpCallback<DeviceList>() {
            @Override
            public void onFailure(Throwable e) {
                XLog.tag(TAG).d("getDeviceList onFailure = " + e.toString());
            }

            @Override
            public void onSuccess(DeviceList deviceList) {
                XLog.tag(TAG).d("getDeviceList onSuccess = " + deviceList);
                if (deviceList != null && deviceList.data != null && deviceList.data.size() > 0) {
                    String custom_device_name = deviceList.data.get(0).custom_device_name;
                    deviceName = custom_device_name;
                }
            }
        });
    }

}
