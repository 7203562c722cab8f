/*
 * Holds a chosen time and a boolean passed with it; both are set once by the constructor and read
 * directly as public fields.
 */
package com.ixtero.galanzcook.cooking.model;

/**
 * 时间选择的bean
 *
 */
public class TimeChooseBean {
    public int mTime;
    public boolean mCommonClick;

    public TimeChooseBean(int time, boolean commonClick) {
        this.mTime = time;
        this.mCommonClick = commonClick;
    }
}
