// J19: a live class's detail and signing up for it, online or at a branch.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.PayTeHuiCourseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zyh.server.CourseApi;
import com.example.zyh.server.SchoolServer;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.tencent.rtmp.TXLivePlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Tests the live-class detail screen and the sign-up screens it leads to, against the shared
 * server data, advancing the emulated main looper wherever countdowns, the stub player's stream
 * length or a self-closing dialog depend on time.
 */
public class LiveCourseDetailTest extends AppTestCase {
    // the data's live classes: 21 ended, 22 on now (free), 23 and 24 to come (VIP); 22 and 24 let the way of listening change
    private static final int ENDED = 21, ON_NOW = 22, COMING = 23, COMING_CHANGEABLE = 24;

    private static LiveCourseDetailActivity openDetail(int id) throws Exception {
        // The course is chosen by the course_id extra; the wait on the duration label's prefix
        // marks the detail data as bound before any test reads it.
        final LiveCourseDetailActivity detail = launch(LiveCourseDetailActivity.class, new Intent().putExtra("course_id", id));
        waitText(detail, R.id.tv_shichang_live_detail_acti, "预计时长");
        return detail;
    }

    /** Waits until the view's text starts with the prefix. */
    private static void waitText(final Activity activity, final int id, final String prefix) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is looked up again on each poll and its text compared as a string
                // prefix, so any text after the prefix does not matter.
                return ((TextView) activity.findViewById(id)).getText().toString().startsWith(prefix);
            }
        });
    }

    /** Fills in the branch sign-up form as a user does and asks for the listening code. */
    static void askCode(Activity fenyuan) {
        ((EditText) fenyuan.findViewById(R.id.edt_name_fenyuan_acti)).setText("王小二");
        ((EditText) fenyuan.findViewById(R.id.edt_phone_fenyuan_acti)).setText("13712345678");
        // Both fields hold a valid name and an eleven-digit phone before the tap; the wrong-phone
        // test types a shorter number instead.
        fenyuan.findViewById(R.id.bt_huoqu_tingkema_fenyuan).performClick();
    }

    private static Activity signUp(LiveCourseDetailActivity detail, int way) throws Exception {
        // way is the view id of a choice on the sign-up chooser; the screen that choice starts is
        // returned.
        detail.findViewById(R.id.tv_gobaoming_live_acti).performClick();
        Activity select = follow(detail);
        select.findViewById(way).performClick();
        return follow(select);
    }

    /** Waits until the branch list shows just this branch and no refresh runs. */
    private static void waitCourt(final FenyuanSelectActivity select, final String name) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reading the list only after its refresh stops avoids catching the previous
                // city's branches mid-reload.
                return select.courts.size() == 1 && name.equals(select.courts.get(0).getName()) && !select.swipeLayout.isRefreshing();
            }
        });
    }

    @Test
    public void signUpOnlineAndWatchTheClass() throws Exception {
        loginMember();
        LiveCourseDetailActivity detail = openDetail(ON_NOW);
        String shown = texts(detail.getWindow().getDecorView());
        // The decor view's texts hold the title, teacher, price, duration, sign-up count and
        // sign-up label together.
        assertTrue(shown, shown.contains("小规模纳税人申报指南") && shown.contains("张晓明") && shown.contains("免费")
                && shown.contains("预计时长2小时") && shown.contains("2600人报名") && shown.contains("立即报名"));

        Activity online = signUp(detail, R.id.tv_online_select_acti);
        waitText(online, R.id.tv_isplaying_online_acti, "正在直播");
        // Arriving on the online screen signs the user up, and the detail's button then shows the
        // signed-up text.
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小规模纳税人申报指南", text(online, R.id.tv_timu_suconline_acti));
        assertEquals("您已报名在线学习!", text(detail, R.id.tv_gobaoming_live_acti));

        // the class plays; a member's five minutes are reported for the teacher
        TXLivePlayer.setNominalDuration(600);
        try {
            detail.findViewById(R.id.bt_play).performClick();
            assertEquals(View.GONE, detail.findViewById(R.id.bt_play).getVisibility());
            // Moves the emulated clock five minutes; the wait below then polls the server for the
            // single report.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CourseApi.of(server).revenues().size() == 1;
                }
            });
            assertEquals(ON_NOW, CourseApi.of(server).revenues().get(0).courseId);
        } finally {
            TXLivePlayer.setNominalDuration(60);
        }
    }

    @Test
    public void signUpAtABranchChosenByCity() throws Exception {
        loginMember();
        final Activity fenyuan = signUp(openDetail(COMING), R.id.tv_fenyuan_select_acti);
        // the suggested branch, then another chosen by province and city
        waitText(fenyuan, R.id.tv_fenyuan_name_select, "北京海淀分院");
        fenyuan.findViewById(R.id.tv_select_fenyuan_acti).performClick();
        final FenyuanSelectActivity select = (FenyuanSelectActivity) follow(fenyuan);
        final ListView courts = (ListView) select.findViewById(R.id.swipe_target);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the province list, and the first city list with the refresh it starts, have come
                return courts.getAdapter() != null && courts.getAdapter().getCount() == 3 && !select.swipeLayout.isRefreshing()
                        && ((ListView) select.provincePopup.getContentView()).getAdapter() != null
                        && ((ListView) select.cityPopup.getContentView()).getAdapter() != null;
            }
        });
        ((ListView) select.provincePopup.getContentView()).performItemClick(null, 2, 0);
        // Province position 2 brings a single branch, and its city name appears in the city label.
        waitCourt(select, "广州天河分院");
        assertEquals("广州市", text(select, R.id.tv_shi_fenyuan_select));
        ((ListView) select.cityPopup.getContentView()).performItemClick(null, 1, 0);
        // City position 1 narrows the list to one branch in another city.
        waitCourt(select, "深圳南山分院");
        courts.performItemClick(null, 0, 0);
        select.findViewById(R.id.tv_confirm_select_fenyuan).performClick();
        // Confirming finishes the select screen, and its choice shows on the branch screen.
        assertTrue(select.isFinishing());
        assertEquals("深圳南山分院", text(fenyuan, R.id.tv_fenyuan_name_select));

        askCode(fenyuan);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the dialog from the code request is showing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // the code dialog closes itself and the result shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final Activity result = follow(fenyuan);
        // The result screen shows the chosen branch, the listener's name and phone, and the branch
        // contact.
        waitText(result, R.id.tv_location_fenyuan_acti, "深圳南山分院");
        // the class's state comes by its own request, after the start time it sets
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(result, R.id.tv_time_starttime_fenyuan).endsWith(" 开播");
            }
        });
        assertEquals("未开播", text(result, R.id.tv_isplaying_fenyuan_acti));
        assertEquals("听课人姓名：王小二", text(result, R.id.tv_name_student_fenyuan_acti));
        assertEquals("听课码接收手机号：13712345678", text(result, R.id.tv_phone_student_fenyuan_acti));
        assertEquals("冯老师：13600000006", text(result, R.id.tv_courts_phone_fenyuan_acti));

        // asking for the code again
        Dialog first = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.tv_chuo_tingke_acti).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing by identity with the first dialog makes sure a new dialog shows, not
                // the earlier one still held as the latest.
                return ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void aClassWhoseCountdownEndsCanBePlayedAgainAfterItsStreamEnds() throws Exception {
        loginMember();
        // The success screens read the class from the live_courseId preference, so launching one
        // with an empty intent signs up for COMING.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("live_courseId", String.valueOf(COMING));
        launch(SuccessOnlineActivity.class, new Intent());
        idleUntil(TeacherTest.toast("报名成功"));
        // Moves COMING's start to five seconds from now in the server data, before the detail
        // loads it.
        server.find("lives", "id", COMING).put("liveBeginTime", SchoolServer.time(System.currentTimeMillis() + 5000));
        LiveCourseDetailActivity detail = openDetail(COMING);
        View play = detail.findViewById(R.id.bt_play);
        // During the countdown, the play button stays visible.
        assertEquals(View.VISIBLE, play.getVisibility());
        // the countdown ends and the stream starts; it ends after the player's 60 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // 6 s passes the 5 s countdown, and 61 s more passes the player's 60 s stream, after which
        // the button returns so the class can be played again.
        assertEquals(View.GONE, play.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void detailKeepsFavouriteSharesAndShowsCommentsAndCourses() throws Exception {
        login(USER);
        // One comment is added on the server before the detail opens, so the header count and the
        // comment list both read 1.
        CourseApi.of(server).addComment(ON_NOW, "13900000000", "", 5, "讲得清楚");
        final LiveCourseDetailActivity detail = openDetail(ON_NOW);
        waitText(detail, R.id.tv_pingjia_live_acti, "学员评价 1");
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_pingjia_live_acti)).getAdapter().getCount());
        final ListView courses = (ListView) detail.findViewById(R.id.lv_course_tuijian_live_acti);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.getAdapter() != null;
            }
        });
        // The recommended-course list holds four courses from the data.
        assertEquals(4, courses.getAdapter().getCount());

        detail.findViewById(R.id.imgv_shoucang_live_acti).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.imgv_shoucang_live_acti).isSelected();
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is stored on the server, not only shown as selected.
        assertTrue(CourseApi.of(server).favourites(1).contains(ON_NOW));

        detail.findViewById(R.id.imgv_share_live_acti).performClick();
        // pick chooses WEIXIN_CIRCLE from the share panel the tap opened, and the test requires it
        // to return true.
        assertTrue(ShareAction.pick(SHARE_MEDIA.WEIXIN_CIRCLE));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().getJSONArray("shares").size() == 1;
            }
        });
        assertEquals("成功分享到微信朋友圈", ShadowToast.getTextOfLatestToast());
        // The recorded share carries the course id as directId and the platform code checked
        // below.
        JSONObject share = server.data().getJSONArray("shares").getJSONObject(0);
        assertEquals(String.valueOf(ON_NOW), share.getString("directId"));
        assertEquals("3", share.getString("platform"));

        // a recommended course opens its detail
        courses.performItemClick(null, 0, 0);
        Intent course = shadowOf(detail).getNextStartedActivity();
        assertEquals(DianboCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // Recommended row 0 is course 1, and it opens the on-demand detail with that id.
        assertEquals(1, course.getIntExtra("course_id", 0));
    }

    @Test
    public void theClassTimesDecideSigningUpAndPlaying() throws Exception {
        // There is no login here: the class times alone decide the button text and the play
        // toasts.
        LiveCourseDetailActivity ended = openDetail(ENDED);
        assertEquals("直播已结束!", text(ended, R.id.tv_gobaoming_live_acti));
        ended.findViewById(R.id.bt_play).performClick();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

        LiveCourseDetailActivity coming = openDetail(COMING_CHANGEABLE);
        // it begins in 73 to 74 hours
        assertTrue(text(coming, R.id.tv_timer_djs_live_acti).startsWith("3 天 1 时"));
        // This class's duration shows in minutes, where ON_NOW's shows in hours.
        assertEquals("预计时长90分钟", text(coming, R.id.tv_shichang_live_detail_acti));
        coming.findViewById(R.id.bt_play).performClick();
        // Pressing play before signing up only prompts the user to sign up.
        assertEquals("报名即可观看直播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingUpNeedsALoginAndVipClassesAMember() throws Exception {
        LiveCourseDetailActivity detail = openDetail(ON_NOW);
        detail.findViewById(R.id.tv_gobaoming_live_acti).performClick();
        // Without a login, the sign-up button starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login(USER);
        LiveCourseDetailActivity vip = openDetail(COMING);
        assertEquals("VIP专享", text(vip, R.id.tv_ispay_live_detail_acti));
        vip.findViewById(R.id.tv_gobaoming_live_acti).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该课程为VIP专享，开通VIP即可观看完整课程", ((TextView) dialog.findViewById(R.id.tv_msg_tishi_dialog)).getText().toString());
        // The VIP dialog starts no screen; only the open-VIP button starts the purchase screen.
        assertEquals(null, shadowOf(vip).getNextStartedActivity());
        vip.findViewById(R.id.tv_kaitong_vip_live_acti).performClick();
        assertEquals(OnlinebuyActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void branchesLoadedOnKeepTheListsPlace() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Adds ten branches, ids 100 to 109, to city 33 in the server data, so the first page
            // fills with ten rows.
            server.data().getJSONArray("courts").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("cityId", 33)
                    .fluentPut("name", "北京分院" + i).fluentPut("address", "北京市").fluentPut("moveName", "周老师").fluentPut("moveMobile", "13600000100"));
        }
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("live_courseId", String.valueOf(COMING));
        final FenyuanSelectActivity select = launch(FenyuanSelectActivity.class, new Intent());
        final ListView courts = (ListView) select.findViewById(R.id.swipe_target);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courts.getAdapter() != null && courts.getAdapter().getCount() == 10 && !select.swipeLayout.isRefreshing();
            }
        });
        // Scrolls to row 4 and confirms it through a layout pass before loading more.
        courts.setSelection(4);
        assertEquals(4, firstShown(courts));
        select.swipeLayout.setLoadingMore(true);
        // 13 rows is the first page of ten plus three more; the first row shown is still 4 after
        // they arrive.
        idleUntil(TeacherTest.rows(courts, 13));
        assertEquals(4, firstShown(courts));
    }

    /** The first row shown when the list is laid out a few rows high. */
    private static int firstShown(ListView list) {
        // A list laid out 100 px high shows only a few rows, and the layout pass is what applies
        // the earlier setSelection to the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        return list.getFirstVisiblePosition();
    }

    @Test
    public void aBranchScreenWithNoSuggestionShowsNoErrorAndLetsGoOfEvents() throws Exception {
        login(MEMBER);
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("live_courseId", String.valueOf(COMING));
        // Replaces the getCourtsDetail handler with a success answer built by onePage, so the
        // suggestion request succeeds with that page.
        server.register("getCourtsDetail", new SchoolServer.Handler() {
            @Override
            public JSONObject handle(SchoolServer.Request request) {
                return SchoolServer.ok(SchoolServer.onePage());
            }
        });
        // Built through a controller rather than launch, so the test can destroy it and check the
        // EventBus registration afterwards.
        ActivityController<SuccessFenyuanActivity> controller = Robolectric.buildActivity(SuccessFenyuanActivity.class, new Intent()).setup();
        SuccessFenyuanActivity fenyuan = controller.get();
        settle();
        // No toast appears after settling, so the answer brings up no error.
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // After destroy, the screen is no longer registered with EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fenyuan));
    }

    @Test
    public void aSecondSignUpIsRefused() throws Exception {
        login(USER);
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("live_courseId", String.valueOf(ON_NOW));
        // The first launch signs USER up online for ON_NOW.
        Activity online = launch(SuccessOnlineActivity.class, new Intent());
        waitText(online, R.id.tv_isplaying_online_acti, "正在直播");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        final Activity again = launch(SuccessOnlineActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second launch finishes itself once the repeat sign-up is refused.
                return again.isFinishing();
            }
        });
        assertEquals("您已报名该课程，请勿重复报名", ShadowToast.getTextOfLatestToast());

        // the class has started: no change to a branch
        final Activity fenyuan = launch(SuccessFenyuanActivity.class, new Intent());
        waitText(fenyuan, R.id.tv_fenyuan_name_select, "北京海淀分院");
        // Asking for a branch code after signing up online is refused with a toast.
        askCode(fenyuan);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您已报名该课程，不能修改听课方式".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The detail still shows the online sign-up.
        assertEquals("您已报名在线学习!", text(openDetail(ON_NOW), R.id.tv_gobaoming_live_acti));
    }

    @Test
    public void aWrongPhoneSendsNoCode() throws Exception {
        login(MEMBER);
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveData("live_courseId", String.valueOf(COMING));
        Activity fenyuan = launch(SuccessFenyuanActivity.class, new Intent());
        waitText(fenyuan, R.id.tv_fenyuan_name_select, "北京海淀分院");
        ((EditText) fenyuan.findViewById(R.id.edt_name_fenyuan_acti)).setText("王小二");
        ((EditText) fenyuan.findViewById(R.id.edt_phone_fenyuan_acti)).setText("1371234");
        // With a seven-digit phone, the tap shows the format toast and opens no code dialog.
        fenyuan.findViewById(R.id.bt_huoqu_tingkema_fenyuan).performClick();
        settle();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(fenyuan.isFinishing());
        // The detail still offers sign-up, so nothing was registered for COMING.
        assertEquals("立即报名", text(openDetail(COMING), R.id.tv_gobaoming_live_acti));
    }
}
