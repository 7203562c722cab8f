/*
 * Base for cook modes that holds the probe state and offers two shared UI helpers.
 * showProbeChoosePop opens a bottom popup where the user toggles the probe and picks a temperature
 * on a ruler. OK stores the choice in mCheckProbeTemp and then calls the subclass hook
 * switchProbe. isProbeInsert compares a probe flag with the shared CookSettingConfig; on a
 * mismatch it shows a one-button alert and returns null instead of "insert".
 */
package com.ixtero.galanzcook.cookmode.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.base.dialog.CupertinoDialog;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.utils.PopManager;
import com.ixtero.components.view.rule.BooheeRuler;
import com.ixtero.components.view.rule.RulerCallback;
import com.ixtero.components.view.rule.Utils.RulerStringUtil;
import com.ixtero.galanzcook.R;

public abstract class BaseCookMode implements ICookMode {
    /**
     * This lasts between popup openings, so the switch reopens in its last state; it starts
     * enabled.
     */
    protected boolean probeEnable = true;
    /**
     * Chosen probe temperature; 0 means none, and it also skips restoring the ruler.
     */
    protected int mCheckProbeTemp = 0;
    private CupertinoDialog dialog;

    /**
     * Shows the probe settings popup: probe switch and probe temperature ruler.
     */
    public void showProbeChoosePop(Activity context) {

        View popupContent = LayoutInflater.from(context).inflate(R.layout.probe_choose_pop, null);
        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow(context, popupContent, 0.5f, context.getWindow().getDecorView(), Gravity.BOTTOM, 0,
                0);
        mPopWindow.setOutsideTouchable(false);

        final ImageView imageView = popupContent.findViewById(R.id.close);
        final View div = popupContent.findViewById(R.id.pop_content_div);

        // An empty listener still makes the cover view clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        div.setOnClickListener((view) -> {

        });

        imageView.setOnClickListener((v) -> {
            // The toggle writes probeEnable at once, so Cancel does not undo it; only
            // mCheckProbeTemp waits for OK. Enabled hides the cover view and disabled shows it.
            probeEnable = !probeEnable;
            div.setVisibility(probeEnable ? View.GONE :
                    View.VISIBLE);
            imageView.setImageResource(probeEnable ? R.mipmap.common_btn_swich_s : R.mipmap.common_btn_swich_n);
        });

        popupContent.findViewById(R.id.bottom_item_cancel).setOnClickListener(view -> {
            PopManager.getInstance().dismissPop(mPopWindow);
        });


        final TextView temTv = popupContent.findViewById(R.id.cook_unit_tv);
        final BooheeRuler ruler = popupContent.findViewById(R.id.temp_ruler);
        if (mCheckProbeTemp != 0) {
            // Runs after a 50 ms delay instead of at once, and restores the stored temperature by
            // dividing it by the ruler's factor to get a scale.
            ruler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ruler.setCurrentScale(mCheckProbeTemp / ruler.getFactor());
                }
            }, 50);

        }
        ruler.setCallback(new RulerCallback() {
            @Override
            public void onScaleChanging(float scale) {
                String value = RulerStringUtil.resultValueOf(scale, ruler.getFactor());
                temTv.setText(value);
            }
        });

        popupContent.findViewById(R.id.bottom_item_ok).setOnClickListener(view -> {
            // With the probe disabled the temperature is cleared to 0, whatever the ruler shows;
            // switchProbe then runs before the popup closes.
            if (probeEnable) {
                mCheckProbeTemp = Integer.parseInt(temTv.getText().toString());//探针温度
            } else {
                mCheckProbeTemp = 0;
            }
            switchProbe();
            PopManager.getInstance().dismissPop(mPopWindow);
        });

    }

    protected abstract void switchProbe();

    public String isProbeInsert(Context context, int probeInsert) {
        // Alerts only when probeInsert is positive while the config's probeInsert is 0. The dialog
        // has no cancel button and ignores outside touches; every other case returns "insert".
        if (probeInsert > 0 && CookSettingConfig.getInstance().probeInsert == 0) {
            dialog = new CupertinoDialog(context)
                    .dismissOnOutTouch(false)
                    .dismissCancelButton()
                    .okText(context.getString(R.string.ok))
                    .content(context.getString(R.string.cooking_no_probe))
                    .okButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            return null;
        }
        return "insert";
    }
}
