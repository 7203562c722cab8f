/*
 * Wraps one Bitmap reference, assigned to a public field at construction.
 */
package com.ixtero.oven.my.event;

import android.graphics.Bitmap;

public class UpdateImageEvent {
    public Bitmap bitmap;

    public UpdateImageEvent(Bitmap bitmap){
        this.bitmap=bitmap;
    }
}
