/*
 * Event object with one public flag, set by the constructor, telling whether cooking has started.
 */
package com.ixtero.base.event;

/**
 * 开始烹饪
 */
public class CookingBean {
    public boolean mIsCooking;

    public CookingBean(boolean isCooking) {
        mIsCooking = isCooking;
    }
}
