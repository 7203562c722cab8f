/*
 * Callback interface that receives the current float scale while it is changing.
 */
package com.ixtero.components.view.rule;

public interface RulerCallback {
    void onScaleChanging(float scale);
}
