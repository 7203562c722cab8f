/*
 * Carries a bind status and optional integer arguments to the cooking state views, which branch on
 * mBindStatus.
 */
package com.ixtero.galanzcook.cooking.model;

import java.util.Arrays;

public class CookingStateModel {

    /**
     * Defaults to 1, which the state views treat as neither 0 nor 2, so they show their active
     * text.
     */
    public int mBindStatus = 1;
    public Integer[] mArgs;

    public CookingStateModel() {
    }

    public CookingStateModel(int mBindStatus) {
        this.mBindStatus = mBindStatus;
    }

    /**
     * Called with no extra ints, this gives an empty array, while the other constructors leave
     * mArgs null. Arrays.toString prints either case.
     */
    public CookingStateModel(int mBindStatus, Integer... mArgs) {
        this.mBindStatus = mBindStatus;
        this.mArgs = mArgs;
    }

    @Override
    public String toString() {
        return "CookingStateModel{" +
                "mBindStatus=" + mBindStatus +
                ", mArgs=" + Arrays.toString(mArgs) +
                '}';
    }
}
