package com.ixtero.iot.android.sdk.biz.model;

import java.util.Map;

import lombok.Data;

/**
 * {
 *   "eventId": ..., // 事件Id
 *   "eventType": ..., //事件类型
 *   "eventTime": ..., //提交事件的时间
 *   "body": {
 *     //数据
 *   }
 * }
 */
@Data
public class BizMessageBo {

    private Long eventId;
    private String eventType;
    private String eventTime;
    private Map<String,Object> body;
}
