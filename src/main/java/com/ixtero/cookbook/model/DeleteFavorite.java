/*
 * Carries a device id and the recipes to remove from that device's favorites. Each constructor
 * fills only one of cookIds or ids and leaves the other null, and the presenters read only
 * cookIds.
 */
package com.ixtero.cookbook.model;

import java.util.List;

public class DeleteFavorite {

    public String deviceId;
    public List<String> cookIds;
    public String[] ids;

    public DeleteFavorite(String deviceId, List<String> cookIds) {
        this.deviceId = deviceId;
        this.cookIds = cookIds;
    }

    public DeleteFavorite(String deviceId, String[] ids) {
        this.deviceId = deviceId;
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "InsertFavorite{" +
                "deviceId='" + deviceId + '\'' +
                ", cookId='" + cookIds + '\'' +
                '}';
    }
}
