/*
 * Plays one video into this SurfaceView through a MediaPlayer that exists only while both a path
 * and a live surface are present. setVideoPath and surfaceCreated both call openVideo, and
 * whichever comes second creates the player and starts asynchronous preparation. The prepared flag
 * gates every control method, so calls made before onPrepared only record looping and volume,
 * which onPrepared then applies. When the surface goes away the player is paused and detached but
 * kept, and the next surfaceCreated reattaches it; release clears the path so nothing reopens.
 */
package merry.koreashopbuyer.brower.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 用 MediaPlayer 在 SurfaceView 上播放视频。setVideoPath 后异步准备，准备完成回调 OnPreparedListener，
 * 之后 startPlayback 才会播放。播放和暂停时回调 PlayStateListener。页面销毁时调用 release。
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "SurfaceVideoView";

    /**
     * 播放状态改变
     */
    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    private MediaPlayer mediaPlayer;
    private String videoPath;
    private boolean prepared = false;
    private boolean surfaceReady = false;
    /**
     * 调用过 pausePlayback，还没有重新开始播放
     */
    private boolean pausedByUser = false;
    private boolean looping = false;
    /**
     * A negative value means no volume was set, so onPrepared leaves the player's own volume
     * alone.
     */
    private float volume = -1f;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private PlayStateListener playStateListener;

    public SurfaceVideoView(Context context) {
        super(context);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * 设置视频地址（本地路径或网络地址），界面可见后开始准备
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
        openVideo();
    }

    private void openVideo() {
        // Without a path or a surface there is nothing to play into, and whichever of setVideoPath
        // and surfaceCreated comes later will call this again.
        if (videoPath == null || !surfaceReady) {
            return;
        }
        // Drops any previous player, so a second setVideoPath replaces the video instead of
        // keeping two players.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // onPrepared does not start playback itself; a caller's OnPreparedListener can
                    // call startPlayback.
                    prepared = true;
                    mp.setLooping(looping);
                    if (volume >= 0) {
                        mp.setVolume(volume, volume);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reports the state after playback ends, which isPlaying gives as false.
                    notifyPlayState();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError what=" + what + " extra=" + extra);
                    // Clearing prepared turns start, pause, looping and volume calls into no-ops
                    // until a new openVideo. Returning false when no listener handles the error
                    // lets MediaPlayer go on to call the completion callback.
                    prepared = false;
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
                }
            });
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "open video failed: " + e.getMessage());
            // If the MediaPlayer constructor itself threw, mediaPlayer is null and no listener is
            // told. Otherwise the listener gets MEDIA_ERROR_UNKNOWN with extra 0.
            if (onErrorListener != null && mediaPlayer != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * 开始播放；还没准备好时不做任何事（准备完成后由 OnPreparedListener 开始）
     */
    public void startPlayback() {
        // Cleared even when the player is not ready, so a pause requested before preparation is
        // forgotten once a start is asked for.
        pausedByUser = false;
        // The isPlaying check keeps a repeated call from starting or notifying twice.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            notifyPlayState();
        }
    }

    /**
     * 从暂停的位置继续播放
     */
    public void resumePlayback() {
        // MediaPlayer.start after a pause continues from the paused position, so this is the same
        // call as startPlayback.
        startPlayback();
    }

    public void pausePlayback() {
        // Set even when nothing was playing. surfaceDestroyed pauses without touching this flag,
        // so callers can tell a user pause from a lost surface.
        pausedByUser = true;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyPlayState();
        }
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    public boolean isPlaying() {
        // Checks prepared first, so the player is never queried before preparation or after an
        // error.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Before preparation the value is only stored, and onPrepared applies it later.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * 播放器音量，0到1
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 系统媒体音量占最大音量的比例，0到1
     */
    public static float getDefaultVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns full volume when the audio service is unavailable or reports no range, which
        // also keeps the division below from dividing by zero.
        if (audioManager == null) {
            return 1f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 1f;
        }
        // Multiplying by 1f forces float division: media volume 5 of a maximum 15 gives about 0.33
        // rather than integer 0.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / max;
    }

    /**
     * 音量键松开后，播放器音量跟随系统媒体音量
     */
    public void handleVolumeKey(Context context, KeyEvent event) {
        // Acts only on key release, once per press, and reads the media stream's current ratio.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            setVolume(getDefaultVolume(context));
        }
    }

    /**
     * 释放播放器，之后不能再播放
     */
    public void release() {
        // Clearing the path first means a later surfaceCreated finds no path and does not reopen.
        videoPath = null;
        releasePlayer();
    }

    private void releasePlayer() {
        // The player is reset first; a failure there is ignored, and release still runs.
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                // 已经释放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void notifyPlayState() {
        if (playStateListener != null) {
            // Sends the live isPlaying value rather than a passed flag, so listeners see the
            // player's real state.
            playStateListener.onPlayStateChanged(isPlaying());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // No player yet means this is the first surface, or a path was set while no surface
        // existed. Otherwise the player survived surfaceDestroyed and only needs the new holder,
        // keeping its position.
        if (mediaPlayer == null) {
            openVideo();
        } else {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marked not ready first, so an openVideo during the gap returns early.
        surfaceReady = false;
        if (mediaPlayer != null) {
            // The surface is gone, so playback stops and the display is detached; the player and
            // its position are kept for the next surfaceCreated.
            if (isPlaying()) {
                mediaPlayer.pause();
                notifyPlayState();
            }
            mediaPlayer.setDisplay(null);
        }
    }

}
