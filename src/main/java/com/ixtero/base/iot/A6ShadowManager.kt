/*
 * Singleton that privately keeps one default DeviceBean and one default ControlBean from
 * A6ShadowBean.
 */
package com.ixtero.base.iot

import com.ixtero.base.iot.newBean.A6ShadowBean
import com.ixtero.base.iot.newBean.UserBind

object A6ShadowManager {
    private var mDeviceBean = A6ShadowBean.DeviceBean()
    private var mDeviceControlBean = A6ShadowBean.ControlBean()
    fun onUserUnBind(unUserIds: MutableList<UserBind>){

    }
}
