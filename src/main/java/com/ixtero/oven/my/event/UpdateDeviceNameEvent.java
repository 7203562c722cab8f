/*
 * Wraps one string, stored in the public deviceName field at construction.
 */
package com.ixtero.oven.my.event;

public class UpdateDeviceNameEvent {
    public String deviceName;

    public UpdateDeviceNameEvent(String deviceName) {
        this.deviceName = deviceName;
    }

}
