package com.ixtero.iot.android.sdk.shadow;

import com.ixtero.iot.android.sdk.util.GlzUtils;

/**
 * Builds shadow topics by filling in placeholders. Only the publish-desired topic contains uid;
 * all other topics are keyed by did alone.
 */
public class GlzShadowTopic {
    /**
     * Publish desired topic prefix
     */
    private static final String PUB_DESIRED_TOPIC_PREFIX = "$glz/iot/{uid}/{did}/shadow";

    /**
     * Shadow topic prefix
     */
    private static final String TOPIC_PREFIX = "$glz/iot/{did}/shadow";

    /**
     * Build publish desired topic
     *
     * @param uid User ID
     * @param did Device ID
     * @return String
     */
    public static String buildPubDesired(String uid, String did) {
        // uid is checked before did, so when both are blank the error names uid.
        if (GlzUtils.isBlank(uid)) {
            throw new GlzShadowException(GlzShadowErrorCode.BAD_REQUEST,
                    "The request parameter uid cannot be blank");
        }
        if (GlzUtils.isBlank(did)) {
            throw new GlzShadowException(GlzShadowErrorCode.BAD_REQUEST,
                    "The request parameter did cannot be blank");
        }
        // For uid "u1" and did "d1" the prefix is "$glz/iot/u1/d1/shadow", followed by the
        // PUB_DESIRED code.
        String prefixTopic = PUB_DESIRED_TOPIC_PREFIX.replace("{did}", did).replace("{uid}", uid);
        return prefixTopic + OperationType.PUB_DESIRED.getCode();
    }

    /**
     * Build topic
     *
     * @param operationType OperationType Refer to the service call enumeration
     * @param did           Device ID
     * @return String
     */
    public static String build(OperationType operationType, String did) {
        if (GlzUtils.isBlank(did)) {
            throw new GlzShadowException(GlzShadowErrorCode.BAD_REQUEST,
                    "The request parameter did cannot be blank");
        }
        // For did "d1" the prefix is "$glz/iot/d1/shadow", followed by the code of the given
        // operation.
        String prefixTopic = TOPIC_PREFIX.replace("{did}", did);
        return prefixTopic + operationType.getCode();
    }
}
