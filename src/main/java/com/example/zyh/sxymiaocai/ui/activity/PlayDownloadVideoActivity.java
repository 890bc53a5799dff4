/*
 * Plays locally stored video files with a TXLivePlayer and lets the user step through a list of
 * them. initViews builds the player and sizes the video area to 16:9 of the screen width.
 * initDatas reads the DownLoadTask list and the chosen id from the intent, fills the
 * LessonMenuAdapter and starts playback. The flags isStarted and isPaused are shared by onClick,
 * the lifecycle methods, onPlayEvent and playNewVideo, and track whether a file is loaded and
 * whether the user paused it. Message 1 is posted to the hide handler five seconds after the bars
 * are shown, and onPlayEvent moves on to the next list item when one ends.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.download.DownLoadTask;
import com.example.zyh.sxymiaocai.ui.adapter.LessonMenuAdapter;
import com.example.zyh.sxymiaocai.util.Base64Util;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.List;

public class PlayDownloadVideoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ITXLivePlayListener {

    TXLivePlayer player = null;
    private RelativeLayout rootLayout;
    private RelativeLayout videoContainer;
    private TXCloudVideoView videoView;
    private ImageView loadingImage;
    LinearLayout topBar;
    LinearLayout bottomBar;
    private Button playButton;
    private Button orientationButton;
    TextView startTimeText;
    private SeekBar progressBar;
    private ImageView backImage;
    private TextView videoNameText;
    private TextView durationText;
    private ListView videoList;

    private LessonMenuAdapter videoAdapter;

    /**
     * Set to the wall-clock time each time startPlay returns 0.
     */
    private long playStartMillis = 0;
    /**
     * Wall-clock time of the last progress UI update; onPlayEvent compares against it to throttle
     * redraws.
     */
    long lastProgressMillis = 0;
    /**
     * While true, onPlayEvent drops progress events, so the seek bar and time labels are left
     * alone.
     */
    boolean isSeeking = false;

    private boolean isStarted;
    private boolean isPaused = false;
    /**
     * Fixed to local MP4, so onStop and onResume always take their pause/resume branch rather than
     * the stop/restart one.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
    private String videoPath = "";
    private List<DownLoadTask> videos;
    /**
     * Position in videos of the item now loaded; stays 0 if no item matches the id passed in the
     * intent.
     */
    private int currentIndex;
    /**
     * Read once in initViews and never updated; onConfigurationChanged uses screenHeight as the
     * landscape width and screenWidth as the landscape height.
     */
    private float screenWidth, screenHeight;

    Handler hideHandler = new ControlHideHandler(this);

    @Override
    public int setRootView() {
        // These flags keep the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        return R.layout.activity_play_download_video;
    }

    @Override
    public void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.relativelayout_parent);
        videoContainer = (RelativeLayout) findViewById(R.id.rl_downvideo);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view_down_video);
        loadingImage = (ImageView) findViewById(R.id.imgv_loading_downvideo);
        bottomBar = (LinearLayout) findViewById(R.id.ll_downvideo);
        playButton = (Button) findViewById(R.id.bt_play_downvideo);
        startTimeText = (TextView) findViewById(R.id.tv_start_downvideo);
        progressBar = (SeekBar) findViewById(R.id.seekBar_downvideo);
        durationText = (TextView) findViewById(R.id.tv_duration_downvideo);
        orientationButton = (Button) findViewById(R.id.bt_oritation_downvideo);
        backImage = (ImageView) findViewById(R.id.imgv_back_downvideodetail_acti);
        topBar = (LinearLayout) findViewById(R.id.video_top);
        videoNameText = (TextView) findViewById(R.id.tv_video_name);
        videoList = (ListView) findViewById(R.id.lv_playvideo);


        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (player == null) {
            player = new TXLivePlayer(this);
        }
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        // The height is 9/16 of the width; a 1080 px wide screen gives 1080*9/16 = 607 px after
        // the int cast.
        params.height = (int) ((screenWidth) * 9 / 16);
        videoContainer.setLayoutParams(params);

        isStarted = false;

        bottomBar.setOnClickListener(this);
        topBar.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new PlayProgressListener(this));


    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("datas");
        if (bundle != null) {
            videos = (List<DownLoadTask>) bundle.getSerializable("videos");
            int videoId = bundle.getInt("videoId");
            // The loop does not stop at the first match, so if ids repeat, the last matching index
            // wins.
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getVideoId() == videoId) {
                    currentIndex = i;
                }
            }
            videoPath = videos.get(currentIndex).getVideoPath();
            videoNameText.setText(getVideoName(videos.get(currentIndex).getVideoName()));
        }

        videoAdapter = new LessonMenuAdapter(videos, activity);
        videoList.setAdapter(videoAdapter);
        videoList.setOnItemClickListener(this);
        videoAdapter.resetTextColors(currentIndex);

        // Runs only when isStarted is already true on entry. It stops the player and zeroes the
        // time label and seek bar before the new start.
        if (isStarted) {
            resetPlayer();
            isStarted = false;
            isPaused = false;
            if (startTimeText != null) {
                startTimeText.setText("00:00");
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
        }
        startPlayback(videoPath);
        // The activity is marked started whatever startPlayback returned, so the next play-button
        // tap pauses or resumes instead of starting again.
        isStarted = true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_downvideo:
                // Tapping the video toggles both bars together. Showing them schedules message 1
                // in five seconds, and hiding them cancels the pending message.
                if (bottomBar.getVisibility() == View.GONE && topBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                    hideHandler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    bottomBar.setVisibility(View.GONE);
                    topBar.setVisibility(View.GONE);
                    hideHandler.removeMessages(1);
                }
                break;
            case R.id.ll_downvideo:
            case R.id.video_top:
                // Any tap on a bar restarts the five-second countdown, so the bars stay up while
                // they are in use.
                hideHandler.removeMessages(1);
                hideHandler.sendEmptyMessageDelayed(1, 5000);
                break;
            case R.id.imgv_back_downvideodetail_acti:
                // In landscape, back only rotates to portrait; the activity closes only from
                // portrait. onBackPressed follows the same rule.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                } else {
                    killSelf();
                    break;
                }
            case R.id.bt_play_downvideo:
                // With a file loaded, the button toggles pause and resume and flips isPaused.
                // Otherwise it tries a fresh start and sets isStarted only if startPlayback
                // returns true.
                if (isStarted) {
                    if (isPaused) {
                        player.resume();
                        playButton.setBackgroundResource(R.drawable.play);
                    } else {
                        player.pause();
                        playButton.setBackgroundResource(R.drawable.pause);
                    }
                    isPaused = !isPaused;
                } else {

                    boolean started = startPlayback(videoPath);
                    if (started) {
                        isStarted = !isStarted;
                    }
                }
                break;
            case R.id.bt_oritation_downvideo:
                if (player != null) {
                    // Only the orientation is requested here; the layout for the new orientation
                    // is sized in onConfigurationChanged.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        orientationButton.setSelected(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientationButton.setSelected(false);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen with the root at the swapped screen size and the video area at
        // full height and 16:9 width. For example, a 1080x1920 portrait screen gives a 1920x1080
        // root and a video width of 1080*16/9 = 1920.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            ViewGroup.LayoutParams vp = videoContainer.getLayoutParams();
            lp.width = (int) screenHeight;
            lp.height = (int) screenWidth;

            rootLayout.setLayoutParams(lp);
            vp.height = lp.height;
            vp.width = (int) (lp.height * 16 / 9f);
            videoContainer.setLayoutParams(vp);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            ViewGroup.LayoutParams vp = videoContainer.getLayoutParams();
            lp.width = (int) screenWidth;
            // The portrait root height leaves room for the status bar, and the video area returns
            // to the 16:9 height set in initViews.
            lp.height = (int) screenHeight - getStatusBarHeight();//状态栏的高度
            vp.width = (int) screenWidth;
            vp.height = (int) (screenWidth / 16f * 9);
            rootLayout.setLayoutParams(lp);
            videoContainer.setLayoutParams(vp);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when that resource
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video-on-demand types are only paused here so onResume can resume them. Other types are
        // stopped on API 23 and later and restarted from videoPath in onResume.
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || playType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resetPlayer();
            }
        }
        if (videoView != null) {
            videoView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
        // Playback resumes only if it was running and the user had not paused it, so a user pause
        // survives leaving and returning.
        if (isStarted && !isPaused) {
            if (playType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                    || playType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                    || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                if (player != null) {
                    player.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startPlayback(videoPath);
                }
            }
        }
    }

    /**
     * Returns true only when the file exists and startPlay returns 0. On that path it shows the
     * bars, schedules hiding, shows the loading image and records the start time. Any nonzero
     * result leaves the pause icon, and -2 also shows the bad-address toast.
     */
    private boolean startPlayback(String videoPath) {
        boolean started = false;
        if (!isValidVideoFile(videoPath)){
            Toast.makeText(activity, "视频地址有误,请观看其他视频课程", Toast.LENGTH_SHORT).show();
        } else {
            // If either bar is hidden, both are shown, so they always appear together when
            // playback starts.
            if (bottomBar.getVisibility() == View.GONE || topBar.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
            }

            hideHandler.sendEmptyMessageDelayed(1, 5000);
            playButton.setBackgroundResource(R.drawable.play);

            player.enableHardwareDecode(false);
            player.setPlayerView(videoView);
            player.setPlayListener(this);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            int result = player.startPlay("file:///" + videoPath, playType);

            if (result == -2) {
                Toast.makeText(this,"视频地址有误,请观看其他视频课程", Toast.LENGTH_SHORT).show();
            }
            if (result != 0) {
                playButton.setBackgroundResource(R.drawable.pause);
            } else {
                showLoading();
                playStartMillis = System.currentTimeMillis();
                started = true;
            }
        }

        return started;
    }

    private boolean isValidVideoFile(String videoPath) {
        File file = new File(videoPath);
        return file.exists() && file.isFile();
    }

    /**
     * Detaches this activity as listener before stopping, so no further play events arrive. It
     * also returns the button and loading image to their idle state.
     */
    private void resetPlayer() {
        playButton.setBackgroundResource(R.drawable.pause);
        hideLoading();
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }

    }

    /**
     * Shows the loading image and starts its frame animation; hideLoading reverses both.
     */
    private void showLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            Drawable drawable = loadingImage.getDrawable();
            ((AnimationDrawable) drawable).start();
        }
    }

    private void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            Drawable drawable = loadingImage.getDrawable();
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (isSeeking) {
                return;
            }

            // Progress and duration are formatted as seconds, and the seek bar max is set to the
            // duration, so bar positions are seconds too.
            int progress = bundle.getInt("EVT_PLAY_PROGRESS");
            int duration = bundle.getInt("EVT_PLAY_DURATION");

            long curTs = System.currentTimeMillis();
            // update the progress views at most every 500 ms
            if (Math.abs(curTs - lastProgressMillis) < 500) {
                return;
            }
            lastProgressMillis = curTs;

            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
            if (startTimeText != null) {
                // For example, progress 125 shows as 02:05. Minutes are not capped at 59, so 3700
                // shows as 61:40.
                startTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (durationText != null) {
                durationText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }

            if (progressBar != null) {
                progressBar.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showLoading();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {

            // When a video ends or the disconnect event arrives, state goes back to not-started
            // and the next list item plays if there is one. After the last item, playback simply
            // stops.
            resetPlayer();
            isStarted = false;
            isPaused = false;
            if (startTimeText != null) {
                startTimeText.setText("00:00");
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            if (currentIndex + 1 < videos.size()) {
                playNewVideo(currentIndex + 1);
            }
        }

        // Any negative event code shows the EVT_DESCRIPTION text from the bundle as a toast.
        if (event < 0) {
            if (this == null) {
                return;
            }
            Toast.makeText(this, bundle.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            killSelf();
        }
    }

    /**
     * Does nothing when the chosen item has the same path as the loaded one, so tapping the
     * current row neither restarts nor rewinds it.
     */
    public void playNewVideo(int videoIndex) {
        DownLoadTask video = videos.get(videoIndex);
        if (!videoPath.equals(video.getVideoPath())) {
            videoPath = video.getVideoPath();
            currentIndex = videoIndex;
            videoNameText.setText(getVideoName(videos.get(currentIndex).getVideoName()));
            // The old file is stopped only if it is still playing before the new one starts.
            if (player != null && player.isPlaying()) {
                player.stopPlay(true);
            }
            // the new video plays from its start, so the play button and onResume see it playing
            isStarted = startPlayback(videoPath);
            isPaused = false;
            videoAdapter.resetTextColors(videoIndex);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playNewVideo(position);
    }

    /**
     * Builds the title from the stored file name. It drops everything from the last dot on, turns
     * each '-' into '/' and Base64-decodes the rest, so x-y.mp4 becomes x/y before decoding. A
     * null or empty name gives an empty title.
     */
    public String getVideoName(String vname) {
        String videoName = "";

        if (vname != null && !"".equals(vname)) {
            String base64 = vname.substring(0, vname.lastIndexOf("."));
            base64 = base64.replaceAll("-", "/");

            videoName = new String(Base64Util.decode(base64));
        }

        return videoName;
    }
}
