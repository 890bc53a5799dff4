// J4: registering from the login screen, then logging in with the new password; the register screen's checks.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Uses USER, server, launch and follow from AppTestCase. Its static helpers can be called by other
 * test classes in this package.
 */
public class RegisterTest extends AppTestCase {
    /**
     * Phone used for new registrations. The second test expects no account under it after its
     * refused attempt, while USER already has an account.
     */
    private static final String PHONE = "13700000001";

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        // The login screen gets its own controller, built from the intent MainActivity started, so
        // this same instance can later be stopped, restarted and given a new intent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.tv_goreg).performClick();
        // Pauses and stops the login screen as the register screen covers it; restart below needs
        // it in the stopped state.
        controller.pause().stop();
        RegisterActivity register = (RegisterActivity) follow(login);
        register.findViewById(R.id.tv_argeement_detail).performClick();
        // The agreement screen opens from the register screen, and register stays the screen used
        // afterwards.
        Activity agreement = follow(register);
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.tv_name_title_layout)).getText().toString());
        type(register, R.id.edt_sjh_reg_acti, PHONE);
        register.findViewById(R.id.huoqu_yzm_reg_acti).performClick();
        waitToast("验证码已发送");
        // After the code is sent, the button label turns into a countdown that ends in this
        // suffix.
        assertTrue(((TextView) register.findViewById(R.id.huoqu_yzm_reg_acti)).getText().toString().endsWith("s后重新获取"));
        // Types the code the server last issued for this phone.
        type(register, R.id.edt_yzm_reg_acti, server.lastCode(PHONE));
        type(register, R.id.edt_pwd_reg_acti, "abc12345");
        register.findViewById(R.id.tv_reg_acti).performClick();
        waitToast("注册成功");
        assertNotNull(server.accounts.user(PHONE));

        // the login screen is one instance: Android brings it back with the new intent
        Intent back = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Checks the manifest's launchMode, so that replaying the intent on the existing instance
        // below matches how it would be routed.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent, then restart and resume, deliver the intent to the existing LoginActivity,
        // which must fill in both fields from it.
        controller.newIntent(back).restart().resume();
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.edt_loginname_zh_frag)).getText().toString());
        assertEquals("abc12345", ((EditText) login.findViewById(R.id.edt_loginpwd_zh_frag)).getText().toString());
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        waitToast("登录成功");
        // After login, the token and name are in preferences, and the token maps back to the new
        // account on the server.
        PreferenceHelper prefs = new PreferenceHelper(login);
        assertEquals(PHONE, server.accounts.byToken(prefs.getData("token")).mobile);
        assertEquals(PHONE, prefs.getData("name"));
    }

    @Test
    public void checksFieldsCodeAndRegisteredPhone() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        // Tapping register with every field empty leaves an animation set on the phone field.
        register.findViewById(R.id.tv_reg_acti).performClick();
        assertNotNull(register.findViewById(R.id.edt_sjh_reg_acti).getAnimation());

        // A four-digit number fails the format check, and the toast is read at once with no wait.
        type(register, R.id.edt_sjh_reg_acti, "1234");
        register.findViewById(R.id.huoqu_yzm_reg_acti).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // USER already has an account, so the server refuses and records no code for it.
        type(register, R.id.edt_sjh_reg_acti, USER);
        register.findViewById(R.id.huoqu_yzm_reg_acti).performClick();
        waitToast("该手机号已注册");
        assertNull(server.lastCode(USER));

        type(register, R.id.edt_sjh_reg_acti, PHONE);
        // A code that was never issued. The short password is refused first, so the code is not
        // yet sent.
        type(register, R.id.edt_yzm_reg_acti, "000000");
        type(register, R.id.edt_pwd_reg_acti, "abc");
        register.findViewById(R.id.tv_reg_acti).performClick();
        assertEquals("密码格式错误，请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_pwd_reg_acti, "abc12345");
        // Clicking the box unticks the agreement and registering is blocked; the second click
        // ticks it again.
        register.findViewById(R.id.cb_isargee).performClick();
        register.findViewById(R.id.tv_reg_acti).performClick();
        assertEquals("请勾选用户服务协议", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.cb_isargee).performClick();
        register.findViewById(R.id.tv_reg_acti).performClick();
        // With every local check passed, the server rejects the code and no account is made.
        waitToast("验证码错误");
        assertNull(server.accounts.user(PHONE));
    }

    /**
     * Same route as the first test's start, but it uses follow instead of its own controller.
     */
    static LoginActivity openLogin() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        return (LoginActivity) follow(main);
    }

    /**
     * Sets the whole text in one call, unlike SearchTest's type, which inserts keystroke by
     * keystroke.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls with idleUntil until the latest toast equals text. text must not be null, since equals
     * is called on it.
     */
    static void waitToast(final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
