/*
 * Callback interface whose one method reports a failure message.
 */
package com.ixtero.base.iot.api;

/**
 * 描述：创建设备回调接口
 */
public interface IotCallBack {

    void createIotFail(String message);
}
