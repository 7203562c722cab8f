/*
 * Pairs the current and previous device model with an int timestamp.
 */
package com.ixtero.galanzcook.cooking.model;

public class IotSubscribeBean {

    public IotDeviceModel current;
    public IotDeviceModel previous;
    public int timestamp;
}
