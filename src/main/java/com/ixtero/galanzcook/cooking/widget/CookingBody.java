/*
 * Inflates the cooking body layout and exposes its tab strip and view pager so a caller can link
 * pages to tabs. The layout is inflated without a parent, so the caller must add mView to a
 * container itself. A null context is logged and leaves all three fields null, in which case
 * getLayoutView returns null.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixtero.galanzcook.R;
import com.ixtero.xlog.XLog;
import com.google.android.material.tabs.TabLayout;

public class CookingBody {
    private static final String TAG = "CookingBody";
    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public View mView;

    public CookingBody(Context context) {
        if (context == null){
            XLog.tag(TAG).e("context is null");
            return;
        }
        mView = LayoutInflater.from(context).inflate(R.layout.cooking_body_layout,null);
        mTabLayout = mView.findViewById(R.id.trip_tab);
        mViewPager = mView.findViewById(R.id.trip_viewPager);
    }
    public View getLayoutView(){
        return mView;
    }
}
