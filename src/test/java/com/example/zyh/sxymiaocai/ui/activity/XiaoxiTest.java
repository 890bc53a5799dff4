// J28: My messages, opened from the My tab: the list and its pages, deleting, the unread mark.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.row;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.rows;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.shows;
import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.server.AccountApi;
import com.example.zyh.server.MyListsApi;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.MessageListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class XiaoxiTest extends AppTestCase {

    /** Opens the screen behind this entry of the My tab, as a logged-in user does. */
    static Activity fromMyTab(MainActivity main, int entry) throws Exception {
        // The entries live in the My tab's content, so that tab is opened first; settle lets the
        // tab change and any requests it starts finish before the entry is clicked.
        main.findViewById(R.id.fl_my).performClick();
        settle();
        main.findViewById(entry).performClick();
        // Callers cast the returned activity to the screen they expect, so an entry id that opens
        // another screen fails there with a ClassCastException.
        return follow(main);
    }

    /** The list once its first page has come (and the second request of the start too). */
    static ListView loaded(Activity screen, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.swipe_target);
        // Waits for count rows; the settle after it keeps a late reply from changing the list
        // while the caller checks it.
        idleUntil(rows(list, count));
        settle();
        return list;
    }

    /**
     * Pulls to refresh until the expired login is asked for; pulls again while none runs, as a
     * reply to the screen's own start can end a pull before its request is sent.
     */
    static void assertLoginAsked(Activity screen, final SwipeToLoadLayout swipe) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll looks only at the newest dialog; while it lacks the expired-login
                // text, the pull is set again, so a refresh ended early by a reply to the screen's
                // start is retried until a request meets the expired token.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && texts(dialog.getWindow().getDecorView()).contains("登录已失效，请重新登录")) {
                    return true;
                }
                swipe.setRefreshing(true);
                return false;
            }
        });
        // The expired login must also clear the stored uid, leaving the app logged out.
        assertNull(new PreferenceHelper(screen).getData("uid"));
    }

    @Test
    public void messagesShowFromTheMyTabOneIsDeletedAndTheUnreadMarkClears() throws Exception {
        login(USER);
        // A controller is kept rather than using launch, so main can later be paused and resumed
        // as on returning from the messages screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.fl_my).performClick();
        settle();
        // white_point is the unread mark; it is visible before the messages are opened.
        assertEquals(View.VISIBLE, main.findViewById(R.id.white_point).getVisibility());
        main.findViewById(R.id.tv_xiaoxi_frag_my).performClick();
        XiaoxiActivity xiaoxi = (XiaoxiActivity) follow(main);

        ListView list = loaded(xiaoxi, 3);
        assertEquals("系统维护通知\n2024-03-15 18:00:00\n本周六凌晨2点至4点进行系统维护，期间暂停服务。\n", texts(row(list, 0)));
        AccountApi.User user = server.accounts.user(USER);
        // Loading the list sets the user's unread count on the server to zero.
        assertEquals(0, user.unread);

        // Edit mode comes first; the check box of row 0 and the delete button act only inside it.
        xiaoxi.findViewById(R.id.tv_bianji_xiaoxi_acti).performClick();
        row(list, 0).findViewById(R.id.cb_check_xiaoxi_acti).performClick();
        xiaoxi.findViewById(R.id.tv_delete_xiaoxi_acti).performClick();
        idleUntil(rows(list, 2));
        // The newest message was in row 0, so after its delete the server's inbox begins with the
        // next one.
        assertEquals("直播课程上新", MyListsApi.of(server).inbox(user.id).get(0).title);
        // The edit bar hides once the delete has gone through.
        assertEquals(View.GONE, xiaoxi.findViewById(R.id.ll_visible_xiaoxi_acti).getVisibility());

        // back on the My tab the mark is gone, and a new login brings none either
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.white_point).getVisibility());
        login(USER);
        // A new login stores isNotLookMsg as "false", so the mark stays off after logging in
        // again.
        assertEquals("false", new PreferenceHelper(main).getData("isNotLookMsg"));
    }

    /** Sends USER nine more messages, 通知1 to 通知9: with the three seeded, a page of ten and one of two. */
    private AccountApi.User nineMore() {
        AccountApi.User user = server.accounts.user(USER);
        for (int i = 1; i <= 9; i++) {
            // Each send adds a message newer than the last, so 通知9 is the newest and lists first.
            MyListsApi.of(server).send(user, "通知" + i, " 内容" + i + " ");
        }
        return user;
    }

    @Test
    public void messagesArePagedAndNothingSelectedDeletesNothing() throws Exception {
        AccountApi.User user = nineMore();
        login(USER);
        XiaoxiActivity xiaoxi = (XiaoxiActivity) fromMyTab(launch(MainActivity.class, new Intent()), R.id.tv_xiaoxi_frag_my);
        // Ten rows is one page; the twelve messages need a second request.
        ListView list = loaded(xiaoxi, 10);
        assertTrue(texts(row(list, 0)).startsWith("通知9\n"));
        ((SwipeToLoadLayout) xiaoxi.findViewById(R.id.swipe_msg)).setLoadingMore(true);
        // Setting loading-more starts the next-page request, which appends the last two; row 11 is
        // then the oldest seeded message.
        idleUntil(rows(list, 12));
        assertEquals("欢迎加入商学院", ((MessageListResponse.MessagePage.MessageItem) list.getAdapter().getItem(11)).getTitle());

        xiaoxi.findViewById(R.id.tv_bianji_xiaoxi_acti).performClick();
        // Delete with no row checked only shows a toast and leaves all twelve messages on the
        // server.
        xiaoxi.findViewById(R.id.tv_delete_xiaoxi_acti).performClick();
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());
        assertEquals(12, MyListsApi.of(server).inbox(user.id).size());
    }

    @Test
    public void aPullUpAfterAFailedFirstPageShowsTheNextPage() throws Exception {
        nineMore();
        login(USER);
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        // The server stops only after main has settled, so just the messages screen's requests
        // fail.
        server.stop();
        XiaoxiActivity xiaoxi = (XiaoxiActivity) fromMyTab(main, R.id.tv_xiaoxi_frag_my);
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) xiaoxi.findViewById(R.id.swipe_msg);
        // Waits for the error text and then for the failed refresh to end, so the pull-up below
        // starts with no refresh running.
        idleUntil(shows(xiaoxi.findViewById(android.R.id.content), "网络不可用"));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        restartServer();
        // The first page never arrived, yet the pull-up asks for the page after it, which holds
        // the two oldest messages: the list shows two rows, not ten.
        swipe.setLoadingMore(true);
        ListView list = (ListView) xiaoxi.findViewById(R.id.swipe_target);
        idleUntil(rows(list, 2));
        // Row 1 is the oldest of the twelve, which shows the second page is what came.
        assertEquals("欢迎加入商学院", ((MessageListResponse.MessagePage.MessageItem) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void deletingAllEmptiesTheListAndAnExpiredLoginAsksAgain() throws Exception {
        // MEMBER is logged in so deleting everything leaves USER's three seeded messages to
        // compare against.
        login(MEMBER);
        XiaoxiActivity xiaoxi = (XiaoxiActivity) fromMyTab(launch(MainActivity.class, new Intent()), R.id.tv_xiaoxi_frag_my);
        ListView list = loaded(xiaoxi, 3);
        xiaoxi.findViewById(R.id.tv_bianji_xiaoxi_acti).performClick();
        // Select-all checks every loaded row, here three, so the delete sends all of them.
        xiaoxi.findViewById(R.id.tv_allselect_xiaoxi_acti).performClick();
        xiaoxi.findViewById(R.id.tv_delete_xiaoxi_acti).performClick();
        View screen = xiaoxi.findViewById(android.R.id.content);
        idleUntil(shows(screen, "暂无消息"));
        // With nothing left, the list and the edit button are hidden and only the empty hint
        // shows.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, xiaoxi.findViewById(R.id.tv_bianji_xiaoxi_acti).getVisibility());
        assertTrue(MyListsApi.of(server).inbox(server.accounts.user(MEMBER).id).isEmpty());
        // the other user keeps them
        assertEquals(3, MyListsApi.of(server).inbox(server.accounts.user(USER).id).size());

        // Expiring MEMBER's tokens on the server makes the next list request fail its login check.
        server.accounts.expireTokens(server.accounts.user(MEMBER));
        assertLoginAsked(xiaoxi, (SwipeToLoadLayout) xiaoxi.findViewById(R.id.swipe_msg));
    }
}
