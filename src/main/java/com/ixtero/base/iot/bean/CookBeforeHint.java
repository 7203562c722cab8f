/*
 * Holder for a position tip text and its image reference string.
 */
package com.ixtero.base.iot.bean;

/**
 * 烹饪前提示
 */
public class CookBeforeHint {

    public String PositionTips;
    public String PositionTipsImg;
}
