/*
 * Holds the shadow client's identifiers and secret key; Lombok generates accessors and a builder,
 * and check enforces which combinations are valid before a client uses them.
 */
package com.ixtero.iot.android.sdk.shadow;

import com.ixtero.iot.android.sdk.util.GlzUtils;

import lombok.Builder;
import lombok.Data;

@Data
@Builder(toBuilder = true)
public class GlzShadowConfig {
    private String uid;
    private String mid;
    private String did;
    private String secretKey;
    
    public static void check(GlzShadowConfig config) {
        if (config == null) {
            throw new GlzShadowException(GlzShadowErrorCode.BAD_REQUEST, "shadow config must not be null");
        }

        if (GlzUtils.isBlank(config.getDid())) {
            throw new GlzShadowException(GlzShadowErrorCode.BAD_REQUEST, "illegal argument did");
        }
        // A blank uid ends validation, so mid is only required alongside a uid, and secretKey is
        // never checked.
        if (GlzUtils.isBlank(config.getUid())) {
            return;
        }
        if (GlzUtils.isBlank(config.getMid())) {
            throw new GlzShadowException(GlzShadowErrorCode.BAD_REQUEST, "illegal argument mid");
        }
    }
}
