/*
 * Shows one live course's detail screen and plays its stream with the Tencent live player.
 * initDatas sends three requests: course detail, a paged comment list and a recommendation list.
 * Their callbacks fill the views and set the shared flags enrolled, onlineEnrolled, liveStarted,
 * liveEnded and enrollEnded. The play button, EventBus messages and the detail callback read those
 * flags to decide whether startLive may run, and the playing flag must be flipped by each caller
 * so the cover, play button and loading spinner stay in step. A Handler carries delayed message 1
 * for the control bars and message 2, timed from each playback start, while orientation changes
 * switch the video area between a 16:9 box and full screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxylibrary.util.TimeUtil;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.adapter.CommentAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.DianboListAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialog;
import com.example.zyh.sxymiaocai.ui.entity.AssessListResponse;
import com.example.zyh.sxymiaocai.ui.entity.LiveCourseDetailResponse;
import com.example.zyh.sxymiaocai.ui.entity.LiveMoreResponse;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.ui.views.MeasureListView;
import com.example.zyh.sxymiaocai.ui.views.TimerTextView;
import com.example.zyh.sxymiaocai.util.DeviceInfo;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, load-more and player listener, so the views, the swipe layout and the
 * player all report into this one instance and share its fields.
 */
public class LiveCourseDetailActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, ITXLivePlayListener {

    private ImageView loadingImage;
    private Button playButton;
    private Button orientationButton;
    private RelativeLayout rootLayout;
    LinearLayout controlLayout;
    private RelativeLayout videoLayout;
    /**
     * Read once in initViews in the orientation the screen opened in; onConfigurationChanged
     * builds landscape sizes by swapping the two values rather than reading them again.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * True while a stream is treated as running; startLive and stopLive never change it, so every
     * caller sets or flips it itself.
     */
    private boolean playing;
    private TimerTextView countdownTimer;
    private MeasureListView recommendList;
    private MeasureListView commentList;
    private TextView commentSummaryText;
    private FrameLayout commentContainer;
    private ScrollView scrollView;
    private ImageView favoriteButton;
    private TextView enrollButton;
    private TextView timeLeftText;
    private TextView commentLabelText;
    private LinearLayout guidingLayout;
    private ImageView coverImage;
    /**
     * Stored session values: a non-null, non-empty "uid" is the logged-in test used throughout
     * this class, and "vip" equal to "1" is the VIP check.
     */
    PreferenceHelper sessionStore;
    private TextView startTimeText;
    private TextView durationText;
    TextView courseTitleText;
    private TextView fieldText;
    private WebView introWebView;
    private TextView teacherTitleText;
    private ShareAction shareAction;
    private ImageView shareButton;
    private View vipDivider;
    private TextView vipOpenText;
    private TextView titleText;
    private TextView priceText;
    private TextView enrollCountText;
    private ImageView teacherImage;
    private TextView teacherNameText;
    private ImageView userAvatar;
    private CommentAdapter commentAdapter;
    /**
     * Recomputed on each click from the status bar height plus layoutTop, which is cached when the
     * window gains focus.
     */
    private int titleBarOffset;
    private int layoutTop;
    /**
     * Parsed by TimeUtil from the detail response; only their differences from the response's
     * current time are used.
     */
    private long startTime;
    private long endTime;
    /**
     * Held as fields so onLoadMore and EventBus message 18 can reuse the comment request after
     * replacing its start parameter.
     */
    private HttpRequest liveDetailRequest;
    private HttpRequest assessRequest;
    private HttpRequest favAddRequest;
    private HttpRequest favDelRequest;
    private HttpRequest moreRequest;
    /**
     * Comes from the launch data in initDatas and is sent with every request this screen makes.
     */
    int courseId;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayout commentSection;
    private View commentDivider;
    private DianboListAdapter recommendAdapter;
    private TextView commentNumText;
    LinearLayout bottomControls;
    private ImageView backButton;
    private TXCloudVideoView videoView;
    private TXLivePlayer player = null;
    /**
     * Overwritten by isValidPlayUrl before each play; onStop reads it to choose between pausing
     * and a full stop.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    /**
     * Comment page sent as the start parameter, beginning at 1; lastPageIndex holds the last page
     * that returned rows so an empty or failed page can roll pageIndex back.
     */
    private int pageIndex = 1;
    /**
     * Collects every loaded comment page; it is cleared only when refreshFlag is set.
     */
    private List<AssessListResponse.DataBean.Assessment> commentItems = new ArrayList<>();
    private int lastPageIndex = 1;
    /**
     * These five flags are set by LiveDetailCallback and EventBus messages 13, 14 and 15; the
     * play-button branch in onClick tests them in the order liveEnded, enrolled, onlineEnrolled,
     * liveStarted.
     */
    private boolean enrolled = false;
    private boolean onlineEnrolled = false;
    private boolean liveEnded = false;
    private boolean enrollEnded = false;
    private boolean liveStarted = false;
    /**
     * Set in onStop after the video view is paused, so onRestart resumes it exactly once.
     */
    private boolean resumeNeeded = false;
    /**
     * Empty until the detail response supplies a course video; an empty value fails
     * isValidPlayUrl, so startLive returns false.
     */
    private String playUrl = "";
    /**
     * Tells the next comment response to drop the collected list before adding its page; set by
     * EventBus message 18.
     */
    private boolean refreshFlag = false;
    /**
     * Receives the delayed messages 1 and 2 that this class posts and removes.
     */
    Handler handler = new LiveCourseDetailHandler(this);
    private int teacherId = 0;
    /**
     * True when the stored vip value is not "1" at load time; startLive then schedules message 2
     * five minutes after a successful start. EventBus message 24 also sets it.
     */
    private boolean vipRequired = false;
    String teacherPicUrl = "";
    /**
     * Share target code sent with the share report: 2, 3 or 4 for the three listed platforms; any
     * other target leaves the previous value in place.
     */
    private int platform = 0;
    /**
     * Lets only the first startLive call schedule message 1.
     */
    private boolean firstPlay = true;

