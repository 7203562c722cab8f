/*
 * Builds the cooking-finished screen from the shared CookSettingConfig singleton. The constructor
 * reads the probe flag, probe temperature, cook type and reported finish time, picks a mode icon
 * and headline, and wires three bottom buttons. It then passes the mode to
 * setBottomViewHideOrShow, which relabels or hides those buttons. Button clicks go to onClick,
 * which builds a ControlCookingModel and publishes it through GlzShadowManager. Display values are
 * read once at construction, so later config changes do not reach the text.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.common.CookModeEnum;
import com.ixtero.galanzcook.cooking.api.ICookingStateView;
import com.ixtero.galanzcook.cooking.model.CookingStateModel;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

/**
 * 烹饪结束
 */
public class CookingOverStateView implements ICookingStateView, View.OnClickListener {
    private static final String TAG = "CookingOverStateView";
    private View mView;
    private Context mContext;
    private CookingStateModel mStateModel;
    private TextView bottom_item_continueCooking;
    private TextView bottom_item_keepWarm;
    private TextView bottom_item_complete;
    private TextView txt_cookFinishMinutes;
    private TextView txt_foodCurrentTemp;
    private TextView txt_cookOver;
    private ImageView cooking_overImage;
    /**
     * Probe flag copied once from CookSettingConfig; cookTimeTip shows the food temperature only
     * when this equals 1.
     */
    private int mProbeInsert;
    /**
     * Probe temperature from the same snapshot, printed with a ℃ suffix by cookTimeTip.
     */
    private int mProbeTemp;
    /**
     * Reported finish time in whole minutes by integer division of seconds, so 150 gives 2 and 59
     * gives 0; zero or less selects the mode's completed message instead of a time line.
     */
    private int minutes;

