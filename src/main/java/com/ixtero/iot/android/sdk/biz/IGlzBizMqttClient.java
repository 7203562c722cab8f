package com.ixtero.iot.android.sdk.biz;

import com.ixtero.iot.android.sdk.biz.model.BizMessageBo;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttException;

/**
 * Subscribes per device, or per user and device; blank ids fail with GlzBizException before
 * anything is sent.
 */
public interface IGlzBizMqttClient {
    
    /**
     * Subscribe.
     *
     * @param did      The did
     * @param callback The callback
     * @throws GlzMqttException If the mqtt operate fails
     */
    void subscribe(String did, GlzBizCallback<BizMessageBo> callback) throws GlzMqttException;
    
    /**
     * Subscribe.
     *
     * @param uid      The uid
     * @param did      The did
     * @param callback The callback
     * @throws GlzMqttException If the mqtt operate fails
     */
    void subscribe(String uid, String did, GlzBizCallback<BizMessageBo> callback) throws GlzMqttException;
}
