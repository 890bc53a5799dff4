// J29: My favourites, opened from the My tab: the list, opening a course or a live class, deleting.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.clickRow;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.row;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.selected;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.shows;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.toast;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.assertLoginAsked;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.fromMyTab;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.server.CourseApi;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MyshoucangTest extends AppTestCase {

    private static MyshoucangActivity open() throws Exception {
        // The screen is reached from the My tab as a user reaches it, via XiaoxiTest.fromMyTab.
        return (MyshoucangActivity) fromMyTab(launch(MainActivity.class, new Intent()), R.id.tv_shoucang_frag_my);
    }

    private static Intent opened(MyshoucangActivity screen, Class<?> detail, int courseId) {
        // Taking the next started intent consumes it, so each call checks the start made by the
        // latest row tap.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail.getName(), next.getComponent().getClassName());
        assertEquals(courseId, next.getIntExtra("course_id", 0));
        return next;
    }

    @Test
    public void courseFavouritedOnItsDetailShowsOpensAndIsDeleted() throws Exception {
        login(USER);
        // the course opens as the Courses tab opens it, and the user favourites it
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // The detail screen reads these two keys as set by the Courses tab, so they are saved
        // before it is built.
        prefs.saveData("course_wangqi", "no");
        prefs.saveData("is_free_course", "yes");
        ActivityController<DianboCourseDetailActivity> detail = Robolectric.buildActivity(DianboCourseDetailActivity.class,
                new Intent().putExtra("course_id", 1)).setup();
        View favourite = detail.get().findViewById(R.id.imgv_shoucang_dianbo_acti);
        // Settling before the tap lets the detail screen finish loading, so the favourite click
        // acts on a loaded course.
        settle();
        favourite.performClick();
        // The icon turns selected once the favourite takes effect, and the test waits for that
        // before leaving the screen.
        idleUntil(selected(favourite, true));
        detail.pause().stop().destroy();
        // Blanking both keys means the later checks can only pass if the favourites screen writes
        // them again when it opens the row.
        prefs.saveData("course_wangqi", "");
        prefs.saveData("is_free_course", "");

        MyshoucangActivity shoucang = open();
        ListView list = loaded(shoucang, 1);
        assertEquals("零基础学会计\n李文华\n2.4万人观看\n", texts(row(list, 0)));
        clickRow(list, 0);
        opened(shoucang, DianboCourseDetailActivity.class, 1);
        assertEquals("no", prefs.getData("course_wangqi"));
        assertEquals("yes", prefs.getData("is_free_course"));

        shoucang.findViewById(R.id.tv_bianji_myshoucang_acti).performClick();
        // Edit mode shows a check box on each row; only the first row is ticked before deleting
        // all ticked rows.
        row(list, 0).findViewById(R.id.cb_lv_shoucang).performClick();
        shoucang.findViewById(R.id.tv_alldel_shoucang).performClick();
        idleUntil(toast("取消收藏成功"));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(texts(shoucang.findViewById(android.R.id.content)).contains("暂无收藏"));
        // The server's own list must be empty too, not just the screen's.
        assertTrue(CourseApi.of(server).favourites(server.accounts.user(USER).id).isEmpty());
    }

    @Test
    public void liveClassesAndLecturesOpenTheirDetailAndNothingSelectedDeletesNothing() throws Exception {
        List<Integer> favourites = CourseApi.of(server).favourites(server.accounts.user(USER).id);
        // Adding to the list that favourites returns puts ids 21 and 10 on the server before
        // login, as the two rows loaded next show.
        favourites.add(21);
        favourites.add(10);
        login(USER);
        MyshoucangActivity shoucang = open();
        ListView list = loaded(shoucang, 2);
        String live = texts(row(list, 0));
        // The live row begins with its title and ends with the start time, teacher and sign-up
        // count; the time itself is not compared.
        assertTrue(live, live.startsWith("新收入准则实务解读\n") && live.endsWith(" 开播\n李文华\n4200人报名\n"));
        clickRow(list, 0);
        opened(shoucang, LiveCourseDetailActivity.class, 21);
        // a past lecture opens the video detail as one
        clickRow(list, 1);
        opened(shoucang, DianboCourseDetailActivity.class, 10);
        // Opening a past lecture sets course_wangqi to yes, so the video detail treats it as a
        // past lecture.
        assertEquals("yes", new PreferenceHelper(shoucang).getData("course_wangqi"));

        shoucang.findViewById(R.id.tv_bianji_myshoucang_acti).performClick();
        shoucang.findViewById(R.id.tv_alldel_shoucang).performClick();
        // Deleting with nothing ticked only shows the toast, and the server keeps both favourites.
        assertEquals("请选择要删除的课程", ShadowToast.getTextOfLatestToast());
        assertEquals(2, favourites.size());
    }

    @Test
    public void anEmptyListSaysSoAndAnExpiredLoginAsksAgain() throws Exception {
        login(MEMBER);
        MyshoucangActivity shoucang = open();
        idleUntil(shows(shoucang.findViewById(android.R.id.content), "暂无收藏"));
        // With no favourites the edit button is removed (GONE), so the delete path cannot be
        // reached.
        assertEquals(View.GONE, shoucang.findViewById(R.id.tv_bianji_myshoucang_acti).getVisibility());

        server.accounts.expireTokens(server.accounts.user(MEMBER));
        // Once the tokens expire on the server, XiaoxiTest.assertLoginAsked checks, by way of the
        // refresh layout, that the screen asks for a new login.
        assertLoginAsked(shoucang, (SwipeToLoadLayout) shoucang.findViewById(R.id.swipe_flush_sc));
    }
}
