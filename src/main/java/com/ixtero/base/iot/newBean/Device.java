/*
 * Holds the reported state of one device as public fields: readings such as probe and oven
 * temperatures, int status codes, and a few strings. Each getter returns its field unchanged, and
 * toString prints all of them in declaration order.
 */
package com.ixtero.base.iot.newBean;

/**
 * With no setters or constructor, any unset field defaults to 0 or null.
 */
public class Device {
    /**
     * Temperatures are plain ints with a separate tempUnit field; nothing here converts between
     * units, so readers must check tempUnit themselves.
     */
    public int probeTemperature;
    public int door;
    public int probeInsert;
    public int loadedFood;
    public int remoteControl;
    public int tempUnit;
    public int error;
    public String version;
    public String pullLiveUrl;
    public int ovenStatus;
    public int cookingStatus;
    public String model;
    public int ovenTemperature;


    public int getProbeTemperature() {
        return probeTemperature;
    }

    public int getDoor() {
        return door;
    }

    public int getProbeInsert() {
        return probeInsert;
    }

    public int getLoadedFood() {
        return loadedFood;
    }

    public int getRemoteControl() {
        return remoteControl;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public int getOvenStatus() {
        return ovenStatus;
    }

    public int getCookingStatus() {
        return cookingStatus;
    }

    public int getError() {
        return error;
    }

    public String getPullLiveUrl() {
        return pullLiveUrl;
    }

    public int getOvenTemperature() {
        return ovenTemperature;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }


    @Override
    public String toString() {
        // version, pullLiveUrl and model are wrapped in quotes in the output, so a null one prints
        // as 'null' with the quotes.
        return "Device{" +
                "probeTemperature=" + probeTemperature +
                ", door=" + door +
                ", probeInsert=" + probeInsert +
                ", loadedFood=" + loadedFood +
                ", remoteControl=" + remoteControl +
                ", tempUnit=" + tempUnit +
                ", error=" + error +
                ", version='" + version + '\'' +
                ", pullLiveUrl='" + pullLiveUrl + '\'' +
                ", ovenStatus=" + ovenStatus +
                ", cookingStatus=" + cookingStatus +
                ", model='" + model + '\'' +
                ", ovenTemperature=" + ovenTemperature +
                '}';
    }
}
