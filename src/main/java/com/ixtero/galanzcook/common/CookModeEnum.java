/*
 * Pairs each cooking mode's display label with its numeric code, from 0 to 12, and converts either
 * way by scanning the constants in declaration order.
 */
package com.ixtero.galanzcook.common;

public enum CookModeEnum {
    COOK_NO_STATUS("无状态", 0),

    COOK_AIR("空气炸", 1),

    COOK_MAN_DUN("慢炖", 2),

    COOK_HEATING("加热", 3),

    COOK_KEEP_TEMP("保温", 4),

    COOK_DRYING("烘干", 5),

    COOK_F_J("发酵", 6),

    COOK_ZHI_KAO("炙烤", 7),

    COOK_H_PEI("烘焙", 8),

    COOK_H_KAO("烘烤", 9),

    COOK_BOOK("智能菜谱", 10),

    COOK_TOAST("烤吐司", 11),

    COOK_CLEAN("清洁", 12);

    private int value = 0;

    private String key;

    CookModeEnum(String key, int value) {
        this.value = value;
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * The setters change the enum constant itself, so a new key or value is seen by every later
     * lookup across the app.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns -1 when no label matches; for example "慢炖" gives 2.
     */
    public static int valueOfType(String key) {
        int cookedValue = -1;
        for (CookModeEnum typeEnum : CookModeEnum.values()) {
            if (typeEnum.getKey().equals(key)) {
                cookedValue = typeEnum.getValue();
                return cookedValue;
            }
        }
        return cookedValue;
    }

    /**
     * Returns an empty string for an unknown code; for example 12 gives "清洁".
     */
    public static String typeOfValue(int value) {
        for (CookModeEnum typeEnum : CookModeEnum.values()) {
            String key = typeEnum.getKey();
            if (typeEnum.getValue() == value) {
                return key;
            }
        }
        return "";
    }

}
