package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 温度曲线图. CookingStatusFragment only declares it; nothing draws with it yet.
 */
public class AreaSplineChartView extends View {

    public AreaSplineChartView(Context context) {
        super(context);
    }

    public AreaSplineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaSplineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
