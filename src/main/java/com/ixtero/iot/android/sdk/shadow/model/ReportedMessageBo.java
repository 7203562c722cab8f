package com.ixtero.iot.android.sdk.shadow.model;

import lombok.Data;

/**
 * 上报消息：{"state":{"reported":{...}},"version":1}
 */
@Data
public class ReportedMessageBo {
    private StateReportedBo state;
    private int version;
}
