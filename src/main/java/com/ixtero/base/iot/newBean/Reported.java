/*
 * Carries an int action code beside the Control and Device parts of one report; State.getReported
 * returns it, and either nested object may be null.
 */
package com.ixtero.base.iot.newBean;

public class Reported {

    public int action;
    public Control control;
    public Device device;

    public int getAction() {
        return action;
    }

    public Control getControl() {
        return control;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "Reported{" +
                "action=" + action +
                ", control=" + control +
                ", device=" + device +
                '}';
    }
}
