/*
 * A plain holder for a title and a note, both strings that stay null unless set.
 */
package com.ixtero.cookbook.model;

/**
 * 清单
 */
public class FoodManifest {

    public String title;
    public String note;

}
