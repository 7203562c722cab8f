/*
 * Has the same shape as OvenTempListItem, but adds toString.
 */
package com.ixtero.base.iot.newBean;

public class ProbeTempListItem {
    private int temp;

    @Override
    public String toString() {
        // Quotes both numbers, so temp 180 and timestamp 5 print as ProbeTempListItem{temp =
        // '180',timestamp = '5'}.
        return "ProbeTempListItem{" +
                "temp = '" + temp + '\'' +
                ",timestamp = '" + timestamp + '\'' +
                '}';
    }

    private long timestamp;

    public int getTemp() {
        return temp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
