/*
 * Probe temperature limits: 100 in general and 50 for fermentation.
 */
package com.ixtero.galanzcook.constant;

public class ProbeHighestTemp {
    /**
     * 探针时可设定的最高温度
     */
    public static final int PROBE_HIGHEST_TEMP = 100;
    public static final int FERMENTATE_PROBE_TEMP = 50;
}
