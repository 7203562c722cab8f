/*
 * Wraps a streaming video player widget in an inflated layout that also holds a placeholder image
 * and a progress view. The constructor inflates the layout and configures the player once.
 * requstLiveStream fetches a stream address for the stored device id over HTTP and, on a valid
 * reply, publishes a live-video command built from that address. startPlay, called separately with
 * a path, starts playback only the first time. The player callbacks mostly log; the info callback
 * hides the placeholder and progress once the first frame plays, and the video frame callback
 * reads an embedded timestamp from some frames.
 */
package com.ixtero.galanzcook.cooking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.iot.CookSettingConfig;
import com.ixtero.base.iot.GlzShadowManager;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.galanzcook.R;
import com.ixtero.galanzcook.cooking.model.LiveStreamBean;
import com.ixtero.xlog.XLog;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Arrays;

public class PLView {
  public static final String TAG = "PLView";
  public static final String PATH = "http://demo-videos.qnsdk.com/movies/qiniu.mp4";

  protected PLVideoView mVideoView;
  private Context mContext;
  private View mView;
  private ImageView image_live_default;
  private View mLoadingView;

  /**
   * Read only in initPlayer, where it chooses the live-streaming option; nothing in this class
   * assigns it again, so it stays true.
   */
  private boolean mIsLiveStreaming = true;
  /**
   * Set once the first non-empty path is handed to the player, after which startPlay ignores every
   * call. It is volatile so that a write made on one thread is seen by a call on another.
   */
  private volatile boolean mRequestLivesStreamSuccess = false;

  public PLView(Context context) {
    mContext = context;
    mView = LayoutInflater.from(context).inflate(R.layout.pl_video_view, null);
    mVideoView = mView.findViewById(R.id.PLVideoView);
    image_live_default = mView.findViewById(R.id.image_live_default);
    mLoadingView = mView.findViewById(R.id.progress);
    // The listener fields are initialised before the constructor body runs, so they are already
    // non-null when initPlayer registers them. initPlayer must come after the findViewById calls
    // because it configures mVideoView.
    initPlayer();
  }

  private void initPlayer() {
    AVOptions options = new AVOptions();

    // the unit of timeout is ms
    options.setInteger("timeout", 10 * 1000);
    // 0: software decoding
    options.setInteger("mediacodec", 0);
    // With the default true flag this option becomes 1.
    options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
    options.setInteger("log-level", 0);

    // The options are applied before any path is set; startPlay is the only place that sets one.
    mVideoView.setAVOptions(options);

    mVideoView.setOnInfoListener(mOnInfoListener);
    mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
    mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    mVideoView.setOnCompletionListener(mOnCompletionListener);
    mVideoView.setOnErrorListener(mOnErrorListener);
    mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
    mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);

