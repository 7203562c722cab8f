/*
 * Root of a reply tree whose state leads through State and Reported to Control and Device; no code
 * in the class assigns its private fields.
 */
package com.ixtero.base.iot.newBean;

public class NewShadowResponse {
    private State state;
    private int version;

    public State getState() {
        return state;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "NewShadowResponse{" +
                "state=" + state +
                ", version=" + version +
                '}';
    }
}
