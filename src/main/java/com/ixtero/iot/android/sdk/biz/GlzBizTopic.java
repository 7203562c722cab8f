/*
 * Builds business event topic strings by filling the device id, and optionally the user id, into
 * fixed patterns. Values that GlzUtils.isBlank flags are rejected first with BAD_REQUEST.
 */
package com.ixtero.iot.android.sdk.biz;

import com.ixtero.iot.android.sdk.shadow.GlzShadowErrorCode;
import com.ixtero.iot.android.sdk.util.GlzUtils;

public class GlzBizTopic {
    
    private static final String SYS_TOPIC = "$glz/iot/sys";
    
    /**
     * $glz/iot/{uid}/{did}/biz/event
     */
    private static final String APP_BIZ_TOPIC_PATTERN = "$glz/iot/{uid}/{did}/biz/event";
    
    /**
     * $glz/iot/{did}/biz/event
     */
    private static final String BIZ_TOPIC_PATTERN = "$glz/iot/{did}/biz/event";
    
    /**
     * Build topic.
     *
     * @param did The substituted value.
     * @return topic
     */
    public static String build(String did) {
        if (GlzUtils.isBlank(did)) {
            throw new GlzBizException(GlzShadowErrorCode.BAD_REQUEST, "The parameter did cannot be blank");
        }
        // For did "d1" this gives "$glz/iot/d1/biz/event".
        return BIZ_TOPIC_PATTERN.replace("{did}", did);
    }
    
    /**
     * Build topic.
     *
     * @param uid The substituted value.
     * @param did The substituted value.
     * @return topic
     */
    public static String build(String uid, String did) {
        if (GlzUtils.isBlank(uid)) {
            throw new GlzBizException(GlzShadowErrorCode.BAD_REQUEST, "The parameter uid cannot be blank");
        }
        if (GlzUtils.isBlank(did)) {
            throw new GlzBizException(GlzShadowErrorCode.BAD_REQUEST, "The parameter did cannot be blank");
        }
        // For uid "u1" and did "d1" this gives "$glz/iot/u1/d1/biz/event"; uid is substituted
        // first, so any "{did}" text inside it is also replaced.
        return APP_BIZ_TOPIC_PATTERN.replace("{uid}", uid).replace("{did}", did);
    }
}