    @Override
    public int setRootView() {
        // Both window flags are added before the layout is returned, so the screen turns on and
        // stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_livedetail;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.imgv_back_livedetail_acti);
        enrollButton = (TextView) findViewById(R.id.tv_gobaoming_live_acti);
        videoView = (TXCloudVideoView) findViewById(R.id.video_liveplay);
        loadingImage = (ImageView) findViewById(R.id.imgv_loading);
        playButton = (Button) findViewById(R.id.bt_play);
        orientationButton = (Button) findViewById(R.id.bt_oritation);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        controlLayout = (LinearLayout) findViewById(R.id.ll);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_livevideo);
        countdownTimer = (TimerTextView) findViewById(R.id.tv_timer_djs_live_acti);
        recommendList = (MeasureListView) findViewById(R.id.lv_course_tuijian_live_acti);
        commentList = (MeasureListView) findViewById(R.id.lv_pingjia_live_acti);
        commentSummaryText = (TextView) findViewById(R.id.tv_pingjia_live_acti);
        commentContainer = (FrameLayout) findViewById(R.id.fl_pingjia_live_acti);
        scrollView = (ScrollView) findViewById(R.id.swipe_target);
        favoriteButton = (ImageView) findViewById(R.id.imgv_shoucang_live_acti);
        timeLeftText = (TextView) findViewById(R.id.tv_julitime_live);
        commentLabelText = (TextView) findViewById(R.id.tv_pj_live_acti);
        guidingLayout = (LinearLayout) findViewById(R.id.fl_guging_live);
        coverImage = (ImageView) findViewById(R.id.imgv_live_detail);
        startTimeText =(TextView) findViewById(R.id.tv_zhidingtime_live);
        durationText = (TextView)findViewById(R.id.tv_shichang_live_detail_acti);
        titleText = (TextView) findViewById(R.id.tv_timu_live_detail_acti);
        priceText = (TextView) findViewById(R.id.tv_ispay_live_detail_acti);
        enrollCountText = (TextView)findViewById(R.id.tv_baoming_count_live_detail_acti);
        teacherImage = (ImageView)findViewById(R.id.imgv_teacher_live_detail_acti);
        teacherNameText = (TextView) findViewById(R.id.tv_teacher_name_live_detail_acti);
        userAvatar = (ImageView) findViewById(R.id.imgv_user_live_detail_acti);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.loadmore_comment_live_detail_acti);
        commentSection = (LinearLayout) findViewById(R.id.ll_isPingjia_live_detail_acti);
        commentDivider = findViewById(R.id.view_live_detail_acti);
        commentNumText = (TextView) findViewById(R.id.tv_pingjia_num_dianbo);
        bottomControls = (LinearLayout) findViewById(R.id.ll_livedetail_acti);
        courseTitleText = (TextView) findViewById(R.id.tv_biaoti_livedetail_acti);
        fieldText = (TextView) findViewById(R.id.tv_field_livedetail_acti);
        introWebView = (WebView)findViewById(R.id.wv_jianjie_live_detail_acti);
        teacherTitleText = (TextView) findViewById(R.id.tv_teacher_quanwei_live_detail_acti);
        shareButton = (ImageView) findViewById(R.id.imgv_share_live_acti);
        vipDivider = findViewById(R.id.view_kthy_live);
        vipOpenText = (TextView) findViewById(R.id.tv_kaitong_vip_live_acti);

        // Pixel sizes taken once here and reused for every later resize.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        // The player is built once and reused for every start and stop; stopLive and onDestroy
        // check it for null.
        if (player == null)
            player = new TXLivePlayer(this);

        // Matched by the unregister in onDestroy; onEvent receives messages only from this point
        // on.
        EventBus.getDefault().register(this);

        sessionStore = new PreferenceHelper(activity);

        // No refresh listener is set here, so only onLoadMore reacts to the swipe layout.
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshing(false);
        // The nested list views are made unfocusable so they don't take focus and scroll the outer
        // ScrollView when their data arrives.
        commentList.setFocusable(false);
        recommendList.setFocusable(false);
    }

    @Override
    public void initDatas() {
        // The avatar loads only for a logged-in user; a stored image equal to the bare static host
        // counts as no picture and falls back to the bundled head drawable.
        if (sessionStore.getData("uid") != null && !"".equals(sessionStore.getData("uid"))) {
            String head = sessionStore.getData("img");
            if ("http://static.course.example".equals(head)) {
                Glide.with(activity).load(R.drawable.head).into(userAvatar);
            } else {
                // Memory and disk caching are turned off, so an avatar changed at the same address
                // is fetched again each time.
                Glide.with(activity).load(head)
                        .placeholder(R.drawable.head_zhan)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideCircleTransform(activity)).into(userAvatar);
            }
        }

        // Sets the player box to 16:9 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 =
        // 607.5, cast to 607 px tall.
        ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
        rootLayoutParams.height = (int) (screenWidth * 9 / 16);
        rootLayout.setLayoutParams(rootLayoutParams);

        playing = false;
        playButton.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        commentSummaryText.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        enrollButton.setOnClickListener(this);
        commentLabelText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        bottomControls.setOnClickListener(this);
        vipOpenText.setOnClickListener(this);

        // course_id from the launch data names the course for all three requests below.
        courseId = getData().getInt("course_id");
        RequestParams liveParams = new RequestParams();
        RequestParams commentParams = new RequestParams();
        // Guests send no user_id; the same non-empty uid check guards every user-specific
        // parameter in this class.
        if (sessionStore.getData("uid") != null
                && !"".equals(sessionStore.getData("uid"))) {
            liveParams.addParam("user_id", sessionStore.getData("uid"));
            commentParams.addParam("user_id", sessionStore.getData("uid"));
        }

        liveParams.addParam("course_id", courseId);

        commentParams.addParam("course_id", courseId);
        commentParams.addParam("start", pageIndex);

        // The three requests don't depend on each other: the detail callback alone decides
        // playback, the comment callback also sets the favorite state, and the recommendation
        // callback fills the list below.
        liveDetailRequest = new HttpRequest(true, "https://api.course.example/app/getLiveDetail", liveParams, new LiveDetailCallback());

        assessRequest = new HttpRequest(true, "https://api.course.example/app/getAssessList", commentParams, new AssessListCallback());

        moreRequest = new HttpRequest(true, "https://api.course.example/app/getLiveDetailMore", new LiveMoreCallback());

        liveDetailRequest.doNet();
        assessRequest.doNet();
        moreRequest.doNet();

        // Read once here; a change of VIP status while the screen is open reaches this flag only
        // through EventBus message 24.
        if (!"1".equals(sessionStore.getData("vip"))) {
            vipRequired = true;
        } else {
            vipRequired = false;
        }
    }

    /**
     * Sends a revenue record for this course, user and teacher; teacherId stays 0 until the detail
     * response has set it.
     */
    final void insertCourseRevenue() {
        RequestParams revenueParams = new RequestParams();
        revenueParams.addParam("course_id", courseId);
        revenueParams.addParam("user_id", sessionStore.getData("uid"));
        revenueParams.addParam("teacher_id", teacherId);
        HttpRequest revenueRequest = new HttpRequest(true, "https://api.course.example/app/insertAppCourseRevenue", revenueParams, new LiveCourseDetailCallback(this));
        revenueRequest.doNet();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The warning shows once per process, because the static flag on the application is
        // cleared after the first toast.
        if (SXYApplication.getAndroidSDKVersion() < Build.VERSION_CODES.KITKAT && SXYApplication.warnOldSystem) {
            Toast.makeText(activity, "您当前系统低于4.4,播放视频可能会存在问题,建议您升级系统", Toast.LENGTH_SHORT).show();
            SXYApplication.warnOldSystem = false;
        }
    }

    /**
     * Sends the add request; the heart turns selected only when FavAddCallback gets a true result.
     */
    private void addFavorites() {
        RequestParams favAddParams = new RequestParams();
        if (sessionStore.getData("uid") != null
                && !"".equals(sessionStore.getData("uid"))) {
            favAddParams.addParam("user_id", sessionStore.getData("uid"));
        }

        favAddParams.addParam("course_id", courseId);
        favAddRequest = new HttpRequest(true, "https://api.course.example/app/insertAppCourseFavorites", favAddParams, new FavAddCallback());
        favAddRequest.doNet();
    }

    /**
     * Counterpart of addFavorites; FavRemoveCallback clears the selected state on a true result.
     */
    private void removeFavorites(){
        RequestParams favDeleteParams = new RequestParams();
        favDeleteParams.addParam("course_id", courseId);
        if (sessionStore.getData("uid") != null
                && !"".equals(sessionStore.getData("uid"))) {
            favDeleteParams.addParam("user_id", sessionStore.getData("uid"));

        }
        favDelRequest = new HttpRequest(true, "https://api.course.example/app/delAppCourseFavorites", favDeleteParams, new FavRemoveCallback());
        favDelRequest.doNet();
    }

    /**
     * Moves to the next page before the request; if that page comes back empty or fails,
     * AssessListCallback resets pageIndex to lastPageIndex. For example, page 3 with no rows sets
     * it back to 2, so the next swipe asks for page 3 again.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        assessRequest.replaceParam("start", pageIndex);
        assessRequest.doNet();
    }

    /**
     * Runs on the main thread, so the view updates below touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        switch (event.getAction()) {
            // Messages 14 and 15 mark an enrollment made while this screen is open, online or
            // branch; only 14 sets onlineEnrolled, which the play button requires.
            case 14:
                enrolled = true;
                onlineEnrolled = true;
                enrollButton.setText("您已报名在线学习!");
                enrollButton.setBackgroundResource(R.drawable.bt_yuanjiao_hui_shape);
                enrollButton.setEnabled(false);
                enrollButton.setClickable(false);
                break;
            case 15:
                enrolled = true;
                onlineEnrolled = false;
                enrollButton.setText("您已报名分院学习!");
                enrollButton.setBackgroundResource(R.drawable.bt_yuanjiao_hui_shape);
                enrollButton.setEnabled(false);
                enrollButton.setClickable(false);
                break;
            // Restarts the comment list at page 1; refreshFlag makes the callback clear the old
            // items before adding the new first page.
            case 18:
                refreshFlag = true;
                pageIndex = 1;
                assessRequest.replaceParam("start", pageIndex);
                assessRequest.doNet();
                break;
            // Event 13 arrives when the countdown ends. It repeats the start-now branch of the
            // detail callback, liveStarted included, so a later tap on play can start the stream.
            case 13:
                liveStarted = true;
                countdownTimer.setVisibility(View.GONE);
                timeLeftText.setVisibility(View.GONE);

                // Only online enrollees start playback, and a running stream is stopped first so
                // startLive begins from a stopped player.
                if (enrolled && onlineEnrolled) {
                    if (playing) {
                        stopLive();
                        playing = !playing;
                    }
                    startLive(playUrl);
                    playing = true;
                    coverImage.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);

                }
                break;
            // Hides the open-VIP prompt and sets vipRequired, so the next successful startLive
            // schedules message 2.
            case 24:
                vipOpenText.setVisibility(View.GONE);
                vipDivider.setVisibility(View.GONE);
                vipRequired = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Recomputed on every click; layoutTop comes from onWindowFocusChanged.
        titleBarOffset = getStatusBarHeight() + layoutTop;
        switch (v.getId()) {
            // Checks run in a fixed order: ended, then enrolled, then online enrollment, then
            // started. Only when all pass does the tap toggle playback; every other branch keeps
            // the cover and play button visible and shows a toast.
            case R.id.bt_play:
                if (liveEnded) {
                    Toast.makeText(activity, "直播已结束", Toast.LENGTH_SHORT).show();
                    playButton.setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                } else {
                    if (enrolled) {
                        if (onlineEnrolled) {
                            if (liveStarted) {
                                playButton.setVisibility(View.GONE);
                                coverImage.setVisibility(View.GONE);
                                // A tap while playing stops the stream; otherwise playing flips
                                // only when startLive reports success, so the flag stays false
                                // after a bad address.
                                if (playing) {
                                    stopLive();
                                    playing = !playing;
                                } else {
                                    if (startLive(playUrl))
                                        playing = !playing;
                                }
                            } else {
                                Toast.makeText(activity, "直播未开始,请耐心等待", Toast.LENGTH_SHORT).show();
                                playButton.setVisibility(View.VISIBLE);
                                coverImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(activity, "您报名的是分院学习,无法观看在线直播", Toast.LENGTH_SHORT).show();
                            playButton.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        playButton.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.VISIBLE);
                        if (enrollEnded) {
                            Toast.makeText(activity, "报名已截止,无法观看直播", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "报名即可观看直播", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.bt_oritation:
                // Only asks for the opposite orientation; the resize is done in
                // onConfigurationChanged.
                if (player != null) {
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
            case R.id.rl:
                // A tap on the video toggles both control bars together; showing them posts
                // message 1 five seconds out, and hiding them cancels it.
                if (controlLayout.getVisibility() == View.GONE && bottomControls.getVisibility() == View.GONE) {
                    controlLayout.setVisibility(View.VISIBLE);
                    bottomControls.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    handler.removeMessages(1);
                    controlLayout.setVisibility(View.GONE);
                    bottomControls.setVisibility(View.GONE);
                }
                break;
            case R.id.imgv_back_livedetail_acti:
                // In landscape the back arrow only returns to portrait, the same as onBackPressed.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    killSelf();
                }
                break;
            case R.id.tv_pingjia_live_acti:
                // Scrolls so the top of the comment block lines up with the top of the scroll
                // view.
                scrollView.smoothScrollTo(0, commentContainer.getTop());
                break;
            case R.id.imgv_shoucang_live_acti:
                if (sessionStore.getData("uid") != null && !"".equals(sessionStore.getData("uid"))) {
                    // The button's selected state stands for favorited; it is set by the comment
                    // response and by the two favorite callbacks.
                    if (favoriteButton.isSelected()) {
                        removeFavorites();
                    } else {
                        addFavorites();
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.imgv_share_live_acti:
                initShare();
                shareAction.open();
                break;
            case R.id.tv_gobaoming_live_acti:
                if (sessionStore.getData("uid") != null
                        && !"".equals(sessionStore.getData("uid"))) {
                    // Compares against the label that LiveDetailCallback writes for non-free
                    // courses. For such a course, a stored vip of "1" opens the VIP dialog and any
                    // other value goes to enrollment; courses without that label always go to
                    // enrollment.
                    if ("VIP专享".equals(priceText.getText())) {
                        if (!"1".equals(sessionStore.getData("vip"))) {
                            // Saved before SelectTingkeActivity starts; onStop sets dian_baoming
                            // back to no whenever this screen stops.
                            sessionStore.saveData("dian_baoming", "yes");
                            sessionStore.saveData("live_courseId", courseId + "");
                            startActivity(new Intent(activity, SelectTingkeActivity.class));
                        } else {
                            VipDialog.showVipDialog(activity);
                        }
                    } else {
                        sessionStore.saveData("dian_baoming", "yes");
                        sessionStore.saveData("live_courseId", courseId + "");
                        startActivity(new Intent(activity, SelectTingkeActivity.class));
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.tv_pj_live_acti:
                if (!(sessionStore.getData("uid") != null && !"".equals(sessionStore.getData("uid")))) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Sets a marker in the store and passes courseId in the bundle to the comment
                    // screen.
                    sessionStore.saveData("live_pj", "yes");
                    Bundle bundle = new Bundle();
                    bundle.putInt("courseId", courseId);
                    startActvity(CommentDianboActivity.class, bundle);
                }
                break;
            // Touches on either bar remove the pending message 1 and post it again, restarting the
            // five-second delay instead of adding a second message.
            case R.id.ll_livedetail_acti:
            case R.id.ll:
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
                break;
            case R.id.tv_kaitong_vip_live_acti:
                if (sessionStore.getData("uid") != null && !"".equals(sessionStore.getData("uid"))) {
                    sessionStore.saveData("kt_dianbo","no");
                    startActivity(new Intent(activity, OnlinebuyActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    UMShareListener shareListener;
    /**
     * Rebuilds the share board on each tap with three platforms; the board's click callback is a
     * LiveShareBoardListener given this activity.
     */
    private void initShare() {
        shareListener = new ShareResultListener(this);
        shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new LiveShareBoardListener(this));
    }

    /**
     * Holds the activity through a WeakReference and reads it back with activityRef.get() for each
     * toast.
     */
    class ShareResultListener implements UMShareListener {

        private WeakReference<LiveCourseDetailActivity> activityRef;

        public ShareResultListener(LiveCourseDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        /**
         * Sets platform from the target and shows a success toast, then reports the share with the
         * device IMEI, the course link, the platform and the app version.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                platform = 2;
                Toast.makeText(activityRef.get(), "成功分享到微信好友", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platform = 3;
                Toast.makeText(activityRef.get(), "成功分享到微信朋友圈", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SINA) {
                platform = 4;
                Toast.makeText(activityRef.get(), "成功分享到新浪微博", Toast.LENGTH_SHORT).show();
            }

            RequestParams shareParam = new RequestParams();
            shareParam.addParam("imei", DeviceInfo.getIMEI());
            // type 1 with directId ties the report to this course, and the link is built from
            // courseId.
            shareParam.addParam("type", 1);
            shareParam.addParam("directId", courseId);
            String url = "http://www.course.example/front/live/liveInfo/" + courseId;
            shareParam.addParam("link", url);
            shareParam.addParam("platform", platform);
            shareParam.addParam("verson", DeviceInfo.getVersion());
            HttpRequest shareUrlRequest = new HttpRequest(true, "https://api.course.example/app/insertAppUserShare", shareParam, new LiveCourseDetailCallback(LiveCourseDetailActivity.this));
            shareUrlRequest.doNet();

        }

        /**
         * Shows a failure toast for the platform and logs the throwable's message when one is
         * given.
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(activityRef.get(), "微信好友分享失败", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(activityRef.get(), "微信朋友圈分享失败", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SINA) {
                Toast.makeText(activityRef.get(), "新浪微博分享失败", Toast.LENGTH_SHORT).show();
            }
            if (throwable != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        /**
         * Only shows a toast; a cancelled share sends no report.
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(activityRef.get(), "微信好友分享已取消", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(activityRef.get(), "微信朋友圈分享已取消", Toast.LENGTH_SHORT).show();
            } else if (share_media == SHARE_MEDIA.SINA) {
                Toast.makeText(activityRef.get(), "新浪微博分享已取消", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share SDK receives what the platform's screen returned.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read only once the window has focus, because getTop returns 0 before the layout has run.
        if (hasFocus) {
            layoutTop = guidingLayout.getTop();
        }
    }

    /**
     * Looks up the platform's status bar dimension by name; when the lookup gives 0, the resource
     * is missing and the height is taken as 0.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            return getResources().getDimensionPixelSize(resourceId);
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes an open share board so it doesn't stay over the rotated layout.
        if (shareAction != null) {
            shareAction.close();
        }

        // Landscape: the video area takes the swapped saved sizes and the root box is 16:9 of that
        // height. For example, saved 1080 x 1920 gives a video area 1920 wide and 1080 tall, and a
        // root of 1080 * 16 / 9 = 1920 by 1080.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            ViewGroup.LayoutParams rlParams = rootLayout.getLayoutParams();
            params.width = (int) screenHeight;
            params.height = (int) screenWidth;
            videoLayout.setLayoutParams(params);
            rlParams.height = params.height;
            rlParams.width = (int) (params.height * 16 / 9f);
            rootLayout.setLayoutParams(rlParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: fullscreen is cleared, the root goes back to 16:9 of the width (1080 / 16
            // * 9 = 607.5, cast to 607), and the video area fills the height minus the status bar.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            ViewGroup.LayoutParams rlParams = rootLayout.getLayoutParams();
            params.width = (int) screenWidth;
            params.height = (int) (screenHeight) - getStatusBarHeight();
            rlParams.width = (int) screenWidth;
            rlParams.height = (int) (screenWidth / 16 * 9);
            videoLayout.setLayoutParams(params);
            rootLayout.setLayoutParams(rlParams);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stops a live stream without clearing playing; clearing it here makes the next tap
        // start playback instead of stopping it.
        if (playing) {
            stopLive();
            playing = !playing;
        }
        if (resumeNeeded) {
            videoView.onResume();
            resumeNeeded = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The VOD play types are only paused; the live types that isValidPlayUrl sets go through
        // stopLive, which also cancels message 2.
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                || playType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (player != null) {
                player.pause();
            }
        } else {
            stopLive();
        }
        // resumeNeeded pairs this onPause with the onResume in onRestart.
        if (videoView != null) {
            resumeNeeded = true;
            videoView.onPause();
        }
        sessionStore.saveData("dian_baoming", "no");
        // Cancels any pending message 2 once the screen is out of view.
        handler.removeMessages(2);
    }

    /**
     * Returns true only when the address passes isValidPlayUrl and startPlay returns 0. It never
     * changes playing, so callers must.
     */
    private boolean startLive(String url) {
        boolean result = false;

        if (firstPlay) {
            handler.sendEmptyMessageDelayed(1, 5000);
            firstPlay = false;
        }

        // Clears message 2 left from an earlier run, so at most one five-minute timer is pending.
        handler.removeMessages(2);
        if (isValidPlayUrl(url)) {
            // The view and listener are set again on each start because stopLive clears the
            // listener.
            player.setPlayerView(videoView);
            player.setPlayListener(this);
            player.enableHardwareDecode(false);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            int playerResult = player.startPlay(url, playType);
            // A result of -2 gets the bad-address toast, and any non-zero result puts the cover
            // and play button back and returns false.
            if (playerResult == -2) {
                Toast.makeText(this, "直播地址有误,请观看其他直播", Toast.LENGTH_SHORT).show();
            }
            if (playerResult != 0) {
                playButton.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                result = false;
            } else {
                showLoading();
                result = true;
                // Non-VIP viewers get message 2 after five minutes of playback
                if (vipRequired) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessageDelayed(msg, 300000);
                }
            }
        }

        return result;
    }

    /**
     * Resets the screen to its idle look, cancels message 2 and stops the player after detaching
     * its listener; it leaves playing to the caller.
     */
    private void stopLive() {
        handler.removeMessages(2);
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        hideLoading();
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    private boolean isValidPlayUrl(String url) {
        if (!TextUtils.isEmpty(url) &&
                (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://"))) {
            if (url.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else if ((url.startsWith("http://") || url.startsWith("https://"))
                    && url.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            } else {
                Toast.makeText(this, "直播地址有误,请观看其他直播", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "直播地址有误,请观看其他直播", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        // Play start hides the spinner and loading shows it; a network disconnect or play end
        // stops the stream and clears playing.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopLive();
            playing = false;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showLoading();
        }

        // Negative event codes, such as the disconnect error, also show the bad-address toast.
        if (event < 0) {
            if (this != null) {
                Toast.makeText(this, "直播地址有误,请观看其他直播", Toast.LENGTH_SHORT).show();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Casts the loading image's drawable to AnimationDrawable, so that image must hold an
     * animation-list drawable.
     */
    private void showLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }

    private void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the player, the video view, the countdown, the EventBus registration and the
        // share SDK.
        super.onDestroy();
        if (player != null) {
            player.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (countdownTimer.isRun()) {
            countdownTimer.stopRun();
        }
        EventBus.getDefault().unregister(activity);
        UMShareAPI.get(this).release();
    }

    @Override
    public void onBackPressed() {
        // Back in landscape only rotates to portrait; a second back press in portrait closes the
        // screen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            killSelf();
        }
    }

    /**
     * Reads only the first entry of the returned page, and does nothing when the result is not
     * "true" or the page is empty.
     */
    class LiveDetailCallback extends JsonCallback<LiveCourseDetailResponse> {

        @Override
        public void onSuccess(LiveCourseDetailResponse response) {
            if ("true".equals(response.getResult()) && response.getData().getPage().size() != 0) {
                // playUrl stays empty when the course has no video entry, so startLive later
                // fails.
                if (response.getData().getPage().get(0).getEduCourseVideo() != null) {
                    playUrl = response.getData().getPage().get(0).getEduCourseVideo().getCourseUrl();
                }
                teacherId = response.getData().getPage().get(0).getEduTeacher().getId();
                // The cover and the teacher picture are both built by appending the returned path,
                // trimmed, to the static host.
                teacherPicUrl = "http://static.course.example".trim() + response.getData().getPage().get(0).getLogo().trim();
                Glide.with(activity)
                        .load(teacherPicUrl)
                        .placeholder(R.drawable.img_logo)
                        .error(R.drawable.load_failed).into(coverImage);
                startTimeText.setText(response.getData().getPage().get(0).getLiveBeginTime() + "开播");
                enrollCountText.setText(ViewCountFormatter.wanjiLive(response.getData().getPage().get(0).getLookCount()));

                // isPay 1 is shown as free and hides the VIP prompt. Any other value shows the
                // VIP-only label, with the prompt visible to guests and to users whose stored vip
                // is "1".
                if (1 == response.getData().getPage().get(0).getIsPay()) {
                    priceText.setText("免费");
                    priceText.setTextColor(Color.rgb(255, 130, 86));
                    vipOpenText.setVisibility(View.GONE);
                    vipDivider.setVisibility(View.GONE);
                } else {
                    priceText.setText("VIP专享");
                    priceText.setTextColor(Color.rgb(153, 204, 51));
                    if (sessionStore.getData("uid") != null && !"".equals(sessionStore.getData("uid"))) {
                        if (!"1".equals(sessionStore.getData("vip"))) {
                            vipOpenText.setVisibility(View.GONE);
                            vipDivider.setVisibility(View.GONE);
                        } else {
                            vipOpenText.setVisibility(View.VISIBLE);
                            vipDivider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vipOpenText.setVisibility(View.VISIBLE);
                        vipDivider.setVisibility(View.VISIBLE);
                    }

                }

                // An empty subject name hides the field label instead of showing a blank one.
                if (response.getData().getPage().get(0).getSysSubject().getSubjectName().length() > 0) {
                    fieldText.setVisibility(View.VISIBLE);
                    fieldText.setText(response.getData().getPage().get(0).getSysSubject().getSubjectName());
                } else {
                    fieldText.setVisibility(View.GONE);
                }

                courseTitleText.setText(response.getData().getPage().get(0).getName());
                titleText.setText(response.getData().getPage().get(0).getName().trim());
                String introduction = response.getData().getPage().get(0).getTitle();
                introWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                introWebView.setHorizontalScrollBarEnabled(false);//设置水平不显示
                introWebView.setVerticalScrollBarEnabled(false); //垂直不显示
                // The introduction is loaded as inline HTML in UTF-8 with no base URL.
                introWebView.loadDataWithBaseURL(null, introduction, "text/html", "utf-8", null);
                teacherNameText.setText(response.getData().getPage().get(0).getEduTeacher().getTeacherName());
                if (1 ==  response.getData().getPage().get(0).getEduTeacher().getIsStar()) {
                    teacherTitleText.setText(" / 权威导师");
                } else {
                    teacherTitleText.setText(" / 优秀讲师");
                }
                String teacherPath = "http://static.course.example".trim() + response.getData().getPage().get(0).getEduTeacher().getPicPath().trim();
                Glide.with(activity)
                        .load(teacherPath)
                        .placeholder(R.drawable.teacher_zhan)
                        .transform(new GlideCircleTransform(activity)).into(teacherImage);
                // timeType 1 shows lessionnum in minutes, 2 in hours, and any other value in days.
                if (1 == response.getData().getPage().get(0).getTimeType()) {
                    durationText.setText("预计时长" + response.getData().getPage().get(0).getLessionnum() + "分钟");
                } else if (2 == response.getData().getPage().get(0).getTimeType()) {
                    durationText.setText("预计时长" + response.getData().getPage().get(0).getLessionnum() + "小时");
                } else {
                    durationText.setText("预计时长" + response.getData().getPage().get(0).getLessionnum() + "天");
                }

                // All three times come from the response, so the countdown and the ended check
                // follow the server's clock, not the device's.
                startTime = TimeUtil.getTimeZhiDing(response.getData().getPage().get(0).getLiveBeginTime());
                endTime = TimeUtil.getTimeZhiDing(response.getData().getPage().get(0).getLiveEndTime());
                long curTime = TimeUtil.getTimeZhiDing(response.getData().getPage().get(0).getCurrentTime());
                long diffStart = startTime - curTime;
                long diffEnd = endTime - curTime;

                // diffEnd > 0 means the live has not ended; zero or less takes the ended branch,
                // which disables enrollment.
                if (diffEnd > 0) {
                    liveEnded = false;
                    // isEnroll "true" locks the button; liveRegType "0" is online enrollment,
                    // which playback requires, and any other value is branch enrollment.
                    if ("true".equals(response.getData().getPage().get(0).getIsEnroll())) {
                        enrolled = true;
                        enrollButton.setBackgroundResource(R.drawable.bt_yuanjiao_hui_shape);
                        enrollButton.setEnabled(false);
                        enrollButton.setClickable(false);

                        if ("0".equals(response.getData().getPage().get(0).getLiveRegType())) {
                            enrollButton.setText("您已报名在线学习!");
                            onlineEnrolled = true;
                        } else {
                            enrollButton.setText("您已报名分院学习!");
                            onlineEnrolled = false;
                        }
                    } else {
                        enrolled = false;
                        if ("true".equals(response.getData().getPage().get(0).getIsEnd())) {
                            enrollEnded = true;
                            enrollButton.setText("报名已结束!");
                            enrollButton.setBackgroundResource(R.drawable.bt_yuanjiao_hui_shape);
                            enrollButton.setEnabled(false);
                            enrollButton.setClickable(false);
                        } else {
                            enrollEnded = false;
                            enrollButton.setText("立即报名");
                            enrollButton.setBackgroundResource(R.drawable.bt_yuanjiao_shape);
                            enrollButton.setEnabled(true);
                            enrollButton.setClickable(true);
                        }
                    }

                    // diffStart >= 0 means not yet started, including the exact start moment; the
                    // countdown runs until message 13 takes the started path.
                    if (diffStart >= 0) {
                        liveStarted = false;
                        // The formatted text is split on spaces and tokens 0, 2, 4 and 6 are
                        // parsed as numbers, so it must be four number-and-unit pairs; e.g. tokens
                        // 1, unit, 2, unit, 3, unit, 4, unit give {1, 2, 3, 4}. Long.parseLong
                        // throws if the layout differs.
                        String leftTime = TimeUtil.formatDuring(diffStart);
                        String[] timeParts = leftTime.split(" ");
                        long[] diffTimeLong = new long[4];
                        diffTimeLong[0] = Long.parseLong(timeParts[0]);
                        diffTimeLong[1] = Long.parseLong(timeParts[2]);
                        diffTimeLong[2] = Long.parseLong(timeParts[4]);
                        diffTimeLong[3] = Long.parseLong(timeParts[6]);
                        countdownTimer.setTimes(diffTimeLong);
                        if (countdownTimer != null) {
                            countdownTimer.beginRun();
                        }

                    } else {
                        // Already started: hide the countdown and start playback for online
                        // enrollees, the same steps as message 13.
                        liveStarted=true;
                        countdownTimer.setVisibility(View.GONE);
                        timeLeftText.setVisibility(View.GONE);

                        if (enrolled && onlineEnrolled) {
                            if (playing) {
                                stopLive();
                                playing = !playing;
                            }
                            startLive(playUrl);
                            playing = true;
                            coverImage.setVisibility(View.GONE);
                            playButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Ended: only the button and countdown change here; liveEnded makes the play
                    // button show the ended toast.
                    liveEnded = true;
                    enrollButton.setText("直播已结束!");
                    enrollButton.setBackgroundResource(R.drawable.bt_yuanjiao_hui_shape);
                    enrollButton.setEnabled(false);
                    enrollButton.setClickable(false);
                    countdownTimer.setVisibility(View.GONE);
                    timeLeftText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Besides comments, this response says whether the user may comment and whether the course is
     * favorited, so the favorite button's first state comes from here.
     */
    class AssessListCallback extends JsonCallback<AssessListResponse> {

        @Override
        public void onSuccess(AssessListResponse response) {
            // For a logged-in user, the expired-token message opens the dialog from DialogUtil and
            // clears the whole stored session.
            if (sessionStore.getData("uid") != null
                    && !"".equals(sessionStore.getData("uid"))
                    && "token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                sessionStore.clearData();
            } else if ("true".equals(response.getResult())) {
                commentNumText.setText("学员评价 " + response.getAssessSum());
                commentSummaryText.setText("学员评价 " + response.getAssessSum());
                // isNotAssess "false" shows the comment-writing section; any other value hides it
                // with its divider.
                if ("false".equals(response.getIsNotAssess())) {
                    commentSection.setVisibility(View.VISIBLE);
                    commentDivider.setVisibility(View.VISIBLE);
                } else {
                    commentSection.setVisibility(View.GONE);
                    commentDivider.setVisibility(View.GONE);
                }

                if ("false".equals(response.getIsNotFavorites())) {
                    favoriteButton.setSelected(false);
                } else {
                    favoriteButton.setSelected(true);
                }

                if (refreshFlag) {
                    commentItems.clear();
                    refreshFlag = false;
                }

                // An empty page rolls pageIndex back to the last page that had rows, and a
                // non-empty one records it. For example, pages 1 and 2 loaded and page 3 empty
                // leaves pageIndex at 2.
                if (response.getData().getPage().size() == 0) {
                    pageIndex = lastPageIndex;
                } else {
                    lastPageIndex = pageIndex;
                }

                for (int i = 0; i < response.getData().getPage().size(); i++) {
                    commentItems.add(response.getData().getPage().get(i));
                }

                // Each response builds a new adapter over the whole collected list instead of
                // notifying the old one.
                commentAdapter = new CommentAdapter(activity, commentItems);
                commentList.setAdapter(commentAdapter);
            }
        }

        @Override
        public void onError() {
            // A failed request undoes the page increment from onLoadMore.
            pageIndex = lastPageIndex;
        }

        @Override
        public void onFinish() {
            // Ends the load-more footer whether the request succeeded or failed.
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Selects the heart only on a "true" result; an expired-token message opens the dialog and
     * clears the stored session.
     */
    class FavAddCallback extends JsonCallback<SimpleResponse> {

        @Override
        public void onSuccess(SimpleResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                sessionStore.clearData();
            } else if ("true".equals(response.getResult())) {
                favoriteButton.setSelected(true);
                Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Clears the selected state on a "true" result; an expired token is handled the same way as in
     * FavAddCallback.
     */
    class FavRemoveCallback extends JsonCallback<SimpleResponse> {

        @Override
        public void onSuccess(SimpleResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                sessionStore.clearData();
            } else if ("true".equals(response.getResult())) {
                favoriteButton.setSelected(false);
                Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }

    class LiveMoreCallback extends JsonCallback<LiveMoreResponse> {
        /**
         * Names this activity for the adapter constructor below.
         */
        final LiveCourseDetailActivity activity = LiveCourseDetailActivity.this;

        @Override
        public void onSuccess(LiveMoreResponse response) {
            if ("true".equals(response.getResult())) {
                // The adapter is made once and later responses replace its data; the item click
                // listener is rebuilt with the latest response each time.
                if (recommendAdapter == null) {
                    recommendAdapter = new DianboListAdapter(activity, response.getData().getPage());
                    recommendList.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.setData(response.getData().getPage());
                }
                recommendList.setOnItemClickListener(new MoreItemClickListener(this, response));
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }
}
