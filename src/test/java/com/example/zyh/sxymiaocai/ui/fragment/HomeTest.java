/*
 * Robolectric tests of MainActivity's home tab, run against the test server whose data several
 * tests change before launching or refreshing. openHome builds the activity through a kept
 * controller and waits until the teacher grid has rows, which is taken as the sign that the home
 * page answer has arrived. Later steps pause it, resume it or hand it new intents through that
 * same controller. idleFor moves the main looper's clock on so the banner pager and the notice
 * marquee turn on their own, and litDot requires exactly one banner dot to be lit. assertStarted
 * takes the next started intent off the shadow's queue, so screens must be checked in the order
 * they were opened. The last tests empty the server's lists, stop the server or plant an
 * unreadable cache to check the fallbacks.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.activity.BannerDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.GongGaoListActivity;
import com.example.zyh.sxymiaocai.ui.activity.GongaoDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.LiveCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.ui.activity.TeHuiCourseActivity;
import com.example.zyh.sxymiaocai.ui.activity.TeacherDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.TeacherListActivity;
import com.example.zyh.sxymiaocai.util.FileDataStore;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** J12: the home tab of the main screen. */
public class HomeTest extends AppTestCase {
    /**
     * Kept so steps can pause the activity and hand it new intents, as the single-task shortcuts
     * need.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen as a later run opens it, once the home page has come. */
    private MainActivity openHome() throws Exception {
        // setup creates, starts and resumes the activity; the wait below covers the home page
        // request that follows.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        final MainActivity main = controller.get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView teachers = (GridView) main.findViewById(R.id.gv_frag_home_teacher);
                return teachers.getAdapter() != null && teachers.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running the posts the banner and the marquee
        // schedule for later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int litDot(ViewGroup dots) {
        // -1 means no dot is lit; a second lit dot fails the assertion, so the result is the
        // single lit index or -1.
        int lit = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isEnabled()) {
                assertEquals("one dot lit", -1, lit);
                lit = i;
            }
        }
        return lit;
    }

    @Test
    public void homeShowsTheServersDataTurnsItsBannersAndReloadsOnPull() throws Exception {
        MainActivity main = openHome();
        String shown = texts(main.getWindow().getDecorView());
        // lives soonest first, the most played courses, the most followed teachers
        assertTrue(shown, shown.contains("小规模纳税人申报指南\n"));
        assertTrue(shown, shown.contains("零基础学会计\n初级会计考前冲刺\n企业会计实务全流程\n增值税申报实操\n"));
        assertTrue(shown, shown.contains("李文华\n张晓明\n王静\n陈立\n"));

        // three articles have pictures: three banners, the dot of the shown one lit, turning by itself
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_frag_home);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_dot_group);
        assertEquals(3, dots.getChildCount());
        // The current page can be large (2000 in a later step); the lit dot is the page modulo the
        // three banners, e.g. 2000 % 3 = 2.
        int page = pager.getCurrentItem();
        assertEquals(page % 3, litDot(dots));
        // 2.1 s moves the pager one page and the next 3.1 s one more, so exactly one turn falls in
        // each interval.
        idleFor(2100);
        assertEquals(page + 1, pager.getCurrentItem());
        assertEquals((page + 1) % 3, litDot(dots));
        idleFor(3100);
        assertEquals(page + 2, pager.getCurrentItem());
        assertEquals((page + 2) % 3, litDot(dots));

        // the notices cycle in the marquee, newest first
        MarqueeView marquee = (MarqueeView) main.findViewById(R.id.marqueeView);
        // Five notices make five children; after 3.1 s the shown child moves on by one, wrapping
        // from 4 to 0.
        assertEquals(5, marquee.getChildCount());
        int first = marquee.getDisplayedChild();
        idleFor(3100);
        assertEquals((first + 1) % 5, marquee.getDisplayedChild());
        // Child 0 holds the newest notice.
        assertEquals("离线下载功能使用说明", ((TextView) marquee.getChildAt(0)).getText().toString());

        // pull to refresh asks again
        server.find("teachers", "id", 5).put("fansCount", 9999);
        SwipeToLoadLayout refresh = (SwipeToLoadLayout) main.findViewById(R.id.refresh_home_frag);
        refresh.setRefreshing(true);
        final GridView teachers = (GridView) main.findViewById(R.id.gv_frag_home_teacher);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(teachers).startsWith("刘芳\n");
            }
        });
        // The refresh must have stopped once its answer is on screen.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void eachEntryOpensItsScreenWithTheIdsItNeeds() throws Exception {
        MainActivity main = openHome();
        // the special offer: its dialog leads to the offer, and so does the picture on the page
        final Dialog[] shown = new Dialog[1];
        // The offer dialog arrives after its own request; every shown dialog is searched for the
        // offer image, not only the latest, since others may also show.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.findViewById(R.id.imgv_look_tehui_dialog) != null) {
                        shown[0] = dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        Dialog offer = shown[0];
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.imgv_look_tehui_dialog).performClick();
        // Clicking the image closes the dialog, opens the offer screen and stores isTeHui as
        // "true".
        assertFalse(offer.isShowing());
        assertStarted(main, TeHuiCourseActivity.class);
        assertEquals("true", new PreferenceHelper(main).getData("isTeHui"));
        main.findViewById(R.id.imgv_tehui_home_frag).performClick();
        assertStarted(main, TeHuiCourseActivity.class);

        GridView lives = (GridView) main.findViewById(R.id.gv_frag_home_anli);
        lives.performItemClick(lives.getChildAt(0), 0, 0);
        // Live item 0 carries course id 22.
        assertEquals(22, assertStarted(main, LiveCourseDetailActivity.class).getIntExtra("course_id", 0));
        GridView courses = (GridView) main.findViewById(R.id.gv_frag_home_dianbo);
        courses.performItemClick(courses.getChildAt(2), 2, 2);
        // Course item 2 carries id 2, and opening it writes the two "no" flags checked below.
        assertEquals(2, assertStarted(main, DianboCourseDetailActivity.class).getIntExtra("course_id", 0));
        PreferenceHelper prefs = new PreferenceHelper(main);
        assertEquals("no", prefs.getData("course_wangqi"));
        assertEquals("no", prefs.getData("is_free_course"));
        GridView teachers = (GridView) main.findViewById(R.id.gv_frag_home_teacher);
        teachers.performItemClick(teachers.getChildAt(1), 1, 1);
        // Teacher item 1 carries teacher id 2.
        assertEquals(2, assertStarted(main, TeacherDetailActivity.class).getIntExtra("teacher_id", 0));
        MarqueeView marquee = (MarqueeView) main.findViewById(R.id.marqueeView);
        marquee.getCurrentView().performClick();
        // The marquee's current view is the notice shown now; its id goes out in the gg extra.
        assertEquals(6, assertStarted(main, GongaoDetailActivity.class).getIntExtra("gg", 0));

        main.findViewById(R.id.tv_more_gg_frag_home).performClick();
        assertStarted(main, GongGaoListActivity.class);
        main.findViewById(R.id.tv_more_mingshi_frag_home).performClick();
        assertStarted(main, TeacherListActivity.class);
        // the live and course shortcuts come back to the one main screen, which turns to their tab
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        // MainActivity is single-task, so the shortcut's intent reaches this same activity; it is
        // delivered by pausing, calling newIntent and resuming through the controller.
        main.findViewById(R.id.tv_more_anli_frag_home).performClick();
        controller.pause().newIntent(assertStarted(main, MainActivity.class)).resume();
        assertEquals("精品直播", ((TextView) main.findViewById(R.id.tv_name_title_main)).getText().toString());
        // Back on the home tab so the course shortcut can be clicked.
        main.findViewById(R.id.fl_home).performClick();
        main.findViewById(R.id.tv_more_lubo_frag_home).performClick();
        controller.pause().newIntent(assertStarted(main, MainActivity.class)).resume();
        assertEquals("视频课程", ((TextView) main.findViewById(R.id.tv_name_title_main)).getText().toString());
    }

    private static Intent assertStarted(MainActivity main, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // screen opened, in order.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aBannerOpensItsPageAndItsShareIsRecorded() throws Exception {
        MainActivity main = openHome();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_frag_home);
        View shownBanner = null;
        // Picks the child whose left edge matches the pager's scroll, the page on screen, since
        // neighbouring pages are children too.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shownBanner = pager.getChildAt(i);
            }
        }
        shownBanner.performClick();
        // page 2000 of three banners (newest first: articles 3, 2, 1) is the third
        Intent intent = assertStarted(main, BannerDetailActivity.class);
        assertEquals("秒才学院App全新上线", intent.getStringExtra("banner_title"));
        // The link is the server's file for article 1, the oldest of the three.
        String link = server.url() + "/files/article-1.html";
        assertEquals(link, intent.getStringExtra("banner_link"));

        BannerDetailActivity banner = launch(BannerDetailActivity.class, intent);
        assertEquals("秒才学院App全新上线", ((TextView) banner.findViewById(R.id.tv_name_title_layout)).getText().toString());
        // The web view loads the link as received in the intent.
        assertEquals(link, shadowOf((WebView) banner.findViewById(R.id.webview_bannerDetail_acti)).getLastLoadedUrl());
        banner.findViewById(R.id.imgv_share_banner_detail_acti).performClick();
        assertTrue(ShareAction.pick(SHARE_MEDIA.WEIXIN_CIRCLE));
        // The share is reported to the server by a request; the wait ends once its shares array
        // holds one entry.
        final JSONArray shares = server.data().getJSONArray("shares");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shares.size() == 1;
            }
        });
        assertEquals("成功分享到微信朋友圈", ShadowToast.getTextOfLatestToast());
        JSONObject share = shares.getJSONObject(0);
        assertEquals("3", share.getString("type"));
        assertEquals(link, share.getString("link"));
        assertEquals("3", share.getString("platform"));
        assertEquals("1.0.0", share.getString("verson"));
    }

    @Test
    public void anEmptyAnswerHidesTheSectionsAndNoOfferShows() throws Exception {
        // Empty articles and lives and onOff "1" are set before launch, so the first answer
        // carries them.
        server.data().put("articles", new JSONArray());
        server.data().put("lives", new JSONArray());
        server.data().getJSONObject("preCourse").put("onOff", "1");
        final MainActivity main = launch(MainActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the notice bar is hidden, which follows from the empty article list.
                return !main.findViewById(R.id.rl_gg_frag_home).isShown();
            }
        });
        // the offer's switch comes by its own request
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isTeHui is written when the offer switch arrives; waiting for it makes the
                // missing dialog below meaningful, since it could have shown by then.
                return new PreferenceHelper(main).getData("isTeHui") != null;
            }
        });
        settle();
        assertFalse(main.findViewById(R.id.ll_dot_group).isShown());
        // With no lives the live grid is empty while the course grid still has four.
        assertEquals(0, ((GridView) main.findViewById(R.id.gv_frag_home_anli)).getCount());
        assertEquals(4, ((GridView) main.findViewById(R.id.gv_frag_home_dianbo)).getCount());
        assertFalse(main.findViewById(R.id.imgv_tehui_home_frag).isShown());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.imgv_look_tehui_dialog));
        }
        // onOff "1" leaves isTeHui stored as "false".
        assertEquals("false", new PreferenceHelper(main).getData("isTeHui"));
    }

    @Test
    public void onANetworkErrorTheLastHomePageShows() throws Exception {
        // This first open stores the home page; after the server stops, a new launch falls back to
        // it and shows the same teachers.
        openHome();
        server.stop();
        final MainActivity offline = launch(MainActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(offline.findViewById(R.id.gv_frag_home_teacher)).equals("李文华\n张晓明\n王静\n陈立\n");
            }
        });
    }

    @Test
    public void anUnreadableCacheIsNotAskedForAgainAndAgain() throws Exception {
        MainActivity main = openHome();
        // An unreadable cache entry is stored under GetHomePage's path so the fallback cannot
        // parse it.
        FileDataStore.saveData(SXYApplication.MIAOCAI_DIR_WITH_SLASH, "/GetHomePage", "{");
        final AtomicInteger sent = offline("GetHomePage");
        final SwipeToLoadLayout refresh = (SwipeToLoadLayout) main.findViewById(R.id.refresh_home_frag);
        refresh.setRefreshing(true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ends once a request has gone out and the refresh has stopped; settle then lets
                // any repeat run, and exactly one request must have been sent.
                return sent.get() > 0 && !refresh.isRefreshing();
            }
        });
        settle();
        assertEquals(1, sent.get());
    }
}
