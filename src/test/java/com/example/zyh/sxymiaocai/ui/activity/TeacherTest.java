/*
 * Tests the teacher list and a teacher's detail page against the test server. Small static
 * factories build the Callable conditions that idleUntil polls: a toast text, a list row count, a
 * text on screen and a view's selected state. row forces a measure and layout pass so a ListView
 * has child views for a given adapter position; clickRow and detail build on it. The tests follow
 * a teacher from a list row and from the detail page, check paging, unfollowing and the recorded
 * share, and check what a guest and a user with an expired login get.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J21: the teacher list (from the home tab's 更多 of 名师推荐) and a teacher's page. */
public class TeacherTest extends AppTestCase {

    /**
     * The comparison is exact and runs on the given text, so while there is no toast yet (a null
     * latest text) the condition is simply false.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * The null check keeps the condition false until the adapter is set, and the count must match
     * exactly, not just reach the target.
     */
    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    /**
     * Matches anywhere in the concatenated texts of the view tree, so partial lines count.
     */
    static Callable<Boolean> shows(final View screen, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(screen).contains(text);
            }
        };
    }

    /**
     * Waits for a state change in either direction, used for follow (true) and unfollow (false).
     */
    static Callable<Boolean> selected(final View view, final boolean selected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isSelected() == selected;
            }
        };
    }

    /** The row on screen at this position, laid out as the next frame would. */
    static View row(ListView list, int position) {
        // A ListView only has row views after layout, which Robolectric does not run by itself; a
        // fixed 1080x1920 exact measure makes one pass happen now.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children are indexed from the first visible position, so position 3 with first visible 1
        // gives child 2; a position off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void clickRow(ListView list, int position) {
        // The row's view is passed along with its position, used as the id too, so the list's item
        // click listener runs as if the row were tapped.
        list.performItemClick(row(list, position), position, position);
    }

    static TeacherDetailActivity detail(int teacherId) throws Exception {
        // Each call launches a new page, which reloads the teacher from the server, so tests use
        // it to read state the server kept.
        TeacherDetailActivity detail = launch(TeacherDetailActivity.class, new Intent().putExtra("teacher_id", teacherId));
        final TextView name = (TextView) detail.findViewById(R.id.tv_name_teacher_detail);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name view is taken as loaded once it no longer reads 讲师; contentEquals
                // compares with any CharSequence, such as styled text.
                return !"讲师".contentEquals(name.getText());
            }
        });
        return detail;
    }

    @Test
    public void listPagesFollowsAndOpensATeacherWhoseFollowShowsBackInTheList() throws Exception {
        login(USER);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_more_mingshi_frag_home).performClick();
        // Built with a controller rather than launch so the list can be paused and resumed later,
        // as when another screen covers it.
        ActivityController<TeacherListActivity> controller = Robolectric.buildActivity(TeacherListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TeacherListActivity list = controller.get();
        final ListView listView = (ListView) list.findViewById(R.id.swipe_target);
        idleUntil(rows(listView, 5));
        // Rows are joined by newlines in order, so this checks the first teacher's full row and
        // that the second starts with 张晓明.
        assertTrue(texts(listView).startsWith("李文华\n金牌讲师\n注册会计师，十五年财务实务与教学经验\n关注\n张晓明"));

        // follow 张晓明 from his row
        CheckBox box = (CheckBox) row(listView, 1).findViewById(R.id.imgv_jiaguanzhu_item);
        box.performClick();
        idleUntil(toast("关注成功"));
        assertTrue(box.isChecked());

        // load more: no second page, the list stays
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.findViewById(R.id.refresh_zhuanjia_acti_all);
        // Starting load-more by hand asks for the next page; the server has none, so once loading
        // stops the five rows and the visible list must be unchanged.
        swipe.setLoadingMore(true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isLoadingMore();
            }
        });
        assertEquals(5, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, listView.getVisibility());

        // open 李文华 and follow him there; back on the list, it refreshes from the server
        clickRow(listView, 0);
        // Pausing the list stands for leaving it while the detail page is open, so that resume
        // below triggers its refresh.
        controller.pause();
        TeacherDetailActivity detail = (TeacherDetailActivity) follow(list);
        idleUntil(shows(detail.findViewById(android.R.id.content), "李文华"));
        // The follower count is shown with a trailing line break, which the contains match
        // includes.
        assertTrue(texts(detail.findViewById(android.R.id.content)).contains("粉丝 1860\n"));
        View followButton = detail.findViewById(R.id.imgv_guanzhu_teacher_detail_acti);
        assertFalse(followButton.isSelected());
        followButton.performClick();
        idleUntil(selected(followButton, true));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Resuming makes the list reload from the server, so row 0 becomes checked only through
        // that reload, while the wait lays out fresh rows each time.
        controller.resume();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((CheckBox) row(listView, 0).findViewById(R.id.imgv_jiaguanzhu_item)).isChecked();
            }
        });
        // Row 1 stays followed from the list click earlier, and row 2 was never followed.
        assertTrue(((CheckBox) row(listView, 1).findViewById(R.id.imgv_jiaguanzhu_item)).isChecked());
        assertFalse(((CheckBox) row(listView, 2).findViewById(R.id.imgv_jiaguanzhu_item)).isChecked());
    }

    @Test
    public void detailShowsTheCoursesFollowsUnfollowsSharesAndOpensACourse() throws Exception {
        login(USER);
        TeacherDetailActivity detail = detail(2);
        View screen = detail.findViewById(android.R.id.content);
        ListView courses = (ListView) detail.findViewById(R.id.lv_teacher_detail_acti);
        idleUntil(rows(courses, 3));
        // The header texts come in layout order, ending with the first of the three courses.
        assertTrue(texts(screen).contains("张晓明\n金牌讲师\n粉丝 1420\n纳税申报、税务筹划\n税务师，曾任大型企业税务经理\n展开\n主讲课程\n增值税申报实操\n"));

        View followButton = detail.findViewById(R.id.imgv_guanzhu_teacher_detail_acti);
        followButton.performClick();
        idleUntil(toast("关注成功"));
        assertTrue(followButton.isSelected());
        // A fresh detail page reads the server's count after the follow: 1420 plus one gives 粉丝
        // 1421; trim drops the whitespace texts adds.
        assertEquals("粉丝 1421", texts(detail(2).findViewById(R.id.tv_fensi_number_detail)).trim());
        followButton.performClick();
        idleUntil(selected(followButton, false));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Another fresh page confirms the unfollow was kept on the server, not only shown on the
        // button.
        assertFalse(detail(2).findViewById(R.id.imgv_guanzhu_teacher_detail_acti).isSelected());

        // share to WeChat friends: the share stand-in answers, the app reports the share
        detail.findViewById(R.id.imgv_share_teacher_detail_acti).performClick();
        // Picking the WEIXIN platform completes the share, which the app then reports with a toast
        // and a request to the server.
        assertTrue(ShareAction.pick(SHARE_MEDIA.WEIXIN));
        idleUntil(toast("成功分享到微信好友"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().getJSONArray("shares").size() == 1;
            }
        });
        JSONObject share = server.data().getJSONArray("shares").getJSONObject(0);
        assertEquals("2", share.getString("type"));
        // The share record's directId matches the teacher id 2 this page was opened with.
        assertEquals("2", share.getString("directId"));
        assertEquals("2", share.getString("platform"));

        // a course opens its course page
        clickRow(courses, 1);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("course_id", 0));
    }

    @Test
    public void aGuestIsSentToLoginAndTheBoxGoesBack() throws Exception {
        // No login here, so every follow attempt must go to the login screen instead.
        TeacherListActivity list = launch(TeacherListActivity.class, new Intent());
        ListView listView = (ListView) list.findViewById(R.id.swipe_target);
        idleUntil(rows(listView, 5));
        CheckBox box = (CheckBox) row(listView, 0).findViewById(R.id.imgv_jiaguanzhu_item);
        box.performClick();
        // The box is unchecked again right after the click, so a guest never sees a follow that
        // did not happen.
        assertFalse(box.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        TeacherDetailActivity detail = detail(1);
        detail.findViewById(R.id.imgv_guanzhu_teacher_detail_acti).performClick();
        // The detail page's follow click is settled before checking that it stayed unselected and
        // started the login screen.
        settle();
        assertFalse(detail.findViewById(R.id.imgv_guanzhu_teacher_detail_acti).isSelected());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginOnFollowAsksToLogInAgain() throws Exception {
        login(USER);
        TeacherDetailActivity detail = detail(1);
        // Expiring the user's tokens on the server makes the follow request fail with a login
        // error rather than a network one.
        server.accounts.expireTokens(server.accounts.user(USER));
        detail.findViewById(R.id.imgv_guanzhu_teacher_detail_acti).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        assertFalse(detail.findViewById(R.id.imgv_guanzhu_teacher_detail_acti).isSelected());
        // Besides showing the dialog and leaving the button unselected, the app clears the stored
        // uid, so the user counts as logged out.
        assertNull(new PreferenceHelper(detail).getData("uid"));
    }
}
