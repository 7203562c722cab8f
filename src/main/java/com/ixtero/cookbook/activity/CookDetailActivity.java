/*
 * Shows one recipe's detail screen. It reads the recipe id from the intent, asks the presenter for
 * that recipe's details, and fills the header, time, container, ingredient and step views from
 * JSON strings in the returned data. The bottom button's look follows oven state read from
 * CookSettingConfig, and EventBus messages for cooking start, cancel and preheat completion update
 * it again. Clicking that button runs a fixed chain of oven checks, any of which can show a dialog
 * or toast and stop. Favorites are toggled through two Lottie views that call the presenter, which
 * reports the new state back through operatingFavoriteSuccess.
 */
package com.ixtero.cookbook.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.activity.BaseMvpActivity;
import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.event.CancelCookingBean;
import com.ixtero.base.event.CookingBean;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.RecipeBook;
import com.ixtero.base.iot.SettingEvent;
import com.ixtero.base.iot.bean.ContainerInfo;
import com.ixtero.base.iot.bean.ControlStepOpt;
import com.ixtero.base.iot.bean.CookDetailItem;
import com.ixtero.base.model.PreheatCompleted;
import com.ixtero.base.utils.DensityUtils;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.statusbar.StatusBarUtil;
import com.ixtero.components.utils.ToastUtils;
import com.ixtero.cookbook.R;
import com.ixtero.cookbook.model.CookStep;
import com.ixtero.cookbook.model.DeleteFavorite;
import com.ixtero.cookbook.model.FoodManifest;
import com.ixtero.cookbook.model.InsertFavorite;
import com.ixtero.cookbook.presenter.CookbookDetailPresenter;
import com.ixtero.glidewrapper.impl.ImageLoaderProxy;
import com.ixtero.xlog.XLog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 菜谱制作过程页面 ,包括菜谱的制作过程,耗材和制作食材的信息
 */
