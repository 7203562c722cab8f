/*
 * App-wide mutable time-selection state; hour and minute both start at -1.
 */
package com.ixtero.galanzcook.constant;

public class ModeTimeControl {
    public static int mLastHoured = -1;
    public static int mLastMinuted = -1;
    public static  boolean mFirstChooseTime = false;
}
