// J20: my live classes, not yet started and started.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.LiveCourseDetailTest.askCode;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zyh.server.SchoolServer;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.fragment.WeikaiboFragment;
import com.example.zyh.sxymiaocai.ui.fragment.YikaiboFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyLiveCourseTest extends AppTestCase {

    /**
     * Both the visibility and the exact text are checked, since a view can show stale text or get
     * its text while still hidden.
     */
    private static void waitShown(final TextView view, final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void signUpsOnlineAndAtABranchAreListedByStart() throws Exception {
        loginMember();
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // online for the class on now, at the suggested branch for one to come
        prefs.saveData("live_courseId", "22");
        Activity online = launch(SuccessOnlineActivity.class, new Intent());
        waitShown((TextView) online.findViewById(R.id.tv_isplaying_online_acti), "正在直播");
        prefs.saveData("live_courseId", "23");
        Activity fenyuan = launch(SuccessFenyuanActivity.class, new Intent());
        waitShown((TextView) fenyuan.findViewById(R.id.tv_fenyuan_name_select), "北京海淀分院");
        // After asking for the listening code, the test waits for the dialog that answers it, so
        // the sign-up is done before the list is opened.
        askCode(fenyuan);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });

        MyLiveCourseActivity my = launch(MyLiveCourseActivity.class, new Intent());
        // The fragment's list view is read through a static field, so it is only used after the
        // screen is launched, and the test waits via TeacherTest.rows until a row is there.
        idleUntil(rows(WeikaiboFragment.listView, 1));
        String coming = texts(WeikaiboFragment.listView);
        assertTrue(coming, coming.contains("中级职称备考规划\n王静\n") && coming.contains("北京海淀分院\n重新获取听课码"));

        // Tapping the second tab must move the pager to page 1, the started classes.
        my.tabLayout.getChildAt(1).performClick();
        assertEquals(1, my.viewPager.getCurrentItem());
        idleUntil(rows(YikaiboFragment.listView, 1));
        String started = texts(YikaiboFragment.listView);
        assertTrue(started, started.contains("小规模纳税人申报指南\n张晓明\n") && started.contains("在线直播\n正在直播"));
        YikaiboFragment.listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals(LiveCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started row is the online class signed up for above, so the detail receives course
        // id 22.
        assertEquals(22, detail.getIntExtra("course_id", 0));
    }

    @Test
    public void noSignUpsShowsTheTipsAndNoLoginTheLoginScreen() throws Exception {
        login(USER);
        launch(MyLiveCourseActivity.class, new Intent());
        // The second page is checked without switching tabs; a ViewPager builds the page next to
        // the current one, so both empty tips load at once.
        waitShown(WeikaiboFragment.emptyView, "暂无未播直播");
        waitShown(YikaiboFragment.emptyView, "暂无已播直播");

        // Clearing every stored key removes the login, so the next launch must start the login
        // screen.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).clearData();
        MyLiveCourseActivity my = launch(MyLiveCourseActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInFromTheListAsksForThatUsersClasses() throws Exception {
        // The handler writes to this list while the polling callable reads it, hence a concurrent
        // list; each request adds its user_id, even a repeated one.
        final List<String> asked = new CopyOnWriteArrayList<String>();
        server.register("getAppCourseLiveRegListNot", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                asked.add(request.param("user_id"));
                return SchoolServer.ok(SchoolServer.onePage());
            }
        });
        ActivityController<MyLiveCourseActivity> controller = Robolectric.buildActivity(MyLiveCourseActivity.class, new Intent()).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        login(USER);
        final String uid = new PreferenceHelper(RuntimeEnvironment.getApplication()).getData("uid");
        // back from the login screen
        controller.pause().resume();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asked.contains(uid);
            }
        });
    }
}