    mVideoView.setLooping(false);

  }

  public void requstLiveStream() {
    OkHttpRequestManager okHttpRequestManager = OkHttpRequestManager.getInstance();
    // The device id is read from preferences on each call, so the URL follows whatever id is
    // stored at that moment.
    String url = "https://api.vendor.example/app/v1.0/scene/app/qvs/rtmp-play-url?did="
            + SpUtils.getInstance().getString("device_id");
    XLog.tag(TAG).d("requestLiveStream url = "+url);
    // The callback never starts playback itself. It only forwards the address in a command, and
    // failures are just logged.
    okHttpRequestManager.get(url, new HttpCallback<LiveStreamBean>() {
      @Override
      public void onFailure(Throwable t) {
        XLog.tag(TAG).d("requestLiveStream onFailure = "+t.toString());
      }

      @Override
      public void onSuccess(LiveStreamBean liveStreamBean) {
        XLog.tag(TAG).d("requestLiveStream onSuccess = "+liveStreamBean);
        // The checks run in order: null body, then null data, then a non-zero code. Any one of
        // them logs and returns without publishing.
        if (liveStreamBean == null){
          XLog.tag(TAG).e("liveStreamBean object is null");
          return;
        }

        if (liveStreamBean.data == null){
          XLog.tag(TAG).e("liveStreamBean data object is null");
          return;
        }

        if (liveStreamBean.code != 0){
          XLog.tag(TAG).e("liveStreamBean code is not zero, so request callback is failure");
          return;
        }

        // The reply's ip_address goes into a live-video command, which is published with type 2
        // and a null second argument.
        ControlCookingModel controlCookingModel =
                CookSettingConfig.getInstance().liveVideo(liveStreamBean.data.ip_address);
        GlzShadowManager.getInstance().publishToUpdate(2, null, controlCookingModel);
      }
    });
  }

  public View getLayoutView() {
    return mView;
  }

  public void startPlay(String videoPath) {
    // A null or empty path, or any call after one path was accepted, returns at once.
    if (TextUtils.isEmpty(videoPath) || mRequestLivesStreamSuccess){
      return;
    }

    XLog.tag(TAG).e("prepared ok, so startPlay");
    mVideoView.setVideoPath(videoPath);
    mVideoView.start();

    // The flag is set right after start, whatever the player later reports, so a later error does
    // not let another path through.
    mRequestLivesStreamSuccess = true;
  }

  public void pause() {
    mVideoView.pause();
  }

  public void resumePlay() {
    // Calling start again continues the path already set, so pause followed by resumePlay resumes
    // the same stream.
    mVideoView.start();
  }

  public boolean isPlay() {
    return mVideoView.isPlaying();
  }

  public PlayerState getPlayerState() {
    return mVideoView.getPlayerState();
  }

  public void onDestroy() {
    if (mVideoView != null) {
      mVideoView.stopPlayback();
    }
  }

  private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
    @Override
    public void onInfo(int what, int extra) {
      Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
      switch (what) {
        case 701:
          Log.i(TAG, "Media info buffering start, what = " + what + ", extra = " + extra);
          break;
        case 702:
          Log.i(TAG, "Media info buffering end what = " + what + ", extra = " + extra);
          break;
        // The placeholder and the progress view are hidden only if the player reports playing when
        // this event arrives; otherwise they stay visible.
        case 3:
          //当播放第一帧时image_live_default和progress都可设置gone
          if (mVideoView.isPlaying()) {
            image_live_default.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
          }
          Log.i(TAG, "first video render time: " + extra + "ms & Response:" + mVideoView.getResponseInfo());
          break;
        case 200:
          Log.i(TAG, "Connected !");
          break;
        case 10001:
          Log.i(TAG, "Rotation changed: " + extra);
          break;
        case 10002:
          Log.i(TAG, "audio frame rendering, ts = " + extra);
          break;
        case 10004:
          Log.i(TAG, "video frame rendering, ts = " + extra);
          break;
        case 10005:
          Log.i(TAG, "audio frame rendering, ts = " + extra);
          break;
        case 10003:
          Log.i(TAG, "Gop Time: " + extra);
          break;
        case 802:
          Log.i(TAG, "Hardware decoding failure, switching software decoding!");
          break;
        case 340:
          Log.i(TAG, mVideoView.getMetadata().toString());
          break;
        case 20001:
        case 20002:
          // The bitrate is divided by 1024 as a long. For example, 2097152 becomes "2048kbps".
          String bitrateInfo = mVideoView.getVideoBitrate() / 1024L + "kbps, " + mVideoView.getVideoFps() + "fps";
          Log.i(TAG, " MEDIA_INFO_VIDEO_FPS: " + bitrateInfo);
          break;
        case 901:
          Log.i(TAG, "Cache done");
          break;
        case 30008:
          Log.i(TAG, "State paused");
          break;
        case 8088:
          Log.i(TAG, "Loop done");
          break;
        case 30009:
          Log.i(TAG, "State released");
          break;
      }
    }
  };

  private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
    @Override
    public boolean onError(int errorCode) {
      Log.e(TAG, "Error happened, errorCode = " + errorCode);
      switch (errorCode) {
        // Only -3 makes onError return false. Every other code, including unknown ones, falls
        // through to return true.
        case -3:
          Log.e(TAG, "IO Error!");
          return false;
        case -2:
          Log.i(TAG, "failed to open player !");
          break;
        case -4:
          Log.i(TAG, "failed to seek !");
          break;
        case -5:
          Log.i(TAG, "failed to cache url !");
          break;
        default:
          Log.i(TAG, "unknown error !");
          break;
      }
      return true;
    }
  };

  private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
    @Override
    public void onCompletion() {
      Log.i(TAG, "Play Completed !");
      Log.i(TAG, "Play Completed !");
    }
  };


  private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
    @Override
    public void onBufferingUpdate(int precent) {
      Log.i(TAG, "onBufferingUpdate: " + precent);
    }
  };

  private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
    @Override
    public void onVideoSizeChanged(int width, int height) {
      Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
    }
  };


  private PLOnVideoFrameListener mOnVideoFrameListener = new PLOnVideoFrameListener() {

    @Override
    public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
      Log.i(TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
      // For format 2 frames, the 4 bytes at offsets 19 to 22 are turned into hex and compared with
      // a fixed string. On a match, the 8 bytes at offsets 23 to 30 are read as one big-endian hex
      // number. For example, 00 00 00 00 00 00 01 F4 gives "00000000000001F4", which becomes 500.
      if (format == 2) {
        byte[] idrHeader = Arrays.copyOfRange(data, 19, 23);
        String stringOfRIDR = PLView.this.bytesToHex(idrHeader);
        if (stringOfRIDR.equals("74733634")) {
          byte[] timestampTemp = Arrays.copyOfRange(data, 23, 31);
          String stringOfTimestamp = PLView.this.bytesToHex(timestampTemp);
          long timestampMeta = Long.valueOf(stringOfTimestamp, 16);
          Log.i(TAG, " timestamp: " + timestampMeta);
        }
      }
    }
  };

  private PLOnAudioFrameListener mOnAudioFrameListener = new PLOnAudioFrameListener() {

    @Override
    public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int format, long ts) {
      Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channel + ", " + format + ", " + ts);
    }
  };

  /**
   * Each byte is masked with 0xFF so that negative bytes do not sign-extend. Its high nibble and
   * then its low nibble are written as uppercase hex, so the output has twice as many characters
   * as the input. For example, -1 gives "FF" and 10 gives "0A".
   */
  private String bytesToHex(byte[] bytes) {
    char[] hexArray = "0123456789ABCDEF".toCharArray();
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }


}
