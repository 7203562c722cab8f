/*
 * Integer codes for a device's connection state; both 0 and 3 are marked offline.
 */
package com.ixtero.galanzcook.constant;

public class DeviceStatus {

    public static final int ON_LINE = 1; //在线
    public static final int OFF_LINE = 0; //离线
    public static final int NOT_ACTIVE = 2;
    public static final int DEVICE_DISCONNECTED_NETWORK = 3; //离线

}
