/*
 * Contract for cooking-state views: supply their root view and release themselves.
 */
package com.ixtero.galanzcook.cooking.api;

import android.view.View;

public interface ICookingStateView {
    View getLayoutView();

    void destroy();
}
