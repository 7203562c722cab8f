package com.ixtero.iot.android.sdk.shadow;

/**
 * 影子操作类型，code拼接在影子主题前缀之后：
 * App发布 $glz/iot/{uid}/{did}/shadow/desired，设备订阅 $glz/iot/{did}/shadow/desired，
 * 设备发布与App订阅 $glz/iot/{did}/shadow/reported
 */
public enum OperationType {
    PUB_DESIRED("/desired"),
    SUB_DESIRED("/desired"),
    PUB_REPORTED("/reported"),
    SUB_REPORTED("/reported");

    private final String code;

    OperationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
