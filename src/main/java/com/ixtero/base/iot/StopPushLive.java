/*
 * Holds a single user string, which the constructor sets.
 */
package com.ixtero.base.iot;

public class StopPushLive {
    public String user;

    public StopPushLive(String user) {
        this.user = user;
    }
}
