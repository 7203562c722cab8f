/*
 * Concrete cook screen launched by CookModeFragment; it inherits all behavior from
 * BaseCookModeActivity and supplies no presenter.
 */
package com.ixtero.galanzcook.cookmode.activity;

import android.os.Bundle;

import com.ixtero.base.presenter.IPresenter;

/**
 * 菜谱烹饪页面
 */
public class CooTypeActivity extends BaseCookModeActivity<IPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
