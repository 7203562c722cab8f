package com.ixtero.iot.android.sdk.shadow.model;

import java.util.Map;

import lombok.Data;

@Data
public class StateDesiredBo {
    private Map<String, Object> desired;
}
