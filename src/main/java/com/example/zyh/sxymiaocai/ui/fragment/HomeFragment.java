/*
 * Builds the home tab: a banner pager with page dots, a scrolling notice line, grids of teachers,
 * live items and videos, and an optional promotion image with a one-time dialog. initDatas sends
 * two requests. The home page callback renders its data through showOnView and writes it to a file
 * keyed by the request URL, and on error it reads that file back instead. The promotion callback
 * saves an on/off flag in preferences and shows or hides the promotion image. The marquee is
 * started and stopped to follow the fragment's visibility and lifecycle.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.activity.GongGaoListActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.ui.activity.TeHuiCourseActivity;
import com.example.zyh.sxymiaocai.ui.activity.TeacherListActivity;
import com.example.zyh.sxymiaocai.ui.adapter.AdapterVpBannerDataHomeFrag;
import com.example.zyh.sxymiaocai.ui.adapter.LiveHomeAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.RecommendAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.TeacherHomeAdapter;
import com.example.zyh.sxymiaocai.ui.entity.BannerResponse;
import com.example.zyh.sxymiaocai.ui.entity.HomeData;
import com.example.zyh.sxymiaocai.util.DensityUtil;
import com.example.zyh.sxymiaocai.util.FileDataStore;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    ViewPager bannerPager;
    LinearLayout dotGroup;
    private GridView teacherGrid, caseGrid, videoGrid;
    private TextView moreTeacherText, moreCaseText, moreVideoText, moreNoticeText;
    private MarqueeView noticeMarquee;
    private SwipeToLoadLayout refreshLayout;
    private RelativeLayout bannerContainer, noticeLayout;
    /**
     * Display width in pixels, read once in initViews; the banner height, promotion image sizes
     * and dot sizes are all derived from it.
     */
    private float screenWidth;
    private ImageView teHuiImage;
    /**
     * Holds only the last dot created by showBanners; every dot is reached afterwards through
     * dotGroup.
     */
    private View dotView;
    Dialog teHuiDialog;
    /**
     * Used both as the request address and as the FileDataStore key for the cached home page, so
     * changing it leaves any earlier cached file unread.
     */
    private String homePageUrl = "https://app.lessonhub.example/api/GetHomePage";
    HttpRequest homePageRequest, preCourseRequest;
    private LiveHomeAdapter caseAdapter;
    private RecommendAdapter videoAdapter;
    private TeacherHomeAdapter teacherAdapter;
    private AdapterVpBannerDataHomeFrag bannerAdapter;
    PreferenceHelper dataStore;
    /**
     * Reused for every load: showNotices clears it and refills it before handing it to the
     * marquee.
     */
    private List<String> noticeTitles = new ArrayList<>();
    int currentDot = 0;
    /**
     * Message 0 on this handler drives banner auto-scroll; showBanners cancels any pending message
     * 0 before posting a new one, so reloads do not stack messages.
     */
    Handler autoScrollHandler = new HomeBannerHandler(this);
    /**
     * Starts true and is set false the first time the promotion dialog opens, so later promotion
     * responses on this instance update the inline image but never reopen the dialog.
     */
    private boolean teHuiShown = true;

    @Override
    public int setRootView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_frag_home);
        dotGroup = (LinearLayout) rootView.findViewById(R.id.ll_dot_group);
        caseGrid = (GridView) rootView.findViewById(R.id.gv_frag_home_anli);
        videoGrid = (GridView) rootView.findViewById(R.id.gv_frag_home_dianbo);
        teacherGrid = (GridView) rootView.findViewById(R.id.gv_frag_home_teacher);
        moreCaseText = (TextView) rootView.findViewById(R.id.tv_more_anli_frag_home);
        moreTeacherText = (TextView) rootView.findViewById(R.id.tv_more_mingshi_frag_home);
        noticeMarquee = (MarqueeView) rootView.findViewById(R.id.marqueeView);
        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.refresh_home_frag);
        moreVideoText = (TextView) rootView.findViewById(R.id.tv_more_lubo_frag_home);
        moreNoticeText = (TextView) rootView.findViewById(R.id.tv_more_gg_frag_home);
        bannerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_home_frag);
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gg_frag_home);
        teHuiImage = (ImageView) rootView.findViewById(R.id.imgv_tehui_home_frag);

        dataStore = new PreferenceHelper(activity);

        moreCaseText.setOnClickListener(this);
        moreTeacherText.setOnClickListener(this);
        moreVideoText.setOnClickListener(this);
        moreNoticeText.setOnClickListener(this);
        teHuiImage.setOnClickListener(this);

        refreshLayout.useDefaultHeaderAndFooter();
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));


        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
        // Keeps the banner area at 16:9 to the screen width, e.g. 1080 px wide gives 1080 × 9 / 16
        // = 607.5, truncated to 607 px.
        params.height = (int) (screenWidth * 9 / 16F);
        bannerContainer.setLayoutParams(params);

        // Focus goes to the pager and the three grids are made non-focusable, so none of the grids
        // can take focus ahead of the banner.
        bannerPager.requestFocus();
        bannerPager.setFocusable(true);

        teacherGrid.setFocusable(false);
        videoGrid.setFocusable(false);
        caseGrid.setFocusable(false);
    }

    @Override
    public void initDatas() {
        // The two requests run independently and may complete in either order; each callback
        // updates only its own views.
        homePageRequest = new HttpRequest(true, homePageUrl, new HomePageCallback());
        homePageRequest.doNet();

        preCourseRequest = new HttpRequest(true, "https://app.lessonhub.example/api/getAppPreCourseHP", new PreCourseCallback());
        preCourseRequest.doNet();

    }

    /**
     * The "more" entries for live items and videos both open MainActivity and differ only in the
     * extra key and value put on the intent; the other ids open their own screens. Ids not listed
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imgv_tehui_home_frag:
                startActivity(new Intent(activity, TeHuiCourseActivity.class));
                break;
            case R.id.tv_more_gg_frag_home:
                startActivity(new Intent(activity, GongGaoListActivity.class));
                break;
            case R.id.tv_more_anli_frag_home:
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("zbcourse", "go_zbcourse");
                startActivity(intent);
                break;
            case R.id.tv_more_mingshi_frag_home:
                startActivity(new Intent(activity, TeacherListActivity.class));
                break;
            case R.id.tv_more_lubo_frag_home:
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("course", "go_course");
                startActivity(intent);
                break;
        }
    }

    /**
     * Acts only on a result of "true": a switch value of "0" turns the promotion on, any other
     * value turns it off, and the choice is saved as the string "true" or "false" under isTeHui.
     * Error and finish do nothing, so a failed request leaves the image as it was.
     */
    class PreCourseCallback extends JsonCallback<BannerResponse> {
        @Override
        public void onSuccess(BannerResponse response) {
            if ("true".equals(response.getResult())) {
                if ("0".equals(response.getData().getPreCourseOnOff())) {
                    dataStore.saveData("isTeHui", "true");
                    teHuiImage.setVisibility(View.VISIBLE);
                    showOnView_Tehui(response);
                } else {
                    dataStore.saveData("isTeHui", "false");
                    teHuiImage.setVisibility(View.GONE);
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
     * The inline image is sized to a 521:155 width-to-height ratio, e.g. 1080 px wide gives 1080 ×
     * 155 / 521 = 321 px high. Each Glide load is signed with the current time, which gives it a
     * new cache key each call, so the image is fetched again rather than taken from cache. Any
     * exception silently stops the remaining steps.
     */
    public void showOnView_Tehui(BannerResponse response) {
        try {
            ViewGroup.LayoutParams params = teHuiImage.getLayoutParams();
            params.height = (int) (screenWidth * 155 / 521F);
            teHuiImage.setLayoutParams(params);

            Glide.with(activity).load(response.getData().getBannerUrl()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(teHuiImage);

            if (teHuiShown) {
                teHuiShown = false;
                teHuiDialog = new Dialog(activity, R.style.dialog_tehui);
                teHuiDialog.setContentView(R.layout.tehui_dialog_home);
                teHuiDialog.show();

                // This local shadows the teHuiImage field, so from here down teHuiImage means the
                // dialog's image, not the inline one.
                ImageView teHuiImage = (ImageView) teHuiDialog.findViewById(R.id.imgv_tehui_dialog);
                ImageView dismiss = (ImageView) teHuiDialog.findViewById(R.id.imgv_cancle_tehui_dialog);
                ImageView lookTehui = (ImageView) teHuiDialog.findViewById(R.id.imgv_look_tehui_dialog);

                ViewGroup.LayoutParams dialogParams = teHuiImage.getLayoutParams();
                // The dialog image spans the screen width less 40 dp, with height at 482/675 of
                // that width, e.g. 1000 px wide gives 714 px high.
                dialogParams.width = (int) (screenWidth - DensityUtil.dip2px(activity, 40F));
                dialogParams.height = (int) (dialogParams.width * 482F / 675F);
                teHuiImage.setLayoutParams(dialogParams);

                Glide.with(activity).load(response.getData().getCoverUrl()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(teHuiImage);
                Glide.with(activity).load(response.getData().getOnclickUrl()).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(lookTehui);

                dismiss.setOnClickListener(new HomeDismissClickListener(this));
                lookTehui.setOnClickListener(new HomeTehuiClickListener(this));
            }

        } catch (Exception e) {

        }
    }

    /**
     * On a "true" result the data is rendered first and then serialized back to JSON and written
     * to the file cache, so the cache holds the last successful response.
     */
    class HomePageCallback extends JsonCallback<HomeData> {
        @Override
        public void onSuccess(HomeData homeData) {
            if ("true".equals(homeData.getResult())) {
                showOnView(homeData);
                String jsonString = JSON.toJSONString(homeData);
                FileDataStore.saveData(SXYApplication.MIAOCAI_DIR_WITH_SLASH, homePageUrl, jsonString);
            }
        }

        @Override
        public void onError() {
            // fall back to the cached home page
            if (FileDataStore.isFileExits(SXYApplication.MIAOCAI_DIR_WITH_SLASH, homePageUrl)) {
                String homeDataStr = FileDataStore.getData(SXYApplication.MIAOCAI_DIR_WITH_SLASH, homePageUrl);
                try {
                    HomeData homeData = JSON.parseObject(homeDataStr, HomeData.class);
                    showOnView(homeData);
                } catch (Exception e) {
                    // an unreadable cache shows nothing, as no cache does; the request is not sent again
                }
            }
        }

        @Override
        public void onFinish() {
            // Clears the pull-to-refresh indicator once the request ends.
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Each section is rendered in its own try block, so a missing or malformed part of the
     * response skips only that section and the others still show. Adapters are created on the
     * first load and given new pages afterwards, while item click listeners are replaced on every
     * load so they use the latest homeData.
     */
    public void showOnView(HomeData homeData) {
        try {
            showBanners(homeData);
        } catch (Exception exp) {

        }

        try {
            showNotices(homeData);
        } catch (Exception exp) {

        }

        try {
            if (teacherAdapter == null) {
                teacherAdapter = new TeacherHomeAdapter(activity, homeData.getTeacherData().getPage());
                teacherGrid.setAdapter(teacherAdapter);
            } else {
                teacherAdapter.setData(homeData.getTeacherData().getPage());
            }
            teacherGrid.setOnItemClickListener(new HomeTeacherItemClickListener(this, homeData));
        } catch (Exception exp) {

        }

        try {
            if (caseAdapter == null) {
                caseAdapter = new LiveHomeAdapter(activity, homeData.getLiveData().getPage());
                caseGrid.setAdapter(caseAdapter);
            } else {
                caseAdapter.setData(homeData.getLiveData().getPage());
            }
            caseGrid.setOnItemClickListener(new HomeLiveItemClickListener(this, homeData));

        } catch (Exception exp) {

        }

        try {
            if (videoAdapter == null) {
                videoAdapter = new RecommendAdapter(activity, homeData.getVideoData().getPage());
                videoGrid.setAdapter(videoAdapter);
            } else {
                videoAdapter.setData(homeData.getVideoData().getPage());
            }
            videoGrid.setOnItemClickListener(new HomeCourseItemClickListener(this, homeData));
        } catch (Exception e) {

        }
    }

    private void showNotices(HomeData homeData) {
        // Clearing first keeps titles from an earlier load from piling up in the marquee.
        noticeTitles.clear();
        List<HomeData.NoticeData.NoticeItem> noticeData = homeData.getNoticeData().getPage();
        if (noticeData.size() != 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeMarquee.setVisibility(View.VISIBLE);
            for (int i = 0; i < noticeData.size(); i++) {
                noticeTitles.add(noticeData.get(i).getTitle());
            }
            noticeMarquee.startWithList(noticeTitles);
            noticeMarquee.setOnItemClickListener(new HomeNoticeItemClickListener(this, homeData));
        } else {
            noticeLayout.setVisibility(View.GONE);
            noticeMarquee.setVisibility(View.GONE);
            noticeMarquee.stopFlipping();
        }
    }

    private void showBanners(HomeData homeData) {
        // Dots are rebuilt on every load, so their count always matches the current banner list,
        // and the lit one starts again at the first.
        dotGroup.removeAllViews();
        currentDot = 0;
        // An empty list takes the else branch below, which shows the logo and stops auto-scroll.
        final List<HomeData.BannerData.BannerItem> bannerData = homeData.getBannerData().getPage();
        if (bannerData.size() != 0) {
            // Removes the logo background that the empty case may have set on an earlier load.
            bannerPager.setBackgroundResource(0);
            // A single banner gets no indicator; two or more get one dot per banner.
            if (bannerData.size() == 1) {
                dotGroup.setVisibility(View.GONE);
            } else {
                dotGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < bannerData.size(); i++) {
                    dotView = new View(activity);
                    dotView.setBackgroundResource(R.drawable.selector_dot);

                    // Dot side and gap are a 48th of the screen width, e.g. 1080 px gives 22 px
                    // dots, each after the first with a 22 px left margin.
                    int length = (int) screenWidth / 48;

                    LinearLayout.LayoutParams dotParamets = new LinearLayout.LayoutParams(length, length);
                    if (i != 0) {
                        dotParamets.leftMargin = length;
                    }
                    dotView.setLayoutParams(dotParamets);
                    // Every dot starts disabled; only the current one is enabled further down.
                    dotView.setEnabled(false);
                    dotGroup.addView(dotView);
                }
            }

            bannerAdapter = new AdapterVpBannerDataHomeFrag(bannerData, activity);
            bannerPager.setAdapter(bannerAdapter);
            // Listeners from an earlier load are removed first, or each reload would add another
            // listener still bound to an older banner list.
            bannerPager.clearOnPageChangeListeners();
            bannerPager.addOnPageChangeListener(new HomeBannerPageChangeListener(this, bannerData));
            bannerPager.setCurrentItem(2000);
            // The first auto-scroll step fires 2000 ms after the banners are set.
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
            if (bannerData.size() > 1) {
                // currentDot is the dot of the page just selected above.
                dotGroup.getChildAt(currentDot).setEnabled(true);
            }
        } else {
            // With no banners the pager shows the logo, dots are hidden, auto-scroll is cancelled
            // and the adapter is given the empty list.
            bannerPager.setBackgroundResource(R.drawable.img_logo);
            dotGroup.setVisibility(View.GONE);
            autoScrollHandler.removeMessages(0);
            bannerData.clear();
            bannerPager.clearOnPageChangeListeners();
            bannerAdapter.setVPData(bannerData);
        }
    }

    /**
     * The marquee flips only while the fragment can be seen: it starts in onStart and onResume
     * when not hidden, and stops in onStop, onPause and on hide.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            noticeMarquee.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        noticeMarquee.stopFlipping();
    }

    /**
     * Show and hide transactions do not run onPause or onResume, so hidden-state changes need
     * their own start and stop.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            noticeMarquee.stopFlipping();
        } else {
            noticeMarquee.startFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            noticeMarquee.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        noticeMarquee.stopFlipping();
    }
}
