/*
 * Shows one on-demand course and plays its chapters. It loads the course detail, recommended
 * courses, paged comments and the chapter list over HTTP. It plays the selected chapter with
 * TXLivePlayer into a TXCloudVideoView and handles favorite, share, download and comment actions.
 * kpointList and urlList are parallel lists indexed by currentIndex, and currentUrl holds the
 * address being played. freeCourse and previewLimit decide whether a chapter may play and for how
 * many minutes. initViews creates the player and the network receiver, initDatas sends the four
 * requests, the chapter callback picks the starting chapter, and onPlayEvent tracks progress,
 * enforces the preview limit and moves to the next chapter.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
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
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.download.DownloadManager;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.dialog.VipDialog;
import com.example.zyh.sxymiaocai.ui.adapter.ChapterSelectAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.CommentAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.CourseCatalogAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.CourseRecommendAdapter;
import com.example.zyh.sxymiaocai.ui.entity.CourseAssessResponse;
import com.example.zyh.sxymiaocai.ui.entity.ChapterListResponse;
import com.example.zyh.sxymiaocai.ui.entity.CourseResponse;
import com.example.zyh.sxymiaocai.ui.entity.DianboCourseTuijianEntity;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.ui.receiver.NetStateReceiver;
import com.example.zyh.sxymiaocai.ui.views.MeasureListView;
import com.example.zyh.sxymiaocai.util.DateUtil;
import com.example.zyh.sxymiaocai.util.DeviceInfo;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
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
 * One object receives view taps (dispatched by view id in onClick), the swipe layout's load-more
 * requests and every player event, so these three flows share the fields below without extra
 * listener objects.
 */
