/*
 * Shows the device-online panel, whose bottom button starts a preheat flow. A tap first runs guard
 * checks against the shared CookSettingConfig singleton and raises a blocking dialog when one
 * applies. Only when none applies does it open a popup to choose bake, roast or air fry, which
 * then opens a temperature wheel popup. Starting preheat copies the chosen temperature into a
 * PreHeatingModel and into CookSettingConfig, then posts the model as a sticky EventBus event. The
 * context must be an Activity, and a FragmentActivity for the wheel popup, because both popups
 * cast it.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.dialog.CupertinoDialogVertical;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.bean.PreHeatingModel;
import com.ixtero.base.utils.PopManager;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.api.ICookingStateView;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.galanzcook.cookmode.widget.NumberPickerView;
import com.ixtero.galanzcook.cookmode.widget.SingleWheelView;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;

/****************
 *
 * 功能描述:    在线View
 *
 ***************/
public class CookingStateViewOnLineView implements ICookingStateView, View.OnClickListener {
    private static final String TAG = "CookingStateViewOnLineView";
    private TextView mOffTitle;
    private TextView mOffTip;
    private ImageView mBgImg;
    private TextView mBottomView;

    /**
     * A new instance is created each time the mode chooser opens. The mode buttons set its
     * preType, and the start button sets preTemp before posting it.
     */
    private PreHeatingModel mPreHeatingModel = null;
    //默认
    private int mSelectTemp = 170;

    private View mView;
    //当前模式
    private int cookMode;
    /**
     * Kept across temperature popups so the previous wheel's picker resources can be released
     * before a new wheel replaces it.
     */
    private SingleWheelView preheatSingleWheelView;
    //预热回调
    private PreHeatingCallback mPreHeatingCallback;

    private Context context;
    private CookingStateModel stateModel;
    /**
     * Shared by the CupertinoDialog builders, and each call replaces it. The OK handlers dismiss
     * through this field, so it must still point at the shown dialog when OK is tapped.
     */
    private CupertinoDialog dialog;
    private CupertinoDialogVertical cuperDialogVertical;

    /**
     * Set by showDeviceDialog when a guard dialog goes up and cleared only by that dialog's OK
     * button. onClick opens the mode chooser only while it is false.
     */
    private boolean isHavaTips = false;//是否有弹出框了

    private CupertinoDialogVertical dialogVertical;

    public CookingStateViewOnLineView(Context context, CookingStateModel stateModel){
        if(context == null || stateModel == null){
            XLog.tag(TAG).e("context is null or stateModel is null");
            return;
        }
        // Context and model are stored only after the null check. With a null argument every field
        // stays null and getLayoutView returns null.
        this.context = context;
        this.stateModel=stateModel;

        mView = LayoutInflater.from(context).inflate(R.layout.cooking_on_line_layout,null);
        mOffTitle = mView.findViewById(R.id.off_tv);
        mOffTip   =  mView.findViewById(R.id.off_tv_tip);
        mBgImg = mView.findViewById(R.id.off_img);
        ImageLoaderProxy.getInstance().display(R.mipmap.common_img_device_on,mBgImg);

        mBottomView = mView.findViewById(R.id.bottom_item_ok);
        mBottomView.setOnClickListener(this);
    }

    /**
     * 设备弹框处理
     */
    private void showDeviceDialog(){
        XLog.tag(TAG).e("remoteControl status = " + CookSettingConfig.getInstance().remoteControl + " & updating= "+
                CookSettingConfig.getInstance().updating + " & bootProcess= " + CookSettingConfig.getInstance().bootProcess
                + " & doorStatus = " + CookSettingConfig.getInstance().doorStatus);

        // The guards are tested in a fixed order and only the first match sets the text. For
        // example, with remoteControl 2 and doorStatus 1 together, only the remote-control dialog
        // appears.
        String title="";
        String content="";
        //遥控弹框
        if(CookSettingConfig.getInstance().remoteControl == 2){
            XLog.tag(TAG).e("showDeviceDialog not preheat");
            title = context.getString(R.string.cooking_un_user);
            content = context.getString(R.string.cooking_un_user_tip);
            isHavaTips = true;
        }else if (CookSettingConfig.getInstance().updating == 1) {//升级弹框
            title = context.getString(R.string.cooking_up_data);
            content = context.getString(R.string.cooking_up_data_tip);
            isHavaTips = true;
        } else if (CookSettingConfig.getInstance().bootProcess == 1) {//亲戒锁机弹框
            title = context.getString(R.string.cooking_qin_jie);
            content = context.getString(R.string.cooking_qin_jie_tip);
            isHavaTips = true;
        } else if (CookSettingConfig.getInstance().doorStatus == 1) {//关门弹框
            title = context.getString(R.string.cooking_door_status);
            content = context.getString(R.string.cooking_door_status_tip);
            isHavaTips = true;
        }
        // When no guard matched, both strings are still empty, so no dialog is shown and
        // isHavaTips keeps its previous value.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
            XLog.tag(TAG).e("unUserTitle object is null, or unUserTip object is null");
            return;
        }

