package com.ixtero.iot.android.sdk.sample;

/**
 * 空androidR类，禁止代码中使用
 */
public final class R {

    private R() {
        // 禁止任何实例化行为
    }
}
