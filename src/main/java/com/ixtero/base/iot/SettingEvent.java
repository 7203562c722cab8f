/*
 * Carries a control string and a reset-config flag; the one-argument constructor leaves the flag
 * false.
 */
package com.ixtero.base.iot;

public class SettingEvent {
    public String control;
    public boolean isResetConfig =false;

    public SettingEvent(String control) {
        this.control = control;
    }

    public SettingEvent(String control, boolean isResetConfig) {
        this.control = control;
        this.isResetConfig = isResetConfig;
    }
}