        dialog = new CupertinoDialog(context)
                .dismissCancelButton()
                .title(title)
                .content(content)
                .okText(context.getResources().getString(R.string.ok))
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the flag here is what lets the next tap on the bottom button
                        // reach the mode chooser.
                        isHavaTips = false;
                        dialog.dismiss();
                        dialog = null;
                    }
                });
        dialog.show();
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_item_ok:
                // The door check runs before the oven-status check and the remaining guards, so an
                // open door shows only the door dialog and no chooser.
                if (CookSettingConfig.getInstance().doorStatus == 1) {
                    showDialog(context.getResources().getString(R.string.door_open), "");
                } else if(6 == CookSettingConfig.getInstance().mOvenStatus){//数显探针处于高温状态:
                    foodProbeOverHotDialog();
                }else {
                    showDeviceDialog();
                    // showDeviceDialog sets the flag before it returns, so checking it right after
                    // tells whether a guard dialog just went up.
                    if (!isHavaTips) {
                        showProbeChoosePop();
                    }
                }
                break;
        }
    }

    /**
     * 探针过热弹框
     */
    private void foodProbeOverHotDialog(){
        // Offers only an OK button, which dismisses it and clears the shared field; this path
        // never goes on to the preheat chooser.
        dialog = new CupertinoDialog(context)
                .dismissCancelButton()
                .title(context.getResources().getString(R.string.food_probe_over_hot))
                .content(context.getResources().getString(R.string.probe_over_hot_desc))
                .okText(context.getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
        dialog.show();
    }

    /**
     *  操作提示弹框
     * @param topTip 弹框内容
     * @param leftTxtToast 弹框标题
     */
    private void showDialog(String topTip, String leftTxtToast) {
        // Cannot be closed by touching outside, so the OK button is the way out. onClick passes an
        // empty string as the title.
        dialog = new CupertinoDialog(context)
                .dismissOnOutTouch(false)
                .dismissCancelButton()
                .title(leftTxtToast)
                .okText(context.getResources().getString(R.string.know))
                .content(topTip)
                .okButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 弹出选择界面
     */
    private void showProbeChoosePop(){
        XLog.tag(TAG).d("showProbeChoosePop begain execute");
        final View view = LayoutInflater.from(context).inflate(R.layout.cooking_pre_hot_pop, null);
        // The cast requires the context to be an Activity. The decor view serves as the anchor,
        // with Gravity.BOTTOM and a 0.5 alpha argument.
        final PopupWindow mPopWindow = PopManager.getInstance().showFullScreenPopWindow((Activity) context, view, 0.5f,
                ((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //close
        View imgClose = view.findViewById(R.id.image_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });

        // A fresh model for each chooser opening keeps a mode picked earlier from carrying into
        // this round.
        mPreHeatingModel = new PreHeatingModel();

        //烘焙
        View mHpRelativeLayout = view.findViewById(R.id.relative_hp);
        mHpRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode codes 8, 9 and 1 are also the preType values that showFullPop matches to
                // pick its label and default temperature.
                cookMode = 8;
                mPreHeatingModel.preType = cookMode;
                showFullPop(cookMode);
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
        //烘烤
        View mHKRelativeLayout = view.findViewById(R.id.relative_hk);
        mHKRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cookMode = 9;
                mPreHeatingModel.preType = cookMode;
                showFullPop(cookMode);
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
        //空气炸
        View mAirfryRelativeLayout = view.findViewById(R.id.relative_airfry);
        mAirfryRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cookMode = 1;
                mPreHeatingModel.preType = cookMode;
                showFullPop(cookMode);
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
    }


    /**
     * 温度选择界面
     */
    private void showFullPop(int preType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ac_preheat_setting, null);
        // This casts to FragmentActivity, so a context that is only a plain Activity fails here
        // with a ClassCastException.
        final PopupWindow mPopWindow = PopManager.getInstance().showFullScreenPopWindow((FragmentActivity)context, view, 0.5f,
                ((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView mTxtPreheatName = view.findViewById(R.id.txtPreheatName);
        // The previous wheel, if any, releases its picker resources before the field is pointed at
        // the new wheel. Only the latest wheel is kept for destroy.
        if (preheatSingleWheelView != null && preheatSingleWheelView.getNumberPickerView() != null) {
            preheatSingleWheelView.getNumberPickerView().destroyResource();
        }
        preheatSingleWheelView = view.findViewById(R.id.preheatSingleWheelView);
        Button mBtnCancel = view.findViewById(R.id.btn_cancel);
        Button mBtnStartPreheat = view.findViewById(R.id.btn_startPreheat);

        //温度范围40-230，步长5
        if (preType == 8) {
            // Each mode sets its own default: 175 for bake (8), and 205 for roast (9) and air fry
            // (1). Any other preType keeps the last selected value, which starts at 170.
            mTxtPreheatName.setText("烘焙温度");
            mSelectTemp = 175; //修改默认值
            mBtnStartPreheat.setText(R.string.start_hb);

        } else if (preType == 9) {
            mTxtPreheatName.setText("烘烤温度");
            mSelectTemp = 205; //修改默认值
            mBtnStartPreheat.setText(R.string.start_hk);
        }else if(preType == 1){
            mTxtPreheatName.setText("空气炸温度");
            mSelectTemp = 205;   //修改默认值
            mBtnStartPreheat.setText(R.string.start_air_boom);
        }
        // Wheel type 1 runs from 40 to 230 in steps of 5, which gives 39 entries, and starts at
        // mSelectTemp; for bake that is 175.
        preheatSingleWheelView.setViewType(1, 40,
                230, 5, "", mSelectTemp, " ", new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                // The temperature is parsed from the picker's displayed text rather than taken
                // from the value argument. Scrolling to the entry 180 stores 180 in mSelectTemp.
                int parseInt = Integer.parseInt(preheatSingleWheelView.getNumberPickerView().getContentByCurrValue());
                mSelectTemp = parseInt;
                XLog.tag(TAG).d("CookingStateViewOnLineView value change = " + parseInt);
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
        mBtnStartPreheat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //开始预热----发送预热命令
                mPreHeatingModel.preTemp = mSelectTemp;
                // The temperature also goes into the shared config, so code that reads
                // CookSettingConfig sees the same value as the posted model.
                CookSettingConfig.getInstance().preheat_temp = mSelectTemp;

                // Posting sticky keeps this model as the latest PreHeatingModel event, so a
                // subscriber registered after the tap still receives it. A later post replaces it.
                EventBus.getDefault().postSticky(mPreHeatingModel);
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
    }

    private void popDialogPreheat(final int cookMode) {
        boolean isProbeTip = SpUtils.getInstance().getBoolean("pre_probe_tip");
        XLog.tag(TAG).d("popDialogPreheat isProbeTip = " + isProbeTip + " & cookMode = " + cookMode);
        if (!isProbeTip) { //需要提示
            if (cuperDialogVertical == null) {
                cuperDialogVertical = new CupertinoDialogVertical(context);
                cuperDialogVertical.content("开启预热功能后请不要插入探针，\n否则会直接跳过预热");
                cuperDialogVertical.confirmContent("知道了");
                cuperDialogVertical.cancelContent("不再提醒");
                cuperDialogVertical.conformButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.getInstance().put("pre_probe_tip", false);
                        cuperDialogVertical.dismiss();
                        cuperDialogVertical = null;
                        showFullPop(CookingStateViewOnLineView.this.cookMode);
                    }
                });
                cuperDialogVertical.cancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.getInstance().put("pre_probe_tip", true);
                        cuperDialogVertical.dismiss();
                        cuperDialogVertical = null;
                        showFullPop(cookMode);
                    }
                });
                cuperDialogVertical.show();
            }
        } else {
            showFullPop(cookMode);
        }


    }

    /**
     * In this class the callback is only stored and is not read.
     */
    public void setPreHeatingCallback(PreHeatingCallback preHeatingCallback) {
        mPreHeatingCallback = preHeatingCallback;
    }

    @Override
    public void destroy() {
        // Picker resources are released only when the temperature popup was built at least once.
        if(preheatSingleWheelView!=null && preheatSingleWheelView.getNumberPickerView()!=null){
            preheatSingleWheelView.getNumberPickerView().destroyResource();
        }
    }


    /*****  预热回调   ******/
    public interface PreHeatingCallback{
        void onPreHeatingSuccess(PreHeatingModel preHeatingModel);
    }
}
