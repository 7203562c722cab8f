/* Stand-in for the PLDroidPlayer video player SDK, a renderer no registry serves: only the members the app calls. */
package com.pili.pldroid.player;

import java.util.HashMap;

public class AVOptions {
    public final HashMap<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
