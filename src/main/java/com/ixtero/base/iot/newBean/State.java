/*
 * Single-field wrapper between NewShadowResponse and Reported; reported stays null unless assigned
 * by reflection.
 */
package com.ixtero.base.iot.newBean;

public class State {
    private Reported reported;

    public Reported getReported() {
        return reported;
    }

    @Override
    public String toString() {
        return "State{" +
                "reported=" + reported +
                '}';
    }
}
