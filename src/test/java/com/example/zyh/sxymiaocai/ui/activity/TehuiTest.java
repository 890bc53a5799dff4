// J23: the special offers: my special-offer courses (getAppPreCourseList) and the offer page (getAppPreCourseDetail) with its preview limit.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

public class TehuiTest extends AppTestCase {

    @After
    public void resetPlayer() {
        // The nominal duration is static and survives between tests; the preview test raises it to
        // 600, so it goes back to 60 here.
        TXLivePlayer.setNominalDuration(60);
    }

    /**
     * Plays on for the given seconds. The screen takes at most one progress report each half second
     * of real time, so the last second is played after such a wait.
     */
    private static void play(int seconds) throws Exception {
        // play(298): 297 seconds of looper time, a real 600 ms wait (over the half-second
        // throttle), then the last second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aMemberListsTheOfferCoursesAndANonMemberIsOfferedThem() throws Exception {
        loginMember();
        final TehuiActivity tehui = launch(TehuiActivity.class, new Intent());
        final ListView list = (ListView) tehui.findViewById(R.id.swipe_target);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && !list.getAdapter().isEmpty();
            }
        });
        String shown = texts(list);
        assertTrue(shown, shown.contains("企业会计实务全流程") && shown.contains("财务报表分析") && shown.contains("初级会计考前冲刺"));
        assertTrue(shown.contains("未观看"));
        // after watching, a pull shows how far
        RequestParams watched = new RequestParams();
        // Recorded straight from the test: 125 seconds on course 2, kpoint 202, which reads as
        // "2分5秒".
        watched.addParam("course_id", 2);
        watched.addParam("kpoint_id", 202);
        watched.addParam("play_time", 125);
        final boolean[] kept = new boolean[1];
        new HttpRequest(true, "https://app.courses.example/api/insertStudyHistory", watched, new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                kept[0] = true;
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        }).doNet();
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) tehui.findViewById(R.id.tehui_swipe_layout);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // pulls again while the list does not show it yet, as a user would
                if (kept[0] && !swipe.isRefreshing()) {
                    // A pull is started only when none is running, so refreshes never overlap.
                    swipe.setRefreshing(true);
                }
                return texts(list).startsWith("企业会计实务全流程\n已观看 2分5秒\n");
            }
        });
        // the days footer is for buyers, not members
        assertFalse(tehui.findViewById(R.id.tehui_days).isShown());
        // a row opens the course as a free one
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent course = shadowOf(tehui).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(5, course.getIntExtra("course_id", 0));

        // a user who bought nothing sees the hint and, with the offer on, the way to buy
        new PreferenceHelper(RuntimeEnvironment.getApplication()).clearData();
        login(USER);
        // With this flag on, the empty screen offers the way to buy.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("isTeHui", "true");
        final TehuiActivity empty = launch(TehuiActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.no_tehui).isShown();
            }
        });
        assertFalse(empty.findViewById(R.id.swipe_target).isShown());
        empty.findViewById(R.id.tehui_buy_now).performClick();
        assertEquals(TeHuiCourseActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestPreviewStopsAtTheLimitAndAskForALogin() throws Exception {
        // A 600-second video, so the 300-second preview limit falls inside it.
        TXLivePlayer.setNominalDuration(600);
        final TeHuiCourseActivity page = launch(TeHuiCourseActivity.class, new Intent());
        final TextView footer = (TextView) page.findViewById(R.id.tv_footer_tehui_acti);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return footer.getText().toString().startsWith("购买后一年内有效");
            }
        });
        assertEquals("立即购买", ((TextView) page.findViewById(R.id.tv_buy_19_tehui_acti)).getText().toString());
        assertTrue(page.findViewById(R.id.tv_kaitong_vip_tehui_acti).isShown());

        page.findViewById(R.id.bt_play_tehui_acti).performClick();
        play(298);
        TextView time = (TextView) page.findViewById(R.id.tv_start_tehui_acti);
        play(1);
        // 298 + 1 = 299 seconds reads "04:59"; the prompt is not up yet.
        assertEquals("04:59", time.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // five minutes (the server's preview length): paused, and the login prompt
        play(1);
        assertEquals("05:00", time.getText().toString());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("试看已结束，登录后可继续观看"));
        // Ten more seconds leave the time at "05:00", so playback is paused.
        play(10);
        assertEquals("05:00", time.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // dragging past the limit is pulled back to it, with the prompt again
        SeekBar bar = (SeekBar) page.findViewById(R.id.seekBar_tehui_acti);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The tracking callbacks are called by hand around setProgress, as a touch drag would; 420
        // is pulled back to 300.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(420);
        drag.onStopTrackingTouch(bar);
        assertEquals(300, bar.getProgress());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
