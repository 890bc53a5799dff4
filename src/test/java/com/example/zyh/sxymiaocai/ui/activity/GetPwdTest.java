// J7: resetting a forgotten password from the login screen, then logging in with the new one; the reset screen's checks.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.RegisterTest.openLogin;
import static com.example.zyh.sxymiaocai.ui.activity.RegisterTest.type;
import static com.example.zyh.sxymiaocai.ui.activity.RegisterTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GetPwdTest extends AppTestCase {

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        // The 找回密码 link on the login screen opens the reset screen.
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_findpwd_zh_frag).performClick();
        GetPwdActivity reset = (GetPwdActivity) follow(login);
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.tv_name_title_layout)).getText().toString());
        type(reset, R.id.edt_phone_getpwd_acti, USER);
        reset.findViewById(R.id.huoqu_yzm_getpwd_acti).performClick();
        waitToast("验证码已发送");
        // The code is the one the server last issued for this phone, so the reset goes through.
        type(reset, R.id.edt_yzm_getpwd_acti, server.lastCode(USER));
        type(reset, R.id.edt_newpwd_getpwd_acti, "newpass1");
        type(reset, R.id.edt_confirm_newpwd_getpwd_acti, "newpass1");
        reset.findViewById(R.id.tv_confirm_getpwd_acti).performClick();
        waitToast("密码修改成功");
        // On success the reset screen finishes, and the login screen stays open below it.
        assertTrue(reset.isFinishing());

        type(login, R.id.edt_loginname_zh_frag, USER);
        type(login, R.id.edt_loginpwd_zh_frag, "123456");
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        // The old password now fails and the new one logs in.
        waitToast("账号或密码错误");
        type(login, R.id.edt_loginpwd_zh_frag, "newpass1");
        login.findViewById(R.id.tv_login_zh_frag).performClick();
        waitToast("登录成功");
        // The token the app saved must belong to a server account.
        assertNotNull(server.accounts.byToken(new PreferenceHelper(login).getData("token")));
    }

    @Test
    public void checksFieldsMismatchAndWrongCode() throws Exception {
        GetPwdActivity reset = launch(GetPwdActivity.class, new Intent());
        type(reset, R.id.edt_phone_getpwd_acti, USER);
        // With only the phone filled in, confirming marks the empty code field with an animation.
        reset.findViewById(R.id.tv_confirm_getpwd_acti).performClick();
        assertNotNull(reset.findViewById(R.id.edt_yzm_getpwd_acti).getAnimation());

        type(reset, R.id.edt_yzm_getpwd_acti, "123456");
        type(reset, R.id.edt_newpwd_getpwd_acti, "newpass1");
        type(reset, R.id.edt_confirm_newpwd_getpwd_acti, "newpass2");
        reset.findViewById(R.id.tv_confirm_getpwd_acti).performClick();
        // The mismatch is reported at once, without waiting for the server.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        // No code was ever requested in this test, so the typed code is wrong and the stored
        // password must stay the same.
        String before = server.accounts.user(USER).password;
        type(reset, R.id.edt_confirm_newpwd_getpwd_acti, "newpass1");
        reset.findViewById(R.id.tv_confirm_getpwd_acti).performClick();
        waitToast("验证码错误");
        assertEquals(before, server.accounts.user(USER).password);
        assertFalse(reset.isFinishing());
    }
}
