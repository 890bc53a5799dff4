/*
 * Follows a teacher from the teacher detail, finds that follow in the follows list reached through
 * the My tab, opens the teacher from its row and unfollows through the confirm dialog. A second
 * test checks that a follow shows for the user who made it and not for another, the empty panel
 * and its link to the teacher list, and the login prompt after tokens expire. Both tests wait on
 * screens with idleUntil conditions because results arrive after the clicks, and they use the
 * server fixture and helpers shared from AppTestCase, TeacherTest and XiaoxiTest.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.clickRow;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.detail;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.row;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.rows;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.selected;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.toast;
import static com.example.zyh.sxymiaocai.ui.activity.XiaoxiTest.assertLoginAsked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** J22: My follows, opened from the My tab: the list, unfollowing with the confirm dialog, opening a teacher. */
public class GuanzhuTest extends AppTestCase {

    /**
     * Condition for idleUntil that is true only for VISIBLE, so INVISIBLE and GONE both keep it
     * waiting.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    @Test
    public void followFromTheDetailSeeItInMyFollowsAndUnfollowThere() throws Exception {
        login(USER);
        View followButton = detail(3).findViewById(R.id.imgv_guanzhu_teacher_detail_acti);
        followButton.performClick();
        // The button turns selected once the follow is accepted, so the follow exists before the
        // list is opened.
        idleUntil(selected(followButton, true));

        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        // Lets the My tab's pending work finish so its follows entry can be clicked.
        settle();
        main.findViewById(R.id.tv_guanzhu_frag_my).performClick();
        GuanzhuActivity guanzhu = (GuanzhuActivity) follow(main);
        // The list is the swipe layout's target view, which fills once the follows request
        // answers.
        ListView list = (ListView) guanzhu.findViewById(R.id.swipe_target);
        idleUntil(rows(list, 1));
        assertEquals("王静\n优秀讲师\n高级会计师，专注中级职称考试辅导\n已关注\n", texts(row(list, 0)));

        // the row opens the teacher, who shows followed
        clickRow(list, 0);
        TeacherDetailActivity teacher = (TeacherDetailActivity) follow(guanzhu);
        // The teacher detail shows the follow as selected, read from the server's state.
        idleUntil(selected(teacher.findViewById(R.id.imgv_guanzhu_teacher_detail_acti), true));
        assertEquals("王静", teacher.nameText.getText().toString());

        // unfollow: 取消 keeps the follow, 确定 drops it
        row(list, 0).findViewById(R.id.cb_jiaguanzhu_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定取消关注吗？"));
        dialog.findViewById(R.id.tv_quxiao_dialog).performClick();
        // The cancel choice only closes the dialog; the row stays.
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.cb_jiaguanzhu_item).performClick();
        dialog.findViewById(R.id.tv_cancle_dialog).performClick();
        idleUntil(toast("取消关注成功"));
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(texts(guanzhu.findViewById(android.R.id.content)).contains("您还没有关注任何讲师"));
        // A fresh detail for the same teacher shows the unfollow was stored on the server, not
        // just removed from the list.
        assertFalse(detail(3).findViewById(R.id.imgv_guanzhu_teacher_detail_acti).isSelected());
    }

    @Test
    public void followsAreEachUsersOwnAnEmptyListOffersTeachersAndAnExpiredLoginAsksAgain() throws Exception {
        login(USER);
        View followButton = detail(1).findViewById(R.id.imgv_guanzhu_teacher_detail_acti);
        followButton.performClick();
        idleUntil(selected(followButton, true));

        // The member has no follows of its own, even though USER has just followed a teacher.
        login(MEMBER);
        GuanzhuActivity guanzhu = launch(GuanzhuActivity.class, new Intent());
        idleUntil(visible(guanzhu.findViewById(R.id.ll_wuguanzhu_acti)));
        // The list view is INVISIBLE, not GONE, while the empty panel shows.
        assertEquals(View.INVISIBLE, guanzhu.findViewById(R.id.swipe_target).getVisibility());
        guanzhu.findViewById(R.id.tv_goguanzhu_acti).performClick();
        assertEquals(TeacherListActivity.class.getName(), shadowOf(guanzhu).getNextStartedActivity().getComponent().getClassName());

        server.accounts.expireTokens(server.accounts.user(MEMBER));
        // The expired-login check is driven through this screen's refresh layout, swipe_flush_gz.
        assertLoginAsked(guanzhu, (SwipeToLoadLayout) guanzhu.findViewById(R.id.swipe_flush_gz));
    }
}
