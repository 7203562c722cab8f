/*
 * Holder for an after-cooking tip text and its image reference.
 */
package com.ixtero.base.iot.bean;

/**
 * 烹饪后提示
 */
public class CookFinishHint {

    public String CookAfterTips;
    public String CookAfterTipsImg;
}
