/*
 * Carries one device id and one recipe id, which the presenters send as a cookId=...&deviceId=...
 * form body to add a favorite.
 */
package com.ixtero.cookbook.model;

public class InsertFavorite {

    public String deviceId;
    public String cookId;

    public InsertFavorite(String deviceId, String cookId) {
        this.deviceId = deviceId;
        this.cookId = cookId;
    }

    @Override
    public String toString() {
        return "InsertFavorite{" +
                "deviceId='" + deviceId + '\'' +
                ", cookId='" + cookId + '\'' +
                '}';
    }
}
