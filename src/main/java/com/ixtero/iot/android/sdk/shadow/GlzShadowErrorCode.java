/*
 * Enumerates shadow error categories, each paired with a numeric code that valueOf(long) maps back
 * to its constant.
 */
package com.ixtero.iot.android.sdk.shadow;

public enum GlzShadowErrorCode {
    /**
     * bad request
     */
    BAD_REQUEST(400),
    /**
     * unauthorized
     */
    UNAUTHORIZED(401),
    /**
     * payload too large
     */
    PAYLOAD_TOO_LARGE(413),
    /**
     * internal service failure
     */
    INTERNAL_SERVICE_FAILURE(429);

    /**
     * error code
     */
    private final long errorCode;

    GlzShadowErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public long getValue() {
        return errorCode;
    }

    /**
     * A linear scan over all constants: valueOf(401) returns UNAUTHORIZED, while an unlisted value
     * such as 500 returns null.
     */
    public static GlzShadowErrorCode valueOf(long value) {
        for (GlzShadowErrorCode item : GlzShadowErrorCode.values()) {
            if (item.errorCode == value) {
                return item;
            }
        }
        return null;
    }

}
