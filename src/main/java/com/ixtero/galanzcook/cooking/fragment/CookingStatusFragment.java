/*
 * Shows the oven temperature on a cooking page, and also the probe temperature when a probe is
 * inserted. Each time the page becomes visible, it takes a model from
 * CookSettingConfig.sendTempList() and passes it to GlzShadowManager.publishToUpdate.
 * CookTempListResponse events then arrive over EventBus on the main thread. Each event that has a
 * non-null reported state triggers a refresh, which reads probeInsert, ovenTemperature and
 * probeTemperature from the shared CookSettingConfig singleton rather than from the event. The
 * bottom button opens the base fragment's probe chooser popup.
 */
package com.ixtero.galanzcook.cooking.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.iot.newBean.CookTempListResponse;
import com.ixtero.base.presenter.IPresenter;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.widget.AreaSplineChartView;
import com.ixtero.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CookingStatusFragment extends BaseCookFragment<IPresenter> implements View.OnClickListener{

    private static final String TAG = "CookingStatusFragment";

    @Override
    protected int getLayoutView() {
        return R.layout.cooking_status_layout;
    }

    //bottom control
    private View mBottomView;
    private LottieAnimationView mLottieView;

    private TextView mTempTv;
    private TextView mTitleTv;
    //only oven temp
    private TextView mOTv;
    private View mOnlyOvenView;
    // oven temp and probe temp
    private TextView mProTv;
    private View mOPView;

    private AreaSplineChartView areaChartView;

    @Override
    public void dismissPop(){
        super.dismissPop();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void observerClick() {

    }

    /**
     * Registers before super.onAttach so events can be delivered for the whole attached span. It
     * is paired with the unregister in onDetach; EventBus rejects registering the same subscriber
     * twice.
     */
    @Override
    public void onAttach(Context context) {
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    /**
     * Views are looked up once here, and refreshUi writes to these fields, so a refresh may only
     * run after this lookup has set them.
     */
    @Override
    protected void initData(View view) {
        mBottomView = view.findViewById(R.id.bottom_item_ok) ;
        mBottomView.setOnClickListener(this);
        mLottieView = view.findViewById(R.id.lottie_view);
        mTempTv = view.findViewById(R.id.cook_unit_tv);
        mOnlyOvenView = view.findViewById(R.id.oven_temp);
        mOPView = view.findViewById(R.id.oven_probe_temp);
        mTitleTv = view.findViewById(R.id.temp_tv_tip);
        mOTv = view.findViewById(R.id.cook_unit_oven_tv);
        mProTv = view.findViewById(R.id.cook_unit_probe_tv);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible sends a new request; nothing here limits it to the first time.
        if (isVisibleToUser){
            XLog.tag(TAG).d( "CookingStatusFragment setUserVisibleHint first = "+isVisibleToUser );
            ControlCookingModel model = CookSettingConfig.getInstance().sendTempList();
            GlzShadowManager.getInstance().publishToUpdate(2, null, model);
        }else {
            XLog.tag(TAG).d( "CookingStatusFragment setUserVisibleHint second = "+isVisibleToUser );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_item_ok:
               showProbeChoosePop(getActivity());
                break;
        }
    }

    /**
     * Reported state from the most recent event, checked for null before refreshUi runs.
     */
    private CookTempListResponse.TempListReport reported;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowTempListEvent(CookTempListResponse arg){
        if (arg == null){
            XLog.tag(TAG).e("shadowTempStatusResponse object is null");
            return;
        }
        reported = arg.getState().getReported();
        if (reported == null){
            XLog.tag(TAG).e("onShadowTempListEvent TempListReport object is null");
            return;
        }
        refreshUi();
    }

    /**
     * Picks the layout from probeInsert. A value of 1 shows the oven-and-probe row and the plain
     * temperature title. A value of 0 shows the oven-only row and puts the device string in front
     * of the title. Any other value hides both rows and uses the prefixed title. For example,
     * probeInsert=1, ovenTemperature=180 and probeTemperature=65 show "180" in both oven fields
     * and "65" in the probe field.
     */
    private void refreshUi(){
        reported.getTempList();
        int probe = CookSettingConfig.getInstance().probeInsert;
        mOPView.setVisibility(probe == 1 ? View.VISIBLE :View.GONE);
        mOnlyOvenView.setVisibility(probe == 0 ? View.VISIBLE :View.GONE);
        mTitleTv.setText(probe == 1 ?
                getString(R.string.cook_temp) : getString(R.string.cooking_device)+getString(R.string.cook_temp));

        int oTemp = CookSettingConfig.getInstance().ovenTemperature;
        // The oven value goes into both the general field and the oven-only field, so whichever
        // row is visible is current. Joining with the empty string turns the int into text,
        // because setText(int) would treat the number as a resource id.
        mTempTv.setText(""+oTemp);
        mOTv.setText(""+oTemp);
        // The probe field is written only while a probe is inserted; otherwise it keeps its last
        // text while hidden.
        if (probe == 1){
            int pTemp = CookSettingConfig.getInstance().probeTemperature;
            mProTv.setText(""+pTemp);
        }
    }
}
