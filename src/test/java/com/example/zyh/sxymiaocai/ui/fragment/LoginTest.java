// J5 and J6: logging in by account and password or by phone and SMS code from the My tab; the login screen's checks.
package com.example.zyh.sxymiaocai.ui.fragment;

import static com.example.zyh.sxymiaocai.ui.activity.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.LoginActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Each test reaches the login screen as a user does, through the My tab of a fresh main screen,
 * and checks the result on screen and in the token the app stores, looked up in the test server's
 * accounts.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void logInWithPasswordAndTheMyTabShowsTheUser() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.edt_loginname_zh_frag, USER);
        type(login, R.id.edt_loginpwd_zh_frag, "123456");
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        // The login reply arrives later, so the test polls for the success toast before reading
        // the stored token; reading it first could find none yet.
        waitToast("登录成功");
        PreferenceHelper prefs = new PreferenceHelper(login);
        // The token saved under "token" must map back to USER's account on the server; a missing
        // or unknown token fails this lookup.
        assertEquals(USER, server.accounts.byToken(prefs.getData("token")).mobile);

        Activity main = follow(login);
        main.findViewById(R.id.fl_my).performClick();
        // Idling runs the tab switch and the fragment's work before its name view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_username_frag_my)).getText().toString());
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        // Gives MEMBER a membership that ends well ahead, which the login is expected to turn into
        // the stored vip value "3".
        server.accounts.setTestMember(MEMBER, "2030-12-31 23:59:59");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_dongtai_login_acti).performClick();
        // Idling lets the switch to the SMS-code form finish, so its fields exist before they are
        // typed into.
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.edt_sjh_dt_frag, MEMBER);
        TextView getCode = (TextView) login.findViewById(R.id.huoqu_yzm_dt_frag);
        getCode.performClick();
        waitToast("验证码已发送");
        assertEquals("60s后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // lastCode reads the code the server made for this number, so the test types whatever was
        // sent instead of a fixed code.
        type(login, R.id.edt_yzm_dt_frag, server.lastCode(MEMBER));
        login.findViewById(R.id.tv_login_dt_frag).performClick();
        waitToast("登录成功");
        PreferenceHelper prefs = new PreferenceHelper(login);
        assertEquals(MEMBER, server.accounts.byToken(prefs.getData("token")).mobile);
        assertEquals("3", prefs.getData("vip"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // 61 simulated seconds is one more than the 60 s countdown, so its last tick has run and
        // the button is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void checksEmptyFieldsWrongPasswordAndWrongCode() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.edt_loginname_zh_frag, USER);
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        // With the password empty, the screen gives the password field an animation and shows no
        // toast.
        assertNotNull(login.findViewById(R.id.edt_loginpwd_zh_frag).getAnimation());
        type(login, R.id.edt_loginpwd_zh_frag, "1234567");
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        waitToast("账号或密码错误");

        login.findViewById(R.id.tv_dongtai_login_acti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.edt_sjh_dt_frag, "13700000009");
        login.findViewById(R.id.huoqu_yzm_dt_frag).performClick();
        waitToast("该手机号尚未注册");
        type(login, R.id.edt_sjh_dt_frag, USER);
        login.findViewById(R.id.tv_login_dt_frag).performClick();
        assertNotNull(login.findViewById(R.id.edt_yzm_dt_frag).getAnimation());
        type(login, R.id.edt_yzm_dt_frag, "12");
        login.findViewById(R.id.tv_login_dt_frag).performClick();
        waitToast("验证码错误");
        // None of the failed attempts may leave a token behind.
        assertNull(new PreferenceHelper(login).getData("token"));
    }

    private static LoginActivity openLogin() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        return (LoginActivity) follow(main);
    }

    private static void waitToast(final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts. Before any toast this is false, and it is true at
                // once if the latest toast already has this text. Each wait in this class
                // therefore expects a text that differs from the toast before it.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
