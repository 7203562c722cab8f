/*
 * Holds one public flag, cancelCooking, copied from the constructor's boolean argument.
 */
package com.ixtero.galanzcook.cooking.event;

public class CookingStateChange {
    public boolean cancelCooking = false;

    public CookingStateChange(boolean cookingYet) {
        this.cancelCooking = cookingYet;
    }
}
