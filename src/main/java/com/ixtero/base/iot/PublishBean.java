/*
 * Wraps one map of desired-state fields for the publish queue, holding the map as given.
 */
package com.ixtero.base.iot;

import java.util.Map;

public class PublishBean {
    public Map<String, Object> data;

    public PublishBean(Map<String, Object> data) {
        this.data = data;
    }
}
