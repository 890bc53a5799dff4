/*
 * Shows a discounted-course page with a preview video player and buy or watch entries for the 19.9
 * and 99.9 courses. initDatas sizes the player and images from the screen width, then sends the
 * course-detail request. CourseDetailCallback fills in the texts, images, video address, preview
 * length and the buy or watch labels, using the reply and the cached login and VIP state. onClick
 * later reads those label texts to decide whether a tap opens the course or the payment screen. A
 * TXLivePlayer plays the preview, and onPlayEvent drives the progress views and pauses users who
 * are not logged in at the preview limit. onResume fetches the details again when login or payment
 * flags have been left in the preference cache.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.CourseDetailResponse;
import com.example.zyh.sxymiaocai.util.DensityUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 特惠课程
 */

public class TeHuiCourseActivity extends BaseActivity implements View.OnClickListener, ITXLivePlayListener {
    private ImageView backImage;
    //返回键
    private TextView titleText;
    //标题
    private RelativeLayout playerContainer;
    //播放器覆盖层
    private TXCloudVideoView videoView;
    //播放器视图
    private ImageView loadingImage;
    //加载视频时的图标
    private ImageView backgroundImage;
    //播放前的背景
    private TextView openVipText;
    //开通VIP
    LinearLayout progressLayout;
    //播放器进度layout
    Button playButton;
    //播放/暂停按钮
    TextView startTimeText;
    //正在播放的时间
    private SeekBar progressSeekBar;
    //进度条
    TextView durationText;
    //视频的总时长
    private TextView introExpandText;
    //"展开"简介
    private ImageView course19Image;
    //19.9课程图片
    private ImageView course99Image;
    //99.9课程图片
    private ImageView bannerImage;
    //banner
    private TextView buy19Text;
    //购买19.9课程
    private TextView buy99Text;
    //购买99.9课程
    private TextView packageText;
    //ScrollView滑动"套餐对比"这一块
    private TextView teacherExpandText;
    //"展开"老师介绍
    private TextView buyCourseText;
    //滑动到"购买课程"
    private ScrollView scrollView;
    //scrollView
    private TextView introShortText;
    //课程简介精简版，最多3行
    private TextView introFullText;
    //课程简介全文
    private TextView teacherShortText;
    //老师介绍精简版，最多3行
    private TextView teacherFullText;
    //老师介绍全文
    private ImageView introImage;
    //课程简介图片
    private ImageView teacherAvatarImage;
    //老师头像
    private ImageView profitImage;
    //课程收益图片
    private TextView footerText;
    //Footer


    private float screenWidth;
    /**
     * Preference store read for "uid" and "vip" and for the handoff flags "pay_tehui_success" and
     * "login_success_tehui"; this class also writes "kt_dianbo" to it. A non-null, non-empty "uid"
     * is treated as logged in everywhere in this class.
     */
    private PreferenceHelper userCache;
    /**
     * Created once in initDatas and reused for every start; resetPlayer and onDestroy stop it, and
     * onStop and the play button pause it.
     */
    TXLivePlayer livePlayer = null;
    /**
     * Rewritten by checkVideoUrl from the address extension before each start; onStop and onResume
     * branch on whether it is one of the three on-demand types.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
    /**
     * Default address; replaced by the first ';'-separated field of the server's video value after
     * a successful detail reply.
     */
    private String videoUrl = "http://203.0.113.10:32812/resources/videos/minion_02.mp4";
    private long lastPlayStartTime = 0;
    /**
     * Built once in initDatas, with user_id only if the user was logged in then; onResume reuses
     * it and may swap in a new user_id with replaceParam.
     */
    private HttpRequest courseDetailRequest;
    /**
     * Shared config; startPlay sets its cache time to 5 and hands it to the player before each
     * start.
     */
    private TXLivePlayConfig playConfig;
    /**
     * Time of the last progress update that reached the UI, used to throttle updates to at most
     * one every 500 ms.
     */
    long lastProgressTime = 0;
    boolean isPlayerStarted;               //是播放器已经开始播放视频
    boolean progressPaused = false;        //为true时不更新进度
    boolean isPaused = false;              //播放器是否暂停播放
    boolean isLoggedIn = false;            //是否登录
    /**
     * Compared against played seconds as previewMinutes * 60, so 3 minutes stops a logged-out
     * viewer at progress 180. While it is still 0 (before the reply arrives), the first progress
     * event already reaches the limit.
     */
    int previewMinutes = 0;                //视频试看分钟数
    private String buyStatus = "";         //0：没买；1：已买19.9，未买99.9；2：买了19.9和99.9；

