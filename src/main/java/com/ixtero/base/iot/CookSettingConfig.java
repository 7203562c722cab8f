/*
 * Builds the control messages the app sends to the oven and keeps the last requested cooking state
 * in one shared instance. Most setting methods fill a ControlBean, wrap it in a DesiredBean
 * carrying an action code, then in a StateBean and a ControlCookingModel, and serialize the result
 * with Gson. Methods that return a String give JSON ready to send; methods that return a
 * ControlCookingModel leave serialization to the caller, even when they log the JSON themselves.
 * Each manual cooking setter also overwrites mCookType and mCookMode, so later readers see the
 * last mode requested. The cookbook path differs: it parses step options from a JSON string and
 * copies them into a ControlCookingBookModel.
 */
package com.ixtero.base.iot;

import android.text.TextUtils;

import com.ixtero.base.iot.bean.ControlBean;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.iot.bean.ControlStepOpt;
import com.ixtero.base.iot.bean.CookDetailItem;
import com.ixtero.base.iot.bean.PreHeatingModel;
import com.ixtero.base.iot.book.ControlCookingBookModel;
import com.ixtero.base.iot.book.ControlStep;
import com.ixtero.base.iot.book.CookBookBean;
import com.ixtero.base.iot.book.RecipeControl;
import com.ixtero.base.iot.newBean.NewShadowResponse;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CookSettingConfig {

    /**
     * Tag passed to every XLog call in this class, so all of its log lines can be filtered
     * together.
     */
    public static final String TAG = CookSettingConfig.class.getSimpleName();

    /**
     * Status fields are plain public fields on the singleton. In this class only probeEnable is
     * read back, by continueCookByMode; the rest are read and written by other code.
     */
    public int mOvenStatus;
    public int mOvenCookStatus;
    public int bootProcess;
    public int ovenTemperature;
    public String pullLiveUrl;//拉流直播地址
    public int version;
    public int remoteControl;
    public int updating;
    public int mErrorCode;//错误码
    /**
     * Overwritten by each cooking setter. mCookMode gets a different value from each one, and
     * mCookType always equals the recipeMenu value placed in the bean just sent.
     */
    public int mCookMode;//烹饪模式
    public int mCookType;//菜单编号
    public int mAction;

    /**
     * continueCookByMode reads this: when it is 1, the outgoing message clears the probe target.
     */
    public int probeEnable = 0; //探针是否使能（1：使能,0:不使能）
    public int probeInsert = 0; //探针是否插入
    public int loadFood = 0;
    public int doorStatus = 0; //门开关
    public int mRecipeMenu;// 菜谱

    //探针温度
    public int probeTemperature;
    public PreHeatingModel preHeatingModel;
    public boolean isProbeTemp = false;


    /**
     * Upper pipe temperature used by settingKeepTemp, sent with a time of 0.
     */
    public static final int KEEP_TEMP = 75;
    /**
     * These fields are static and volatile, so one value is shared by all callers and a write from
     * one thread is seen by reads on another without locking.
     */
    public static volatile NewShadowResponse mArrivedResponseBean;
    public static volatile NewShadowResponse mLastArrivedRespinseBean;
    // 烹饪的温度
    public interface Config {
        /**
         * settingMD picks md_temp_h when gear is 1 and md_temp_l for any other gear.
         */
        int md_temp_h = 150;
        int md_temp_l = 130;
        /**
         * Fixed pipe temperatures used in place of a caller-supplied one: hot_temp by settingHot,
         * toast_temp by settingToast, zk_temp by settingZK.
         */
        int hot_temp = 180;
        int toast_temp = 230;
        int zk_temp = 230;


        /**
         * settingToast derives its time as toast_time + gear * toast_factor, e.g. gear 3 gives 120
         * + 90 = 210.
         */
        int toast_time = 120;
        int toast_factor = 30;
    }

    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static CookSettingConfig instance = null;

    /**
     * 单例
     */
    public static CookSettingConfig getInstance() {
        // The null check and the construction both run while holding the class lock, so concurrent
        // first callers still end up sharing one instance.
        synchronized (CookSettingConfig.class) {
            if (instance == null) {
                synchronized (CookSettingConfig.class) {
                    instance = new CookSettingConfig();
                }
            }
        }

        return instance;
    }

    private CookSettingConfig() {
    }

    /**
     * Returns JSON that sets both pipes on at pipeTemp with menu 8, and records cook type 8 and
     * mode 1. The probe and time rules are the same in every manual setter that accepts a
     * probeTemp.
     */
    public String settingHP(int pipeTemp, int pipeTime, boolean isPreheat, boolean isHotWind, int probeTemp) {
        XLog.tag(TAG).d("settingHP>>>>>pipeTemp = " + pipeTemp + " &pipeTime = " + pipeTime + " &isPreheat = " + isPreheat + " &isHotWind = " + isHotWind + " &probeTemp = " + probeTemp);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = isHotWind ? 1 : 0;
        controlBean.preheatEnable = isPreheat ? 1 : 0;
        // The probe counts as enabled only for a positive target; probeTargetTemp is still copied
        // through unchanged.
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        controlBean.probeTargetTemp = probeTemp;
        controlBean.recipeGear = 0;
        controlBean.recipeMenu = 8;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = pipeTemp;
        // With any nonzero probe target the time is sent as 0, so the message carries either a
        // probe target or a duration, e.g. probeTemp 70 with pipeTime 30 sends time 0.
        controlBean.upPipeTime = probeTemp != 0 ? 0 : pipeTime;

        mCookType = 8;
        mCookMode = 1;
        // The bean is wrapped in three layers, so its fields end up nested under state and desired
        // in the JSON; action 4 is the code used by every cooking setter here.
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        return new Gson().toJson(controlCookingModel);
    }

    /**
     * Same message as settingHP except for menu 9, cook type 9 and mode 2.
     */
    public String settingHK(int pipeTemp, int pipeTime, boolean isPreheat, boolean isHotWind, int probeTemp) {
        XLog.tag(TAG).d("settingHK>>>>>pipeTemp = " + pipeTemp + " &pipeTime = " + pipeTime + " &isPreheat = " + isPreheat + " &isHotWind = " + isHotWind + " &probeTemp = " + probeTemp);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = isHotWind ? 1 : 0;
        controlBean.preheatEnable = isPreheat ? 1 : 0;
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        controlBean.probeTargetTemp = probeTemp;
        controlBean.recipeGear = 0;
        controlBean.recipeMenu = 9;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = pipeTemp;
        controlBean.upPipeTime = probeTemp != 0 ? 0 : pipeTime;

        mCookType = 9;
        mCookMode = 2;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        return new Gson().toJson(controlCookingModel);
    }

    /**
     * Hot wind is always on here regardless of arguments; menu and cook type are 1, mode 6.
     */
    public String settingAir(int pipeTemp, int pipeTime, boolean isPreheat, int probeTemp) {
        XLog.tag(TAG).d("settingAir>>>>>pipeTemp = " + pipeTemp + " &pipeTime = " + pipeTime + " &isPreheat = " + isPreheat + " &probeTemp = " + probeTemp);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = 1;
        controlBean.preheatEnable = isPreheat ? 1 : 0;
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        controlBean.probeTargetTemp = probeTemp;
        controlBean.recipeGear = 0;
        controlBean.recipeMenu = 1;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = pipeTemp;
        controlBean.upPipeTime = probeTemp != 0 ? 0 : pipeTime;

        mCookType = 1;
        mCookMode = 6;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        String json = new Gson().toJson(controlCookingModel);

        return json;
    }

    /**
     * Takes no temperature argument: the gear chooses it, and preheat and probe are always off.
     */
    public String settingMD(int pipeTime, int gear) {
        // Example: gear 1 gives 150, while gear 0 or 2 gives 130.
        int pipeTemp = gear == 1 ? Config.md_temp_h : Config.md_temp_l;
        XLog.tag(TAG).d("settingMD>>>>>pipeTime = " + pipeTime + " &gear = " + gear);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = 1;
        controlBean.preheatEnable = 0;
        controlBean.probeEnable = 0;
        controlBean.probeTargetTemp = 0;
        controlBean.recipeGear = gear;
        controlBean.recipeMenu = 2;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = pipeTemp;
        controlBean.upPipeTime = pipeTime;

        mCookType = 2;
        mCookMode = 3;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        String json = new Gson().toJson(controlCookingModel);

        return json;
    }

    /**
     * Only the upper pipe is on, fixed at zk_temp (230); the lower pipe, hot wind and preheat are
     * off.
     */
    public String settingZK(int pipeTime, int probeTemp, int gear) {
        XLog.tag(TAG).d("settingZK>>>>>pipeTime = " + pipeTime + " &probeTemp = " + probeTemp + " &gear = " + gear);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 0;
        controlBean.hotWindEnable = 0;
        controlBean.preheatEnable = 0;
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        // A zero or negative probeTemp sends target 0 instead of the raw value.
        controlBean.probeTargetTemp = probeTemp > 0 ? probeTemp : 0;
        controlBean.recipeGear = gear;
        controlBean.recipeMenu = 7;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = Config.zk_temp;
        controlBean.upPipeTime = probeTemp != 0 ? 0 : pipeTime;

        mCookType = 7;
        mCookMode = 4;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        return new Gson().toJson(controlCookingModel);
    }

    /**
     * The time is derived from the gear rather than passed in, and the pipe temperature is fixed
     * at toast_temp.
     */
    public String settingToast(int probeTemp, int gear) {
        XLog.tag(TAG).d("settingToast>>>>>probeTemp = " + probeTemp + " &gear = " + gear);

        int pipeTime = Config.toast_time + gear * Config.toast_factor;

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = 0;
        controlBean.preheatEnable = 0;
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        controlBean.probeTargetTemp = probeTemp;
        controlBean.recipeGear = gear;
        controlBean.recipeMenu = 11;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = Config.toast_temp;
        // Unlike the other setters, this check is > 0, so a negative probeTemp still sends the
        // derived time.
        controlBean.upPipeTime = probeTemp > 0 ? 0 : pipeTime;
        // Reads the stored user id; this is the only manual cooking setter that adds it to the
        // message.
        controlBean.userMemberId = SpUtils.getInstance().getString("user_id_by_token");

        mCookType = 11;
        mCookMode = 5;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        String json = new Gson().toJson(controlCookingModel);

        XLog.tag(TAG).d("settingToast = " + json);
        return json;
    }

    /**
     * Caller supplies temperature and time; probe and preheat are always off, and hot wind is
     * always on.
     */
    public String settingDrying(int pipeTemp, int pipeTime) {
        XLog.tag(TAG).d("settingDrying>>>>>pipeTemp = " + pipeTemp + " &pipeTime = " + pipeTime);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = 1;
        controlBean.preheatEnable = 0;
        controlBean.probeEnable = 0;
        controlBean.probeTargetTemp = 0;
        controlBean.recipeGear = 0;
        controlBean.recipeMenu = 5;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = pipeTemp;
        controlBean.upPipeTime = pipeTime;

        mCookType = 5;
        mCookMode = 7;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        return new Gson().toJson(controlCookingModel);
    }

    /**
     * Temperature is fixed at hot_temp (180), so the caller chooses only the time or the probe
     * target.
     */
    public String settingHot(int pipeTime, int probeTemp) {
        XLog.tag(TAG).d("settingHot>>>>>pipeTime = " + pipeTime + " &probeTemp = " + probeTemp);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = 1;
        controlBean.preheatEnable = 0;
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        controlBean.probeTargetTemp = probeTemp > 0 ? probeTemp : 0;
        controlBean.recipeGear = 0;
        controlBean.recipeMenu = 3;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = Config.hot_temp;
        controlBean.upPipeTime = probeTemp != 0 ? 0 : pipeTime;

        mCookType = 3;
        mCookMode = 8;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        return new Gson().toJson(controlCookingModel);
    }

    /**
     * Needs a stored device id before building anything; the message also carries the stored user
     * name and id.
     */
    public String settingKeepTemp() {
        String did = SpUtils.getInstance().getString("device_id");
        if (TextUtils.isEmpty(did)) {
            XLog.tag(TAG).e("settingKeepTemp method did is null");
            // Callers must handle a null result when no device id has been saved.
            return null;
        }

        ControlBean controlBean = new ControlBean();
        controlBean.hotWindEnable = 0;
        controlBean.preheatEnable = 0;
        controlBean.upPipeEnable = 1;
        controlBean.downPipeEnable = 1;
        controlBean.upPipeTemp = KEEP_TEMP;
        controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");
        // Time 0 sends no duration for this mode.
        controlBean.upPipeTime = 0;
        controlBean.userMemberId = SpUtils.getInstance().getString("user_id_by_token");
        controlBean.recipeMenu = 4;

        mCookType = 4;
        mCookMode = 9;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel shadowToCooker = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        String json = new Gson().toJson(shadowToCooker);
        XLog.tag(TAG).d("settingKeepTemp = " + json);
        return json;
    }

    /**
     * Uses recipe menu 6 and mode 10; hot wind stays off while both pipes use the given
     * temperature.
     */
    public String settingFermentate(int pipeTemp, int pipeTime, int probeTemp) {
        XLog.tag(TAG).d("settingFermentate>>>>>fermentateTemp = " + pipeTemp + " &pipeTime = " + pipeTime + " &probeTemp = " + probeTemp);

        ControlBean controlBean = new ControlBean();
        controlBean.downPipeEnable = 1;
        controlBean.hotWindEnable = 0;
        controlBean.preheatEnable = 0;
        controlBean.probeEnable = probeTemp > 0 ? 1 : 0;
        controlBean.probeTargetTemp = probeTemp > 0 ? probeTemp : 0;
        controlBean.recipeGear = 0;
        controlBean.recipeMenu = 6;
        controlBean.upPipeEnable = 1;
        controlBean.upPipeTemp = pipeTemp;
        controlBean.upPipeTime = probeTemp != 0 ? 0 : pipeTime;

        mCookType = 6;
        mCookMode = 10;//10是发酵
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        return new Gson().toJson(controlCookingModel);
    }

    /**
     * Builds a preheat message for types 8, 9 and 1 only, and returns null for any other preType.
     * mCookMode is not changed.
     */
    public ControlCookingModel preSettings(PreHeatingModel heatingModel) {
        XLog.tag(TAG).d("preSettings>>>>>preType = " + heatingModel.preType + " &preTemp = " + heatingModel.preTemp);
        ControlCookingModel controlCookingModel = null;

        // Set before the branches, so an unsupported type still leaves mCookType equal to preType
        // even though null is returned.
        mCookType = heatingModel.preType;
        if (heatingModel.preType == 8) {
            ControlBean controlBean = new ControlBean();
            controlBean.downPipeEnable = 1;
            controlBean.hotWindEnable = 0;
            controlBean.preheatEnable = 1;
            controlBean.recipeMenu = 8;
            // Type 8 is the only preheat branch that turns the upper pipe off, while it still
            // sends the temperature in upPipeTemp.
            controlBean.upPipeEnable = 0;
            controlBean.upPipeTemp = heatingModel.preTemp;
            controlBean.upPipeTime = 0;

            ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
            desiredBean.action = 4;
            controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
            mCookType = 8;
        } else if (heatingModel.preType == 9) {
            ControlBean controlBean = new ControlBean();
            controlBean.downPipeEnable = 1;
            controlBean.hotWindEnable = 0;
            controlBean.preheatEnable = 1;
            controlBean.recipeMenu = 9;
            controlBean.upPipeEnable = 1;
            controlBean.upPipeTemp = heatingModel.preTemp;
            controlBean.upPipeTime = 0;

            ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
            desiredBean.action = 4;
            controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
            mCookType = 9;
        } else if (heatingModel.preType == 1) {
            ControlBean controlBean = new ControlBean();
            controlBean.downPipeEnable = 1;
            // Type 1 is the only preheat branch that also turns hot wind on.
            controlBean.hotWindEnable = 1;
            controlBean.preheatEnable = 1;
            controlBean.recipeMenu = 1;
            controlBean.upPipeEnable = 1;
            controlBean.upPipeTemp = heatingModel.preTemp;
            controlBean.upPipeTime = 0;

            ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
            desiredBean.action = 4;
            controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
            mCookType = 1;
        }

        return controlCookingModel;
    }

    /**
     * Converts recipe detail data into a cookbook message; it returns null and logs an error when
     * the data, its step list or its first step is null.
     */
    public String settingCookbook(CookDetailItem.CookData vlaue) {
        if (vlaue == null) {
            XLog.tag(TAG).e("control_steps List object is null");
            return null;
        }
        List<CookDetailItem.CookData.ControlStep> control_steps = vlaue.control_steps;
        if (control_steps == null) {
            XLog.tag(TAG).e("control_steps list is null");
            return null;
        }
        XLog.tag(TAG).e("control_steps List size = " + control_steps.size());
        //只取第一个步骤,数值集全在control_step里
        CookDetailItem.CookData.ControlStep detailControlStep = control_steps.get(0);
        if (detailControlStep == null) {
            XLog.tag(TAG).e("detailControlStep object is null");
            return null;
        }

        mCookType = 10;
        CookBookBean bean = new CookBookBean();
        bean.recipeCookingStatus = 10;
        bean.recipeMenu = 10;
        RecipeControl recipeControl = new RecipeControl();
        ControlStep controlStep = new ControlStep();
        List<ControlStep.ControlStepOpt> controlStepDetails = new ArrayList<>();
        List<ControlStep> control_steps2 = new ArrayList<>();

        String contrMsg = detailControlStep.control_step;//control_step展开
        //opt的List
        Type type = new TypeToken<List<ControlStepOpt>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for a null string, so control_step must hold a JSON array, or the
        // size() call below throws.
        List<ControlStepOpt> list = gson.fromJson(contrMsg, type);
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            ControlStepOpt controlsBean = list.get(i);
            // Each parsed option is copied field by field into the book model's own Options type,
            // keeping its position, so the steps keep their original order.
            ControlStep.ControlStepOpt.Options options = new ControlStep.ControlStepOpt.Options();

            options.cookModeText = controlsBean.getOpts().getCookModeText();
            options.bottomPower0 = controlsBean.getOpts().getBottomPower0();
            options.goOnTime = controlsBean.getOpts().getGoOnTime();
            options.hotWind = controlsBean.getOpts().isHotWind();
            options.cookTime = controlsBean.getOpts().getCookTime();
            options.canGoOn = controlsBean.getOpts().isCanGoOn();
            options.funcId = controlsBean.getOpts().getFuncId();
            options.probe = controlsBean.getOpts().isProbe();
            options.cookMode = controlsBean.getOpts().getCookMode();
            options.ovenTemp = controlsBean.getOpts().getOvenTemp();
            options.topPower0 = controlsBean.getOpts().getTopPower0();
            options.topPower1 = controlsBean.getOpts().getTopPower1();
            options.probeTemp = controlsBean.getOpts().getProbeTemp();
            options.cookLevel = controlsBean.getOpts().getCookLevel();

            ControlStep.ControlStepOpt item = new ControlStep.ControlStepOpt();
            item.opts = options;
            item.position = controlsBean.getPosition();
            controlStepDetails.add(item);
        }
        controlStep.control_step = controlStepDetails;
        controlStep.id = detailControlStep.id;
        controlStep.recipe_id = detailControlStep.recipe_id;
        control_steps2.add(controlStep);

        recipeControl.control_steps = control_steps2;
        // The recipe control takes the first step's id, the same id given to the step; lang and
        // name come from the recipe data.
        recipeControl.id = detailControlStep.id;
        recipeControl.lang = vlaue.lang;
        recipeControl.name = vlaue.name;
        bean.recipeCtrl = recipeControl;

        // Cookbook messages use ControlCookingBookModel instead of ControlCookingModel, still with
        // action 4.
        ControlCookingBookModel.StateBean.DesiredBean desireBean = new ControlCookingBookModel.StateBean.DesiredBean(bean);
        desireBean.action = 4;
        ControlCookingBookModel cookingBookModel = new ControlCookingBookModel(new ControlCookingBookModel.StateBean(desireBean));

        String json = new Gson().toJson(cookingBookModel);
        XLog.tag(TAG).d("settingCookbook = " + json);
        return json;
    }

    /**
     * Sends an empty bean with action 1; its output is identical to getGlobalShadowInfo.
     */
    public ControlCookingModel settingFirstShadow() {
        ControlBean controlBean = new ControlBean();
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 1;
        ControlCookingModel shadowToCooker = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));

        return shadowToCooker;
    }

    public ControlCookingModel settingTimeNow() {
        ControlBean controlBean = new ControlBean();
        // Only timeNow is set, to -1, with action 4; mCookType and mCookMode are left unchanged.
        controlBean.timeNow = -1;
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 4;
        return new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
    }

    /**
     * 读取温度曲线
     */
    public ControlCookingModel sendTempList() {
        // Empty bean with action 2; the JSON is built only for the log line, and the model is
        // returned.
        ControlBean controlBean = new ControlBean();
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 2;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));

        String json = new Gson().toJson(controlCookingModel);
        XLog.tag(TAG).d("sendTempList json = " + json);

        return controlCookingModel;
    }

    /**
     * 开启直播
     */
    public ControlCookingModel liveVideo(String pullLiveUrl) {
        ControlBean controlBean = new ControlBean();
        // optType 7 with action 5 marks this as an operation on a running session rather than a
        // new cooking setting.
        controlBean.optType = 7;//7:开启直播
        controlBean.pullLiveIp = pullLiveUrl;//拉流直播地址

        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 5;
        // These user fields are assigned after the bean is wrapped, yet they are set before the
        // returned model is serialized here.
        controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");
        controlBean.userMemberId = SpUtils.getInstance().getString("user_id_by_token");
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));

        String json = new Gson().toJson(controlCookingModel);
        XLog.tag(TAG).d("liveVideo json = " + json);
        return controlCookingModel;
    }

    /**
     * 再刮一次影子，把最新的状态刮出来
     */
    public ControlCookingModel getGlobalShadowInfo() {
        // Same content as settingFirstShadow: an empty bean with action 1, logged and returned as
        // a model.
        ControlBean controlBean = new ControlBean();
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 1;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));

        String json = new Gson().toJson(controlCookingModel);
        XLog.tag(TAG).d("getGlobalShadowInfo json = " + json);
        return controlCookingModel;
    }

    /**
     * Sends optType 6 with action 5 and time 0, leaving the current cooking mode and temperature
     * fields unset.
     */
    public ControlCookingModel continueCookByMode(int mode) {
        XLog.tag(TAG).e("continueCookByMode type = " + mode);
        ControlBean controlBean = new ControlBean();
        controlBean.optType = 6;//6:改变当前的烹饪模式及温度

        controlBean.upPipeTime = 0;
        // Reads the shared status field through the singleton; the probe is cleared only when the
        // last known state had it enabled.
        if (1 == CookSettingConfig.getInstance().probeEnable) {  //探针使能时,继续加热关闭探针
            controlBean.probeEnable = 0;
            controlBean.probeTargetTemp = 0;
        }
        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 5;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));

        String json = new Gson().toJson(controlCookingModel);
        XLog.tag(TAG).d("continueCookByMode json = " + json);
        return controlCookingModel;
    }

    /**
     * Static UI and cooking flags shared by all callers; only preheat_temp is volatile.
     */
    public static volatile int preheat_temp = 0;
    public static boolean isShowTempRing = false;
    public static boolean isShowTime = false;
    public static int preheat_time = 0;
    public static boolean continueCook = false;
    // 自动烹饪结束
    public static boolean mCookIsCompleted = false;
    /**
     * Starting value of 250 until other code assigns a different fire level.
     */
    public static int mZKFireLevel = 250;
    public static boolean mIsDrying = false;
    // 发酵标识
    public static boolean mIsFermentate = false;

    /**
     * 自动烹饪 火力值
     */
    public String settingFireLevel(int recipeGear) {
        // Sends only a new gear with optType 5 and action 5, together with the stored user name,
        // and returns the JSON string.
        ControlBean controlBean = new ControlBean();
        controlBean.optType = 5;//5:改变段位/火力值
        controlBean.recipeGear = recipeGear;
        controlBean.userMemberNickname = SpUtils.getInstance().getString("user_name");

        ControlCookingModel.StateBean.DesiredBean desiredBean = new ControlCookingModel.StateBean.DesiredBean(controlBean);
        desiredBean.action = 5;
        ControlCookingModel controlCookingModel = new ControlCookingModel(new ControlCookingModel.StateBean(desiredBean));
        String json = new Gson().toJson(controlCookingModel);
        XLog.tag(TAG).d("settingFireLevel json = " + json);
        return json;
    }

    /**
     * 烤箱 手动操作用 探针温度
     */
    public static int mChooseProbeTemp = 63;
    public static int mProbeTempEndOfRange = 100;

    /**
     * Holds -1 until other code stores a version.
     */
    public int mLastVersion = -1;

    // 所有模式设置的时间 ，最终时间
    public int mAllModeSettingCookTime = 0;



}
