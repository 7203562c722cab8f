package com.ixtero.galanzcook.cookmode.api;

import android.view.View;

public interface ICookMode {
    //获取切换的烹饪模式布局 如mView
    View getLayoutView();

    //获取每个烹饪模式设置的参数 如 getCookData 各模式的烹饪设置数据
    String getCookData();

    /**
     * Releases resources; the drying mode unregisters from EventBus here.
     */
    void onDestroy();
}
