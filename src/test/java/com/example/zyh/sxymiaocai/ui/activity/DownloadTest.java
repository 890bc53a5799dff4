// J17: downloads — chapters chosen in the course detail, fetched over loopback, listed, paused, resumed, deleted and played.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.download.DownLoadTask;
import com.example.zyh.sxymiaocai.download.DownloadManager;
import com.example.zyh.sxymiaocai.ui.service.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadTest extends AppTestCase {
    /**
     * The test application that every helper works through: system services, permission grants,
     * broadcasts and the record of started services all belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openCourse; openPopup and most tests read this screen's views and its downloadPopup,
     * so openCourse must run first.
     */
    private DianboCourseDetailActivity detail;

    @Before
    public void phoneWithStorage() {
        // Before each test, external storage reports itself as mounted to the app under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Sets which networks are up and lets the phone announce it. */
    private void network(boolean mobile, boolean wifi) {
        // Each network is registered as available, and the flag passed in sets whether it is
        // connected, so network(true, false) means mobile data only and network(false, false)
        // means no connection at all.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        // The broadcast lets the app's receivers see the change, and idling the main looper
        // delivers it before this method returns, so the next click already sees the new network
        // state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the course as the Courses tab does and waits for its chapters. */
    private void openCourse(int id) throws Exception {
        // Both preferences are stored before the launch, so they are in place whenever the screen
        // reads them.
        new PreferenceHelper(app).saveData("course_wangqi", "no");
        new PreferenceHelper(app).saveData("is_free_course", "yes");
        detail = launch(DianboCourseDetailActivity.class, new Intent(app, DianboCourseDetailActivity.class).putExtra("course_id", id));
        // The course counts as loaded only when both the catalog adapter and the course name are
        // set; clicks on the download icon and row counts in the tests depend on that.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.catalogAdapter != null && detail.courseName != null;
            }
        });
    }

    /** Taps the download icon of a member who allowed the storage before; the chapters' pop-up list. */
    private ListView openPopup() throws Exception {
        // With the permission granted before the tap, no permission request comes up, so the
        // chapter popup opens at once. The first test instead goes through the request with code
        // 12.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.imgv_download_dianbo_acti).performClick();
        settle();
        // The list belongs to the popup's content view, so it is looked up there rather than in
        // the activity's views.
        return (ListView) detail.downloadPopup.getContentView().findViewById(R.id.lv_download_dianbo_pop);
    }

    /**
     * getChildAt counts only the rows on screen, so after a scroll `position` is an offset from
     * the first visible row, not a position in the adapter.
     */
    private static View row(ListView list, int position) throws Exception {
        settle();
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the download service from the intent the app gave, as Android would. */
    private void runService() {
        // getNextStartedService takes the recorded start out of the queue. Each call therefore
        // needs a fresh start from the app, as the pause-and-resume test shows. Nothing downloads
        // until this method builds the service and sends it the command.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1 stand in for the single start that Android would deliver.
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
    }

    /** 我的 → 我的下载 → the first course: its chapters' screen. */
    private Activity openMyChapters() throws Exception {
        MyDownloadActivity mine = launch(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        ListView courses = (ListView) mine.findViewById(R.id.lv_download_acti);
        // Row 0 is the only course in these tests; follow returns the chapters' screen that the
        // click started.
        courses.performItemClick(row(courses, 0), 0, 0);
        return follow(mine);
    }

    /** Runs the main looper until the chapter rows show these states. */
    private static void waitForStates(final ListView list, final String... states) throws Exception {
        // Row i must show states[i], and the first mismatch returns false so the looper keeps
        // running. Rows beyond states.length are not checked.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (int i = 0; i < states.length; i++) {
                    if (!states[i].equals(text(row(list, i), R.id.tv_status_download_state))) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private List<DownLoadTask> tasks() {
        return new DownloadManager().getTasks(1);
    }

    private void assertWhole(DownLoadTask task, String file) throws Exception {
        // The file on disk must match the server's file byte for byte, so a download that is cut
        // short or has extra bytes fails here.
        assertArrayEquals(server.fileBytes(file), Files.readAllBytes(new File(task.getVideoPath()).toPath()));
    }

    @Test
    public void chapterIsDownloadedWholeListedAsDoneAndPlayed() throws Exception {
        loginMember();
        openCourse(1);
        network(true, false);
        detail.findViewById(R.id.imgv_download_dianbo_acti).performClick();
        // the first time the app asks for the storage, and the user allows it
        assertEquals(12, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView chapters = (ListView) detail.downloadPopup.getContentView().findViewById(R.id.lv_download_dianbo_pop);
        // Course 1 has three chapters.
        assertEquals(3, chapters.getCount());
        View first = row(chapters, 0);
        assertEquals("第 1 节 第一讲 会计要素", text(first, R.id.tv_jieshu_item_dianbo));
        first.findViewById(R.id.cb_down_item_dianbo).performClick();
        // on mobile data the app asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        assertEquals("成功加入下载队列", ShadowToast.getTextOfLatestToast());

        MyDownloadActivity mine = launch(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        ListView courses = (ListView) mine.findViewById(R.id.lv_download_acti);
        View course = row(courses, 0);
        assertEquals("零基础学会计", text(course, R.id.tv_course_name_download_parent));
        // Before the service runs, the queued chapter already counts as running and toward the
        // total, but not as done.
        assertEquals("运行中 1 已完成 0 总下载 1", text(course, R.id.tv_biaoshi_download_parent));
        courses.performItemClick(course, 0, 0);
        Activity child = follow(mine);
        ListView list = (ListView) child.findViewById(R.id.lv_childdownload_acti);
        assertEquals("第 1 节 第一讲 会计要素", text(row(list, 0), R.id.tv_download_timu_child));
        assertEquals("排队中", text(row(list, 0), R.id.tv_status_download_state));

        // Until the service starts, the row stays at 排队中.
        runService();
        waitForStates(list, "已完成");
        View done = row(list, 0);
        // The 1024 bytes of the file are shown as "1.0 K".
        assertEquals(" 总大小1.0 K", text(done, R.id.tv_status_download_totalsize));
        assertEquals(100, ((NumberProgressBar) done.findViewById(R.id.number_download_child)).getProgress());
        DownLoadTask task = tasks().get(0);
        assertEquals(1024, task.getDownSize());
        assertTrue(task.getSpeed().endsWith("/S"));
        // Downloads go to a folder per member under MIAOCAI_DIR.
        assertTrue(task.getVideoPath().startsWith(SXYApplication.MIAOCAI_DIR + "/" + MEMBER + "/"));
        assertWhole(task, "video-1.mp4");

        done.findViewById(R.id.tv_button_download_play).performClick();
        PlayDownloadVideoActivity player = (PlayDownloadVideoActivity) follow(child);
        assertEquals("第 1 节 第一讲 会计要素", ((TextView) player.findViewById(R.id.tv_video_name)).getText().toString());
        assertTrue(player.player.isPlaying());
        // pause and go on
        player.findViewById(R.id.bt_play_downvideo).performClick();
        assertFalse(player.player.isPlaying());
        player.findViewById(R.id.bt_play_downvideo).performClick();
        assertTrue(player.player.isPlaying());
        // drag the bar to 0:30
        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar_downvideo);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The drag ends at 30 seconds, and the looper then runs one more second, so the clock
        // reads 30 + 1 = "00:31".
        bar.setProgress(30);
        drag.onStopTrackingTouch(bar);
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:31", ((TextView) player.findViewById(R.id.tv_start_downvideo)).getText().toString());
        // the controls hide after 5 s, and a tap shows them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, player.bottomBar.getVisibility());
        player.findViewById(R.id.rl_downvideo).performClick();
        assertEquals(View.VISIBLE, player.bottomBar.getVisibility());
    }

    @Test
    public void theNextChapterPlaysOnAndTheButtonPausesIt() throws Exception {
        loginMember();
        openCourse(1);
        network(false, true);
        openPopup();
        // 全部下载 queues all three chapters at once, so one runService fetches them all.
        detail.downloadPopup.getContentView().findViewById(R.id.tv_downall_dianbo_pop).performClick();
        runService();
        Activity child = openMyChapters();
        ListView list = (ListView) child.findViewById(R.id.lv_childdownload_acti);
        waitForStates(list, "已完成", "已完成", "已完成");
        row(list, 0).findViewById(R.id.tv_button_download_play).performClick();
        PlayDownloadVideoActivity player = (PlayDownloadVideoActivity) follow(child);
        // the first chapter's 60 seconds end and the second plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("第 2 节 第二讲 借贷记账法", ((TextView) player.findViewById(R.id.tv_video_name)).getText().toString());
        assertTrue(player.player.isPlaying());
        player.findViewById(R.id.bt_play_downvideo).performClick();
        assertFalse(player.player.isPlaying());
    }

    @Test
    public void downloadAsksForLoginMembershipAndNetwork() throws Exception {
        openCourse(1);
        detail.findViewById(R.id.imgv_download_dianbo_acti).performClick();
        // With nobody logged in, the tap goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login(USER);
        detail.findViewById(R.id.imgv_download_dianbo_acti).performClick();
        // A plain user gets the membership dialog; going on leads to OnlinebuyActivity and closes
        // the dialog.
        Dialog vip = ShadowDialog.getLatestDialog();
        vip.findViewById(R.id.tv_go_vipdown_dialog).performClick();
        assertEquals(OnlinebuyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(vip.isShowing());

        // Clearing the preferences removes the plain user's login before the member logs in.
        new PreferenceHelper(app).clearData();
        loginMember();
        ListView chapters = openPopup();
        network(false, false);
        CheckBox box = (CheckBox) row(chapters, 0).findViewById(R.id.cb_down_item_dianbo);
        box.performClick();
        // With no connection the box does not stay checked and can be tapped again.
        assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
        assertTrue(box.isClickable());
        // on mobile data the user may still say no
        network(true, false);
        box.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertFalse(box.isChecked());
        // Declining on mobile data starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        // on WiFi it is queued for the member who logged in from this screen
        network(false, true);
        box.performClick();
        // The queued task's path uses MEMBER, the account that logged in while this screen was
        // open.
        assertTrue(tasks().get(0).getVideoPath().startsWith(SXYApplication.MIAOCAI_DIR + "/" + MEMBER + "/"));
    }

    @Test
    public void scrolledChapterRowsKeepTheirOwnChoice() throws Exception {
        // Chapters 4 to 15 are added, with ids 104 to 115 and all free, which makes 15 rows, more
        // than the popup shows at once.
        for (int i = 4; i <= 15; i++) {
            server.find("courses", "id", 1).getJSONArray("kpoints").add(new JSONObject().fluentPut("kId", 100 + i)
                    .fluentPut("kPointName", "第" + i + "讲").fluentPut("isfree", 1).fluentPut("video", "/files/video-1.mp4"));
        }
        loginMember();
        openCourse(1);
        network(false, true);
        ListView chapters = openPopup();
        row(chapters, 0).findViewById(R.id.cb_down_item_dianbo).performClick();
        // the queued chapter's row, reused further down, shows those chapters free to choose
        chapters.scrollListBy(chapters.getHeight());
        assertTrue(chapters.getFirstVisiblePosition() > 0);
        for (int i = 0; i < chapters.getChildCount(); i++) {
            assertFalse(((CheckBox) chapters.getChildAt(i).findViewById(R.id.cb_down_item_dianbo)).isChecked());
            assertEquals(Color.rgb(78, 78, 78), ((TextView) chapters.getChildAt(i).findViewById(R.id.tv_jieshu_item_dianbo)).getCurrentTextColor());
        }
        // on mobile data a chapter the user declines is free again when its row comes back
        chapters.scrollListBy(-chapters.getHeight());
        network(true, false);
        row(chapters, 2).findViewById(R.id.cb_down_item_dianbo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        chapters.scrollListBy(chapters.getHeight());
        // Scrolling away and back binds row 2 again, and the chapter the user declined must come
        // back free to choose.
        chapters.scrollListBy(-chapters.getHeight());
        CheckBox declined = (CheckBox) row(chapters, 2).findViewById(R.id.cb_down_item_dianbo);
        assertTrue(!declined.isChecked() && declined.isClickable());
        // after 全部下载 the rows bound again show every chapter queued
        network(false, true);
        detail.downloadPopup.getContentView().findViewById(R.id.tv_downall_dianbo_pop).performClick();
        chapters.scrollListBy(chapters.getHeight());
        for (int i = 0; i < chapters.getChildCount(); i++) {
            CheckBox box = (CheckBox) chapters.getChildAt(i).findViewById(R.id.cb_down_item_dianbo);
            // Every chapter is queued, so every rebound box is checked and can no longer be
            // tapped.
            assertTrue(box.isChecked() && !box.isClickable());
        }
    }

    @Test
    public void pausedChapterWaitsAndResumesToTheEnd() throws Exception {
        loginMember();
        openCourse(1);
        network(false, true);
        // Only the third chapter is queued.
        row(openPopup(), 2).findViewById(R.id.cb_down_item_dianbo).performClick();
        ListView list = (ListView) openMyChapters().findViewById(R.id.lv_childdownload_acti);
        CheckBox pause = (CheckBox) row(list, 0).findViewById(R.id.tv_button_download_child);
        // The pause happens before the service starts, so no byte has been written yet.
        pause.performClick();
        waitForStates(list, "已暂停");
        runService();
        settle();
        // Once the service has run, the paused chapter stays paused and its file is still empty.
        assertEquals("已暂停", text(row(list, 0), R.id.tv_status_download_state));
        assertEquals(0, new File(tasks().get(0).getVideoPath()).length());

        pause = (CheckBox) row(list, 0).findViewById(R.id.tv_button_download_child);
        assertEquals("继续", pause.getText().toString());
        // The resume records a new start of the service, which the second runService consumes.
        pause.performClick();
        runService();
        waitForStates(list, "已完成");
        assertWhole(tasks().get(0), "video-3.mp4");
    }

    @Test
    public void deletingChaptersAndCoursesRemovesTheirFiles() throws Exception {
        loginMember();
        openCourse(1);
        network(false, true);
        openPopup();
        detail.downloadPopup.getContentView().findViewById(R.id.tv_downall_dianbo_pop).performClick();
        runService();
        Activity child = openMyChapters();
        ListView list = (ListView) child.findViewById(R.id.lv_childdownload_acti);
        waitForStates(list, "已完成", "已完成", "已完成");
        // The tasks are read before deleting, so their paths can still be checked afterwards.
        List<DownLoadTask> all = tasks();

        child.findViewById(R.id.tv_bianji_child_download).performClick();
        row(list, 0).findViewById(R.id.cb_check_download_child).performClick();
        child.findViewById(R.id.delete_childdownload).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        // Deleting a chapter removes its file and leaves the other chapters' files in place.
        assertFalse(new File(all.get(0).getVideoPath()).exists());
        assertTrue(new File(all.get(1).getVideoPath()).exists());

        MyDownloadActivity mine = launch(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
        ListView courses = (ListView) mine.findViewById(R.id.lv_download_acti);
        // The two chapters left are both done.
        assertEquals("运行中 0 已完成 2 总下载 2", text(row(courses, 0), R.id.tv_biaoshi_download_parent));
        mine.findViewById(R.id.tv_bianji_parent_download).performClick();
        mine.findViewById(R.id.tv_allselect_parent_download).performClick();
        mine.findViewById(R.id.tv_del_parent_download).performClick();
        settle();
        assertEquals(0, courses.getAdapter().getCount());
        // With every course deleted the list is empty and the empty view ll_wuxiazai shows. The
        // last files and all stored tasks are gone as well.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_wuxiazai).getVisibility());
        assertFalse(new File(all.get(1).getVideoPath()).exists());
        assertTrue(tasks().isEmpty());
    }

    @Test
    public void chapterWhoseAddressFailsIsMarkedAndTheQueueGoesOn() throws Exception {
        // a file the server lacks
        server.find("courses", "id", 1).getJSONArray("kpoints").getJSONObject(0).put("video", "/files/video-0.mp4");
        loginMember();
        openCourse(1);
        network(false, true);
        ListView chapters = openPopup();
        row(chapters, 0).findViewById(R.id.cb_down_item_dianbo).performClick();
        row(chapters, 1).findViewById(R.id.cb_down_item_dianbo).performClick();
        runService();
        // The first chapter fails, and the chapter queued after it still finishes.
        waitForStates((ListView) openMyChapters().findViewById(R.id.lv_childdownload_acti), "下载失败", "已完成");
        assertWhole(tasks().get(1), "video-2.mp4");
    }

    @Test
    public void chapterThatCannotBeWrittenIsMarkedFailed() throws Exception {
        loginMember();
        openCourse(1);
        network(false, true);
        row(openPopup(), 0).findViewById(R.id.cb_down_item_dianbo).performClick();
        // the storage takes no more bytes: every write to the chapter's file fails
        File file = new File(tasks().get(0).getVideoPath());
        file.delete();
        Files.createSymbolicLink(file.toPath(), new File("/dev/full").toPath());
        runService();
        waitForStates((ListView) openMyChapters().findViewById(R.id.lv_childdownload_acti), "下载失败");
        // Nothing counts as downloaded after the failed writes.
        assertEquals(0, tasks().get(0).getDownSize());
    }

    @Test
    public void addingAChapterAgainStartsItOver() throws Exception {
        loginMember();
        openCourse(1);
        network(false, true);
        row(openPopup(), 0).findViewById(R.id.cb_down_item_dianbo).performClick();
        runService();
        ListView list = (ListView) openMyChapters().findViewById(R.id.lv_childdownload_acti);
        waitForStates(list, "已完成");

        // The back button closes the popup so openPopup can open it again.
        detail.downloadPopup.getContentView().findViewById(R.id.tv_back_download_dianbo).performClick();
        row(openPopup(), 0).findViewById(R.id.cb_down_item_dianbo).performClick();
        List<DownLoadTask> tasks = tasks();
        assertEquals(1, tasks.size());
        // Queuing the finished chapter again keeps a single task but resets it: the size is 0 and
        // the file is empty.
        assertEquals(0, tasks.get(0).getDownSize());
        assertEquals(0, new File(tasks.get(0).getVideoPath()).length());
        detail.downloadPopup.getContentView().findViewById(R.id.tv_downall_dianbo_pop).performClick();
        // 全部下载 adds only the two chapters that are missing, so the count is 3 and not 4.
        assertEquals(3, tasks().size());
    }
}
