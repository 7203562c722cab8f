/*
 * Carries the cooking state in a public flag set at construction; true means cooking.
 */
package com.ixtero.base.event;

/**
 * 烹饪状态（首页据此切换主题）
 */
public class CookingEvent {
    public boolean isCooking;

    public CookingEvent(boolean isCooking) {
        this.isCooking = isCooking;
    }
}
