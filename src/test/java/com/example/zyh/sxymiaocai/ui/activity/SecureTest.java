/*
 * Drives the account security screen: openSecure logs in, goes from the My tab to the settings,
 * and opens SecureActivity from there. askCode opens the verification dialog from a row and waits
 * until the server has issued a code and the button shows its countdown. confirm types a code,
 * clears the shadow's toasts and waits for the next toast. The first test binds an email, then
 * moves the account to a new number, after which the old number has no account and the app goes to
 * login. The second test checks when the confirm button is enabled, and checks that a wrong code
 * and a malformed email are refused.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.UpdateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** J10: account security, reached from the My tab through the settings. */
public class SecureTest extends AppTestCase {

    private SecureActivity openSecure() throws Exception {
        login(USER);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.fl_my).performClick();
        settle();
        main.findViewById(R.id.tv_shezhi_frag_my).performClick();
        Activity shezhi = follow(main);
        shezhi.findViewById(R.id.tv_secure_shezhi_acti).performClick();
        return (SecureActivity) follow(shezhi);
    }

    /** Opens the check dialog by the given row and has the code sent; the dialog. */
    private Dialog askCode(SecureActivity secure, int row) throws Exception {
        secure.findViewById(row).performClick();
        // The latest dialog is read right after the row click, so it is the dialog that row
        // opened.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_huoqu_yzm_phone_dialog).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: a code exists for USER, and the button label shows the countdown
                // suffix.
                return server.lastCode(USER) != null && text(dialog, R.id.tv_huoqu_yzm_phone_dialog).endsWith("s后重新获取");
            }
        });
        return dialog;
    }

    /** Types the code and confirms; waits for the server's answer. */
    private void confirm(final Dialog dialog, String code) throws Exception {
        ((EditText) dialog.findViewById(R.id.edt_yzm_phone_dialog)).setText(code);
        // Resetting toasts first makes the wait below end on the toast this confirm produces, not
        // on an older one.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_confirm_phone_dialog).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void checkThePhoneThenBindAnEmailAndANewPhone() throws Exception {
        SecureActivity secure = openSecure();
        assertEquals("138-0000-0000", ((TextView) secure.findViewById(R.id.tv_phonenum_acti)).getText().toString());
        secure.findViewById(R.id.tv_modify_password_acti).performClick();
        assertEquals(GetPwdActivity.class.getName(), shadowOf(secure).getNextStartedActivity().getComponent().getClassName());

        // email: the phone's code, then the new address
        Dialog dialog = askCode(secure, R.id.tv_bangding_email_acti);
        // The dialog shows the number with its middle digits masked.
        assertEquals("使用手机号码138****0000验证", text(dialog, R.id.tv_dialog_bangding_phone));
        confirm(dialog, server.lastCode(USER));
        // A correct code closes the dialog and opens the email screen.
        assertFalse(dialog.isShowing());
        final EmailBangdingActivity email = (EmailBangdingActivity) follow(secure);
        email.emailEdit.setText("daming@mail.example");
        email.bindButton.performClick();
        // The email screen finishes once the bind is done.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return email.isFinishing();
            }
        });
        assertEquals("daming@mail.example", server.accounts.user(USER).email);
        // The security screen's email row now shows the bound address.
        assertEquals("daming@mail.example", ((TextView) secure.findViewById(R.id.tv_bangding_email_acti)).getText().toString());

        // phone: the code again, then the new number; the app logs out
        confirm(askCode(secure, R.id.tv_phonenum_acti), server.lastCode(USER));
        final PhoneBangdingActivity phone = (PhoneBangdingActivity) follow(secure);
        phone.phoneInput.setText("13700000000");
        phone.bindButton.performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.isFinishing();
            }
        });
        // The account keeps id 1 under the new number, and the old number has no account left.
        assertEquals(1, server.accounts.user("13700000000").id);
        assertNull(server.accounts.user(USER));
        // The stored token is removed, and the next screen started is login.
        assertNull(phone.userStore.getData("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeAndAMalformedEmailAreRefused() throws Exception {
        SecureActivity secure = openSecure();
        Dialog dialog = askCode(secure, R.id.tv_bangding_email_acti);
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_confirm_phone_dialog);
        ((EditText) dialog.findViewById(R.id.edt_yzm_phone_dialog)).setText("1");
        // Confirm is enabled only while the code field has text.
        assertTrue(confirm.isEnabled());
        ((EditText) dialog.findViewById(R.id.edt_yzm_phone_dialog)).setText("");
        assertFalse(confirm.isEnabled());

        String code = server.lastCode(USER);
        // Picks a code that is sure to differ from the issued one.
        confirm(dialog, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // peekNextStartedActivity may return null, so String.valueOf turns it into text; the email
        // screen must not have been started.
        assertFalse(String.valueOf(shadowOf(secure).peekNextStartedActivity()).contains("EmailBangding"));

        // The correct code still works on the same dialog after a wrong one.
        confirm(dialog, code);
        EmailBangdingActivity email = (EmailBangdingActivity) follow(secure);
        email.emailEdit.setText("daming@mail");
        email.bindButton.performClick();
        settle();
        // The malformed address is refused with a toast, the account keeps its old email, and the
        // screen stays open.
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertEquals("xiaoming@mail.example", server.accounts.user(USER).email);
        assertFalse(email.isFinishing());
    }
}