    /**
     * 默认构造器
     *
     * @param context
     * @param stateModel
     */
    public CookingOverStateView(Context context, CookingStateModel stateModel) {
        mContext = context;
        mStateModel = stateModel;
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_over_layout, null);
        cooking_overImage = mView.findViewById(R.id.cooking_overImage);
        txt_cookFinishMinutes = mView.findViewById(R.id.txt_cookFinishMinutes);
        txt_cookOver = mView.findViewById(R.id.txt_cookOver);
        mProbeInsert = CookSettingConfig.getInstance().probeInsert;
        mProbeTemp = CookSettingConfig.getInstance().probeTemperature;
        int mCookType = CookSettingConfig.getInstance().mCookType;
        // The cook type indexes the enum's declaration order, so it must lie between 0 and the
        // constant count minus one, or the array access throws ArrayIndexOutOfBoundsException.
        CookModeEnum cookMode = CookModeEnum.values()[mCookType];
        XLog.tag(TAG).e("CookingOverStateView constructor CookModeEnum = " + cookMode);
        // Walks the reported state of the last arrived response, so every link in this chain must
        // be non-null here; dividing by 60 drops leftover seconds.
        minutes = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().getControl().getCookFinishedTime() / 60;
        //setModeImage
        switch (cookMode) {
            //风炙
            case COOK_AIR:
                // Each timed mode follows this pattern: set the mode icon, then show the
                // finish-time prefix, the minute count and the minute suffix when minutes is
                // positive, or a fixed completed message otherwise. For 600 seconds the line reads
                // prefix, 10, suffix.
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_airfry, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_air_completed);
                }
                break;
            //慢炖
            case COOK_MAN_DUN:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_slowcook, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_man_dun_completed);
                }
                break;
            //加热
            case COOK_HEATING:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_reheat, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_heating_completed);
                }
                break;
            //保温
            case COOK_KEEP_TEMP:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_keepwarm, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_keep_temp_completed);
                }
                break;
            //干燥
            case COOK_DRYING:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_dehydrate, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_drying_completed);
                }
                break;
            //发酵
            case COOK_F_J:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_proof, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_proof_completed);
                }
                break;
            //炙烤
            case COOK_ZHI_KAO:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_broil, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_zhi_kao_completed);
                }
                break;
            //烘培
            case COOK_H_PEI:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_bake, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_h_pei_completed);
                }
                break;
            //烘烤
            case COOK_H_KAO:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_roast, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_h_kao_completed);
                }
                break;
            //菜谱
            case COOK_BOOK:
                // Recipe cooking shows the recipe-done image and a share prompt whatever the
                // finish time; its minute line is written later by setBottomViewHideOrShow.
                XLog.tag(TAG).e("cook book logic not implements");
                ImageLoaderProxy.getInstance().display(R.mipmap.book_cook_done, cooking_overImage);
                txt_cookOver.setText(R.string.please_shared);
                break;
            // 吐司
            case COOK_TOAST:
                ImageLoaderProxy.getInstance().display(R.mipmap.oven_icon_mode_toast, cooking_overImage);
                if (minutes > 0) {
                    txt_cookOver.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
                } else {
                    txt_cookOver.setText(R.string.mode_toast_completed);
                }
                break;
            // 清洁
            case COOK_CLEAN:
                // Cleaning sets neither image nor headline, and setBottomViewHideOrShow has no
                // branch for it, so all of these keep their layout state.
                XLog.tag(TAG).e("clean completed logic not implements");
                break;
        }


        // The buttons are looked up after the switch; setBottomViewHideOrShow writes to them, so
        // it must stay after these lookups.
        bottom_item_continueCooking = mView.findViewById(R.id.bottom_item_continueCooking);
        bottom_item_keepWarm = mView.findViewById(R.id.bottom_item_keepWarm);
        bottom_item_complete = mView.findViewById(R.id.bottom_item_complete);
        // All three buttons share this object as listener; onClick tells them apart by view id.
        bottom_item_continueCooking.setOnClickListener(this);
        bottom_item_keepWarm.setOnClickListener(this);
        bottom_item_complete.setOnClickListener(this);

        setBottomViewHideOrShow(cookMode);
    }

    private void setBottomViewHideOrShow(CookModeEnum cookMode) {
        // Recipe mode reads options from the first control step of the first recipe step, so both
        // lists must be non-empty, and canGoOn is unboxed, so it must not be null.
        if (CookModeEnum.COOK_BOOK == cookMode) {
            Boolean canGoOn = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control.recipeCtrl.getControlSteps().get(0).getControl_step().get(0).opts.canGoOn;
            int goOnTime = CookSettingConfig.getInstance().mArrivedResponseBean.getState().getReported().control.recipeCtrl.getControlSteps().get(0).getControl_step().get(0).opts.goOnTime;
            // When continuing is allowed the button reads 再加 plus the text from getTime, for
            // example 1800 seconds gives 30分钟; otherwise the button is removed.
            if (canGoOn) {
                String time = getTime(goOnTime);
                bottom_item_continueCooking.setText("再加" + time);
            } else {
                bottom_item_continueCooking.setVisibility(View.GONE);
            }
            bottom_item_keepWarm.setVisibility(View.GONE);
            // Only recipe mode writes the finish time into the lower text; the timed modes already
            // show it in the headline.
            if (minutes > 0) {
                txt_cookFinishMinutes.setVisibility(View.VISIBLE);
                txt_cookFinishMinutes.setText(mContext.getString(R.string.cook_finish_time) + minutes + mContext.getString(R.string.minutes));
            }
        } else if (CookModeEnum.COOK_AIR == cookMode) {
            // Timed modes label the continue button with the continue_work text followed by what
            // CookModeEnum.typeOfValue returns for the mode's value. COOK_AIR, COOK_ZHI_KAO,
            // COOK_MAN_DUN, COOK_H_KAO, COOK_H_PEI and COOK_HEATING leave keep-warm visible.
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            cookTimeTip();
        } else if (CookModeEnum.COOK_ZHI_KAO == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            cookTimeTip();
        } else if (CookModeEnum.COOK_MAN_DUN == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            cookTimeTip();
        } else if (CookModeEnum.COOK_H_KAO == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            cookTimeTip();
        } else if (CookModeEnum.COOK_H_PEI == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            cookTimeTip();
        } else if (CookModeEnum.COOK_TOAST == cookMode) {
            // Toast hides both continue and keep-warm, leaving only the complete button.
            bottom_item_continueCooking.setVisibility(View.GONE);
            bottom_item_keepWarm.setVisibility(View.GONE);
            cookTimeTip();
        } else if (CookModeEnum.COOK_DRYING == cookMode) {
            // COOK_DRYING, COOK_KEEP_TEMP and COOK_F_J keep the continue label but hide keep-warm.
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            bottom_item_keepWarm.setVisibility(View.GONE);
            cookTimeTip();
        } else if (CookModeEnum.COOK_HEATING == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            cookTimeTip();
        } else if (CookModeEnum.COOK_KEEP_TEMP == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            bottom_item_keepWarm.setVisibility(View.GONE);
            cookTimeTip();
        } else if (CookModeEnum.COOK_F_J == cookMode) {
            bottom_item_continueCooking.setText(mContext.getResources().getString(R.string.continue_work) + CookModeEnum.typeOfValue(cookMode.getValue()));
            bottom_item_keepWarm.setVisibility(View.GONE);
            cookTimeTip();
        }
    }

    private void cookTimeTip() {
        // With no probe inserted, the lower text keeps its layout visibility.
        if (mProbeInsert == 1) {
            txt_cookFinishMinutes.setVisibility(View.VISIBLE);
            txt_cookFinishMinutes.setText(mContext.getString(R.string.food_temp) + mProbeTemp + "℃");
        }
    }

    private String getTime(int time) {
        String timeStr = "";
        // Converts seconds to a single unit: zero or negative gives an empty string, under an hour
        // gives whole minutes (3599 gives 59分钟), and an hour or more gives whole hours only, so
        // 5400 gives 1小时.
        if (time <= 0) {
            timeStr = "";
        } else if (time < 3600) {
            int min = time / 60;
            timeStr = min + "分钟";
        } else {
            int hour = time / 3600;
            timeStr = hour + "小时";
        }
        return timeStr;
    }

    @Override
    public View getLayoutView() {
        return mView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every branch that publishes passes the same first
        // two arguments to publishToUpdate.
        int i = v.getId();
        if (i == R.id.bottom_item_continueCooking) {
            //再加表示继续炖煮
            CookSettingConfig.getInstance().continueCook = true;
            // Continue reads mCookMode, not the mCookType used in the constructor, and sets
            // continueCook before the model is built.
            int cookMode = CookSettingConfig.getInstance().mCookMode;
            XLog.tag(TAG).e("cookMode result = " + cookMode);
            ControlCookingModel model = CookSettingConfig.getInstance().continueCookByMode(cookMode);
            GlzShadowManager.getInstance().publishToUpdate(2, null, model);
        } else if (i == R.id.bottom_item_keepWarm) {
            //保温存储
            String jsonStr = CookSettingConfig.getInstance().settingKeepTemp();
            // A null or empty result from settingKeepTemp is only logged and nothing is published;
            // otherwise the JSON is parsed into a ControlCookingModel.
            if (TextUtils.isEmpty(jsonStr)) {
                XLog.tag(TAG).e("keep warm click callback result json is null");
            } else {
                Gson gson = new Gson();
                ControlCookingModel model = gson.fromJson(jsonStr, ControlCookingModel.class);
                GlzShadowManager.getInstance().publishToUpdate(2, null, model);
            }
        } else if (i == R.id.bottom_item_complete) {
            // Marks the cook completed in the shared config before publishing, then wraps a
            // ControlBean with optType 0 in a desired state with action 6.
            CookSettingConfig.getInstance().mCookIsCompleted = true;
            ControlBean bean = new ControlBean();
            bean.optType = 0;
            ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(bean);
            // 结束烹饪
            desiredBean.action = 6;
            ControlCookingModel controModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
            GlzShadowManager.getInstance().publishToUpdate(2, null, controModel);
        }
    }
}
