/*
 * Drives search through Robolectric, starting from the main screen's search icon. openSearch waits
 * until the hot-word list has rows. type inserts one character at a time at the cursor, so the
 * field's filters see each keystroke. results waits on a result tab until its list has an adapter
 * or its empty label is visible. The tests cover picking a hot word, typing a name and switching
 * to the teacher tab, blank and too-long input, a word with no match, row reuse in the course
 * list, and loading more teachers. Some tests change the server's data before opening the screen,
 * so the app sees those changes on its first request.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J14: search from the main screen's icon, its hot words and its two result tabs. */
public class SearchTest extends AppTestCase {

    /**
     * Hot words load after the screen opens, so callers only get the activity once the list has at
     * least one row.
     */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.imgv_search_title_main).performClick();
        final SearchActivity search = (SearchActivity) follow(main);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) search.findViewById(R.id.lv_search_remen_acti)).getChildCount() > 0;
            }
        });
        return search;
    }

    /** Types the text at the cursor, one character at a time, as a keyboard does. */
    private static void type(EditText edit, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Inserts at the selection start instead of appending, so the cursor is followed. Each
            // single-character insert goes through the field's length filter and watchers on its
            // own.
            edit.getText().insert(edit.getSelectionStart(), text.substring(i, i + 1));
        }
    }

    /** The result list of a tab, once its first answer has come. */
    private static ListView results(Activity result, int tab, final int emptyText) throws Exception {
        // The tab id names the swipe layout. Its parent is the page that holds both the list,
        // whose id is swipe_target, and the empty label.
        final View page = (View) result.findViewById(tab).getParent();
        final ListView list = (ListView) page.findViewById(R.id.swipe_target);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends on either an adapter being set or the empty label showing, so the
                // same wait covers a result and no result.
                return list.getAdapter() != null || page.findViewById(emptyText).getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    @Test
    public void aHotWordOrATypedNameFindsCoursesAndTeachers() throws Exception {
        SearchActivity search = openSearch();
        ListView hot = (ListView) search.findViewById(R.id.lv_search_remen_acti);
        // The hot list must show these six words, one per line, in this order.
        assertEquals("会计实务\n增值税\n中级职称\n财务报表\nExcel\n个税\n", texts(hot));
        // Position 4 is the fifth word, Excel.
        hot.performItemClick(hot.getChildAt(4), 4, 4);
        Activity result = follow(search);
        assertEquals("Excel", ((EditText) result.findViewById(R.id.edt_search_result_acti)).getText().toString());
        assertEquals("课程\n名师\n", texts(result.findViewById(R.id.tab_search_acti)));
        ListView courses = results(result, R.id.swipe_searchcourse, R.id.tv_wucourse_search_frag);
        assertEquals(1, courses.getCount());
        assertTrue(texts(courses).startsWith("Excel财务高效办公\n"));
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        Intent course = shadowOf(result).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course row passes its id as course_id; 9 is the id of the single match.
        assertEquals(9, course.getIntExtra("course_id", 0));
        // Opening the course also writes is_free_course to preferences.
        assertEquals("yes", new PreferenceHelper(result).getData("is_free_course"));

        // the search counted: the hot words now start with it
        SearchActivity again = openSearch();
        // The word searched earlier is now the first hot word.
        assertEquals("Excel", ((TextView) ((ListView) again.findViewById(R.id.lv_search_remen_acti)).getChildAt(0)).getText().toString());
        type((EditText) again.findViewById(R.id.edt_search_acti), "王静");
        again.findViewById(R.id.tv_search_acti).performClick();
        result = follow(again);
        ((ViewGroup) result.findViewById(R.id.tab_search_acti)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) result.findViewById(R.id.view_pager_search)).getCurrentItem());
        ListView teachers = results(result, R.id.swipe_searchteacher, R.id.tv_wuteacher_search_frag);
        // The first teacher row shows its name, title and career, each on its own line.
        assertEquals("王静\n优秀讲师\n高级会计师，专注中级职称考试辅导\n", texts(teachers.getChildAt(0)));
        teachers.performItemClick(teachers.getChildAt(0), 0, 0);
        Intent teacher = shadowOf(result).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(3, teacher.getIntExtra("teacher_id", 0));
    }

    @Test
    public void anEmptyWordIsRefusedAndLongWordsAreCut() throws Exception {
        SearchActivity search = openSearch();
        EditText edit = (EditText) search.findViewById(R.id.edt_search_acti);
        // Earlier starts are cleared, so the null check below only sees what the blank search did.
        shadowOf(search).clearNextStartedActivities();
        type(edit, "   ");
        // The clear icon shows as soon as the field has any text, even if it is only spaces.
        assertTrue(search.findViewById(R.id.imgv_clear_search).isShown());
        search.findViewById(R.id.tv_search_acti).performClick();
        // Spaces alone count as empty: a toast is shown and no activity starts.
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        search.findViewById(R.id.imgv_clear_search).performClick();
        assertEquals("", edit.getText().toString());
        assertFalse(search.findViewById(R.id.imgv_clear_search).isShown());
        // 31 characters are typed and 30 are kept, because the field stops at 30 and drops the
        // final 0.
        type(edit, "0123456789012345678901234567890");
        assertEquals("012345678901234567890123456789", edit.getText().toString());
    }

    @Test
    public void aWordThatFindsNothingShowsBothEmptyTabs() throws Exception {
        SearchActivity search = openSearch();
        type((EditText) search.findViewById(R.id.edt_search_acti), "区块链");
        search.findViewById(R.id.tv_search_acti).performClick();
        Activity result = follow(search);
        // The course page answers with zero rows and shows its empty label.
        assertEquals(0, results(result, R.id.swipe_searchcourse, R.id.tv_wucourse_search_frag).getCount());
        assertEquals("没有找到相关课程", ((TextView) result.findViewById(R.id.tv_wucourse_search_frag)).getText().toString());
        // The teacher tab gets its own wait before its empty label is checked.
        results(result, R.id.swipe_searchteacher, R.id.tv_wuteacher_search_frag);
        assertEquals("没有找到相关名师", ((TextView) result.findViewById(R.id.tv_wuteacher_search_frag)).getText().toString());
        assertTrue(result.findViewById(R.id.tv_wuteacher_search_frag).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecordedCourseScrolledIntoALiveCoursesRowShowsNoStartTime() throws Exception {
        // Course 1 is changed into a live course with a start time before the screen opens, so the
        // search returns it that way.
        server.find("courses", "id", 1).fluentPut("sellType", "LIVE").fluentPut("liveBeginTime", "2030-06-01 20:00");
        SearchActivity search = openSearch();
        type((EditText) search.findViewById(R.id.edt_search_acti), "会计");
        search.findViewById(R.id.tv_search_acti).performClick();
        ListView courses = results(follow(search), R.id.swipe_searchcourse, R.id.tv_wucourse_search_frag);
        // Six courses match the word, and the live one is the first row.
        assertEquals(6, courses.getCount());
        assertTrue(texts(courses.getChildAt(0)).contains("2030-06-01 20:00 开播"));
        // scrolled down, the live course's row is reused for a recorded one
        courses.scrollListBy(courses.getHeight());
        assertTrue(courses.getFirstVisiblePosition() > 0);
        // No visible row may keep the start-time text from the live row it reuses.
        assertFalse(texts(courses).contains("开播"));
    }

    @Test
    public void loadMoreAddsTheNextTeachersUntilTheLastPage() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Adds ten teachers that match the search word. Together with the match already on the
            // server that makes eleven, so a first page of 10 leaves one row for load-more.
            server.data().getJSONArray("teachers").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("teacherName", "王老师" + i)
                    .fluentPut("career", "讲师").fluentPut("picPath", "/images/t.jpg").fluentPut("isStarName", "讲师").fluentPut("fansCount", i));
        }
        SearchActivity search = openSearch();
        type((EditText) search.findViewById(R.id.edt_search_acti), "王");
        search.findViewById(R.id.tv_search_acti).performClick();
        Activity result = follow(search);
        final ListView teachers = results(result, R.id.swipe_searchteacher, R.id.tv_wuteacher_search_frag);
        assertEquals(10, teachers.getCount());
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) result.findViewById(R.id.swipe_searchteacher);
        // Setting loading-more on the layout starts the next page's request.
        swipe.setLoadingMore(true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return teachers.getCount() == 11;
            }
        });
        // Row 10 is built through the adapter because it may be off screen. It must be the first
        // teacher added above.
        assertEquals("王老师1", ((TextView) teachers.getAdapter().getView(10, null, teachers).findViewById(R.id.tv_teacher_name_frag_all)).getText().toString());
        // past the last page nothing is added, and loading ends
        swipe.setLoadingMore(true);
        // The second load finds no more pages. Waiting for loading to end and then settling comes
        // before the count, so no late rows are missed.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isLoadingMore();
            }
        });
        settle();
        assertEquals(11, teachers.getCount());
    }
}
