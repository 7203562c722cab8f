/*
 * Plain holder that pairs a resource id with a display name.
 */
package com.ixtero.galanzcook.cookmode.model;

public class ItemBean {
    public int resId;
    public String name;

    public ItemBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
