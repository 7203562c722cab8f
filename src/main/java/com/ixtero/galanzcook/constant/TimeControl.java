/*
 * Mutable static state shared across the app: two picker indexes, two key strings, last hour and
 * minute values, and two Integer-to-Integer maps.
 */
package com.ixtero.galanzcook.constant;

import java.util.HashMap;

public class TimeControl {
    public static int mHourIndex =0;
    public static int mMinuteIndex=0;
    public final static String HOUR_KEY="hour_key";
    public final static String MINUTE_KEY="minute_key";
    /**
     * Only mLastMinuted is set explicitly; mLastHoured still starts at 0, Java's default for a
     * static int.
     */
    public static int mLastHoured,mLastMinuted=0;
    public static HashMap<Integer,Integer> hourHashMap= new HashMap<>();
    public static HashMap<Integer,Integer> minutedHashMap= new HashMap<>();
}
