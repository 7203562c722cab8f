package com.ixtero.iot.android.sdk.shadow.model;

import java.util.Map;

import lombok.Data;

@Data
public class StateReportedBo {
    private Map<String, Object> reported;
}
