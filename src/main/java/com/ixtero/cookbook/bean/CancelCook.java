/*
 * Holds a single flag, mCancelCook, set once through the constructor.
 */
package com.ixtero.cookbook.bean;

public class CancelCook {
    public boolean mCancelCook;

    public CancelCook(boolean mCancelCook) {
        this.mCancelCook = mCancelCook;
    }
}
