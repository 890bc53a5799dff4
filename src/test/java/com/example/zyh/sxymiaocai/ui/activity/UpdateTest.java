// J3: the version check at start, the update dialog, the APK download with its progress and the installer.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.MainTest.dialogWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UpdateTest extends AppTestCase {
    private ActivityController<MainActivity> controller;

    /** A fresh start of the main screen (the version check runs once per start). */
    private MainActivity start() {
        if (controller != null) {
            controller.destroy();
        }
        // The flag is set again before each start so that every start runs the version check.
        SXYApplication.checkUpdate = true;
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // the permission request at start (MainTest has it)
        shadowOf(controller.get()).getNextStartedActivity();
        return controller.get();
    }

    @After
    public void closeMain() {
        controller.destroy();
    }

    private JSONObject app() {
        // This is the server's live app record: puts on it change what the next version check and
        // download receive.
        return server.data().getJSONObject("app");
    }

    /** Waits for a new update dialog. */
    private static Dialog offer(final Dialog before) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = dialogWith(R.id.tv_go_gengxin_dialog);
                // Passing the earlier dialog lets a second start wait for a new offer instead of
                // matching the one already found.
                return d != null && d != before && d.isShowing();
            }
        });
        return dialogWith(R.id.tv_go_gengxin_dialog);
    }

    /** Clicks "立即更新" and returns the progress dialog that shows. */
    private static Dialog go(Dialog offer) {
        offer.findViewById(R.id.tv_go_gengxin_dialog).performClick();
        // The offer closes and the progress dialog opens during the click itself, with no idling.
        assertFalse(offer.isShowing());
        Dialog progress = dialogWith(R.id.pb_xiazai_jindu_dialog);
        assertTrue(progress.isShowing());
        return progress;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpdateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        final MainActivity main = start();
        Dialog offer = offer(null);
        assertEquals(app().getString("prompt"), text(offer, R.id.notice_text));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tv_cancle_gengxin_dialog).getVisibility());
        Dialog progress = go(offer);

        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the next line can take it.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The download is saved as SXY.apk under the app's folder, and its bytes must equal the
        // served file.
        assertEquals(new File(SXYApplication.MIAOCAI_DIR, "SXY.apk"), apk);
        assertArrayEquals(server.fileBytes("app.apk"), Files.readAllBytes(apk.toPath()));
        // the progress dialog followed the download to its end, then closed
        assertEquals("8.0 K", text(progress, R.id.tv_totalxiazai_jindu_dialog));
        assertEquals("8.0 K", text(progress, R.id.tv_yixiazai_jindu_dialog));
        assertEquals(100, ((NumberProgressBar) progress.findViewById(R.id.pb_xiazai_jindu_dialog)).getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndAnOptionalOneCan() throws Exception {
        MainActivity main = start();
        Dialog optional = offer(null);
        // An optional offer can be dismissed, and dismissing it starts no download and no
        // installer.
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.tv_cancle_gengxin_dialog).performClick();
        settle();
        assertFalse(optional.isShowing());
        assertNull(dialogWith(R.id.pb_xiazai_jindu_dialog));
        assertNull(shadowOf(main).getNextStartedActivity());

        // force is stored as the string true, and the restarted check must hide the cancel button
        // and make the dialog not cancelable.
        app().put("force", "true");
        start();
        Dialog forced = offer(optional);
        assertEquals(View.GONE, forced.findViewById(R.id.tv_cancle_gengxin_dialog).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void noNewerVersionOffersNothing() throws Exception {
        // With the server's version set to 1.0.0 the check finds nothing newer, so no offer dialog
        // appears after settling.
        app().put("version", "1.0.0");
        start();
        settle();
        assertNull(dialogWith(R.id.tv_go_gengxin_dialog));
    }

    @Test
    public void aFailedDownloadInstallsNothing() throws Exception {
        // Pointing the download at a missing file makes it fail; no installer starts and no
        // partial SXY.apk is left.
        app().put("apk", "/files/missing.apk");
        MainActivity main = start();
        go(offer(null));
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(new File(SXYApplication.MIAOCAI_DIR, "SXY.apk").exists());
    }

    @Test
    public void aDownloadCutOffPartwayInstallsNothing() throws Exception {
        // a host that sends half of the apk, then nothing more until the app's read times out
        final ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                try (Socket socket = host.accept()) {
                    // The request is read only to consume it; its content is not checked.
                    socket.getInputStream().read(new byte[4096]);
                    OutputStream out = socket.getOutputStream();
                    // The header promises 8192 bytes but only 4096 follow, so the dialog stops at
                    // 4.0 K.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 8192\r\n\r\n".getBytes());
                    out.write(new byte[4096]);
                    out.flush();
                    // Keeping the socket open without sending more means the app gets no end of
                    // stream and has to time out its read.
                    Thread.sleep(7000);
                } catch (Exception ignored) {
                }
            }
        }.start();
        app().put("apk", "http://127.0.0.1:" + host.getLocalPort() + "/app.apk");
        MainActivity main = start();
        final Dialog progress = go(offer(null));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "4.0 K".equals(text(progress, R.id.tv_yixiazai_jindu_dialog));
            }
        });
        // The test expects the app's read to time out within these six seconds of real time,
        // before the host thread gives up at seven.
        Thread.sleep(6000);
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Closing the server socket frees the port once the test has seen that nothing was
        // installed.
        host.close();
    }
}
