// J15: the Courses tab of the main screen (subject and price filters, sort tabs, refresh, load more, empty hint).
package com.example.zyh.sxymiaocai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.activity.DianboCourseDetailActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.util.FileDataStore;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class CourseFragmentTest extends AppTestCase {
    /**
     * These three fields are set by openCoursesTab and read by every helper, so each test calls it
     * first.
     */
    private MainActivity main;
    private CourseFragment courses;
    private ListView list;

    /** Starts the main screen and opens the Courses tab, waiting for its first page. */
    private void openCoursesTab() throws Exception {
        main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_course).performClick();
        // Runs the pending tab transaction now, so the Courses fragment is in the manager before
        // it is searched for.
        main.getSupportFragmentManager().executePendingTransactions();
        // The fragment is found by type; if more than one matched, the last would be kept.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseFragment) {
                courses = (CourseFragment) fragment;
            }
        }
        list = (ListView) courses.getView().findViewById(R.id.swipe_target);
        // The first page holds ten courses.
        waitForRows(10);
        // the filter's tags come by their own request
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // filter clicks children of this container, so it can work only once the separate
                // tag request has filled it.
                return courses.subjectTagContainer.getChildCount() > 0;
            }
        });
    }

    private void waitForRows(final int rows) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both swipe states must have ended as well as the count matching, so a count left
                // over from before a refresh or load-more cannot end the wait early.
                return !courses.swipeToLoadLayout.isRefreshing() && !courses.swipeToLoadLayout.isLoadingMore()
                        && list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    private String name(int row) {
        // Reads the fragment's data list rather than views, so rows that are not drawn can be
        // named.
        return courses.list.get(row).getName();
    }

    /** Opens the filter pop-up, picks the subject and price tags at these positions and confirms. */
    private void filter(int subject, int price) throws Exception {
        courses.getView().findViewById(R.id.tv_shaixuan_course_frag).performClick();
        // The pop-up must be showing before its tags can be clicked.
        assertTrue(courses.popWindow.isShowing());
        ((ViewGroup) courses.subjectTagContainer).getChildAt(subject).performClick();
        ((ViewGroup) courses.priceTagContainer).getChildAt(price).performClick();
        // Confirming applies both chosen tags and reloads the list.
        courses.popWindow.getContentView().findViewById(R.id.bt_confrim_shaixuan_pop).performClick();
    }

    @Test
    public void coursesAreFilteredSortedPagedAndOpened() throws Exception {
        openCoursesTab();
        assertEquals("零基础学会计", name(0));
        // The row is built straight from the adapter to read the teacher name shown for course 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李文华", ((TextView) row.findViewById(R.id.tv_laoshi_dianbo_list_frag)).getText().toString());

        // load more appends the second page; refresh goes back to page one
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) courses.getView().findViewById(R.id.refresh_course_frag);
        swipe.setLoadingMore(true);
        // The second page adds one course, eleven in all; the refresh after it brings the list
        // back to the first ten.
        waitForRows(11);
        assertEquals("内部控制实务", name(10));
        swipe.setRefreshing(true);
        waitForRows(10);

        // newest first, then the most played
        courses.getView().findViewById(R.id.tv_zuixin_course_frag).performClick();
        waitForRows(10);
        // Sorting by newest puts the course that ended page two in row 0.
        assertEquals("内部控制实务", name(0));
        courses.getView().findViewById(R.id.tv_renqi_course_frag).performClick();
        waitForRows(10);
        assertEquals("初级会计考前冲刺", name(1));

        // the subject tags come from the server: 税务筹划 and VIP专属
        courses.getView().findViewById(R.id.tv_shaixuan_course_frag).performClick();
        // Position 0 is 全部, so filter(2, 2) below picks 税务筹划 and the price tag at position 2.
        assertEquals("全部\n会计实务\n税务筹划\n财务管理\n职称考试\n办公技能\n", texts(courses.subjectTagContainer));
        // The pop-up is closed so filter opens it afresh.
        courses.popWindow.dismiss();
        filter(2, 2);
        waitForRows(1);
        assertEquals("增值税申报实操", name(0));

        // Only the position matters here; the click starts the detail screen with the course id
        // and writes the two flags checked below.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 3 is the id of the one course left by the filter.
        assertEquals(3, detail.getIntExtra("course_id", 0));
        PreferenceHelper prefs = new PreferenceHelper(main);
        assertEquals("no", prefs.getData("course_wangqi"));
        assertEquals("no", prefs.getData("is_free_course"));
    }

    @Test
    public void nothingMatchingShowsTheHintAndLoadMoreAtTheEndKeepsTheRows() throws Exception {
        openCoursesTab();
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) courses.getView().findViewById(R.id.refresh_course_frag);
        swipe.setLoadingMore(true);
        waitForRows(11);
        // A second pull-up at the end finds no third page, so the count stays eleven and the list
        // stays visible.
        swipe.setLoadingMore(true);
        settle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // 办公技能 has only free courses
        filter(5, 2);
        // The hint replaces the list when the filtered answer has no courses.
        final TextView hint = (TextView) courses.getView().findViewById(R.id.tv_wusp_course_frag);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("亲，目前还没有相关课程哦，您可以先观看其它课程", hint.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // 全部 again after a reset
        courses.getView().findViewById(R.id.tv_shaixuan_course_frag).performClick();
        // Cancel clears the chosen tags and reloads the first page, which hides the hint.
        courses.popWindow.getContentView().findViewById(R.id.tv_cancle_shaixuan_pop).performClick();
        waitForRows(10);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void offlineWithAnUnreadableCacheShowsTheNetworkHint() throws Exception {
        openCoursesTab();
        // A cache entry that is not valid JSON is stored under getCourseMore's path, so the
        // offline fallback cannot read it.
        FileDataStore.saveData(SXYApplication.MIAOCAI_DIR_WITH_SLASH, "/getCourseMore", "{");
        // sent counts the getCourseMore requests made from here on; the end expects exactly one,
        // so the unreadable cache does not set off another request.
        AtomicInteger sent = offline("getCourseMore");
        courses.swipeToLoadLayout.setRefreshing(true);
        final TextView hint = (TextView) courses.getView().findViewById(R.id.tv_wusp_course_frag);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getVisibility() == View.VISIBLE;
            }
        });
        // With no network and no usable cache the hint shows the network text, not the
        // empty-result text.
        assertEquals("您的网络开小差了，请检查网络", hint.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        // settle gives any repeat request time to go out before the count is read.
        settle();
        assertEquals(1, sent.get());
    }
}
