/*
 * One int temperature with a long timestamp, read-only through getters; both default to 0.
 */
package com.ixtero.base.iot.newBean;

public class OvenTempListItem {
    private int temp;
    private long timestamp;

    public int getTemp() {
        return temp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
