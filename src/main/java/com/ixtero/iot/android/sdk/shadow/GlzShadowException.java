/*
 * An unchecked exception carrying a GlzShadowErrorCode alongside the usual message and cause, so
 * shadow methods can throw it without declaring it.
 */
package com.ixtero.iot.android.sdk.shadow;

public class GlzShadowException extends RuntimeException {

    private GlzShadowErrorCode errorCode;

    public GlzShadowException(Throwable cause) {
        super(cause);
        // Only the cause-only constructor picks a code itself, INTERNAL_SERVICE_FAILURE.
        this.errorCode = GlzShadowErrorCode.INTERNAL_SERVICE_FAILURE;
    }

    public GlzShadowException(GlzShadowErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public GlzShadowException(GlzShadowErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public GlzShadowException(GlzShadowErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