    /**
     * Adds the keep-screen-on and turn-screen-on window flags before returning the layout id, so
     * the display stays lit while this page is shown.
     */
    @Override
    public int setRootView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        return R.layout.activity_tehuicourse;
    }

    /**
     * Binds every view and routes clicks on ten of them to this activity's onClick, which tells
     * them apart by view id. isPlayerStarted starts as false, so the first play tap goes through
     * startPlay.
     */
    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        playerContainer = (RelativeLayout) findViewById(R.id.rl_dianbo_tehui_acti);
        videoView = (TXCloudVideoView) findViewById(R.id.play_tehui_acti);
        loadingImage = (ImageView) findViewById(R.id.imgv_loading_tehui_acti);
        backgroundImage = (ImageView) findViewById(R.id.imgv_background_tehui_acti);
        openVipText = (TextView) findViewById(R.id.tv_kaitong_vip_tehui_acti);
        progressLayout = (LinearLayout) findViewById(R.id.ll_jindu_tehui_acti);
        playButton = (Button) findViewById(R.id.bt_play_tehui_acti);
        startTimeText = (TextView) findViewById(R.id.tv_start_tehui_acti);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar_tehui_acti);
        durationText = (TextView) findViewById(R.id.tv_duration_tehui_acti);
        introExpandText = (TextView) findViewById(R.id.tv_zhankai_jianjie_tehui_acti);
        course19Image = (ImageView) findViewById(R.id.imgv_course_19_tehui);
        course99Image = (ImageView) findViewById(R.id.imgv_course_99_tehui);
        bannerImage = (ImageView) findViewById(R.id.imgv_banner_tehui_acti);
        buy19Text = (TextView) findViewById(R.id.tv_buy_19_tehui_acti);
        buy99Text = (TextView) findViewById(R.id.tv_buy_99_tehui_acti);
        packageText = (TextView) findViewById(R.id.tv_taocan_tehui_acti);
        teacherExpandText = (TextView) findViewById(R.id.tv_zhankai_jieshao_tehui_acti);
        buyCourseText = (TextView) findViewById(R.id.tv_buy_huadong_tehui_acti);
        scrollView = (ScrollView) findViewById(R.id.scrollView_tehui);
        introShortText = (TextView) findViewById(R.id.tv_line_3_tehui_beijing);
        introFullText = (TextView) findViewById(R.id.tv_line_tehui_beijing);
        teacherShortText = (TextView) findViewById(R.id.tv_3_line_tehui_teacher);
        teacherFullText = (TextView) findViewById(R.id.tv_line_tehui_teacher);
        introImage = (ImageView) findViewById(R.id.imgv_jianjie_tehui_acti);
        profitImage = (ImageView) findViewById(R.id.imgv_shouyi_tehui_acti);
        footerText = (TextView) findViewById(R.id.tv_footer_tehui_acti);
        teacherAvatarImage = (ImageView) findViewById(R.id.imgv_head_teacher_tehui_detail);
        titleText.setText("特惠课程");
        backImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playerContainer.setOnClickListener(this);
        openVipText.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        introExpandText.setOnClickListener(this);
        buy19Text.setOnClickListener(this);
        buy99Text.setOnClickListener(this);
        teacherExpandText.setOnClickListener(this);
        buyCourseText.setOnClickListener(this);
        isPlayerStarted = false;

    }


    @Override
    public void initDatas() {
        // Registers for EventMessage so onEvent can switch the labels to "watch"; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        userCache = new PreferenceHelper(activity);
        playConfig = new TXLivePlayConfig();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(this);
        }
        ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
        // Keeps the player at 16:9 within a 20dp total margin, e.g. a 1080px screen with 20dp =
        // 60px gives (1080 - 60) * 9 / 16 = 573px high.
        params.height = (int) ((screenWidth - DensityUtil.dip2px(activity, 20)) * 9 / 16);//playerContainer的长宽比是16:9
        playerContainer.setLayoutParams(params);

        ViewGroup.LayoutParams bannerParams = bannerImage.getLayoutParams();
        // Full-width banner scaled by 524/720, e.g. 1080px wide gives 786px high.
        bannerParams.height = (int) (screenWidth * 524 / 720);    //banner图尺寸是720*524
        bannerImage.setLayoutParams(bannerParams);

        ViewGroup.LayoutParams courseImageParams = course19Image.getLayoutParams();
        // Two course images sit side by side in the width left after 48dp of margins. If 48dp =
        // 144px on a 1080px screen, each is 468px wide and 468 * 376 / 324 = 543px high with
        // integer division. One params object is shared by both images, so they always get the
        // same size.
        courseImageParams.width = (int) ((screenWidth - DensityUtil.dip2px(activity, 48)) / 2); //课程图宽高比是324:376
        courseImageParams.height = (int) (courseImageParams.width * 376 / 324);
        course19Image.setLayoutParams(courseImageParams);
        course99Image.setLayoutParams(courseImageParams);
        ViewGroup.LayoutParams introParams = introImage.getLayoutParams();
        // Full-width images scaled by fixed ratios, e.g. at 1080px the intro image is 1059px high
        // and the profit image 887px high.
        introParams.height = (int) (screenWidth * 660 / 673);
        introImage.setLayoutParams(introParams);
        ViewGroup.LayoutParams profitParams = profitImage.getLayoutParams();
        profitParams.height = (int) (screenWidth * 553 / 673);
        profitImage.setLayoutParams(profitParams);

        // The listener receives this activity so that it can reach the player and the progress
        // fields.
        progressSeekBar.setOnSeekBarChangeListener(new TeHuiSeekBarListener(TeHuiCourseActivity.this));
        RequestParams params5 = new RequestParams();
        // user_id is sent only for a logged-in user; for anyone else the request goes out without
        // it, and isLoggedIn stays false, which enables the preview limit.
        if (userCache.getData("uid") != null && !"".equals(userCache.getData("uid"))) {
            isLoggedIn = true;
            params5.addParam("user_id", userCache.getData("uid"));
        } else {
            isLoggedIn = false;
        }
        //getAppPreCourseDetail 取特惠课程的详情接口
        courseDetailRequest = new HttpRequest(true, "https://api.example/app/getAppPreCourseDetail", params5, new CourseDetailCallback());
        // The reply is handled by CourseDetailCallback; onResume repeats this same request later.
        courseDetailRequest.doNet();

    }

    /**
     * Turns the detail reply into UI state. onSuccess acts only when result is "true"; any other
     * result leaves the page as it was.
     */
    class CourseDetailCallback extends JsonCallback<CourseDetailResponse> {
        @Override
        public void onSuccess(CourseDetailResponse model) {
            if ("true".equals(model.getResult())) {
                // Purchase level as a string: "0" none, "1" only 19.9, "2" both; it decides the
                // labels only for logged-in users who are not VIP.
                buyStatus = model.getData().getIsBuyStatus();
                if (userCache.getData("uid") != null && !"".equals(userCache.getData("uid"))) {
                    // A cached vip of "2" or "3" overrides buyStatus: every entry becomes "立即观看"
                    // and the open-VIP entry is hidden.
                    if ("2".equals(userCache.getData("vip")) || "3".equals(userCache.getData("vip"))) { //已经是VIP,所有课程【立即观看】
                        openVipText.setVisibility(View.GONE);
                        buy19Text.setText("立即观看");
                        buy99Text.setText("立即观看");
                        buyCourseText.setText("立即观看");
                    } else {  //普通用户，根据课程购买情况设置图标
                        // A buyStatus other than "0", "1" or "2" leaves the three labels unchanged
                        // but still shows the open-VIP entry.
                        if ("0".equals(buyStatus)) {  //没买过任何特惠课程
                            buy19Text.setText("立即购买");
                            buy99Text.setText("立即购买");
                            buyCourseText.setText("立即购买");
                        } else if ("1".equals(buyStatus)) {  //买了19.9，没买99.9
                            buy19Text.setText("立即观看");
                            buy99Text.setText("立即购买");
                            buyCourseText.setText("立即购买");
                        } else if ("2".equals(buyStatus)) {  //买了19.9和99.9
                            buy19Text.setText("立即观看");
                            buy99Text.setText("立即观看");
                            buyCourseText.setText("立即观看");
                        }
                        openVipText.setVisibility(View.VISIBLE);
                    }
                } else {  //完全没登录
                    openVipText.setVisibility(View.VISIBLE);
                    buy19Text.setText("立即购买");
                    buy99Text.setText("立即购买");
                    buyCourseText.setText("立即购买");
                }
                // The video value is split on ';' into an address and whole preview minutes, e.g.
                // "a.mp4;3" gives videoUrl "a.mp4" and previewMinutes 3.
                String[] s = model.getData().getVideoUrl().toString().split(";");
                videoUrl = s[0];
                previewMinutes = Integer.parseInt(s[1]);
                // A signature built from the current time gives each load a new cache key, so
                // Glide fetches the image again on every reply instead of reusing a cached copy.
                Glide.with(activity).load(model.getData().getDetailTopUrl()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(bannerImage);
                Glide.with(activity).load(model.getData().getCourseUrl1()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(course19Image);
                Glide.with(activity).load(model.getData().getCourseUrl2()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(course99Image);
                // The avatar is cropped to a circle and shows a placeholder drawable until it
                // loads.
                Glide.with(activity).load(model.getData().getTeacherAvaUrl()).placeholder(R.drawable.teacher_zhan).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).transform(new GlideCircleTransform(activity)).into(teacherAvatarImage);
                // Video background shown before playback, with a placeholder while loading and a
                // failure image on error; onClick hides it and onPlayEvent shows it again when
                // playback ends.
                Glide.with(activity).load(model.getData().getVideoBGUrl()).placeholder(R.drawable.img_logo).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).error(R.drawable.load_failed).into(backgroundImage);
                // The same text goes into the short and full views; only one of them is visible at
                // a time, chosen by the expand toggle in onClick.
                introShortText.setText(model.getData().getCourseBackGround());
                introFullText.setText(model.getData().getCourseBackGround());
                teacherShortText.setText(model.getData().getTeacherContent());
                teacherFullText.setText(model.getData().getTeacherContent());
                footerText.setText(model.getData().getFooterContent().toString().trim());
                Glide.with(activity).load(model.getData().getCourseContent()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(introImage);
                Glide.with(activity).load(model.getData().getCourseProfit()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(profitImage);
            }

        }

        @Override
        public void onError() {
            // Any request failure only shows a network toast; labels and video address keep their
            // previous values.
            Toast.makeText(activity, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Dispatches every registered click by view id. The buy entries compare their own label text
     * with "立即观看", so label text set by CourseDetailCallback or onEvent decides where a tap leads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_huadong_tehui_acti: //滑动至套餐对比;
                // The label says watch only after purchase, VIP or event 26, so the tap opens the
                // course; otherwise the page scrolls to the package comparison.
                if ("立即观看".equals(buyCourseText.getText().toString())) { //已购买或已是VIP，直接观看
                    startActivity(new Intent(activity, TehuiActivity.class));
                } else {
                    scrollView.smoothScrollTo(0, packageText.getTop());
                }
                break;
            // A first tap shows the controls and posts message 1 to controlHandler after 5000 ms;
            // a tap while they are shown cancels that message and hides them at once.
            case R.id.rl_dianbo_tehui_acti: //单击播放器的时候，让加载进度条显示5秒
                if (progressLayout.getVisibility() == View.GONE) {
                    progressLayout.setVisibility(View.VISIBLE);
                    controlHandler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    controlHandler.removeMessages(1);
                    progressLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_kaitong_vip_tehui_acti:
                // A logged-in user goes to the purchase screen, with "kt_dianbo" set to "tehui" in
                // the cache first; otherwise the login screen opens with isTehui set.
                if (userCache.getData("uid") != null && !"".equals(userCache.getData("uid"))) {
                    userCache.saveData("kt_dianbo", "tehui");
                    startActivity(new Intent(activity, OnlinebuyActivity.class));
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isTehui", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_jindu_tehui_acti:
                // A tap on the controls restarts the 5-second timer, so they stay visible while
                // being used.
                controlHandler.removeMessages(1);
                controlHandler.sendEmptyMessageDelayed(1, 5000);
                break;
            case R.id.bt_play_tehui_acti: //播放/暂停按钮
                // Before the first successful start a tap calls startPlay; afterwards each tap
                // flips between pause and resume. isPlayerStarted becomes true only when startPlay
                // returns true, so a rejected address leaves it false and the next tap tries
                // again.
                if (isPlayerStarted) {
                    if (isPaused) {
                        livePlayer.resume();
                        playButton.setBackgroundResource(R.drawable.play);
                    } else {
                        livePlayer.pause();
                        playButton.setBackgroundResource(R.drawable.pause);
                    }
                    isPaused = !isPaused;
                } else {
                    if (startPlay(videoUrl)) {
                        isPlayerStarted = !isPlayerStarted;
                    }
                }
                // Hides the background on every tap, including one whose start failed.
                backgroundImage.setVisibility(View.GONE);
                break;
            case R.id.tv_zhankai_jianjie_tehui_acti: //展开/收起 简介
                // The selected state stores whether the intro is expanded; each tap swaps the
                // label, its colour and which of the short and full texts is visible.
                if (introExpandText.isSelected()) {
                    introExpandText.setSelected(false);
                    introExpandText.setText("展开");
                    introExpandText.setTextColor(Color.rgb(255, 130, 86));
                    introShortText.setVisibility(View.VISIBLE);
                    introFullText.setVisibility(View.GONE);
                } else {
                    introExpandText.setSelected(true);
                    introExpandText.setText("收起");
                    introExpandText.setTextColor(Color.WHITE);
                    introShortText.setVisibility(View.GONE);
                    introFullText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_buy_19_tehui_acti:  //购买19.9或者立即观看
                // A logged-in user whose label says watch opens the course; otherwise
                // PayTeHuiCourseActivity starts with "price_tehui" = "19.9". Logged-out users go
                // to login with isTehui set.
                if (userCache.getData("uid") != null && !"".equals(userCache.getData("uid"))) {
                    if ("立即观看".equals(buy19Text.getText().toString())) {
                        startActivity(new Intent(activity, TehuiActivity.class));
                    } else {
                        Bundle b = new Bundle();
                        b.putString("price_tehui", "19.9");
                        startActvity(PayTeHuiCourseActivity.class, b);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isTehui", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_buy_99_tehui_acti: //购买或者立即观看99.9
                if (userCache.getData("uid") != null && !"".equals(userCache.getData("uid"))) {
                    // Same flow as the 19.9 entry, passing "99.9" as the price.
                    if ("立即观看".equals(buy99Text.getText().toString())) {
                        startActivity(new Intent(activity, TehuiActivity.class));
                    } else {
                        Bundle b = new Bundle();
                        b.putString("price_tehui", "99.9");
                        startActvity(PayTeHuiCourseActivity.class, b);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isTehui", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_zhankai_jieshao_tehui_acti: //展开收起老师介绍
                // Same expand or collapse toggle as the intro, applied to the teacher texts.
                if (teacherExpandText.isSelected()) {
                    teacherExpandText.setSelected(false);
                    teacherExpandText.setText("展开");
                    teacherExpandText.setTextColor(Color.rgb(255, 130, 86));
                    teacherShortText.setVisibility(View.VISIBLE);
                    teacherFullText.setVisibility(View.GONE);
                } else {
                    teacherExpandText.setSelected(true);
                    teacherExpandText.setText("收起");
                    teacherExpandText.setTextColor(Color.WHITE);
                    teacherShortText.setVisibility(View.GONE);
                    teacherFullText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }

    /**
     * Runs on the main thread. Action 26 turns every entry into "立即观看", hides open-VIP and sets
     * isLoggedIn, which also removes the preview limit in onPlayEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getAction() == 26) {  //收到该事件后所有课程改为立即观看
            openVipText.setVisibility(View.GONE);
            buy19Text.setText("立即观看");
            buy99Text.setText("立即观看");
            buyCourseText.setText("立即观看");
            isLoggedIn = true;
        }
    }

    /**
     * On-demand playback is only paused, so onResume can carry on from the same position; other
     * types are fully reset on Android M and above. The video view is paused in every case.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS) {
            if (livePlayer != null) {
                livePlayer.pause();
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                resetPlayer();
            }
        }
        if (videoView != null) {
            videoView.onPause();
        }

    }

    /**
     * Playback resumes only if it had started and the user had not paused it, so a pause by the
     * user or by the preview limit survives leaving and returning to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPlayerStarted && !isPaused) {
            if (playType == TXLivePlayer.PLAY_TYPE_VOD_MP4 || playType == TXLivePlayer.PLAY_TYPE_VOD_FLV || playType == TXLivePlayer.PLAY_TYPE_VOD_HLS) {
                if (livePlayer != null) {
                    livePlayer.resume();
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    startPlay(videoUrl);
                }
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }
        // While no uid is cached, every resume clears isLoggedIn and sends the detail request
        // again.
        if (userCache.getData("uid") == null || "".equals(userCache.getData("uid"))) {
            isLoggedIn = false;
            courseDetailRequest.doNet();
        }
        // A successful payment elsewhere leaves "yes" here; the details are fetched again and the
        // flag is set to "no" so this happens once.
        if ("yes".equals(userCache.getData("pay_tehui_success"))) {
            courseDetailRequest.doNet();
            userCache.saveData("pay_tehui_success", "no");
        }
        // After a login that started from this page, the new uid replaces user_id on the shared
        // request before it is sent, and the flag is cleared. On a resume where several of these
        // conditions hold, the request is sent more than once.
        if ("yes".equals(userCache.getData("login_success_tehui"))) {
            isLoggedIn = true;
            courseDetailRequest.replaceParam("user_id", userCache.getData("uid"));
            courseDetailRequest.doNet();
            userCache.saveData("login_success_tehui", "no");
        }
    }

    /**
     * Returns true only if the address passes checkVideoUrl and the player's startPlay returns 0.
     * On success the loading animation stays until PLAY_EVT_PLAY_BEGIN arrives, and any non-zero
     * result puts the button back to its stopped image.
     */
    private boolean startPlay(String url) {
        boolean ret = false;
        if (!checkVideoUrl(url)) {
            return ret;
        }
        playConfig.setCacheTime(5);
        livePlayer.setConfig(playConfig);
        playButton.setBackgroundResource(R.drawable.play);   //开启视频时，按钮设为播放键
        livePlayer.setPlayerView(videoView);
        livePlayer.setPlayListener(this);
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        int result = livePlayer.startPlay(url, playType); // result返回值：0 success; -2 invalid url;
        if (result == -2) {
            Toast.makeText(this, "视频地址有误，请观看其他视频课程", Toast.LENGTH_SHORT).show();
        }
        if (result != 0) {
            playButton.setBackgroundResource(R.drawable.pause);
            return ret; //启动视频失败
        }
        showLoading();
        lastPlayStartTime = System.currentTimeMillis();
        ret = true;
        return ret;

    }

    private boolean checkVideoUrl(String videoURL) {
        if (videoURL.startsWith("http://") || videoURL.startsWith("https://")) {
            if (videoURL.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (videoURL.contains(".m3u8")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (videoURL.toLowerCase().contains(".mp4")) {
                playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                Toast.makeText(this, "视频地址有误，请观看其他视频课程", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "视频地址有误，请观看其他视频课程", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * Network status reports from the player are ignored.
     */
    @Override
    public void onNetStatus(Bundle bundle) {
    }


    /**
     * The listener is detached before stopping, so a stopped player sends no more events into
     * onPlayEvent.
     */
    private void resetPlayer() {
        playButton.setBackgroundResource(R.drawable.pause);
        hideLoading();
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
    }

    /**
     * Stops the player and releases the video view, then unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        EventBus.getDefault().unregister(activity);
    }

    /**
     * The loading image's drawable must be an AnimationDrawable; any other drawable makes the cast
     * throw ClassCastException.
     */
    private void showLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
            ad.start();
        }
    }

    private void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
            ad.stop();
        }
    }

    /**
     * Handles player callbacks. Progress events update the seek bar and time texts, enforce the
     * preview limit for logged-out users, and are dropped while progressPaused is true. End or
     * disconnect resets everything for a fresh start.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (!progressPaused) {
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);  //已播放的进度秒数
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);  //视频的总时长
                long curTime = System.currentTimeMillis();
                // Throttle: events at 0, 300 and 600 ms update the UI only at 0 and 600 ms.
                if (Math.abs(curTime - lastProgressTime) < 500)
                    return;
                lastProgressTime = curTime;
                if (progressSeekBar != null) {
                    progressSeekBar.setProgress(progress);
                }
                if (startTimeText != null) {
                    // Seconds shown as mm:ss, e.g. 125 gives "02:05"; 6000 seconds would show
                    // "100:00".
                    startTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                    if (!isLoggedIn) {  //未登录，控制试看视频时间
                        // Checked on every progress event, so after the user resumes, the next
                        // event past the limit pauses again and shows the VIP dialog again.
                        // isPaused is set so the play button resumes instead of restarting.
                        if (progress >= previewMinutes * 60) {
                            isPaused = true;
                            livePlayer.pause();
                            playButton.setBackgroundResource(R.drawable.pause);
                            VipDialogUtil.showDialog(activity);
                        }
                    }
                }
                if (durationText != null) {
                    durationText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                }
                if (progressSeekBar != null) {
                    progressSeekBar.setMax(duration);
                }

            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // Clearing both flags makes the next play tap call startPlay again from the start, and
            // the background comes back over the video view.
            resetPlayer();
            isPlayerStarted = false;
            isPaused = false;
            if (startTimeText != null) {
                startTimeText.setText("00:00");
            }
            if (progressSeekBar != null) {
                progressSeekBar.setProgress(0);
            }
            backgroundImage.setVisibility(View.VISIBLE);
        }
        // Negative event codes show the player's own description as a toast. A loading event,
        // which fires while buffering, shows the animation again until the next begin event.
        if (event < 0) {
            if (TeHuiCourseActivity.this != null)
                Toast.makeText(TeHuiCourseActivity.this, param.getString(TXLiveConstants.EVT_DESCRIPTION), Toast.LENGTH_SHORT).show();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            hideLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            showLoading();
        }
    }

    /**
     * Receives message 1, posted 5000 ms after the controls are shown and cancelled from onClick;
     * it is given this activity.
     */
    Handler controlHandler = new TeHuiCourseHandler(TeHuiCourseActivity.this);


}
