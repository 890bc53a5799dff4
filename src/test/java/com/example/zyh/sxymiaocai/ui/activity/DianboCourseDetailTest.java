// J16: the video course detail (details, recommended, chapters and the player's rules, history, views, comments, favourite, share, buy).
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.server.AccountApi;
import com.example.zyh.server.CourseApi;
import com.example.zyh.server.SchoolServer;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.tencent.rtmp.TXLivePlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class DianboCourseDetailTest extends AppTestCase {
    private ActivityController<DianboCourseDetailActivity> controller;
    private DianboCourseDetailActivity detail;

    /**
     * Skips controllers that a test already destroyed itself, as the history and countdown tests
     * do.
     */
    @After
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /** Opens a video course as the Courses tab does, and waits for its chapters and comments. */
    private void open(int courseId, boolean free) throws Exception {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.saveData("course_wangqi", "no");
        // Tests open course 1 as free and course 2 as not free.
        prefs.saveData("is_free_course", free ? "yes" : "no");
        controller = Robolectric.buildActivity(DianboCourseDetailActivity.class,
                new Intent().putExtra("course_id", courseId)).setup();
        detail = controller.get();
        // Without this wait the assertions would read placeholder texts. The dialog branch lets
        // the expired-token test get out of open(), because there the comments never replace 学员评价.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // chapters, details, and the comments or the expired-login prompt
                return detail.catalogAdapter != null && !"课程名称".equals(text(R.id.tv_course_detail_dianbo))
                        && (!"学员评价".equals(text(R.id.tv_pingjia_content_acti)) || dialogText() != null);
            }
        });
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private ListView list(int id) {
        return (ListView) detail.findViewById(id);
    }

    /**
     * Each call consumes one started intent, so successive calls see successive screen starts; it
     * returns null when nothing was started.
     */
    private String nextStarted() {
        Intent next = shadowOf(detail).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Returns null when no dialog was shown or the latest one is dismissed; otherwise it returns
     * the prompt's message text.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tv_msg_tishi_dialog)).getText().toString() : null;
    }

    @Test
    public void detailShowsTheCourseAndPlaysAChapterKeepingHistoryAndViews() throws Exception {
        login(USER);
        open(1, true);
        assertEquals("零基础学会计", text(R.id.tv_course_detail_dianbo));
        assertEquals("会计实务", text(R.id.tv_field_dianbo_acti));
        assertEquals("免费", text(R.id.tv_shifoumianfei_dianbo_acti));
        // Course 1 has three chapters.
        assertEquals(3, list(R.id.lv_course_mulu_dianbo_acti).getAdapter().getCount());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(R.id.lv_course_tuijian_dianbo_acti).getAdapter() != null;
            }
        });
        // the same subject first
        ListView recommended = list(R.id.lv_course_tuijian_dianbo_acti);
        // Four recommended courses; the first has the same subject.
        assertEquals(4, recommended.getAdapter().getCount());
        assertEquals("企业会计实务全流程", ((TextView) recommended.getAdapter().getView(0, null, recommended)
                .findViewById(R.id.tv_name_dianbo_list_frag)).getText().toString());

        // the second chapter plays and counts a view; leaving keeps the place
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 1, 0);
        // the screen takes the player's progress at most twice a second of real time
        for (int i = 0; i < 3; i++) {
            // Three rounds of real sleep plus one second of looper time give three seconds of
            // progress. That is the playTime of 3 expected in the saved history.
            Thread.sleep(510);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
        assertEquals("第二讲 借贷记账法", text(R.id.tv_biaoti_current_dianbodetail_acti));
        // the view is counted by the request the play started
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the count leaves its seeded 23600, then requires exactly one
                // increment.
                return CourseApi.of(server).views(1) != 23600;
            }
        });
        assertEquals(23601, CourseApi.of(server).views(1));
        // Pausing the screen is what makes the history reach the server; kpoint 102 is the second
        // chapter.
        controller.pause();
        final AccountApi.User user = server.accounts.user(USER);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CourseApi.of(server).historyOf(user.id, 1) != null;
            }
        });
        CourseApi.History history = CourseApi.of(server).historyOf(user.id, 1);
        assertEquals(102, history.kpointId);
        assertEquals(3, history.playTime);
        controller.stop().destroy();

        // back later: the catalogue starts at that chapter
        open(1, true);
        assertEquals("第二讲 借贷记账法", text(R.id.tv_biaoti_current_dianbodetail_acti));

        // a recommended course opens in place
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(R.id.lv_course_tuijian_dianbo_acti).getAdapter() != null;
            }
        });
        // Position 0 is course 2. The same screen switches its courseId and now shows the VIP
        // label.
        list(R.id.lv_course_tuijian_dianbo_acti).performItemClick(null, 0, 0);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "企业会计实务全流程".equals(text(R.id.tv_course_detail_dianbo));
            }
        });
        assertEquals(2, detail.courseId);
        assertEquals("VIP专享", text(R.id.tv_shifoumianfei_dianbo_acti));
    }

    @Test
    public void vipChapterAsksANonMemberToBuy() throws Exception {
        login(USER);
        // Course 2's first chapter is a trial and its second is VIP-only.
        open(2, false);
        // a trial chapter plays
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 0, 0);
        settle();
        assertTrue(detail.playing);
        assertNull(dialogText());
        // a VIP-only one stops and offers membership
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 1, 0);
        assertFalse(detail.playing);
        assertEquals("该课程为VIP专享，开通VIP即可观看完整课程", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_tishi_dialog).performClick();
        // The dialog's confirm button opens the purchase screen.
        assertEquals(OnlinebuyActivity.class.getName(), nextStarted());
        detail.findViewById(R.id.tv_kaitong_vip_dianbo_acti).performClick();
        // The open-VIP button does the same and also stores kt_dianbo = yes.
        assertEquals(OnlinebuyActivity.class.getName(), nextStarted());
        assertEquals("yes", new PreferenceHelper(detail).getData("kt_dianbo"));
    }

    @Test
    public void trialChapterEndingDoesNotPlayTheVipChapterAfterIt() throws Exception {
        login(USER);
        open(2, false);
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 0, 0);
        // the player's 60 seconds run out and the screen moves to the VIP-only second chapter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("第二讲 日常业务处理", text(R.id.tv_biaoti_current_dianbodetail_acti));
        assertFalse(detail.playing);
        assertEquals("该课程为VIP专享，开通VIP即可观看完整课程", dialogText());
    }

    @Test
    public void chapterWithoutAPlayClipLeavesTheOthersTheirOwnVideos() throws Exception {
        // the first chapter has only a download clip (definition 30); the second was watched last
        server.register("getKpointList", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                JSONArray chapters = new JSONArray();
                // Builds the chapters from course 1's seeded kpoints, each with playTime 0 in its
                // study history.
                for (JSONObject kpoint : SchoolServer.objects(server.find("courses", "id", 1).getJSONArray("kpoints"))) {
                    String url = server.link(kpoint.getString("video"));
                    JSONArray clips = new JSONArray();
                    if (kpoint.getIntValue("kId") != 101) {
                        clips.add(new JSONObject().fluentPut("definition", 20).fluentPut("url", url));
                    }
                    clips.add(new JSONObject().fluentPut("definition", 30).fluentPut("url", url));
                    chapters.add(SchoolServer.pick(kpoint, "kId", "kPointName", "audiotime").fluentPut("qCList", clips)
                            .fluentPut("isLook", String.valueOf(kpoint.getIntValue("kId") == 102))
                            .fluentPut("courseStudyHistory", new JSONObject().fluentPut("playTime", 0)));
                }
                return SchoolServer.ok(new JSONObject().fluentPut("page", chapters));
            }
        });
        login(USER);
        open(1, true);
        assertEquals("第二讲 借贷记账法", text(R.id.tv_biaoti_current_dianbodetail_acti));
        detail.findViewById(R.id.bt_play).performClick();
        // The resumed chapter plays its own video-2, not a clip from the chapter without a
        // definition-20 entry.
        assertTrue(detail.currentUrl.endsWith("/files/video-2.mp4"));
        // it ends and the third chapter plays its own video; the last one's end stops the player
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("第三讲 会计凭证", text(R.id.tv_biaoti_current_dianbodetail_acti));
        assertTrue(detail.currentUrl.endsWith("/files/video-3.mp4"));
        // The second 61 s ends the last chapter, so playback stops instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(detail.playing);
    }

    @Test
    public void membershipEndingByTheCountdownLocksVipChapters() throws Exception {
        loginMember();
        open(2, false);
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 1, 0);
        settle();
        // While membership holds, the VIP chapter plays.
        assertTrue(detail.playing);
        controller.pause().stop().destroy();

        Thread countdown = new SXYApplication.VipCountdownThread(10);
        // join makes the countdown run to its end before the screen is reopened.
        countdown.start();
        countdown.join();
        open(2, false);
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 1, 0);
        assertFalse(detail.playing);
        assertEquals("该课程为VIP专享，开通VIP即可观看完整课程", dialogText());
    }

    @Test
    public void memberWatchingFiveMinutesReportsTheTeachersRevenue() throws Exception {
        loginMember();
        // A 600-second video, so that 302 s of looper time covers five minutes of watching before
        // the video ends.
        TXLivePlayer.setNominalDuration(600);
        try {
            open(2, false);
            detail.findViewById(R.id.bt_play).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(302));
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.started;
                }
            });
        } finally {
            // Restores the 60-second default that other tests rely on.
            TXLivePlayer.setNominalDuration(60);
        }
        // The first recorded revenue must name course 2, teacher 1 and the member.
        CourseApi.Revenue revenue = CourseApi.of(server).revenues().get(0);
        assertEquals(2, revenue.courseId);
        assertEquals(1, revenue.teacherId);
        assertEquals(server.accounts.user(MEMBER).id, revenue.userId);
    }

    @Test
    public void loggedOutUserIsSentToLogIn() throws Exception {
        // Nobody is logged in here.
        open(1, true);
        list(R.id.lv_course_mulu_dianbo_acti).performItemClick(null, 0, 0);
        // Each action starts LoginActivity on its own; nextStarted consumes each start, so every
        // assertion checks the action just before it.
        assertEquals(LoginActivity.class.getName(), nextStarted());
        detail.findViewById(R.id.bt_play).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        detail.findViewById(R.id.imgv_shoucang_dianbo_acti).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        detail.findViewById(R.id.tv_pingjia_dianbo_acti).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertFalse(detail.playing);
    }

    @Test
    public void commentIsWrittenAndShownAndAnEmptyOneIsRefused() throws Exception {
        login(USER);
        open(1, true);
        detail.findViewById(R.id.tv_pingjia_dianbo_acti).performClick();
        final CommentDianboActivity comment = (CommentDianboActivity) follow(detail);

        // Publishing with no rating or text keeps the comment screen open and stores nothing.
        comment.findViewById(R.id.tv_fabiao_comment_acti).performClick();
        settle();
        assertFalse(comment.isFinishing());
        assertTrue(CourseApi.of(server).comments(1).isEmpty());

        ((RatingBar) comment.findViewById(R.id.ratingbar_dengji_dianbo_acti)).setRating(4);
        ((EditText) comment.findViewById(R.id.edt_comemt_acti)).setText("讲得很清楚");
        comment.findViewById(R.id.tv_fabiao_comment_acti).performClick();
        // A valid comment closes the comment screen and updates the detail screen's count label to
        // 1.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comment.isFinishing() && "学员评价 1".equals(text(R.id.tv_pingjia_dianbo_num));
            }
        });
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, CourseApi.of(server).comments(1).get(0).grade);
        ListView comments = list(R.id.lv_comment_dianbo_acti);
        assertEquals("讲得很清楚", ((TextView) comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.tv_pingjia_content_item)).getText().toString());
        // one comment a course: the entry goes
        assertFalse(detail.findViewById(R.id.ll_ispingjia_dianbo_detail_acti).isShown());
    }

    @Test
    public void aCommentByAUserWithNoAvatarIsShown() throws Exception {
        // the server leaves the avatar out
        CourseApi.of(server).addComment(1, "13712345678", "", 5, "很实用").avatar = null;
        open(1, true);
        ListView comments = list(R.id.lv_comment_dianbo_acti);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("137********", ((TextView) row.findViewById(R.id.tv_yonghu_item_pignjia)).getText().toString());
        assertEquals("很实用", ((TextView) row.findViewById(R.id.tv_pingjia_content_item)).getText().toString());
    }

    @Test
    public void commentsArePaged() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Eleven comments on course 1. The phones end in i % 10, so comments 1 and 11 share a
            // number.
            CourseApi.of(server).addComment(1, "1370000000" + (i % 10), "", 5, "评论" + i);
        }
        open(1, true);
        final ListView comments = list(R.id.lv_comment_dianbo_acti);
        assertEquals("学员评价 11", text(R.id.tv_pingjia_dianbo_num));
        // The first page holds 10 rows.
        assertEquals(10, comments.getAdapter().getCount());
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) detail.findViewById(R.id.loadmore_comment_dianbo_acti);
        swipe.setLoadingMore(true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getAdapter().getCount() == 11 && !swipe.isLoadingMore();
            }
        });
        // Loading more adds the eleventh row at index 10, which is 评论1. The first comment added
        // therefore comes last.
        assertEquals("评论1", ((TextView) comments.getAdapter().getView(10, null, comments)
                .findViewById(R.id.tv_pingjia_content_item)).getText().toString());
        // past the end: the rows stay
        swipe.setLoadingMore(true);
        // Another load past the last page adds no rows and keeps the existing ones.
        settle();
        assertEquals(11, comments.getAdapter().getCount());
    }

    @Test
    public void favouriteGoesOnAndOffAndAShareIsRecorded() throws Exception {
        login(USER);
        open(1, true);
        final int user = server.accounts.user(USER).id;
        detail.findViewById(R.id.imgv_shoucang_dianbo_acti).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The icon's selected state shows the favourite, and the server's list for the
                // user holds course 1.
                return detail.findViewById(R.id.imgv_shoucang_dianbo_acti).isSelected();
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) CourseApi.of(server).favourites(user).get(0));
        detail.findViewById(R.id.imgv_shoucang_dianbo_acti).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !detail.findViewById(R.id.imgv_shoucang_dianbo_acti).isSelected();
            }
        });
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CourseApi.of(server).favourites(user).isEmpty());

        detail.findViewById(R.id.imgv_share_dianbo_acti).performClick();
        // Picks WeChat in the share panel. The server then records one share with directId 1 and
        // platform 2.
        assertTrue(ShareAction.pick(SHARE_MEDIA.WEIXIN));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().getJSONArray("shares").size() == 1;
            }
        });
        assertEquals("成功分享到微信好友", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.data().getJSONArray("shares").getJSONObject(0).getString("directId"));
        assertEquals("2", server.data().getJSONArray("shares").getJSONObject(0).getString("platform"));
    }

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        login(USER);
        // Expires the user's tokens on the server after login, so the next requests from the
        // detail screen are refused.
        server.accounts.expireTokens(server.accounts.user(USER));
        open(1, true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText() != null;
            }
        });
        assertEquals("登录已失效，请重新登录", dialogText());
        // The login prompt also clears the stored uid.
        assertNull(new PreferenceHelper(detail).getData("uid"));
    }
}
