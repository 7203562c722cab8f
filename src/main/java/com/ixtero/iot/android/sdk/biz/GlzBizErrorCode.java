/*
 * Business error codes, each carrying its numeric value.
 */
package com.ixtero.iot.android.sdk.biz;

public enum GlzBizErrorCode {
    /**
     * Bad request.
     */
    BAD_REQUEST(400),
    
    /**
     * Unauthorized.
     */
    UNAUTHORIZED(401),
    
    /**
     * Request Entity Too Large.
     */
    PAYLOAD_TOO_LARGE(413),
    
    /**
     * Too Many Requests.
     */
    INTERNAL_SERVICE_FAILURE(429);
    
    
    private final long errorCode;
    
    GlzBizErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }
    
    public long getValue() {
        return errorCode;
    }
    
    /**
     * Scans all constants in turn; valueOf(413) returns PAYLOAD_TOO_LARGE, while a value with no
     * constant, such as 500, returns null instead of throwing.
     */
    public static GlzBizErrorCode valueOf(long errorCode) {
        for (GlzBizErrorCode code : values()) {
            if (code.errorCode == errorCode) {
                return code;
            }
        }
        
        return null;
    }
}
