/* Stand-in for the PLDroidPlayer video player SDK, a renderer no registry serves: only the members the app calls. */
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int format, long ts);
}
