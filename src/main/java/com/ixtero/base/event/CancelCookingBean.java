/*
 * Event object with one public flag, set by the constructor, telling whether cooking was
 * cancelled.
 */
package com.ixtero.base.event;

/**
 * 取消烹饪
 */
public class CancelCookingBean {
    public boolean mIsCancel;

    public CancelCookingBean(boolean isCancel) {
        mIsCancel = isCancel;
    }
}
