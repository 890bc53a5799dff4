// J18: the Live tab of the main screen (live classes, past classes, refresh and load more).
package com.example.zyh.sxymiaocai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.LiveCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.ui.entity.LiveListEntity;
import com.example.zyh.sxymiaocai.util.FileDataStore;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives the Live tab against the test server's course data. main keeps the launched main screen
 * so each test can read the activity it starts next.
 */
public class ZhiboFragmentTest extends AppTestCase {
    private MainActivity main;

    /** Starts the main screen and opens the Live tab, as a user does. */
    private ZhiboFragment openLiveTab() throws Exception {
        main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_zbcourse).performClick();
        settle();
        // The tab's fragment is looked up among those the main screen's fragment manager holds. If
        // the click never added a ZhiboFragment, the test fails with "no live tab".
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZhiboFragment) {
                return (ZhiboFragment) fragment;
            }
        }
        throw new AssertionError("no live tab");
    }

    @Test
    public void liveTabListsClassesAndPastClassesAndOpensThem() throws Exception {
        final ZhiboFragment live = openLiveTab();
        final ListView list = (ListView) live.getView().findViewById(R.id.swipe_target);
        // The list fills only after the server replies, so the test polls the fragment's liveItems
        // rather than the list view.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.liveItems.size() == 4;
            }
        });
        // on now, then the coming ones, then the ended one
        assertEquals("小规模纳税人申报指南", live.liveItems.get(0).getName());
        assertEquals("新收入准则实务解读", live.liveItems.get(3).getName());
        String rows = texts(list);
        // Expects the second row's texts joined by newlines in the string texts returns, ending
        // with that item's start time followed by 开播.
        assertTrue(rows, rows.contains("中级职称备考规划\n王静\n" + live.liveItems.get(1).getLiveBeginTime() + " 开播"));

        // a second page is empty: the rows stay; a refresh loads the first page again in their place
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) live.getView().findViewById(R.id.refresh_zbcourse_frag);
        // Both flags must be cleared once a reply is handled; polling for that is how the test
        // knows a load-more or refresh round trip has ended.
        Callable<Boolean> done = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing() && !swipe.isLoadingMore();
            }
        };
        swipe.setLoadingMore(true);
        idleUntil(done);
        // The second page is empty, so the four rows stay and the list is not swapped for the
        // empty tip.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        swipe.setRefreshing(true);
        idleUntil(done);
        // A refresh replaces the rows with the first page again, so the count stays 4 instead of
        // growing to 8.
        assertEquals(4, list.getAdapter().getCount());

        // Position 1 is the second row; its course id must reach the detail screen under
        // "course_id".
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(23, detail.getIntExtra("course_id", 0));

        // past classes: the recorded lectures
        live.getView().findViewById(R.id.tv_wangqi_zhibo_frag).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.dianboItems.size() == 3;
            }
        });
        assertEquals("年终结账与汇算清缴", live.dianboItems.get(0).getName());
        // The same list view now shows the past classes, so position 1 opens a recorded lecture's
        // detail instead.
        list.performItemClick(null, 1, 0);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(11, course.getIntExtra("course_id", 0));
        // Opening a past class writes these two preference flags before the detail screen starts.
        PreferenceHelper prefs = new PreferenceHelper(main);
        assertEquals("yes", prefs.getData("course_wangqi"));
        assertEquals("no", prefs.getData("is_free_course"));
    }

    @Test
    public void noLiveClassesShowsTheTip() throws Exception {
        // Emptying the server's lives array before the tab opens makes the tab's first reply carry
        // no classes.
        server.data().getJSONArray("lives").clear();
        final ZhiboFragment live = openLiveTab();
        final TextView tip = (TextView) live.getView().findViewById(R.id.tv_wujpzb_zhibo_frag);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("亲，目前还没有直播课程哦，您可以先观看其它课程", tip.getText().toString());
        // While the tip shows, the list itself is hidden, not just left empty.
        assertEquals(View.GONE, live.getView().findViewById(R.id.swipe_target).getVisibility());
    }

    /**
     * A live refresh reply that lands after the switch to past classes must not put live rows back
     * under the past-class clicks.
     */
    @Test
    public void aLiveReplyAfterTheSwitchLeavesThePastClassesToTheirClicks() throws Exception {
        final ZhiboFragment live = openLiveTab();
        ListView list = (ListView) live.getView().findViewById(R.id.swipe_target);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.liveItems.size() == 4;
            }
        });
        live.getView().findViewById(R.id.tv_wangqi_zhibo_frag).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.dianboItems.size() == 3;
            }
        });
        // the live tab's refresh answers only now
        live.new LiveCallback().onSuccess(JSON.parseObject("{\"result\":\"true\",\"data\":{\"page\":"
                + JSON.toJSONString(live.liveItems) + "}}", LiveListEntity.class));
        // Opening course 11 as a recorded lecture here shows that the late reply did not take over
        // the list.
        list.performItemClick(null, 1, 0);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(11, course.getIntExtra("course_id", 0));
    }

    @Test
    public void offlineWithUnreadableCachesBothTabsShowTheNetworkTip() throws Exception {
        final ZhiboFragment live = openLiveTab();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.liveItems.size() == 4;
            }
        });
        // "{" is not valid JSON, so neither cached reply can fill in for the failed requests.
        FileDataStore.saveData(SXYApplication.CACHE_DIR, "/getLiveMore", "{");
        FileDataStore.saveData(SXYApplication.CACHE_DIR, "/getWangqiMore", "{");
        // offline makes the named request fail and returns a counter that the test reads as how
        // many times that request was made.
        AtomicInteger lives = offline("getLiveMore");
        final AtomicInteger courses = offline("getCourseMore");
        final TextView tip = (TextView) live.getView().findViewById(R.id.tv_wujpzb_zhibo_frag);
        Callable<Boolean> shown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getVisibility() == View.VISIBLE && tip.getText().toString().equals("您的网络开小差了，请检查网络");
            }
        };
        ((SwipeToLoadLayout) live.getView().findViewById(R.id.refresh_zbcourse_frag)).setRefreshing(true);
        idleUntil(shown);
        // Settling after the tip shows lets any extra attempt run, so a repeated request would
        // show as a count above 1.
        settle();
        assertEquals(1, lives.get());

        // past classes: the tip already shows, so the wait is for their request
        live.getView().findViewById(R.id.tv_wangqi_zhibo_frag).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.get() > 0;
            }
        });
        settle();
        // The network tip is still up after the past-class request fails, and that request went
        // out exactly once.
        assertTrue(shown.call());
        assertEquals(1, courses.get());
    }
}
