/*
 * Builds a shadow config holding only BaseSample's DID, so uid and mid stay unset and check skips
 * mid.
 */
package com.ixtero.iot.android.sdk.sample.shadow.common;

import com.ixtero.iot.android.sdk.shadow.GlzShadowConfig;

public class ShadowConfigFactory {

    public static GlzShadowConfig create() {
        return
                GlzShadowConfig.builder()
                        .did(BaseSample.DID)
                        .build();
    }
}
