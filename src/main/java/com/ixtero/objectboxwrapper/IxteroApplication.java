package com.ixtero.objectboxwrapper;

import android.app.Application;

import io.objectbox.BoxStore;

/**
 * Application base that holds the app's ObjectBox store. The store is built on first use, so an app
 * that never touches the database starts without ObjectBox's native library.
 */
public class IxteroApplication extends Application {

    private static IxteroApplication instance;
    private static BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(instance).build();
        }
        return boxStore;
    }
}
