/*
 * Holds a language name and a public selection flag that can be set after construction.
 */
package com.ixtero.oven;

public class LanguageBean {

    public String languageName;
    public boolean isSelected;

    public LanguageBean(String languageName) {
        this.languageName = languageName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
