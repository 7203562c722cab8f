/*
 * Unchecked exception for business-channel errors that carries a GlzShadowErrorCode.
 */
package com.ixtero.iot.android.sdk.biz;

import com.ixtero.iot.android.sdk.shadow.GlzShadowErrorCode;

public class GlzBizException extends RuntimeException {
    
    /**
     * The cause-only constructor keeps this default; the other constructors replace it with the
     * code they are given, which may be null.
     */
    private GlzShadowErrorCode errorCode = GlzShadowErrorCode.INTERNAL_SERVICE_FAILURE;
    
    public GlzBizException(Throwable cause) {
        super(cause);
    }
    
    public GlzBizException(GlzShadowErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
    
    public GlzBizException(GlzShadowErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
    
    public GlzBizException(GlzShadowErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
