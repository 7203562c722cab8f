/*
 * Event carrying a stream URL. CookingVideoFragment subscribes to it, ignores it when url is null,
 * and otherwise starts playback with it.
 */
package com.ixtero.galanzcook.cooking.model;

public class LiveUrl {
    public String url;

    public LiveUrl(String url) {
        this.url = url;
    }
}
