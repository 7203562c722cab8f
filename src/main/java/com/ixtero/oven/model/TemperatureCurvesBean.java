/*
 * Holds the parsed cook-record curve response: a status code, a message and a data object. The
 * data object carries two lists of temperature points, one for the oven and one for the probe.
 */
package com.ixtero.oven.model;

import com.ixtero.base.iot.newBean.OvenTempListItem;

import java.util.List;

/**
 * Cloud temperature curve of a cook record (cloudcookbook API: code 200 is success).
 */
public class TemperatureCurvesBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<OvenTempListItem> ovenTempList;
        public List<OvenTempListItem> probeTempList;
    }

    @Override
    public String toString() {
        return "TemperatureCurvesBean{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
