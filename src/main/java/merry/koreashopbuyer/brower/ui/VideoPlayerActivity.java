/*
 * Plays the single video given as the "path" intent extra in a SurfaceVideoView, and closes when
 * that path is empty or the player reports an error. initValues registers this activity as every
 * player listener and sets the path; onPrepared sizes the view to the screen and starts playback.
 * onPause pauses, onResume resumes or starts, and onDestroy releases the player and nulls the
 * field. The play button shows whenever playback stops and restarts playback when tapped.
 */
package merry.koreashopbuyer.brower.ui;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.brower.view.SurfaceVideoView;

/**
 * 视频
 */
public class VideoPlayerActivity extends BaseInitActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.PlayStateListener {
    private String videoPath;
    private SurfaceVideoView videoView;
    private ProgressBar loadingBar;
    private TextView backButton;
    private ImageView playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.video_activity_player, null);
        videoView = getViewByID(view, R.id.videoview);
        backButton = getViewByID(view, R.id.tv_video_back);
        playButton = getViewByID(view, R.id.iv_video_play);
        loadingBar = getViewByID(view, R.id.loading);
        return view;
    }

    @Override
    public void initValues() {
        // The top layout is emptied, so no top bar shows above the video.
        getBaseTopLayout().removeAllViews();
        videoPath = getIntent().getStringExtra("path");
        LogUtils.info("player_log", "initValues==" + videoPath);
        // A missing or empty path ends the activity before any listener is set or playback is
        // tried.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnClickListener(this);
        videoView.setVideoPath(videoPath);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoView) {//用户暂停过则恢复播放，否则开始播放
            if (videoView.isPausedByUser()) {
                videoView.resumePlayback();
            } else {
                videoView.startPlayback();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoView && videoView.isPlaying()) {//视图刷新但播放器正在播放时，暂停播放
            videoView.pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != videoView) {
            // The player is released and the field nulled; the null checks in onResume and onPause
            // rely on this.
            videoView.release();
            videoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reuses the play-state callback, so the play button reappears when the video ends.
        onPlayStateChanged(videoView.isPlaying());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isFinishing();
        finish();
        // Returning false means, under MediaPlayer's contract, that OnCompletionListener is also
        // called.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.info("player_log", "onInfo==" + what);
        // Buffering pauses and then restarts playback unless the activity is finishing; every
        // event returns false, as not handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲
                if (!isFinishing()) {
                    videoView.pausePlayback();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束
                if (!isFinishing()) {
                    videoView.startPlayback();
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 视频开始渲染
                if (Build.VERSION.SDK_INT >= 16) {//android 4.1开始支持此接口
                    // Once frames render, the view's background is cleared.
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {//视频资源准备完成，准备好开始播放
        // Example on a 1080x1920 screen: a 720x1280 video takes the first branch and becomes 1080
        // wide and 1280*1.5=1920 high; a 1920x1080 video takes the third branch and becomes 1080
        // wide and 1080*(1080/1920)=607 high, which is under the 1920 cap.
        int videoWidth = mp.getVideoWidth();//视频的宽
        int videoHeight = mp.getVideoHeight();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();
        // 重新设定视频容器宽高
        if (videoWidth < width) {//视频的宽小于屏幕宽
            videoLayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();//直接给视频容器设为屏幕宽度
            videoLayoutParams.height = (int) (videoHeight * (width / (videoWidth * 1.f)));//按比例重新设置高度
        } else if (videoWidth == width) {//视频的宽度等于屏幕宽度
            videoLayoutParams.width = videoWidth;
            videoLayoutParams.height = videoHeight;
        } else if (videoWidth > width) {//视频超出屏幕，按比例压缩高度
            videoLayoutParams.width = width;
            // The height is scaled by the same ratio as the width. The result is capped at the
            // screen height, while the width is set to the screen width.
            int realHeight = (int) (videoHeight * (width / (videoWidth * 1.f)));
            if (realHeight > height) {//按比例超出屏幕
                videoLayoutParams.height = height;
            } else {//按比例正好填充
                videoLayoutParams.height = realHeight;
            }
        } else {//以上任然无法满足，采用原始视频尺寸
            videoLayoutParams.width = videoWidth;
            videoLayoutParams.height = videoHeight;
        }
        videoView.setLayoutParams(videoLayoutParams);
        videoView.setLooping(false);// 不播放完循环播放
        // Volume comes from SurfaceVideoView.getDefaultVolume; playback starts only after the size
        // is set, and the loading bar is then hidden.
        videoView.setVolume(SurfaceVideoView.getDefaultVolume(this));
        // 设置完宽高后开始播放
        videoView.startPlayback();
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {//播放状态改变，显示或隐藏播放按钮
        // The play button is visible whenever playback is not running.
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video_back://返回
                finish();
                break;
            case R.id.iv_video_play:
                // A tap on the play button restarts playback unless the activity is finishing.
                if (!isFinishing()) {
                    videoView.startPlayback();
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys go to the video view, and the event still continues to the default
                // dispatch.
                videoView.handleVolumeKey(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
