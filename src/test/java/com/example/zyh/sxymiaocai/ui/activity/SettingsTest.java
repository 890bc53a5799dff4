/*
 * Exercises the settings screen end to end under Robolectric, reached the way a user gets there:
 * log in, open the main screen, switch to the My tab and tap its settings entry. One test puts a 2
 * MB file into the app's cache folder and checks the size label, the clear action, its toast and
 * that the file is gone, then opens the about page. The other checks that an empty feedback form
 * sends nothing and that a filled one ends up in the test server's stored data. Both depend on the
 * AppTestCase helpers for login, launching, following started activities and idling the looper.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** J11: the settings, reached from the My tab: cache, about, feedback. */
public class SettingsTest extends AppTestCase {

    /**
     * Each click hands off to the next step: settle runs the queued main-looper work after the tab
     * switch so the My fragment's settings entry can be found, and follow turns the activity the
     * last click started into the returned screen.
     */
    private ShezhiActivity openSettings() throws Exception {
        login(USER);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        settle();
        main.findViewById(R.id.tv_shezhi_frag_my).performClick();
        return (ShezhiActivity) follow(main);
    }

    @Test
    public void cacheSizeAndClearingAndTheAboutText() throws Exception {
        // The file sits in a subfolder, so the size count and the clearing must both go into
        // nested directories for the asserts below to pass.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/old.png");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // 2 * 1024 * 1024 = 2,097,152 bytes, which the label must show as exactly 2.00MB: sizes
        // are counted in units of 1024 with two decimals.
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        ShezhiActivity shezhi = openSettings();
        TextView size = (TextView) shezhi.findViewById(R.id.tv_cachedata_shezhi_acti);
        assertEquals("2.00MB", size.getText().toString());
        shezhi.findViewById(R.id.fl_clear_cache_shezhi).performClick();
        // No settle follows the click, so the clearing, the label update and the toast all happen
        // during the click itself.
        assertEquals("0K", size.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        shezhi.findViewById(R.id.tv_about_shezhi_acti).performClick();
        final Activity about = follow(shezhi);
        // The about text arrives after the screen opens, so the test waits for the contact line,
        // including its \r\n ending, before checking the indented intro paragraph.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(about.getWindow().getDecorView()).contains("客服电话：400-000-0000\r\n");
            }
        });
        assertTrue(texts(about.getWindow().getDecorView()).contains("        秒才学院是一家专注财会职业教育的在线学校"));
    }

    @Test
    public void feedbackIsSentAndKeptButNotWhenEmpty() throws Exception {
        ShezhiActivity shezhi = openSettings();
        shezhi.findViewById(R.id.tv_advice_shezhi_acti).performClick();
        final Activity advice = follow(shezhi);
        // All three fields are still empty here, so this commit must be refused locally.
        advice.findViewById(R.id.bt_commit_advice_acti).performClick();
        settle();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        // No feedbacks array exists on the server at all, proving the empty form made no request.
        assertNull(server.data().getJSONArray("feedbacks"));

        ((EditText) advice.findViewById(R.id.edt_advice_content_acti)).setText("希望增加倍速播放");
        ((EditText) advice.findViewById(R.id.edt_name_fankui)).setText("小明");
        ((EditText) advice.findViewById(R.id.edt_phone_fankui)).setText(USER);
        // On success the feedback screen finishes itself, and the wait below uses that as its
        // signal.
        advice.findViewById(R.id.bt_commit_advice_acti).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return advice.isFinishing();
            }
        });
        assertEquals("感谢留言", ShadowToast.getTextOfLatestToast());
        JSONObject kept = server.data().getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("希望增加倍速播放", kept.getString("content"));
        // The logged-in USER is expected to be account id 1 on the test server, and the phone
        // typed in is stored as mobile.
        assertEquals(1, kept.getIntValue("user_id"));
        assertEquals(USER, kept.getString("mobile"));
    }
}
