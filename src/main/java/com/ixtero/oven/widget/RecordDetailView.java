/*
 * Screen contract: showTempeCurves asks the record detail screen to draw its curves.
 */
package com.ixtero.oven.widget;

/**
 * 烹饪记录详情页: 显示温度曲线.
 */
public interface RecordDetailView {
    void showTempeCurves();
}
