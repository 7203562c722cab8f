package com.ixtero.iot.android.sdk.shadow.model;

import lombok.Data;

/**
 * 期望消息：{"secret":"","state":{"desired":{...}},"version":1}
 */
@Data
public class DesiredMessageBo {
    private StateDesiredBo state;
    private int version;
    /**
     * 加密后的did，不加密时为""
     */
    private String secret;
}