public class DianboCourseDetailActivity extends BaseActivity implements
		View.OnClickListener, OnLoadMoreListener,
		ITXLivePlayListener {

	private ImageView userAvatarImage;

	ImageView coverImage;

	private TextView playCountText;

	private Button orientationButton;

	private SwipeToLoadLayout swipeLayout;

	LinearLayout titleBar;

	private MeasureListView commentList;

	private MeasureListView catalogList;

	CourseCatalogAdapter catalogAdapter;

	private CommentAdapter assessAdapter;

	ChapterSelectAdapter downloadAdapter;

	private CourseRecommendAdapter recommendAdapter;

	private MeasureListView recommendList;

	private ScrollView scrollView;

	private FrameLayout commentContainer;

	private ImageView backButton;

	private TextView commentContentText;

	private TextView commentCountText;

	private TextView praiseRateText;

	private TextView commentEntryText;

	private TextView courseNameText;

	private TextView popupCourseNameText;

	private ImageView downloadImage;

	private ImageView favoriteImage;

	private LinearLayout detailLayout;

	private LinearLayout assessLayout;

	private View assessDivider;

	private TextView priceText;

	private TextView subjectText;

	PopupWindow courseDetailPopup;

	PopupWindow downloadPopup;

	private int anchorTop;

	private int popupOffset;

	private HttpRequest recommendRequest;

	private HttpRequest kpointRequest;

	private HttpRequest assessRequest;

	private HttpRequest addFavoriteRequest;

	private HttpRequest removeFavoriteRequest;

	private HttpRequest courseDetailRequest;

	private HttpRequest updateLookRequest;

	private boolean firstStart = true;

	private int shareChannel = 0;

	private int pageIndex = 1;

	private int lastValidPage = 1;

	/**
	 * Chapter list from the chapter-list request; KpointCallback replaces the whole list rather
	 * than editing it, so adapters built on the old list must be handed the new one.
	 */
	List<ChapterListResponse.PageData.CourseVideo> kpointList = new ArrayList<>();

	PreferenceHelper dataStore;

	/**
	 * One VideoQuality per chapter, in chapter order, so urlList.get(i) is the playback address of
	 * kpointList.get(i); an entry with an empty address stands for a chapter that cannot play.
	 */
	List<ChapterListResponse.PageData.CourseVideo.VideoQuality> urlList = new ArrayList<>();

	// Player controlling widgets

	LinearLayout controlBar;

	Button playButton;

	TextView currentTimeText;

	SeekBar progressBar;

	TextView durationText;

	/**
	 * Index into both kpointList and urlList of the selected chapter; KpointCallback sets it to
	 * the last watched chapter and onPlayEvent increments it when a chapter ends.
	 */
	int currentIndex = 0;

	/**
	 * Empty until KpointCallback picks a chapter; KpointCallback uses the empty value to detect
	 * that no chapter was marked as watched, and an empty address fails checkUrl, so playUrl
	 * returns false.
	 */
	String currentUrl = "";

	/**
	 * Becomes true only after playUrl reports a successful start; paused below is toggled by the
	 * play button only while this is true.
	 */
	boolean playing;

	boolean paused;

	/**
	 * Reset to zero in onStart; saveStudyHistory raises any nonzero reported play time up to this
	 * value.
	 */
	private int  minPlayTime = 0;

	private String lastPlayTime;

	//记录播放时间

	private int playTime=0;


	/**
	 * Preview length in minutes for a non-free course, read from the chapter's getAudiotime;
	 * progress in seconds is compared with previewLimit*60, and a value of zero makes the play
	 * button show the VIP dialog instead of playing.
	 */
	int previewLimit = 0;

	private NetStateReceiver netStateReceiver;

	private String courseIntro = "";

	private String teacherAvatarUrl = "";

	private String teacherName_str = "";

	private String teacherTitle_str = "";

	/**
	 * Ids of chapters whose play count has already been reported in this screen; playUrl sends the
	 * view-count request only for ids not in this list.
	 */
	List<Integer> playedKpointIds = new ArrayList<>();

	TextView kpointNameText;

	int courseId;

	/**
	 * Cleared by playUrl each time a new start is attempted.
	 */
	boolean started = false;

	/**
	 * Resume position taken from the watched chapter's study history; applied once, at the first
	 * progress event that passes the throttle, while needSeek is true.
	 */
	int seekTime = 0;

	/**
	 * Set by KpointCallback when a watched chapter is found and cleared right after the seek, so
	 * the jump happens once per chapter load.
	 */
	boolean needSeek = false;

	String coverUrl;

	String courseName;

	//是否为免费课程

	boolean freeCourse = false;

	/**
	 * True whenever the stored vip value is not "1"; playUrl schedules handler message 2 after a
	 * successful start only when this is set.
	 */
	private boolean nonVip = false;

	private ImageView shareImage;

	private int teacherId = 0;

	private TextView vipOpenText;
	private View vipOpenDivider;
	/**
	 * 视频播放控件类
	 */
	TXLivePlayer livePlayer = null;
	private TXCloudVideoView videoView;
	private ImageView loadingImage;
	/**
	 * Wall-clock time of the last successful playUrl start.
	 */
	private long startTimestamp = 0;
	private TXLivePlayConfig playerConfig;


	//视屏取消防抖动

	long lastProgressTime = 0;

	/**
	 * While true, onPlayEvent drops progress events entirely, so neither the bar, the time labels
	 * nor the preview check are updated.
	 */
	boolean progressFrozen = false;
	/**
	 * Pixel size of the display read once in initViews; onConfigurationChanged uses these two
	 * values swapped for landscape, so they must hold the portrait size.
	 */
	private float screenWidth, screenHeight;
	private RelativeLayout rootLayout;
	private RelativeLayout playerContainer;
	/**
	 * Play type chosen by checkUrl from the address; onStop and onResume read it to decide between
	 * pause/resume and a full stop and restart.
	 */
	private int playerType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
	/**
	 * umeng share param
	 */
	UMShareListener shareListener;
	private ShareAction shareAction;
	/**
	 * Message 1 is scheduled five seconds after the control bars appear and is cancelled when they
	 * are hidden by a tap; message 2 is sent one second after playback starts or resumes and is
	 * removed on pause, stop and onStop.
	 */
	Handler messageHandler = new DianboMessageHandler(this);
	/**
	 * revenueDelay is a compile-time constant, so this instance initializer reads 300 even though
	 * the constant is declared below; playUrl resets the countdown to it on every start attempt.
	 */
	int revenueCountdown = revenueDelay;
	private static final int revenueDelay = 300;
	private List<CourseAssessResponse.PageData.Assessment> assessItems = new ArrayList<>();


	/**
	 * Set before re-requesting comment page 1; the next successful AssessCallback clears the
	 * accumulated comments before appending, then resets the flag.
	 */
	private boolean refreshing;


	private DownloadManager downloadManager=new DownloadManager();
	@Override
	public int setRootView() {
		// The window flags keep the display awake and switch it on while this screen shows video.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		return R.layout.activity_dianbodetail;
	}

	@Override
	public void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout_dinabo);
		playerContainer = (RelativeLayout) findViewById(R.id.rl_dianbo);
		videoView = (TXCloudVideoView) findViewById(R.id.dianbo_video);
		loadingImage = (ImageView) findViewById(R.id.imgv_loading_dianbo);
		controlBar =(LinearLayout) findViewById(R.id.ll_dianbo);
		playButton = (Button) findViewById(R.id.bt_play);
		currentTimeText = (TextView) findViewById(R.id.tv_start);
		progressBar = (SeekBar) findViewById(R.id.seekBar_dianbo);
		durationText = (TextView) findViewById(R.id.tv_duration);
		orientationButton = (Button) findViewById(R.id.bt_oritation);
		backButton = (ImageView) findViewById(R.id.imgv_back_dianbodetail_acti);
		commentList =(MeasureListView) findViewById(R.id.lv_comment_dianbo_acti);
		catalogList =(MeasureListView) findViewById(R.id.lv_course_mulu_dianbo_acti);
		recommendList =(MeasureListView) findViewById(R.id.lv_course_tuijian_dianbo_acti);
		scrollView = (ScrollView)findViewById(R.id.swipe_target);
		commentContainer =(FrameLayout) findViewById(R.id.fl_pingjia_dianbo_acti);
		commentContentText = (TextView) findViewById(R.id.tv_pingjia_content_acti);
		courseNameText = (TextView)findViewById(R.id.tv_course_detail_dianbo);
		commentEntryText = (TextView) findViewById(R.id.tv_pingjia_dianbo_acti);
		downloadImage = (ImageView) findViewById(R.id.imgv_download_dianbo_acti);
		favoriteImage = (ImageView) findViewById(R.id.imgv_shoucang_dianbo_acti);
		detailLayout =(LinearLayout) findViewById(R.id.ll_dianbodetail_acti);
		priceText = (TextView) findViewById(R.id.tv_shifoumianfei_dianbo_acti);
		playCountText = (TextView) findViewById(R.id.tv_kanguorenshu_dianbo_acti);
		subjectText = (TextView) findViewById(R.id.tv_field_dianbo_acti);
		swipeLayout = (SwipeToLoadLayout)findViewById(R.id.loadmore_comment_dianbo_acti);
		userAvatarImage = (ImageView) findViewById(R.id.imgv_head_yonghu_pj);
		coverImage = (ImageView) findViewById(R.id.imgv_dianbo_detail);
		assessLayout = (LinearLayout) findViewById(R.id.ll_ispingjia_dianbo_detail_acti);
		assessDivider = findViewById(R.id.view_dianbo_detail_acti);
		commentCountText = (TextView) findViewById(R.id.tv_pingjia_dianbo_num);
		kpointNameText = (TextView)findViewById(R.id.tv_biaoti_current_dianbodetail_acti);
		titleBar = (LinearLayout)findViewById(R.id.ll_dianbo_biaoti_acti);
		praiseRateText = (TextView) findViewById(R.id.tv_haopinglv_dianbo_acti);
		shareImage = (ImageView) findViewById(R.id.imgv_share_dianbo_acti);
		vipOpenText = (TextView) findViewById(R.id.tv_kaitong_vip_dianbo_acti);
		vipOpenDivider = findViewById(R.id.view_kthy_dianbo);
		// Nearly every handler and callback reads login and membership state through dataStore, so
		// it must exist before initDatas or any click runs.
		dataStore = new PreferenceHelper(activity);

		// Lists nested inside the ScrollView are made non-focusable so they do not take focus and
		// make the scroll view jump to them.
		catalogList.setFocusable(false);// 自定义listview 不抢占焦点 获取滑动焦点
		recommendList.setFocusable(false);
		commentList.setFocusable(false);
		swipeLayout.useDefaultHeaderAndFooter();
		swipeLayout.setOnLoadMoreListener(this);

		// The swipe layout starts in the idle state; AssessCallback's onFinish ends each
		// load-more.
		swipeLayout.setRefreshing(false);

		commentList.setFocusable(false);
		recommendList.setFocusable(false);
		catalogList.setFocusable(false);
		// Registers onEvent for EventBus messages; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		//视频播放配置信息
		playerConfig=new TXLivePlayConfig();
		//获取屏幕宽度
		screenWidth=getResources().getDisplayMetrics().widthPixels;
		screenHeight=getResources().getDisplayMetrics().heightPixels;

		// The player is created once and reused for every chapter; playUrl only reconfigures it.
		if(livePlayer==null){
			livePlayer = new TXLivePlayer(this);
		}
		ViewGroup.LayoutParams params=playerContainer.getLayoutParams();
		// The player area keeps a 16:9 shape in portrait: a 1080-pixel-wide screen gives 1080*9/16
		// = 607.5, truncated to 607 pixels high.
		params.height= (int) (screenWidth*9/16);
		playerContainer.setLayoutParams(params);
		playing=false;

		orientationButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		playerContainer.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Seek-bar changes go to DianboSeekListener, which receives the activity.
		progressBar.setOnSeekBarChangeListener(new DianboSeekListener(this));
		//注册连接状态监听
		registerNetReceiver();
	}

	@Override
	public void initDatas() {

		//判断用户是否登录
		if (dataStore.getData("uid") != null
				&& !"".equals(dataStore.getData("uid"))) {
			// A logged-in user is detected by a non-empty stored uid; only then is the avatar
			// loaded.
			String avatarUrl = dataStore.getData("img");



			// When the stored avatar address is just the static host with no file path, the
			// bundled default head image is shown instead of a network load.
			if ("http://static.courses.example".equals(avatarUrl)) {

				Glide.with(activity)
						.load(R.drawable.head)
						.into(userAvatarImage);

			} else {

				// Memory and disk caching are both skipped, so the avatar is fetched again on
				// every load and a changed picture shows at once; the circle transform crops it
				// round.
				Glide.with(activity)
						.load(avatarUrl)
						.placeholder(R.drawable.head_zhan)
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.transform(new GlideCircleTransform(activity))
						.into(userAvatarImage);
			}
		}

		commentContentText.setOnClickListener(this);
		courseNameText.setOnClickListener(this);
		commentEntryText.setOnClickListener(this);
		downloadImage.setOnClickListener(this);
		favoriteImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		titleBar.setOnClickListener(this);
		controlBar.setOnClickListener(this);
		vipOpenText.setOnClickListener(this);
		Bundle bundle=getData();
		// Bundle.getInt returns 0 when the key is absent, so a launch without course_id requests
		// course 0.
		courseId =  bundle.getInt("course_id");
		// 加载课程详情
		RequestParams courseParam = new RequestParams();
		courseParam.addParam("course_id", courseId);
		// The stored course_wangqi flag picks the courseType: "yes" sends LECTURECOURSE, "no"
		// sends COURSE, and any other value sends no courseType at all.
		if ("yes".equals(dataStore.getData("course_wangqi"))) {
			courseParam.addParam("courseType", "LECTURECOURSE");
		} else if ("no".equals(dataStore.getData("course_wangqi"))) {
			courseParam.addParam("courseType", "COURSE");
		}
		// The request object is kept so switchCourse can replace its parameters and send it again
		// for another course.
		courseDetailRequest = new HttpRequest(true,
				"https://app.courses.example/api/getCourseDetail", courseParam,
				new CourseDetailCallback());
		courseDetailRequest.doNet();

		// Three more requests follow: recommendations, the first comment page and the chapter
		// list. Their callbacks fill the adapters, and AssessCallback may recompute freeCourse.
		loadCourseMore();

		loadAssessList();

		loadKpointList();
		// Worked cases: is_free_course "yes" gives free; "no" while logged out gives not free;
		// "no" with vip other than "1" gives free; "no" with vip "1" gives not free; any other
		// value leaves freeCourse at its previous value.
		String app_free_server = dataStore.getData("is_free_course");
		if ("yes".equals(app_free_server)) {
			freeCourse = true;
		} else if ("no".equals(app_free_server)) {
			if ((dataStore.getData("uid") == null || "".equals(dataStore
					.getData("uid")))) {//未登录
				freeCourse = false;

			} else {

				if (!"1".equals(dataStore.getData("vip"))) {
					freeCourse = true;

				} else {
					freeCourse = false;
				}

			}
		}

		// Any stored vip value other than "1", including null, marks the user as non-VIP.
		if (!"1".equals(dataStore.getData("vip"))) {

			nonVip = true;

		} else {

			nonVip = false;


		}

		// The open-VIP link and its divider show only for a course that is not free.
		if (freeCourse) {
			vipOpenText.setVisibility(View.GONE);
			vipOpenDivider.setVisibility(View.GONE);
		} else {
			vipOpenText.setVisibility(View.VISIBLE);
			vipOpenDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts the course, user and teacher ids; teacherId stays 0 until CourseDetailCallback has
	 * stored the course's teacher.
	 */
	final void insertCourseRevenue() {

		RequestParams revenue = new RequestParams();
		revenue.addParam("course_id", courseId);
		revenue.addParam("user_id", dataStore.getData("uid"));
		revenue.addParam("teacher_id", teacherId);

		new HttpRequest(true,
				"https://app.courses.example/api/insertAppCourseRevenue",
				revenue, new DianboCallback(this))
				.doNet();
	}

	/**
	 * user_id is added only for a logged-in user, so anonymous requests carry just the course id;
	 * kpointRequest is kept for reuse by onEvent and switchCourse.
	 */
	private void loadKpointList() {
		// 加载课程目录
		RequestParams param = new RequestParams();
		if ((dataStore.getData("uid") != null && !"".equals(dataStore
				.getData("uid")))) {
			param.addParam("user_id", dataStore.getData("uid"));
		}
		param.addParam("course_id", courseId);
		kpointRequest = new HttpRequest(true,
				"https://app.courses.example/api/getKpointList", param,
				new KpointCallback());
		kpointRequest.doNet();

	}

	/**
	 * Uses the same courseType rule as the detail request and keeps recommendRequest for
	 * switchCourse.
	 */
	private void loadCourseMore() {
		// 加载推荐课程
		RequestParams courseParam = new RequestParams();
		courseParam.addParam("course_id", courseId);

		if ("yes".equals(dataStore.getData("course_wangqi"))) {
			courseParam.addParam("courseType", "LECTURECOURSE");

		} else if ("no".equals(dataStore.getData("course_wangqi"))) {
			courseParam.addParam("courseType", "COURSE");

		}
		recommendRequest = new HttpRequest(true,
				"https://app.courses.example/api/getCourseDetailMore", courseParam, new RecommendCallback());
		recommendRequest.doNet();
	}

	/**
	 * Requests one comment page, numbered from 1 by pageIndex; onLoadMore and onEvent reuse
	 * assessRequest by replacing the start parameter.
	 */
	private void loadAssessList(){
		// 请求评论数据
		RequestParams assessParam = new RequestParams();
		if ((dataStore.getData("uid") != null && !"".equals(dataStore
				.getData("uid")))) {
			assessParam.addParam("user_id", dataStore.getData("uid"));
		}
		assessParam.addParam("course_id", courseId);
		assessParam.addParam("start", pageIndex);
		assessRequest = new HttpRequest(true,
				"https://app.courses.example/api/getAssessList", assessParam, new AssessCallback());
		assessRequest.doNet();
	}

	/**
	 * Callers reach this only when logged in, so user_id is present; FavoriteCallback selects the
	 * star on success.
	 */
	private void addFavorite(){
		RequestParams addParams = new RequestParams();
		if (dataStore.getData("uid") != null
				&& !"".equals(dataStore.getData("uid"))) {
			addParams.addParam("user_id", dataStore.getData("uid"));
		}
		addParams.addParam("course_id", courseId);
		addFavoriteRequest = new HttpRequest(true,
				"https://app.courses.example/api/insertAppCourseFavorites", addParams,
				new FavoriteCallback());
		addFavoriteRequest.doNet();
	}

	/**
	 * UnfavoriteCallback clears the star selection on success.
	 */
	private void removeFavorite(){
		RequestParams removeParams = new RequestParams();
		if (dataStore.getData("uid") != null
				&& !"".equals(dataStore.getData("uid"))) {
			removeParams.addParam("user_id", dataStore.getData("uid"));
		}
		removeParams.addParam("course_id", courseId);
		removeFavoriteRequest = new HttpRequest(true,
				"https://app.courses.example/api/delAppCourseFavorites", removeParams,
				new UnfavoriteCallback());
		removeFavoriteRequest.doNet();
	}

	/**
	 * Advances the page before sending; if the server returns an empty page, AssessCallback
	 * restores lastValidPage. Example: page 3 was the last with data, so load-more asks for 4,
	 * gets nothing, pageIndex returns to 3, and the next load-more asks for 4 again.
	 */
	@Override
	public void onLoadMore() {
		pageIndex++;
		assessRequest.replaceParam("start", pageIndex);
		assessRequest.doNet();
	}

	/**
	 * Runs on the main thread because each case touches views or sends a request.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventMessage event) {
		switch (event.getAction()) {
			// Reloads comments from page 1 with refreshing set, so AssessCallback replaces the
			// list instead of appending to it.
			case 19:
				//刷新评论
				refreshing = true;
				pageIndex = 1;
				assessRequest.replaceParam("start", pageIndex);
				assessRequest.doNet();
				break;
			// Hides the VIP link, treats the course as free and resends the chapter request with
			// its current parameters so the catalog is rebuilt.
			case 23:
				vipOpenText.setVisibility(View.GONE);
				vipOpenDivider.setVisibility(View.GONE);
				nonVip=true;
				freeCourse = true;
				kpointRequest.doNet();
				break;
			default:
				break;
		}
	}

	/**
	 * Loads another course in this same screen: recomputes freeCourse and nonVip with the same
	 * rules as initDatas, points the four reusable requests at the new course id and sends them
	 * all again.
	 */
	void switchCourse(DianboCourseTuijianEntity.DataBean.PageBean item) {
		courseId=item.getId();

		String app_free_server = dataStore.getData("is_free_course");
		//判断从服务器返回是否免费 yes为免费 no为收费
		if ("yes".equals(app_free_server)) {
			freeCourse = true;

		} else if ("no".equals(app_free_server)) {
			if ((dataStore.getData("uid") == null || "".equals(dataStore
					.getData("uid")))) {
				freeCourse = false;


			} else {
				if (!"1".equals(dataStore.getData("vip"))) {
					freeCourse = true;

				} else {
					freeCourse = false;

				}

			}
		}

		if(!"1".equals(dataStore.getData("vip"))){
			nonVip=true;
		}else{
			nonVip=false;
		}

		// courseType is replaced only when the flag is "yes" or "no"; otherwise both requests keep
		// the parameters they were built with.
		if ("yes".equals(dataStore.getData("course_wangqi"))) {
			recommendRequest.replaceParam("courseType", "LECTURECOURSE");
			courseDetailRequest.replaceParam("courseType", "LECTURECOURSE");
		} else if ("no".equals(dataStore.getData("course_wangqi"))) {
			recommendRequest.replaceParam("courseType", "COURSE");
			courseDetailRequest.replaceParam("courseType", "COURSE");
		}
		//刷新评论
		refreshing = true;
		pageIndex = 1;
		assessRequest.replaceParam("start", pageIndex);
		assessRequest.replaceParam("course_id", courseId);
		recommendRequest.replaceParam("course_id",courseId);
		courseDetailRequest.replaceParam("course_id",courseId);

		kpointRequest.replaceParam("course_id",courseId);
		kpointRequest.doNet();

		recommendRequest.doNet();
		assessRequest.doNet();
		courseDetailRequest.doNet();

		if (freeCourse) {
			vipOpenText.setVisibility(View.GONE);
			vipOpenDivider.setVisibility(View.GONE);
		} else {
			vipOpenText.setVisibility(View.VISIBLE);
			vipOpenDivider.setVisibility(View.VISIBLE);
		}

		// The cover image shows again until playback of the new course hides it.
		coverImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The floor used by saveStudyHistory is reset every time the screen becomes visible.
		minPlayTime = 0;


		// Below KitKat the warning shows once per process: clearing the shared static flag
		// suppresses it on later starts.
		if (SXYApplication.getAndroidSDKVersion() < Build.VERSION_CODES.KITKAT && SXYApplication.warnOldSystem) {
			Toast.makeText(activity, "您当前系统低于4.4，播放视频可能会存在问题，建议您升级系统", Toast.LENGTH_SHORT).show();
			SXYApplication.warnOldSystem = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Child positions are valid once the window has focus after layout; this top edge
			// anchors the height of both popups.
			anchorTop = detailLayout.getTop();
		}



	}

	@Override
	public void onClick(View view) {
		// Recomputed on every tap. Popups are sized screenHeight - popupOffset: for example 1920 -
		// (700 + 60) = 1160 pixels, the space below the detail section.
		popupOffset = anchorTop + getStatusBarHeight();
		switch (view.getId()) {

			// Playing requires a login; without one the tap only opens the login screen.
			case R.id.bt_play:

				if ((dataStore.getData("uid") == null || "".equals(dataStore
						.getData("uid")))) {
					startActivity(new Intent(activity, LoginActivity.class));

				} else {

					if (freeCourse) {

						// While a chapter is loaded, the button toggles pause and resume; resuming
						// re-arms message 2 one second later, and pausing cancels it.
						if (playing) {
							if (paused) {
								messageHandler.removeMessages(2);
								messageHandler.sendEmptyMessageDelayed(2, 1000);
								livePlayer.resume();

								playButton.setBackgroundResource(R.drawable.play);
							} else {
								messageHandler.removeMessages(2);
								livePlayer.pause();
								playButton.setBackgroundResource(R.drawable.pause);
							}

							paused = !paused;

						} else {

							// playing flips only when playUrl reports a successful start, so a
							// rejected address leaves the state unchanged.
							if (playUrl(currentUrl) ) {
								playing = !playing;
							}

						}


						// The cover is hidden after any tap by a logged-in user on a free course,
						// even one whose start failed.
						coverImage.setVisibility(View.GONE);

					} else {

						// A non-free chapter with no preview minutes stops any running playback,
						// resets the time label and bar, shows the VIP dialog and returns before
						// the cover is hidden.
						if(previewLimit == 0) {
							if (playing) {
								stopPlayback();
								playing = false;
								paused = false;
								if (currentTimeText != null) {
									currentTimeText.setText("00:00");
								}

								if (progressBar != null) {
									progressBar.setProgress(0);
								}

							}
							VipDialog.showVipDialog(activity);
							return;
						}

						// With a nonzero preview, the same toggle and start logic as a free course
						// applies; onPlayEvent enforces the minute limit.
						if (playing) {
							if (paused) {
								messageHandler.removeMessages(2);
								messageHandler.sendEmptyMessageDelayed(2, 1000);
								livePlayer.resume();
								playButton.setBackgroundResource(R.drawable.play);
							} else {
								messageHandler.removeMessages(2);
								livePlayer.pause();
								playButton.setBackgroundResource(R.drawable.pause);
							}

							paused = !paused;
						} else {

							if (playUrl(currentUrl) ) {
								playing = !playing;
							}
						}

						coverImage.setVisibility(View.GONE);
					}
				}

				break;

			case R.id.bt_oritation:
				// Rotation is ignored until the player exists.
				if(livePlayer == null) {
					return;
				}
				// The button's selected state mirrors landscape; onConfigurationChanged does the
				// actual resizing.
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					orientationButton.setSelected(true);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					orientationButton.setSelected(false);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			case R.id.rl_dianbo:
				// The bars show only when both are hidden, with message 1 scheduled five seconds
				// later; if either is visible, the pending message is cancelled and both are
				// hidden.
				if (controlBar.getVisibility() == View.GONE &&
						titleBar.getVisibility() == View.GONE) {
					controlBar.setVisibility(View.VISIBLE);
					titleBar.setVisibility(View.VISIBLE);
					messageHandler.sendEmptyMessageDelayed(1, 5000);
					return;
				}
				messageHandler.removeMessages(1);
				controlBar.setVisibility(View.GONE);
				titleBar.setVisibility(View.GONE);
				break;

			// Touching either bar restarts the five-second timer, so the bars stay up while in
			// use.
			case R.id.ll_dianbo:
			case R.id.ll_dianbo_biaoti_acti:
				messageHandler.removeMessages(1);
				messageHandler.sendEmptyMessageDelayed(1, 5000);
				break;

			case R.id.imgv_back_dianbodetail_acti:
				// Back in landscape returns to portrait instead of closing, matching
				// onBackPressed.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else{
					killSelf();
				}
				break;

			case R.id.tv_kaitong_vip_dianbo_acti:
				// The kt_dianbo flag is stored before the purchase screen opens; without a login,
				// the login screen opens instead.
				if(dataStore.getData("uid") != null&&!"".equals(dataStore.getData("uid"))){
					dataStore.saveData("kt_dianbo","yes");
					startActivity(new Intent(activity, OnlinebuyActivity.class));
				}else{
					startActivity(new Intent(activity, LoginActivity.class));
				}
				break;

			case R.id.tv_pingjia_content_acti:
				scrollView.smoothScrollTo(0, commentContainer.getTop());
				break;

			// For a logged-in user with vip "1", a dialog offers cancel or buy; any other
			// logged-in user gets the chapter download popup once storage write permission is
			// held. Without a login, the login screen opens.
			case R.id.imgv_download_dianbo_acti:
				if(dataStore.getData("uid") != null&& !"".equals(dataStore.getData("uid"))){
					if("1".equals(dataStore.getData("vip"))){
						final Dialog vipDownloadDialog = new Dialog(activity, R.style.dialog);
						vipDownloadDialog.setContentView(R.layout.dialog_vip_download);
						TextView cancle = (TextView) vipDownloadDialog.findViewById(R.id.tv_cancle_vipdown_dialog);
						TextView buyNow = (TextView) vipDownloadDialog.findViewById(R.id.tv_go_vipdown_dialog);
						vipDownloadDialog.show();
						cancle.setOnClickListener(new DialogCancelListener(this,vipDownloadDialog));
						buyNow.setOnClickListener(new BuyNowListener(this,vipDownloadDialog));

					}else{
							// The session check is fired without waiting for its result, so the
							// popup opens alongside it.
							checkLogin();
						if (ContextCompat.checkSelfPermission(activity,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// Request code 12 is matched in onRequestPermissionsResult, which
							// builds the same popup once permission is granted.
							ActivityCompat.requestPermissions(activity,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									12);
						}else{
							// 弹出下载列表
							downloadPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							downloadPopup.setFocusable(true);

							downloadPopup.setTouchable(true);
							// A non-null background lets the popup close on outside touches and
							// the back key, together with setFocusable.
							downloadPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
									(Bitmap) null));
							View downloadView = getLayoutInflater().inflate(
									R.layout.course_download_dianbo, null);
							downloadPopup.setContentView(downloadView);
							downloadPopup.setHeight((int)(screenHeight - popupOffset));
							downloadPopup.setAnimationStyle(R.style.popwindowAnimation);
							downloadPopup.showAtLocation(playerContainer, Gravity.END,
									0, (int)screenWidth);
							TextView exit = (TextView) downloadView
									.findViewById(R.id.tv_back_download_dianbo);
							ListView lv = (ListView) downloadView.findViewById(R.id.lv_download_dianbo_pop);
							TextView downall = (TextView)downloadView.findViewById(R.id.tv_downall_dianbo_pop);

							// The adapter wraps the current kpointList; KpointCallback hands it a
							// new list if the chapters reload while it exists.
							downloadAdapter=new ChapterSelectAdapter(activity,kpointList);
							lv.setAdapter(downloadAdapter);
							exit.setOnClickListener(new DownloadPopupDismissListener(this));
							downloadAdapter.setDownOneListener(new DianboDownloadListener(this));
							downall.setOnClickListener(new DianboNotifyClickListener(this));

						}
					}
				}else{
					startActvity(LoginActivity.class,null);
				}
				break;

			case R.id.imgv_shoucang_dianbo_acti:
				// 收藏
				if (dataStore.getData("uid") != null
						&& !"".equals(dataStore.getData("uid"))) {
					// The star's selected state, set from the server by AssessCallback and the
					// favorite callbacks, decides between removing and adding.
					if (favoriteImage.isSelected()) {
						removeFavorite();
						return;
					}
					addFavorite();
				}else{
					startActivity(new Intent(activity, LoginActivity.class));
				}
				break;

			case R.id.imgv_share_dianbo_acti:

				// The share board is rebuilt on every tap, so its listener and click callback
				// always hold this activity.
				initShare();
				shareAction.open();
				break;

			case R.id.tv_course_detail_dianbo:
				// The popup shows fields stored by CourseDetailCallback; before that response
				// arrives, the intro, teacher name, title and avatar address are empty strings.
				courseDetailPopup = new PopupWindow(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				courseDetailPopup.setFocusable(true);
				courseDetailPopup.setTouchable(true);
				courseDetailPopup.setBackgroundDrawable(new BitmapDrawable(
						getResources(), (Bitmap) null));

				View courseDetailView = getLayoutInflater().inflate(
						R.layout.course_produce_dianbo, null);
				courseDetailPopup.setContentView(courseDetailView);
				courseDetailPopup.setHeight((int)(screenHeight - popupOffset));
				courseDetailPopup.setAnimationStyle(R.style.popwindowAnimation);

				courseDetailPopup.showAtLocation(playerContainer, Gravity.END,
						0, (int)screenWidth);

				TextView teacherTitle = (TextView) courseDetailView
						.findViewById(R.id.tv_quanwei_jianjie_pop);
				TextView teacherName = (TextView) courseDetailView
						.findViewById(R.id.tv_jiangshi_jianjie_pop);
				ImageView teacherAvatar = (ImageView) courseDetailView
						.findViewById(R.id.imgv_teacher_jianjie_pop_dianbo);
				TextView exitTv = (TextView) courseDetailView
						.findViewById(R.id.tv_back_produce_dianbo);
				popupCourseNameText = (TextView) courseDetailView.findViewById(R.id.tv_coursename_pop);
				popupCourseNameText.setText(courseNameText.getText());

				final WebView introWebView = (WebView) courseDetailView
						.findViewById(R.id.wv_jianjie_pop);
				introWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				introWebView.setHorizontalScrollBarEnabled(false);
				introWebView.setVerticalScrollBarEnabled(false);
				// The intro is stored HTML, rendered with no base URL, so any relative links in it
				// do not resolve.
				introWebView.loadDataWithBaseURL(null, courseIntro, "text/html", "utf-8", null);
				teacherName.setText(teacherName_str);
				teacherTitle.setText(teacherTitle_str);
				Glide.with(activity)
						.load(teacherAvatarUrl)
						.placeholder(R.drawable.head_zhan)
						.transform(new  GlideCircleTransform(activity))
						.into(teacherAvatar);

				exitTv.setOnClickListener(new DianboCourseDismissListener(this));

				break;

			case R.id.tv_pingjia_dianbo_acti:
				//跳转评论界面
				if ((dataStore.getData("uid") != null && !""
						.equals(dataStore.getData("uid")))) {

					// live_pj is stored as "no" before the comment screen opens with this course's
					// id.
					dataStore.saveData("live_pj", "no");
					Bundle bundle = new Bundle();
					bundle.putInt("courseId", courseId);
					startActvity(CommentDianboActivity.class, bundle);

				} else {
					startActivity(new Intent(activity, LoginActivity.class));
				}
				break;

		}
	}

	//分享
	private void initShare() {
		// shareListener is stored on the activity; the board callback receives the activity to
		// start the chosen share.
		shareListener = new DianboCourseDetailActivity.ShareResultListener(this);
		shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).setShareboardclickCallback(new ShareboardClickCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share SDK can finish a share that returned through
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Position -1 means every chapter. With no network, a toast shows and a single row's adapter
	 * state is reset; on mobile data, a dialog asks first; in every other network state, the
	 * download starts at once.
	 */
	public void notifyUser(final int position) {

		if (NetStateReceiver.netState == NetStateReceiver.STATE_NONE) {
			Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT).show();
			if(position != -1){
				downloadAdapter.setPositionState(position);
			}

		} else if (NetStateReceiver.netState == NetStateReceiver.STATE_MOBILE) {
			final Dialog noticeDialog = new Dialog(activity, R.style.dialog);
			noticeDialog.setContentView(R.layout.dialog_download_notify_user);
			TextView cancle = (TextView) noticeDialog.findViewById(R.id.tv_cancle);
			TextView download = (TextView) noticeDialog.findViewById(R.id.tv_download);
			cancle.setOnClickListener(new DownloadCancelListener(this,noticeDialog,position));
			download.setOnClickListener(new DownloadConfirmListener(this,position,noticeDialog));
			noticeDialog.show();
		} else {
			download(position);
		}

	}


	/**
	 * Position -1 marks every row in the adapter and queues all chapters; otherwise one chapter is
	 * queued. A title is numbered from 1, so position 2 gives "第 3 节 ". One toast confirms either
	 * way.
	 */
	public void download(int position) {

		if(position == -1){
			downloadAdapter. addAll();
		}

		if (kpointList != null) {
			if(position == -1){
				for (int i = 0; i <kpointList.size(); i++) {
					addOneToTask("第 " + (i + 1) + " 节 ", kpointList.get(i));
				}
			}else{
				ChapterListResponse.PageData.CourseVideo video = kpointList.get(position);
				addOneToTask("第 " + (position + 1) + " 节 ", video);
			}
			Toast.makeText(activity, "成功加入下载队列", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Takes the clip of definition 30 and lets the last match win; a chapter without one is queued
	 * with an empty address. Playback, by contrast, uses definition 20.
	 */
	public void addOneToTask(String title, ChapterListResponse.PageData.CourseVideo video) {

			String kpointUrl = "";
			for (ChapterListResponse.PageData.CourseVideo.VideoQuality info:video.getQCList()){
				if(30 == info.getDefinition()){
					kpointUrl = info.getUrl();
				}
			}
			// a new manager: the user may have logged in since this screen opened
			new DownloadManager().addTask(kpointUrl, title + video.getKPointName(), courseId, courseName, coverUrl);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An open share board is closed so it is not left laid out for the old orientation.
		if(shareAction!=null) shareAction.close();
		// Landscape swaps the saved portrait size: a 1080x1920 screen gives a 1920x1080 root, and
		// the player gets the full 1080 height with width 1080*16/9 = 1920.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ViewGroup.LayoutParams headLp=rootLayout.getLayoutParams();
			ViewGroup.LayoutParams bottomLp=playerContainer.getLayoutParams();

			headLp.width= (int) screenHeight;
			headLp.height= (int) screenWidth;

			rootLayout.setLayoutParams(headLp);

			bottomLp.height=headLp.height;
			bottomLp.width= (int) (headLp.height*16/9.0f);
			playerContainer.setLayoutParams(bottomLp);


		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the root to the screen size minus the status bar and the player to
			// full width at 16:9 height.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			ViewGroup.LayoutParams headLp=rootLayout.getLayoutParams();
			ViewGroup.LayoutParams bottomLp=playerContainer.getLayoutParams();

			headLp.width= (int) screenWidth;
			headLp.height= (int) screenHeight-getStatusBarHeight();

			bottomLp.width=(int)screenWidth;
			bottomLp.height= (int) (screenWidth/16.0f*9);

			rootLayout.setLayoutParams(headLp);
			playerContainer.setLayoutParams(bottomLp);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The three VOD types are only paused, so onResume can resume them; other types are fully
		// stopped on Android M and later.
		if (playerType == TXLivePlayer.PLAY_TYPE_VOD_FLV
				|| playerType == TXLivePlayer.PLAY_TYPE_VOD_HLS
				|| playerType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
			if(livePlayer != null) {
				livePlayer.pause();
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				stopPlayback();
			}
		}
		if(videoView!=null){
			// The video view is told the screen left the foreground, matching onResume.
			videoView.onPause();
		}

		//解决切换到后台之后发送handler的问题
		messageHandler.removeMessages(2);
	}

	/**
	 * Uploads the last position in seconds read from the progress bar. For a non-free course it is
	 * capped at the preview length (previewLimit 5 and progress 420 gives 300); zero sends
	 * nothing, and any other value is raised to at least minPlayTime.
	 */
	private void saveStudyHistory(){
		playTime=progressBar.getProgress();
		if (!freeCourse){
			if(playTime >= previewLimit*60){
				playTime=previewLimit*60;
			}
		}
		if(playTime==0){
			return;
		}else if(playTime <= minPlayTime){
			playTime = minPlayTime;
		}

		// The upload time formatted from the current clock goes in the databak field.
		lastPlayTime = DateUtil.formatMillis(System
				.currentTimeMillis());

		//保存播放记录
		RequestParams param = new RequestParams();
		param.addParam("course_id", courseId);
		param.addParam("user_id", dataStore.getData("uid"));
		// With no chapters loaded there is no chapter id to report, so the prepared request is
		// dropped.
		if(kpointList.size()==0){
			return;
		}
		param.addParam("kpoint_id", kpointList.get(currentIndex).getKId());
		param.addParam("kpoint_name", kpointList.get(currentIndex).getKPointName());
		param.addParam("course_name", courseName);
		param.addParam("databak", lastPlayTime);
		param.addParam("play_time", playTime);



		new HttpRequest(true,
				"https://app.courses.example/api/insertStudyHistory",
				param,
				new StudyHistoryCallback(this)).doNet();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only when a chapter was loaded and not paused by the user; resuming
		// also re-arms message 2.
		if (playing && !paused) {
			if (playerType == TXLivePlayer.PLAY_TYPE_VOD_FLV
					|| playerType == TXLivePlayer.PLAY_TYPE_VOD_HLS
					|| playerType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
				if (livePlayer != null) {
					livePlayer.resume();
					messageHandler.removeMessages(2);
					messageHandler.sendEmptyMessageDelayed(2, 1000);

				}
			} else {

				// Non-VOD types were stopped in onStop, so they restart from currentUrl.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					playUrl(currentUrl);
				}
			}
		}
		if(videoView!=null){
			videoView.onResume();
		}

	}

	/**
	 * Returns true only when the player accepted the address. The first call schedules hiding the
	 * bars, and every call cancels message 2 and resets started and revenueCountdown. When the
	 * "dakaikan" setting is "yes", playback is allowed only on Wi-Fi.
	 */
	boolean playUrl(String finalUrl) {
		if(firstStart) {
			messageHandler.sendEmptyMessageDelayed(1, 5000);
			firstStart=false;
		}
		messageHandler.removeMessages(2);
		started = false;
		revenueCountdown = revenueDelay;
		//播放前判断是否设置仅wifi播放
		boolean wifiOnly = "yes".equals(dataStore.getData("dakaikan"));
		if(!wifiOnly || NetStateReceiver.netState == NetStateReceiver.STATE_WIFI){
			// checkUrl also sets playerType, which startPlay uses next.
			if(checkUrl(finalUrl)) {
				//缓存时长
				playerConfig.setCacheTime(5);
				livePlayer.setConfig(playerConfig);
				playButton.setBackgroundResource(R.drawable.play);
				// set view;
				livePlayer.setPlayerView(videoView);
				//设置播放事件监听
				livePlayer.setPlayListener(this);
				livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
				// A result of -2 gets a bad-address toast; any nonzero result restores the pause
				// icon and falls through to return false.
				int result = livePlayer.startPlay(finalUrl, playerType);
				if (result == -2) {
					Toast.makeText(this, "视频地址有误，请观看其他视频课程", Toast.LENGTH_SHORT)
							.show();
				}
				if (result != 0)
					playButton.setBackgroundResource(R.drawable.pause);
				else {
					//result=0 从新开始播放
					//拿到开始播放时间
					showLoading();
					// Zero is a successful start: the loading animation shows until
					// PLAY_EVT_PLAY_BEGIN, and the start time is stored.
					startTimestamp = System.currentTimeMillis();
					//发送计时器了定时发送
					if(nonVip){
						messageHandler.sendEmptyMessageDelayed(2,1000);
					}
					synchronized(DianboCourseDetailActivity.class) {
						// Each chapter's view is reported at most once per screen, keyed by its
						// chapter id; PlayCountCallback receives that id.
						int kId = kpointList.get(currentIndex).getKId();
						if (!playedKpointIds.contains(kId)) {

							//播放次数
							RequestParams courseParam = new RequestParams();
							courseParam.addParam("user_id", dataStore.getData("uid"));
							courseParam.addParam("kpointId", kId);
							courseParam.addParam("course_id", courseId);


								String vip = dataStore.getData("vip");
								// isMember is 0 for an empty or "1" vip value and 1 for anything
								// else, including null, because "".equals(null) is false.
								if ("".equals(vip) || "1".equals(vip)) {
									courseParam.addParam("isMember", 0);
								} else {//不为空 也不为1
									courseParam.addParam("isMember", 1);
								}


							updateLookRequest = new HttpRequest(
										true,
										"https://app.courses.example/api/updateLookPerson",
										courseParam, new PlayCountCallback(this,kId));
								updateLookRequest.doNet();


						}

						return true;
					}


				}


			}

		}else{
			Toast.makeText(this, "您已设置仅wifi状态播放", Toast.LENGTH_SHORT)
					.show();
		}

		return false;
	}

	private boolean checkUrl(String url) {
		int newPlayerType = 0;
		boolean urlChecked = false;

		//判断url是否有效
		if (url.startsWith("http://") || url.startsWith("https://")) {
			//播放类型和url对应上
			if (url.contains(".flv")) {
				newPlayerType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
				urlChecked = true;
			}else if(url.contains(".m3u8")) {
				newPlayerType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
				urlChecked = true;
			}else if(url.toLowerCase().contains(".mp4")) {
				newPlayerType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
				urlChecked = true;
			}

			if (!urlChecked) Toast.makeText(this, "视频地址有误，请观看其他视频课程",Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "视频地址有误，请观看其他视频课程",Toast.LENGTH_SHORT).show();

		}

		if(urlChecked) {
			playerType = newPlayerType;
		}
		return urlChecked;
	}

	/**
	 * Saves the bar position into playTime and detaches the listener before stopping, so no
	 * further events for this chapter reach onPlayEvent; the pending message 2 is cancelled first.
	 */
	final void stopPlayback() {
		messageHandler.removeMessages(2);
		playButton.setBackgroundResource(R.drawable.pause);

		hideLoading();
		if(livePlayer != null) {
			//记录播放时间
			playTime=progressBar.getProgress();

			livePlayer.setPlayListener(null);
			livePlayer.stopPlay(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// History is uploaded on every pause, but only for a logged-in user, since the request
		// carries the uid.
		if(dataStore.getData("uid")!=null&&!("").equals(dataStore.getData("uid"))){
			saveStudyHistory();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player and view are released and the bus and network receiver registrations from
		// initViews are undone.
		if(livePlayer != null){
			livePlayer.stopPlay(true);
		}

		if(videoView != null)  videoView.onDestroy();
		EventBus.getDefault().unregister(activity);
		unregisterNetReceiver();

		UMShareAPI.get(this).release();
	}

	/**
	 * Assumes the loading image's drawable is an AnimationDrawable; the cast fails otherwise.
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
	public void onPlayEvent(int event, Bundle param) {
		// The first frame ends the loading animation started in playUrl.
		if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

			hideLoading();

		}
		else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
			//进度条防抖动
			if(!progressFrozen) {
				// Progress and duration are whole seconds: 125 shows as "02:05".
				int progress = param.getInt("EVT_PLAY_PROGRESS");
				int duration = param.getInt("EVT_PLAY_DURATION");

				long currentProgressTime = System.currentTimeMillis();
				long progressTimeInterval = currentProgressTime - lastProgressTime;
				if (Math.abs(progressTimeInterval) >= 500) {
					lastProgressTime = currentProgressTime;
					if(progressBar != null) {
					progressBar.setProgress(progress);
				}
				if(currentTimeText != null) {

					currentTimeText.setText(String.format("%02d:%02d", progress / 60, progress % 60));

					// A non-free course stops at the preview boundary: previewLimit 3 pauses at
					// 180 seconds, marks paused so the play button resumes, and shows the VIP
					// dialog.
					if (!freeCourse && progress >= previewLimit * 60) {
						paused = true;
						livePlayer.pause();
						playButton.setBackgroundResource(R.drawable.pause);
						VipDialog.showVipDialog(activity);

					}
				}
				if(durationText != null) {
					durationText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
				}
				if(progressBar !=null) {
					// The bar's maximum follows the duration, so its progress stays in seconds.
					progressBar.setMax(duration);
				}

					// The stored resume position is applied only after the player reports
					// progress, once per chapter load.
					if (needSeek) {
						livePlayer.seek(seekTime);
						needSeek = false;
					}

				}
			}
		}
		else if (event == TXLiveConstants.PLAY_EVT_PLAY_END||
				event==TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {

			// The end of a chapter, or a network disconnect, either finishes the course or moves
			// on. On the last chapter playback stops, history is saved, the controls reset and the
			// cover returns.
			if (currentIndex == urlList.size() - 1 && currentUrl.equals(urlList.get(kpointList.size() - 1).getUrl())) {
				//上传播放记录
				stopPlayback();
				if(dataStore.getData("uid")!=null&&!("").equals(dataStore.getData("uid"))){
					saveStudyHistory();
				}
				playing = false;
				paused = false;
				if(currentTimeText != null)
					currentTimeText.setText("00:00");
				if(progressBar != null)
					progressBar.setProgress(0);

				coverImage.setVisibility(View.VISIBLE);

			}else{
				//开始切换下一集
				currentIndex++;
				currentUrl = urlList.get(currentIndex).getUrl();

				kpointNameText.setText(kpointList.get(currentIndex).getKPointName());

				// A running chapter is stopped first so its listener is detached before the next
				// start.
				if (playing) {
					stopPlayback();
					playing = false;

					paused = false;

					if (currentTimeText != null) {
						currentTimeText.setText("00:00");
					}

					if (progressBar != null) {
						progressBar.setProgress(0);
					}
				}

				// For a non-free course, the next chapter's preview minutes replace the old limit;
				// a chapter with zero minutes shows the VIP dialog instead of playing.
				if (!freeCourse) {
					previewLimit = kpointList.get(currentIndex).getAudiotime();
				}
				if (freeCourse || previewLimit > 0) {
					playUrl(currentUrl);
					// playing is set after the attempt whatever playUrl returned.
					playing = true;
				} else {
					VipDialog.showVipDialog(activity);
				}

				// Only the new chapter stays selected, and the catalog is redrawn to show it.
				for(ChapterListResponse.PageData.CourseVideo course:kpointList){
					course.setSelect(false);
				}

				kpointList.get(currentIndex).setSelect(true);

				//更新界面
				catalogAdapter.notifyDataSetChanged();

			}
		}
		else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
			showLoading();
		}

		// Negative event codes are player errors; their description is shown as a toast.
		if (event < 0)  {

			if (this!=null )Toast.makeText(this, param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
		}else if(event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
			hideLoading();
		}

	}

	/**
	 * Network status reports from the player are ignored.
	 */
	@Override
	public void onNetStatus(Bundle param) {
	}

	@Override
	public void onBackPressed() {
		// Back in landscape rotates to portrait; only in portrait does it close the screen.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			killSelf();
		}
	}

	/**
	 * 获取屏幕状态栏高度
	 */
	private int getStatusBarHeight() {
		// Reads the platform's status_bar_height dimension and returns 0 when the resource is not
		// found.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 *  注册网络状态监听
	 */
	private void registerNetReceiver() {
		// 注册网络状态广播接收者
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// NetStateReceiver keeps the current connection state in a static field, which notifyUser
		// and playUrl read directly.
		netStateReceiver = NetStateReceiver.getReceiver(false);
		registerReceiver(netStateReceiver, intentFilter);
	}

	/**
	 * 注销网络状态监听
	 */
	private void unregisterNetReceiver() {
		// Must pair with registerNetReceiver; onDestroy calls it once.
		unregisterReceiver(netStateReceiver);
	}

	/**
	 * Sends the user id to a message-list endpoint; TokenExpiredCallback handles the response.
	 */
	public void checkLogin() {
		RequestParams checkParam = new RequestParams();
		checkParam.addParam("user_id", dataStore.getData("uid"));
		new HttpRequest(true, "https://app.courses.example/api/getMsgSystemList", checkParam,
				new TokenExpiredCallback(this)).doNet();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[],
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		switch (requestCode) {
			case 12:
				// Code 12 matches the request in the download click. When granted, the same
				// download popup is built as in onClick, with its own listener classes.
				if (grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// 弹出下载列表
					downloadPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					downloadPopup.setFocusable(true);

					downloadPopup.setTouchable(true);
					downloadPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
							(Bitmap) null));
					View view = getLayoutInflater().inflate(
							R.layout.course_download_dianbo, null);
					downloadPopup.setContentView(view);
					downloadPopup.setHeight((int)(screenHeight - popupOffset));
					downloadPopup.setAnimationStyle(R.style.popwindowAnimation);
					downloadPopup.showAtLocation(playerContainer, Gravity.END,
							0, (int)screenWidth);
					TextView exit = (TextView) view
							.findViewById(R.id.tv_back_download_dianbo);
					ListView lv = (ListView) view.findViewById(R.id.lv_download_dianbo_pop);
					TextView downall = (TextView)view.findViewById(R.id.tv_downall_dianbo_pop);

					downloadAdapter=new ChapterSelectAdapter(activity,kpointList);
					lv.setAdapter(downloadAdapter);
					exit.setOnClickListener(new DismissDialogListener(this));
					downloadAdapter.setDownOneListener(new NotifyUserListener(this));
					downall.setOnClickListener(new DianboDownloadAllListener(this));

				} else {
					// When the system will no longer show the permission prompt, the user is sent
					// to this app's settings page to enable storage access.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						Toast.makeText(activity, "读写手机存储权限未打开", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					}
				}
				break;

		}
	}

	/**
	 * Reports share outcomes with a toast per target; on success it also records the share with
	 * the server.
	 */
	class ShareResultListener implements UMShareListener {
		private WeakReference<DianboCourseDetailActivity> activityRef;

		public ShareResultListener(DianboCourseDetailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA media) {
		}

		@Override
		public void onResult(SHARE_MEDIA media) {
			// Each recognised target sets its own shareChannel code; any other target keeps the
			// previous code, and the share is still recorded.
			if (media == SHARE_MEDIA.WEIXIN) {
				shareChannel = 2;
				Toast.makeText(activityRef.get(), "成功分享到微信好友", Toast.LENGTH_SHORT).show();
			} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				shareChannel = 3;
				Toast.makeText(activityRef.get(), "成功分享到微信朋友圈", Toast.LENGTH_SHORT).show();
			} else if (media == SHARE_MEDIA.SINA) {
				shareChannel = 4;
				Toast.makeText(activityRef.get(), "成功分享到新浪微博", Toast.LENGTH_SHORT).show();
			}
			//记录分享
			RequestParams shareParams = new RequestParams();
			shareParams.addParam("imei", DeviceInfo.getIMEI());
			shareParams.addParam("type", 1);
			shareParams.addParam("directId", courseId);
			// The recorded link is the course page address built from courseId.
			shareParams.addParam("link", "http://www.courses.example/front/couinfo/" + courseId);
			shareParams.addParam("platform", shareChannel);
			shareParams.addParam("verson", DeviceInfo.getVersion());
			new HttpRequest(true, "https://app.courses.example/api/insertAppUserShare", shareParams,
					new DianboShareStatCallback(this)).doNet();
		}

		@Override
		public void onError(SHARE_MEDIA media, Throwable t) {
			if (media == SHARE_MEDIA.WEIXIN) {
				Toast.makeText(activityRef.get(), "微信好友分享失败", Toast.LENGTH_SHORT).show();
			} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				Toast.makeText(activityRef.get(), "微信朋友圈分享失败", Toast.LENGTH_SHORT).show();
			} else if (media == SHARE_MEDIA.SINA) {
				Toast.makeText(activityRef.get(), "新浪微博分享失败", Toast.LENGTH_SHORT).show();
			}
			// The error message is logged only when a throwable is supplied.
			if (t != null) {
				com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA media) {
			if (media == SHARE_MEDIA.WEIXIN) {
				Toast.makeText(activityRef.get(), "微信好友分享已取消", Toast.LENGTH_SHORT).show();
			} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				Toast.makeText(activityRef.get(), "微信朋友圈分享已取消", Toast.LENGTH_SHORT).show();
			} else if (media == SHARE_MEDIA.SINA) {
				Toast.makeText(activityRef.get(), "新浪微博分享已取消", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fills the recommended-course list: the adapter is created on the first response and given
	 * new data afterwards.
	 */
	class RecommendCallback extends JsonCallback<DianboCourseTuijianEntity> {
		final DianboCourseDetailActivity activity = DianboCourseDetailActivity.this;

		private RecommendCallback() {
		}

		@Override
		public void onSuccess(DianboCourseTuijianEntity entity) {
			if ("true".equals(entity.getResult())) {
				if (recommendAdapter == null) {
					recommendAdapter = new CourseRecommendAdapter(
							activity,entity.getData().getPage());
					recommendList.setAdapter(recommendAdapter);
				} else {
					recommendAdapter.setData(entity.getData().getPage());
				}

				// The click listener is replaced with every response, so clicks always map to the
				// latest list.
				recommendList.setOnItemClickListener(new CourseItemClickListener(this,entity));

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
	 * Fills one comment page and also refreshes membership, review and favorite state. An
	 * expired-session message for a logged-in user shows a dialog, clears all stored data and
	 * stops here.
	 */
	class AssessCallback extends JsonCallback<CourseAssessResponse> {

		@Override
		public void onSuccess(CourseAssessResponse resp) {
			if (dataStore.getData("uid") != null
					&& !"".equals(dataStore.getData("uid"))) {
				if ("token无效或已过期".equals(resp.getMessage())) {
					DialogUtil.popDialog(activity);
					dataStore.clearData();
					return;
				}
			}

			if ("true".equals(resp.getResult())) {

				//学员评价
				commentContentText.setText("学员评价 " + resp.getAssessSum());
				commentCountText.setText("学员评价 " + resp.getAssessSum());

				// Recomputes freeCourse: vip "2" or "3" is free. Otherwise a purchase reported by
				// the server makes it free and stores is_free_course "yes"; failing both, the
				// stored flag decides.
				if ("2".equals(dataStore.getData("vip")) || "3".equals(dataStore.getData("vip"))) {
					freeCourse = true;
				} else {
					if ("true".equals(resp.getIsBuyPre())) {
						freeCourse = true;
						dataStore.saveData("is_free_course", "yes");

						if(catalogAdapter != null){
							catalogAdapter.notifyDataSetChanged();

						}
					} else {

						if ("yes".equals(dataStore.getData("is_free_course"))) {//免费 可以观看

							freeCourse = true;

						} else {
							freeCourse = false;
						}
					}
				}

				// The rating box shows only when isNotAssess is "false"; the star is selected
				// unless isNotFavorites is "false".
				if ("false".equals(resp.getIsNotAssess())) {
					assessLayout.setVisibility(View.VISIBLE);
					assessDivider.setVisibility(View.VISIBLE);
				} else {
					assessLayout.setVisibility(View.GONE);
					assessDivider.setVisibility(View.GONE);

				}

				if ("false".equals(resp.getIsNotFavorites())) {
					favoriteImage.setSelected(false);
				} else {
					favoriteImage.setSelected(true);
				}

				// A refresh clears the accumulated comments before this page is appended.
				if (refreshing) {
					assessItems.clear();
					refreshing = false;
				}

				//没有更多数据时页码回退
				if (resp.getData().getPage().size() == 0) {
					pageIndex = lastValidPage;
				} else {
					lastValidPage = pageIndex;
				}

				for(int i=0;i<resp.getData().getPage().size();i++){
					assessItems.add(resp.getData().getPage().get(i));
				}
				// The adapter is rebuilt over the accumulated list on every response.
				assessAdapter = new CommentAdapter(activity,
						assessItems);

				commentList.setAdapter(assessAdapter);
			}

		}

		@Override
		public void onError() {
			// A failed request rolls pageIndex back so the next load-more retries the same page.
			pageIndex = lastValidPage;
		}

		@Override
		public void onFinish() {
			// Ends the swipe layout's loading state whether the request succeeded or failed.
			swipeLayout.setLoadingMore(false);
		}

	}

	/**
	 * Handles the add-favorite reply: an expired session clears stored data, and success selects
	 * the star.
	 */
	class FavoriteCallback extends JsonCallback<SimpleResponse> {

		@Override
		public void onSuccess(SimpleResponse resp) {
			if ("token无效或已过期".equals(resp.getMessage())) {
				DialogUtil.popDialog(activity);
				dataStore.clearData();
				return;
			}else{
				if("true".equals(resp.getResult())){
					favoriteImage.setSelected(true);
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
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
	 * Handles the remove-favorite reply with the same session check as FavoriteCallback; success
	 * clears the star.
	 */
	class UnfavoriteCallback extends JsonCallback<SimpleResponse> {

		@Override
		public void onSuccess(SimpleResponse resp) {
			if ("token无效或已过期".equals(resp.getMessage())) {
				DialogUtil.popDialog(activity);
				dataStore.clearData();
				return;
			}else{
				if("true".equals(resp.getResult())){
					favoriteImage.setSelected(false);
					Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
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
	 * Reads only the first course in the returned page and prefixes its logo and teacher picture
	 * paths with the static host.
	 */
	class CourseDetailCallback extends JsonCallback<CourseResponse> {

		@Override
		public void onSuccess(CourseResponse resp) {
			if ("true".equals(resp.getResult())) {
				teacherId = resp.getData().getPage().get(0).getEduTeacher().getId();
				coverUrl = "http://static.courses.example" + resp.getData().getPage().get(0).getLogo();
				Glide.with(activity)
						.load(coverUrl)
						.placeholder(R.drawable.img_logo)
						.error(R.drawable.load_failed)
						.into(coverImage);
				courseName = resp.getData().getPage().get(0).getName().trim();
				courseNameText.setText(courseName);//课程名字
				// The praise rate shown is a fixed text, not a value from the response.
				praiseRateText.setText(" 好评率 99%");//好评率

				// An empty subject name hides the subject label.
				if (resp.getData().getPage().get(0).getSysSubject().getSubjectName().length()>0) {
					subjectText.setVisibility(View.VISIBLE);
					subjectText.setText(resp.getData().getPage().get(0).getSysSubject().getSubjectName());//科目
				} else {
					subjectText.setVisibility(View.GONE);

				}

				playCountText.setText(ViewCountFormatter.wanji(resp.getData().getPage().get(0).getPagePlaycount()));
				courseIntro = resp.getData().getPage().get(0).getTitle().trim();

				if (1 == resp.getData().getPage().get(0).getEduTeacher().getIsStar()) {
					teacherTitle_str = " / 权威导师";
				} else {
					teacherTitle_str = " / 优秀讲师";
				}
				teacherName_str = resp.getData().getPage().get(0).getEduTeacher().getTeacherName().trim();
				teacherAvatarUrl = "http://static.courses.example" + resp.getData().getPage().get(0).getEduTeacher().
						getPicPath().trim();

				// isPay equal to 1 labels the course as free; any other value shows the VIP-only
				// label.
				if (1 == resp.getData().getPage().get(0).getIsPay()) {
					priceText.setText("免费");
					priceText.setTextColor(Color.rgb(255, 130, 86));
				} else {
					priceText.setText("VIP专享");
					priceText.setTextColor(Color.rgb(153, 204, 51));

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
	 * Builds urlList from the chapters, restores the last watched chapter or falls back to the
	 * first, and rebuilds the catalog.
	 */
	class KpointCallback extends JsonCallback<ChapterListResponse> {
		final DianboCourseDetailActivity activity = DianboCourseDetailActivity.this;


		@Override
		public void onSuccess(ChapterListResponse resp) {
			if ("true".equals(resp.getResult())) {
				kpointList =resp.getData().getPage();
				urlList.clear();

				for (int i = 0; i < kpointList.size(); i++) {
					for (int j = 0; j <kpointList.get(i).getQCList().size(); j++) {
						// The size check accepts only the first definition-20 clip of each
						// chapter: once chapter i has one, urlList.size() is i+1 and later matches
						// are skipped.
						if (20 ==kpointList.get(i).getQCList().get(j).getDefinition() && urlList.size() == i) {
							urlList.add(kpointList.get(i).getQCList().get(j));
						}
					}
					// one address a chapter, read with the chapter's index: a chapter without a clip
					// of definition 20 gets an empty one, which does not play
					if (urlList.size() == i) {
						ChapterListResponse.PageData.CourseVideo.VideoQuality none = new ChapterListResponse.PageData.CourseVideo.VideoQuality();
						none.setUrl("");
						urlList.add(none);
					}
				}

				for (int i = 0; i < kpointList.size(); i++) {

					// The loop does not stop at a match, so the last chapter marked as watched
					// wins and its history position becomes the pending seek.
					if("true".equals(kpointList.get(i).getIsLook())){

						currentIndex = i;
						currentUrl =urlList.get(i).getUrl();
						seekTime =  kpointList.get(i).getCourseStudyHistory().getPlayTime();
						needSeek = true;

						for(ChapterListResponse.PageData.CourseVideo courseVideo:kpointList){
							courseVideo.setSelect(false);
						}
						kpointNameText.setText(kpointList.get(i).getKPointName());
						kpointList.get(i).setSelect(true);
						// For a non-free course, the watched chapter's preview value becomes
						// previewLimit and seekTime is clamped to it.
						if (!freeCourse) {
							previewLimit = kpointList.get(i).getAudiotime();
							if (seekTime >= previewLimit) {
								seekTime = previewLimit;
							}
						}

					}

				}

				// When no chapter was marked as watched, currentUrl is still empty, so chapter 0
				// is selected and played from the start.
				if("".equals(currentUrl)){
					kpointList.get(0).setSelect(true);
					kpointNameText.setText(kpointList.get(0).getKPointName());

					if (!freeCourse) {
						previewLimit = kpointList.get(0).getAudiotime();
					}

					if(urlList.size() != 0) {
						currentUrl = urlList.get(0).getUrl();
					}
					seekTime = 0;//为第1章节绑定播放地址
					needSeek = false;

				}
				// A download popup that is already open is given the new list.
				if(downloadAdapter != null){
					downloadAdapter.setData(kpointList);
				}

				// The catalog adapter is rebuilt on each response; ChapterItemClickListener
				// receives the activity to switch chapters.
				catalogAdapter = new CourseCatalogAdapter(activity,
						kpointList);
				catalogList.setAdapter(catalogAdapter);
				catalogList.setOnItemClickListener(new ChapterItemClickListener(this));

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
