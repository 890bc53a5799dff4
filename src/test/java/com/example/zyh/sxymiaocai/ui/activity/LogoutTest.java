// J8: logging out from the settings, and an expired token met on a screen that needs a user.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Each test here starts from its own login, because the My tab only opens for a stored user;
 * otherwise it starts the login screen instead.
 */
public class LogoutTest extends AppTestCase {

    @Test
    public void logOutClearsTheUserAndReturnsToTheMainScreen() throws Exception {
        login(USER);
        Activity main = myTab();
        main.findViewById(R.id.tv_shezhi_frag_my).performClick();
        ShezhiActivity settings = (ShezhiActivity) follow(main);
        settings.findViewById(R.id.tv_tuichu_shezhi_acti).performClick();
        // Both the token and the phone have to be gone; the last step of this test shows the
        // effect, as My asks for a login again.
        assertNull(new PreferenceHelper(settings).getData("token"));
        assertNull(new PreferenceHelper(settings).getData("phone"));

        // Peeking leaves the intent queued, so follow(settings) can still take it and start the
        // main screen that the log-out asked for.
        Intent next = shadowOf(settings).peekNextStartedActivity();
        assertEquals("yes", next.getStringExtra("tuichu"));
        Activity home = follow(settings);
        assertEquals("首页", ((TextView) home.findViewById(R.id.tv_name_title_main)).getText().toString());
        // With the user cleared, tapping My must start the login screen rather than open the tab.
        home.findViewById(R.id.fl_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenClearsTheUserAndOffersTheLogin() throws Exception {
        login(USER);
        Activity main = myTab();
        // Only the server forgets the token here; the app still holds it, so the first request
        // from the follows screen is the one that meets the expired token.
        server.accounts.expireTokens(server.accounts.user(USER));
        main.findViewById(R.id.tv_guanzhu_frag_my).performClick();
        follow(main);
        // The application context is used because the stored user is shared, and the screen that
        // cleared it may already be gone.
        final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // The reply arrives asynchronously, so the test polls until the phone key is cleared
        // instead of waiting a fixed time; the dialog is read only after that.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getData("phone") == null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.tv_msg_tishi_dialog)).getText().toString());
        dialog.findViewById(R.id.tv_ok_tishi_dialog).performClick();
        // The login screen is started through the application rather than an activity, so the
        // application's shadow is the one asked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromDialog", false));

        LoginActivity login = launch(LoginActivity.class, next);
        RegisterTest.type(login, R.id.edt_loginname_zh_frag, USER);
        RegisterTest.type(login, R.id.edt_loginpwd_zh_frag, "123456");
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        RegisterTest.waitToast("登录成功");
        assertTrue(login.isFinishing());
        // The new login must store a fresh token that the server maps back to the same user's
        // mobile.
        assertEquals(USER, server.accounts.byToken(prefs.getData("token")).mobile);
    }

    @Test
    public void theMainScreenBroughtBackByALogOutKeepsTheTabPickedAfterwards() throws Exception {
        // The main screen is built directly with no login, because only the tab state after a
        // log-out matters here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        TextView title = (TextView) main.findViewById(R.id.tv_name_title_main);
        main.findViewById(R.id.fl_course).performClick();
        // the log-out starts the main screen, which comes back to the front with the extra
        controller.pause().stop();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("tuichu", "yes"));
        controller.restart().resume();
        // The log-out extra resets the title to the home tab, although the course tab was picked
        // before.
        assertEquals("首页", title.getText().toString());
        main.findViewById(R.id.fl_course).performClick();
        // This restart carries no new intent, so the course tab picked after the log-out has to
        // survive it.
        controller.pause().stop().restart().resume();
        assertEquals("视频课程", title.getText().toString());
    }

    /** The main screen with the My tab open, as a logged-in user sees it. */
    private static Activity myTab() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        // Idling lets the fragment switch started by the tap finish before callers look for the
        // tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
