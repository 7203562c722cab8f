/* Stand-in for the PLDroidPlayer video player SDK, a renderer no registry serves: only the members the app calls. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.util.HashMap;

/** 只记住路径和播放状态, 不解码不渲染. */
public class PLVideoView extends FrameLayout {
    private AVOptions mOptions;
    private boolean mLooping;
    private String mPath;
    private PlayerState mState = PlayerState.IDLE;
    private PLOnInfoListener mInfoListener;
    private PLOnErrorListener mErrorListener;
    private PLOnCompletionListener mCompletionListener;
    private PLOnBufferingUpdateListener mBufferingListener;
    private PLOnVideoSizeChangedListener mSizeListener;
    private PLOnVideoFrameListener mVideoFrameListener;
    private PLOnAudioFrameListener mAudioFrameListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        // Stored but never read, so the options change nothing in this stub.
        mOptions = options;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Jumps straight to PREPARED; the real player prepares the stream asynchronously and
        // reports progress through its listeners.
        mState = PlayerState.PREPARED;
    }

    public String getVideoPath() {
        return mPath;
    }

    /** 有路径才进入播放状态. */
    public void start() {
        if (mPath != null) {
            mState = PlayerState.PLAYING;
        }
    }

    public void pause() {
        if (mState == PlayerState.PLAYING) {
            mState = PlayerState.PAUSED;
        }
    }

    public boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    public void stopPlayback() {
        mState = PlayerState.IDLE;
    }

    public String getResponseInfo() {
        return "";
    }

    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }

    /**
     * Fixed at zero here, since no stream is ever decoded.
     */
    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    /**
     * Listeners are only stored in this stub and never called, so no info, error, completion or
     * frame events ever arrive.
     */
    public void setOnInfoListener(PLOnInfoListener l) {
        mInfoListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        mErrorListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        mCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        mBufferingListener = l;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
        mSizeListener = l;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener l) {
        mVideoFrameListener = l;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener l) {
        mAudioFrameListener = l;
    }
}