public class CookDetailActivity extends BaseMvpActivity<CookbookDetailPresenter> implements
        CookbookDetailPresenter.ICookbookDetailView,
        View.OnClickListener {

    /**
     * Intent extra key for the recipe id, read as a long with -1 as the default when the extra is
     * absent.
     */
    public static final String COOK_ID = "COOK_ID";
    private static final String TAG = "CookDetailActivity";
    /**
     * Holds the single id string added in initData; it is the list passed to DeleteFavorite when a
     * favorite is removed.
     */
    List<String> ids = new ArrayList<>(); //用于收藏和取消收藏
    private Toolbar mToolbar;
    private AppBarLayout mAppBar;
    private ImageView mFoodImg;
    private TextView mFoodSettingType;
    private TextView mFoodValue;
    private TextView txt_preparedTime/*准备时间*/, txtCookMinutes/*烹饪时间*/;
    /**
     * mLottieDZ is shown while the recipe counts as a favorite and clicking it removes the
     * favorite; mLottieQX is shown otherwise and clicking it adds one.
     */
    private LottieAnimationView mLottieDZ, mLottieQX;
    private TextView mSettingType;
    private LinearLayout mFoodList;
    private LinearLayout mCookStep;
    private View mNoDataFood;
    private View mNoDataStep;
    private LinearLayout linearLayout_cook_tools;
    private TextView mCookBody;
    private TextView mCookTip;
    private TextView mTitleName, mCookName;
    private View mWeightPop;
    private View mNoDataSetting;
    /**
     * Shared by all four dialog builders. Each ok-button listener reads this field when clicked,
     * not the dialog it was built with, so it dismisses whichever dialog was assigned last.
     */
    private CupertinoDialog dialog;
    private TextView mBottomView;
    private Long mCookId;
    private CookDetailItem mCookDetailItem;
    private List<String> tags = new ArrayList<>();
    /*菜谱主体信息*/
    private CookDetailItem.CookData data;
    private boolean isFirMode;
    /**
     * Options of the first entry of the first control step, filled by getCookbookCode. Its probe
     * flag decides whether onClick requires an inserted probe; while null, the probe check is
     * skipped.
     */
    private ControlStepOpt.Options options;
    private String mUnit;
    private List<CookDetailItem.CookData.ControlStep> control_steps;
    private String popTitle = "";


    /**
     * Fills the screen from one detail response. A null item, or an item whose data is null, only
     * logs and leaves the views as they are, although the item itself is stored before the inner
     * data is checked.
     */
    private void refreshView(CookDetailItem mCookDetailItem) {
        if (mCookDetailItem == null) {
            XLog.tag(TAG).e("dataBean object is null");
            return;
        }
        this.mCookDetailItem = mCookDetailItem;
        data = mCookDetailItem.data;
        if (data == null) {
            XLog.tag(TAG).e("dataBean inner data is null");
            return;
        }
        if (!TextUtils.isEmpty(mCookDetailItem.data.app_pic_url)) {
            ImageLoaderProxy.getInstance().display(mCookDetailItem.data.app_pic_url, mFoodImg);
        }

        mCookName.setText(data.name);
        mTitleName.setText(data.name);

        //时间以秒为单位,换算为时和分
        String cook_time = data.cook_time;
        String prepare_time = data.prepare_time;
        // Both times arrive as decimal strings counting seconds and are parsed to longs before
        // being split into hours and minutes.
        long prepared_time = Long.valueOf(prepare_time);
        long cookTime = Long.valueOf(cook_time);

        // Integer division drops leftover seconds. Example: "5400" gives 5400 / 3600 = 1 hour and
        // 5400 % 3600 = 1800, 1800 / 60 = 30 minutes; "59" gives 0 hours and 0 minutes.
        int cookHour = (int) (cookTime / 3600);
        int cookMinute = (int) (cookTime % 3600 / 60);

        int preparedHour = (int) (prepared_time / 3600);
        int preparedMinute = (int) (prepared_time % 3600 / 60);

        String container_info = data.container_info; //主体和器具使用情况

        Type JsonType = new TypeToken<List<ContainerInfo>>() {
        }.getType();
        Gson gson = new Gson();
        // The container JSON is parsed as a list of ContainerInfo. A null or empty result falls to
        // the else branch, which shows mCookBody instead of the tool names.
        ArrayList<ContainerInfo> containList = gson.fromJson(container_info, JsonType);

        XLog.tag(TAG).d("containList size = " + (containList == null ? 0 : containList.size()));

        // Each container name becomes its own TextView appended in order, and every name but the
        // last gets a "、" separator, so names A, B, C read "A、B、C".
        if (containList != null && !containList.isEmpty()) {
            mCookBody.setVisibility(View.GONE);
            int size = containList.size();
            for (int i = 0; i < size; i++) {
                ContainerInfo mA = containList.get(i);
                TextView mTextView = new TextView(this);
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                if ((size - 1) == i) {
                    mTextView.setText(new StringBuilder(mA.name));
                } else {
                    mTextView.setText(new StringBuilder(mA.name).append("、"));
                }
                linearLayout_cook_tools.addView(mTextView, i);
            }
        } else {
            mCookBody.setVisibility(View.VISIBLE);
        }

        // The text is chosen by case: 1 h 5 m gives "1时5分", 2 h 0 m gives "2时", 0 h 45 m gives
        // "45分". When both parts are zero, no branch matches and the view keeps its layout text.
        if (preparedHour > 0 && preparedMinute > 0) {
            txt_preparedTime.setText(preparedHour + "时" + preparedMinute + "分");
        } else if (preparedHour > 0 && preparedMinute == 0) {
            txt_preparedTime.setText(preparedHour + "时");
        } else if (preparedMinute > 0) {
            txt_preparedTime.setText(preparedMinute + "分");
        }

        // Same case rule as the preparation time, applied to the cook time.
        if (cookHour > 0 && cookMinute > 0) {
            txtCookMinutes.setText(cookHour + "时" + cookMinute + "分");
        } else if (cookHour > 0 && cookMinute == 0) {
            txtCookMinutes.setText(cookHour + "时");
        } else if (cookMinute > 0) {
            txtCookMinutes.setText(cookMinute + "分");
        }

        // Only the first control step is examined, through getCookbookCode, and that sets the
        // options used by the probe check in onClick.
        control_steps = data.control_steps;
        if (!control_steps.isEmpty()) {
            getCookbookCode(control_steps);
        }

        /*参数设置隐藏*/
        mNoDataSetting.setVisibility(View.GONE);
        // Whenever inner data exists, the settings placeholder is hidden and weight_pop is shown,
        // regardless of the recipe's content.
        mWeightPop.setVisibility(View.VISIBLE);

        String food_weight = data.food_weight;
        mFoodValue.setText(food_weight + "人份");

        String food_material = data.food_material;
        Type foodType = new TypeToken<List<FoodManifest>>() {
        }.getType();
        // Each ingredient becomes an inflated cook_food_item row showing its title and note. When
        // the parsed list is null or empty, no_data_food stays visible.
        ArrayList<FoodManifest> foodList = gson.fromJson(food_material, foodType);
        if (foodList != null && foodList.size() > 0) {
            mNoDataFood.setVisibility(View.GONE);
            for (int i = 0; i < foodList.size(); i++) {
                FoodManifest mF = foodList.get(i);
                View mView = LayoutInflater.from(this).inflate(R.layout.cook_food_item, null);
                TextView food_name = mView.findViewById(R.id.food_name);
                TextView food_unit = mView.findViewById(R.id.food_unit);
                food_name.setText(mF.title);
                food_unit.setText(mF.note);
                mFoodList.addView(mView, i);
            }
        }

        String cook_step = data.cook_step;
        Type dataType = new TypeToken<List<CookStep>>() {
        }.getType();
        // Each step becomes an inflated cook_food_step row. Steps without an image hide the image
        // view. The label is the cook_step string, then the step's own JSON position, a slash and
        // the total count, so position 2 of 5 steps reads "…2/5".
        ArrayList<CookStep> dataList = gson.fromJson(cook_step, dataType);
        if (dataList != null) {
            int size = dataList.size();
            if (size > 0) {
                mNoDataStep.setVisibility(View.GONE);
                for (int i = 0; i < size; i++) {
                    CookStep Cs = dataList.get(i);
                    View mView = LayoutInflater.from(this).inflate(R.layout.cook_food_step, null);
                    TextView step_number = mView.findViewById(R.id.step_number);
                    TextView step_content = mView.findViewById(R.id.step_content);
                    final ImageView img = mView.findViewById(R.id.cookbook_img_detail);
                    if (TextUtils.isEmpty(Cs.image)) {
                        img.setVisibility(View.GONE);
                    } else {
                        ImageLoaderProxy.getInstance().display(Cs.image, img);
                    }
                    step_number.setText(new StringBuilder(getString(R.string.cook_step)).append(Cs.position).append("/").append(size));
                    step_content.setText(Cs.content);
                    mCookStep.addView(mView, i);
                }
            }
        }
    }

    /**
     * 刷新收藏自定义View的UI显示
     *
     * @param isCollect
     */
    private void refreshLottieView(boolean isCollect) {
        // The view being hidden has its animation cancelled and its progress set back to 0, so the
        // next time it is shown and clicked it plays from the first frame.
        if (isCollect) {
            mLottieDZ.setVisibility(View.VISIBLE);
            mLottieQX.setVisibility(View.GONE);
            mLottieQX.cancelAnimation();
            mLottieQX.setProgress(0f);
        } else {
            mLottieDZ.setVisibility(View.GONE);
            mLottieDZ.cancelAnimation();
            mLottieDZ.setProgress(0f);
            mLottieQX.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void operatingFavoriteSuccess(boolean isCollect) {
        // Presenter callback after a favorite change; the reported state picks which of the two
        // Lottie views is visible.
        refreshLottieView(isCollect);
    }

    /**
     * Each click starts the clicked view's animation at once and then sends the presenter request
     * with the device id from SpUtils, passing the view along as well.
     */
    private void initLottie(boolean isCollect) {
        refreshLottieView(isCollect);
        mLottieDZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLottieDZ.playAnimation();
                mPresenter.deleteFavorite(new DeleteFavorite(SpUtils.getInstance().getString("device_id"), ids), mLottieDZ);
            }
        });
        mLottieQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLottieQX.playAnimation();
                mPresenter.insertFavorite(new InsertFavorite(SpUtils.getInstance().getString("device_id"), "" + mCookId), mLottieQX);

            }
        });
    }


    @Override
    protected CookbookDetailPresenter createPresenter() {
        return new CookbookDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_cook_detail_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
    }

    @Override
    public void initData() {

        EventBus.getDefault().register(this);
        // When the extra is missing, the id is -1, and "-1" is what goes into ids and into the
        // detail request.
        mCookId = getIntent().getLongExtra(COOK_ID, -1);
        ids.add(mCookId + "");
        mToolbar = findViewById(R.id.toolbar);
        mAppBar = findViewById(R.id.app_bar);
        mFoodImg = findViewById(R.id.food_img);
        mBottomView = findViewById(R.id.bottom_item);
        mBottomView.setOnClickListener(this);
        mFoodValue = findViewById(R.id.foofWeight);
        txt_preparedTime = findViewById(R.id.txt_preparedTime);
        txtCookMinutes = findViewById(R.id.txtCookMinutes);
        mLottieDZ = findViewById(R.id.lottie_view_dianan);
        mLottieQX = findViewById(R.id.lottie_view_quxiao);
        mFoodList = findViewById(R.id.cook_food_content);
        mCookStep = findViewById(R.id.cook_food_step);
        mNoDataFood = findViewById(R.id.no_data_food);
        mNoDataStep = findViewById(R.id.no_data_step);
        linearLayout_cook_tools = findViewById(R.id.linearLayout_cook_tools);
        mCookBody = findViewById(R.id.tv_cook_body);
        mCookTip = findViewById(R.id.no_data_tip);
        mTitleName = findViewById(R.id.title_cook_name);
        mCookName = findViewById(R.id.tv_cook_name);
        mWeightPop = findViewById(R.id.weight_pop);
        mNoDataSetting = findViewById(R.id.no_data_setting);
        // The screen always starts in the not-favorite state; nothing in this class sets it from
        // the loaded detail.
        initLottie(false);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The fraction passed to changeAlpha is |offset| / totalScrollRange. For example,
                // offset -150 with a range of 300 gives 0.5, applied to both the white toolbar
                // background and the black title color.
                mToolbar.setBackgroundColor(DensityUtils.changeAlpha(getResources().getColor(R.color.white), Math.abs(i * 1f) / (appBarLayout.getTotalScrollRange())));
                mTitleName.setTextColor(DensityUtils.changeAlpha(getResources().getColor(R.color.black), Math.abs(i * 1f) / (appBarLayout.getTotalScrollRange())));
            }
        });
        // The detail request is sent only after every view has been looked up, so refreshView
        // finds all its views set when the result arrives.
        getCookDetail(mCookId + "");

        // Sets the bottom button from whatever oven state CookSettingConfig already holds when the
        // screen opens.
        showByCookStatus();
    }


    //判断回到页面时，底部需要显示的状态
    private void showByCookStatus() {
        //正在清洗中...
        if (12 == CookSettingConfig.getInstance().mRecipeMenu) {
            // The branches are tested in order, so recipe menu 12 wins over any cook status. When
            // nothing matches, the button keeps the look it already has.
            mBottomView.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomView.setText(getResources().getString(R.string.oven_clean));
        } else if (CookSettingConfig.getInstance().mOvenCookStatus == 3) {
            mBottomView.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomView.setText(getResources().getString(R.string.cooking));
        } else if (CookSettingConfig.getInstance().mOvenCookStatus == 1) {
            mBottomView.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomView.setText(getResources().getString(R.string.preheating));
        } else if (CookSettingConfig.getInstance().mOvenCookStatus == 2) {
            mBottomView.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomView.setText(getResources().getString(R.string.put_food));
        }
    }

    /**
     * Delivered on the main thread. A message with mIsCooking false is ignored; true re-reads the
     * oven state through showByCookStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartCookMessage(CookingBean cookingBean) {
        if (cookingBean == null) {
            XLog.tag(TAG).e("onStartCookMessage object is null");
            return;
        }
        if (cookingBean.mIsCooking) {
            showByCookStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelMessage(CancelCookingBean cancelCooking) {
        if (cancelCooking == null) {
            XLog.tag(TAG).e("cancelCooking object is null");
            return;
        }
        // A cancel restores the red background and the begin_book text, undoing whatever
        // showByCookStatus set.
        if (cancelCooking.mIsCancel) {
            mBottomView.setBackground(getDrawable(R.drawable.bg_red));
            mBottomView.setText(new StringBuilder(getString(R.string.begin_book)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreheatCompletedMessage(PreheatCompleted preheatCompleted) {
        if (preheatCompleted == null) {
            XLog.tag(TAG).e("preheatCompleted object is null");
            return;
        }
        // Any non-empty content counts as completion and switches the button to the put_food
        // prompt.
        if (!TextUtils.isEmpty(preheatCompleted.content)) {
            mBottomView.setBackground(getDrawable(R.drawable.bg_red_unselect));
            mBottomView.setText(new StringBuilder(getString(R.string.put_food)));
        }
    }

    @Override
    public void observerClick() {
        // weight_pop gets this activity as its listener, but onClick only acts on the bottom_item
        // id.
        mWeightPop.setOnClickListener(this);
    }

    /**
     * did is the recipe id. Without a stored device id, the request is not sent and the screen
     * keeps its placeholders.
     */
    private void getCookDetail(String did) {
        SpUtils instance = SpUtils.getInstance();
        String device_id = instance.getString("device_id");
        if (TextUtils.isEmpty(device_id)) {
            XLog.tag(TAG).e("getCookDetail did parameter is null");
            return;
        }
        mPresenter.getCookDetail(device_id, did);
    }

    @Override
    public void getCookDetailSuccess(CookDetailItem dataBean) {
        // Presenter success path; all view filling happens in refreshView.
        refreshView(dataBean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in this order: door, remote control, oven status 6, temperature, recipe menu
        // 12, cook status 3/1/2, food loaded, probe. The first one that matches shows its message
        // and returns.
        if (id != R.id.weight_pop && id == R.id.bottom_item) {
            if (CookSettingConfig.getInstance().doorStatus == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(getString(R.string.door_open), "");
                    }
                });
                return;
            }
            if (1 == CookSettingConfig.getInstance().remoteControl) {
                forbidRemoteControl();
                return;
            }
            if (6 == CookSettingConfig.getInstance().mOvenStatus) {
                foodProbeOverHotDialog();
                return;
            }
            // A reported oven temperature of 310 or more blocks starting and shows the
            // over-temperature dialog.
            if (CookSettingConfig.getInstance().ovenTemperature >= 310) {
                ovenOverTempDialog();
                return;
            }
            //物品清洁
            if (12 == CookSettingConfig.getInstance().mRecipeMenu) {
                //跳转页面进行设置
                EventBus.getDefault().post(new RecipeBook(true));
                // After posting RecipeBook(true) the screen closes, so the cook-status checks
                // below are not reached in this case.
                finish();
                return;
            } else if (CookSettingConfig.getInstance().mOvenCookStatus == 3) {
                if (12 == CookSettingConfig.getInstance().mRecipeMenu) {
                    ToastUtils.show(this, R.string.oven_clean);
                } else {
                    ToastUtils.show(this, R.string.oven_working);
                }
                return;
            } else if (CookSettingConfig.getInstance().mOvenCookStatus == 1) {
                //正在预热,不能放入食物
                ToastUtils.show(this, R.string.oven_preheating_not_food);
                return;
            } else if (CookSettingConfig.getInstance().mOvenCookStatus == 2) {
                //提示放入食物
                ToastUtils.show(this, R.string.begin_after_put_food);
                return;
            }
            // With no food loaded, the dialog is shown and the recipe setting is still built and
            // posted, but the screen stays open.
            if (CookSettingConfig.getInstance().loadFood == 0) {
                showDialog(getString(R.string.cooking_no_food), getString(R.string.cooking_no_food_title));
                String s = CookSettingConfig.getInstance().settingCookbook(data);
                EventBus.getDefault().post(new SettingEvent(s, true));
                return;
            }
            // The probe is only required when the first control step's options exist and have
            // probe set.
            if ((CookSettingConfig.getInstance().probeInsert == 0) && options != null && options.probe) {
                showDialog(getString(R.string.cooking_no_probe), "");
                return;
            }
            // settingCookbook turns the recipe data into the control string; an empty result logs
            // and keeps the screen open without posting.
            String s = CookSettingConfig.getInstance().settingCookbook(data);
            if (TextUtils.isEmpty(s)) {
                XLog.tag(TAG).e("control json obejct is null");
                return;
            }
            EventBus.getDefault().post(new SettingEvent(s, true));
            // The screen closes only after the setting event has been posted.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData so the subscriber methods stop receiving
        // messages once the activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A touch outside does not close this dialog, and only an ok button is kept. The title may be
     * "" for the door and probe messages.
     */
    private void showDialog(String msg, String title) {
        dialog = new CupertinoDialog(this)
                .dismissOnOutTouch(false)
                .dismissCancelButton()
                .title(title)
                .okText(getString(R.string.know))
                .content(msg)
                .okButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 禁止远程控制弹窗
     */
    private void forbidRemoteControl() {
        // Unlike showDialog, this dialog and the two below clear the shared field after
        // dismissing.
        dialog = new CupertinoDialog(this)
                .dismissCancelButton()
                .title(getString(R.string.forbid_remote_control))
                .content(getString(R.string.forbid_content))
                .okText(getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
        dialog.show();
    }

    private void foodProbeOverHotDialog() {
        dialog = new CupertinoDialog(this)
                .dismissCancelButton()
                .title(getString(R.string.food_probe_over_hot))
                .content(getString(R.string.probe_over_hot_desc))
                .okText(getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
        dialog.show();
    }

    private void ovenOverTempDialog() {
        dialog = new CupertinoDialog(this)
                .dismissCancelButton()
                .title(getString(R.string.oven_over_hot))
                .content(getString(R.string.oven_temp_desc))
                .okText(getResources().getString(R.string.know))
                .okButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
        dialog.show();
    }

    /**
     * The caller only passes a non-empty list. The first step's control_step JSON is parsed as a
     * list of ControlStepOpt, and the opts of its first entry become the options field.
     */
    private void getCookbookCode(List<CookDetailItem.CookData.ControlStep> control_steps) {
        Gson gson = new Gson();
        CookDetailItem.CookData.ControlStep mControlStep = control_steps.get(0);
        if (mControlStep == null) {
            XLog.tag(TAG).e("controlStep object is null");
            return;
        }
        String controlStepJson = mControlStep.control_step;
        Type stepOptsType = new TypeToken<List<ControlStepOpt>>() {
        }.getType();
        ArrayList<ControlStepOpt> mArray = gson.fromJson(controlStepJson, stepOptsType);
        ControlStepOpt controlStepOpt = mArray.get(0);
        options = controlStepOpt.opts;
    }

}
