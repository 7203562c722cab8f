package com.ixtero.base.iot.newBean;

/**
 * Shadow document of the A6 oven: the device block and the control block of its state, the same blocks as
 * {@link Device} and {@link Control}.
 */
public class A6ShadowBean {

    public static class DeviceBean extends Device {
    }

    public static class ControlBean extends Control {
    }
}
