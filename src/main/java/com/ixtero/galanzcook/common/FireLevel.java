/*
 * Six heat-level labels, ordered from weakest at index 0 to strongest at index 5.
 */
package com.ixtero.galanzcook.common;

public class FireLevel {

    public static final String[] LEVEL = {"微火", "小火", "中小火", "中火", "大火", "猛火"};

}
