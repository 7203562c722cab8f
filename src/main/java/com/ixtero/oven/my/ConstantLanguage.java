/*
 * Holds display names for four language choices, each written in its own language.
 */
package com.ixtero.oven.my;

public class ConstantLanguage {
    public static final String SIMPLE_CHINESE_LANGUAGE = "简体中文";
    public static final String TRADITIONAL_CHINESE_LANGUAGE = "繁體中文";
    public static final String ENGLISH_LANGUAGE = "English";
    public static final String SPAIN_LANGUAGE = "Español";
}
