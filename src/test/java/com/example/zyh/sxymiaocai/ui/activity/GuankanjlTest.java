// J30: My watch history, opened from the My tab: the list and its pages, opening at the chapter, deleting.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.clickRow;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.row;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.rows;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.shows;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.toast;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.assertLoginAsked;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.fromMyTab;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.server.CourseApi;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each test drives the history screen in Robolectric against the shared test server, logs in
 * first, and waits on asynchronous loads with idleUntil conditions; only the first test also
 * sleeps in real time, for the detail screen's progress throttle.
 */
public class GuankanjlTest extends AppTestCase {
    /**
     * The detail controller is kept in a field so close() can tear down whichever detail a test
     * left open; the first test reassigns it after destroying its first detail.
     */
    private ActivityController<DianboCourseDetailActivity> detail;

    @After
    public void close() {
        // Skipped when no test built a detail or the detail is already destroyed, so a controller
        // the test tore down itself is not driven through its lifecycle a second time.
        if (detail != null && !detail.get().isDestroyed()) {
            detail.pause().stop().destroy();
        }
    }

    private static GuankanjlActivity open() throws Exception {
        // The My tab entry with the history id is tapped through the shared helper, and the screen
        // it starts is cast to the history activity.
        return (GuankanjlActivity) fromMyTab(launch(MainActivity.class, new Intent()), R.id.fl_guankanjl_my_frag);
    }

    private Callable<Boolean> chapterShown(final String name) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Re-reads the detail's current-title view on each poll, so it follows whichever
                // controller the field holds at that moment; contentEquals compares the
                // CharSequence without converting it.
                return name.contentEquals(((TextView) detail.get().findViewById(R.id.tv_biaoti_current_dianbodetail_acti)).getText());
            }
        };
    }

    @Test
    public void chapterWatchedOnTheDetailShowsOpensThereAndIsDeleted() throws Exception {
        login(USER);
        // the course opens as the Courses tab opens it; the user plays the second chapter a while and leaves
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // The two flags the detail reads are set as the Courses tab sets them for a free course
        // that is not a lecture; the paging test checks that opening a lecture sets the first flag
        // to yes.
        prefs.saveData("course_wangqi", "no");
        prefs.saveData("is_free_course", "yes");
        detail = Robolectric.buildActivity(DianboCourseDetailActivity.class, new Intent().putExtra("course_id", 1)).setup();
        final ListView chapters = (ListView) detail.get().findViewById(R.id.lv_course_mulu_dianbo_acti);
        // Waits for three chapter rows; position 1 below is the second chapter, counting from
        // zero.
        idleUntil(rows(chapters, 3));
        chapters.performItemClick(null, 1, 0);
        // the screen takes the player's progress at most twice a second of real time
        for (int i = 0; i < 3; i++) {
            // The 510 ms real sleep gets past the half-second throttle so each pass's progress is
            // taken, and idleFor then moves the emulated clock one second; three passes give the
            // 0分3秒 asserted below.
            Thread.sleep(510);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The detail is closed before the history opens, so the record of the watched chapter is
        // on the server when the list loads.
        detail.pause().stop().destroy();

        GuankanjlActivity history = open();
        ListView list = loaded(history, 1);
        assertEquals("零基础学会计\n已观看 0分3秒\n", texts(row(list, 0)));
        clickRow(list, 0);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail itself from that same intent.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("course_id", 0));
        detail = Robolectric.buildActivity(DianboCourseDetailActivity.class, next).setup();
        // The reopened detail lands on the chapter watched earlier, not the first chapter.
        idleUntil(chapterShown("第二讲 借贷记账法"));

        // in edit mode a row click selects it
        history.findViewById(R.id.tv_bianji_gkjl_acti).performClick();
        clickRow(list, 0);
        // Deletes the selected row; the list then shows its empty text, and the server's history
        // for the user is empty.
        history.findViewById(R.id.tv_alldel).performClick();
        View screen = history.findViewById(android.R.id.content);
        idleUntil(shows(screen, "暂无观看记录"));
        assertEquals("删除观看记录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(CourseApi.of(server).history(server.accounts.user(USER).id).isEmpty());
    }

    /** Puts courses 1 to 12 in USER's history, the last one newest, each watched id minutes and 5 s. */
    private List<CourseApi.History> watchedTwelve() {
        // The list returned is the server's own record list, so records added here are what the
        // history screen loads, and the paging test can check its size after a delete.
        List<CourseApi.History> records = CourseApi.of(server).history(server.accounts.user(USER).id);
        for (int id = 1; id <= 12; id++) {
            CourseApi.History record = new CourseApi.History();
            record.courseId = id;
            // Seconds watched: course 12 gets 60 × 12 + 5 = 725 s, shown as 12分5秒; add(0, …) puts
            // each later course first, so course 12 heads the list.
            record.playTime = 60 * id + 5;
            records.add(0, record);
        }
        return records;
    }

    @Test
    public void historyIsPagedOpensLecturesAndNothingSelectedDeletesNothing() throws Exception {
        List<CourseApi.History> records = watchedTwelve();
        login(USER);
        GuankanjlActivity history = open();
        // The first page holds ten rows, led by course 12.
        ListView list = loaded(history, 10);
        assertEquals("财务人员职业规划\n已观看 12分5秒\n", texts(row(list, 0)));
        ((SwipeToLoadLayout) history.findViewById(R.id.swipe_layout)).setLoadingMore(true);
        idleUntil(rows(list, 12));
        // the lecture (not a plain course) opens as one
        clickRow(list, 2);
        // Rows run 12, 11, 10 from the top, so row 2 is course 10.
        assertEquals(10, shadowOf(history).getNextStartedActivity().getIntExtra("course_id", 0));
        assertEquals("yes", new PreferenceHelper(history).getData("course_wangqi"));

        history.findViewById(R.id.tv_bianji_gkjl_acti).performClick();
        // With no row selected, the delete shows a prompt and the server keeps all twelve records.
        history.findViewById(R.id.tv_alldel).performClick();
        assertEquals("请选择要删除的课程!", ShadowToast.getTextOfLatestToast());
        assertEquals(12, records.size());
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() throws Exception {
        watchedTwelve();
        login(USER);
        GuankanjlActivity history = open();
        final ListView list = loaded(history, 10);
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) history.findViewById(R.id.swipe_layout);
        // With the server down, the second-page request fails; the wait below ends once the screen
        // clears its loading state after the failure.
        server.stop();
        swipe.setLoadingMore(true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isLoadingMore();
            }
        });
        restartServer();
        // Reaching 12 rows after the restart shows that the page which failed is the one fetched
        // on the retry.
        swipe.setLoadingMore(true);
        idleUntil(rows(list, 12));
    }

    @Test
    public void anEmptyListSaysSoAndAnExpiredLoginAsksAgain() throws Exception {
        login(MEMBER);
        GuankanjlActivity history = open();
        idleUntil(shows(history.findViewById(android.R.id.content), "暂无观看记录"));
        // An empty list hides the edit button entirely.
        assertEquals(View.GONE, history.findViewById(R.id.tv_bianji_gkjl_acti).getVisibility());

        // After the member's tokens expire, the shared check confirms the screen asks for a login
        // again, driven through its swipe layout.
        server.accounts.expireTokens(server.accounts.user(MEMBER));
        assertLoginAsked(history, (SwipeToLoadLayout) history.findViewById(R.id.swipe_layout));
    }
}
