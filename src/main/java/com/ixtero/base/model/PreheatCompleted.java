/*
 * Carries one text value, set once through the constructor.
 */
package com.ixtero.base.model;

public class PreheatCompleted {

    public String content;
    public PreheatCompleted(String content){
        this.content = content;
    }

}
