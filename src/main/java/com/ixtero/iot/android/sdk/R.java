package com.ixtero.iot.android.sdk;

public final class R {

    /**
     * Constructor, prevents instantiation.
     */
    private R() {

    }
}
