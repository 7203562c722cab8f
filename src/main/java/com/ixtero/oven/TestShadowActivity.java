/*
 * Debug screen whose buttons call the shared GlzShadowManager directly: connecting with two fixed
 * identifiers, toasting its stats, reporting 3000 test values, subscribing to desired state and
 * releasing the manager. Each action is a single call on the singleton returned by getInstance, so
 * the screen keeps no state of its own.
 */
package com.ixtero.oven;

import android.view.View;

import com.ixtero.base.activity.BaseActivity;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.components.utils.ToastUtils;

import java.util.HashMap;

public class TestShadowActivity extends BaseActivity {
    private static final String TAG = "TestShadowActivity";


    /**
     * Left empty because every button listener is attached in initData.
     */
    @Override
    protected void observerClick() {
    }

    @Override
    protected void initData() {
        findViewById(R.id.doConnectToMqtt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connects using the two fixed string arguments exactly as written.
                GlzShadowManager.getInstance().connectToShadow("A60200000000550", "100034");
            }
        });



        findViewById(R.id.getStats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(TestShadowActivity.this, String.valueOf(GlzShadowManager.getInstance().getStats()));
            }
        });
        findViewById(R.id.publishToGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pass builds a new one-entry map and reports it on its own, so one click
                // makes 3000 separate reportData calls; for example, i = 7 sends {"test7": 7}.
                for (int i = 1; i <= 3000; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("test" + i, i);
                    GlzShadowManager.getInstance().reportData(map);
                }
            }
        });
        findViewById(R.id.subscribeToGetAccepted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlzShadowManager.getInstance().subscribeDesired();
            }
        });
        findViewById(R.id.subscribeToGetRejected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls release on the shared manager; no subscription is made by this button.
                GlzShadowManager.getInstance().release();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_shadow;
    }
}
