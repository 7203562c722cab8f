/*
 * Wraps one A6ShadowMessagePublishBean, stored by reference exactly as passed to the constructor.
 */
package com.ixtero.base.iot;

import com.ixtero.base.iot.newBean.A6ShadowMessagePublishBean;

public class SettingTempEvent {
   public A6ShadowMessagePublishBean mA6ShadowMessagePublishBean;

    public SettingTempEvent(A6ShadowMessagePublishBean mA6ShadowMessagePublishBean) {
        this.mA6ShadowMessagePublishBean = mA6ShadowMessagePublishBean;
    }
}
