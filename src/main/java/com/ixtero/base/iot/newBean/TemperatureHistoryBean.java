package com.ixtero.base.iot.newBean;

/**
 * One temperature sample (temp, timestamp) of a history list: the same record as {@link OvenTempListItem}.
 */
public class TemperatureHistoryBean extends OvenTempListItem {
}
