/* Stand-in for the PLDroidPlayer video player SDK, a renderer no registry serves: only the members the app calls. */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
