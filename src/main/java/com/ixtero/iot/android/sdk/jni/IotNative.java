/*
 * Loads the native library when the class loads and exposes a native lookup of CA certificate
 * strings.
 */
package com.ixtero.iot.android.sdk.jni;

/**
 * 从本地库获取证书信息
 */
public class IotNative {

    static {
        System.loadLibrary("native-lib-iot");
    }

    /**
     * 获取CA证书
     * @return CA证书内容
     */
    public native String[] getCaCerts();

}
