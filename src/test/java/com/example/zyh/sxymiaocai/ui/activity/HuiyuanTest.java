// J26: membership (getEduVipShowList, getEduVipPrivilegeDetail, the user's state) and card activation (getActEduCard), refused for every card.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class HuiyuanTest extends AppTestCase {

    private HuiyuanActivity open() throws Exception {
        final HuiyuanActivity vip = launch(HuiyuanActivity.class, new Intent());
        final GridView grid = (GridView) vip.findViewById(R.id.gv_vip_quanyi_acti);
        // The privilege grid and the description come from separate requests, so the wait needs
        // both an adapter and non-empty text before any assertion reads them.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && PayTeHuiCourseTest.text(vip, R.id.tv_tequan_descript_vipacti).length() > 0;
            }
        });
        return vip;
    }

    @Test
    public void theScreenShowsThePrivilegesAndTheUsersMembership() throws Exception {
        loginMember();
        HuiyuanActivity vip = open();
        assertEquals("小红", PayTeHuiCourseTest.text(vip, R.id.tv_name_huiyuan_acti));
        assertEquals("有效期至: 2030-12-31", PayTeHuiCourseTest.text(vip, R.id.tv_flag_huiyuan_acti));
        // The member sees the VIP badge; the second half of the test checks that it is hidden for
        // USER.
        assertTrue(vip.findViewById(R.id.imgv_vip_huiyuan_acti).isShown());
        String grid = texts(vip.findViewById(R.id.gv_vip_quanyi_acti));
        assertEquals("免费看课\n直播特权\n离线下载\n专属客服\n", grid);
        String text = PayTeHuiCourseTest.text(vip, R.id.tv_tequan_descript_vipacti);
        assertTrue(text, text.startsWith("☆会员有效期内可免费观看全部付费点播课程\r\n\n☆会员可免费报名全部付费直播课"));

        // Clearing stored preferences first keeps the member's saved data from carrying into the
        // USER login.
        new PreferenceHelper(vip).clearData();
        login(USER);
        vip = open();
        assertEquals("您还不是会员", PayTeHuiCourseTest.text(vip, R.id.tv_flag_huiyuan_acti));
        assertFalse(vip.findViewById(R.id.imgv_vip_huiyuan_acti).isShown());
    }

    /** Types both fields and taps activate; waits for the answer's toast. */
    private static void activate(JihuoCardActivity card, String code, String password, final String answer) throws Exception {
        // The card screen exposes its input fields, so the test types into them directly.
        card.cardCodeInput.setText(code);
        card.passwordInput.setText(password);
        // the wait is for this tap's own answer, not the same text of the tap before
        ShadowToast.reset();
        card.findViewById(R.id.tv_jihuocard_acti).performClick();
        // Polls until the latest toast equals the expected answer exactly.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void everyCardActivationIsRefused() throws Exception {
        login(USER);
        HuiyuanActivity vip = open();
        vip.findViewById(R.id.fl_jihuocard_huiyuan_acti).performClick();
        JihuoCardActivity card = (JihuoCardActivity) follow(vip);
        // an empty field shakes and nothing is sent
        card.findViewById(R.id.tv_jihuocard_acti).performClick();
        // With both fields empty, the code field gets the shake animation; once the code is
        // filled, the shake moves to the password field.
        assertTrue(card.cardCodeInput.getAnimation() != null);
        card.cardCodeInput.setText("MC201700001");
        card.findViewById(R.id.tv_jihuocard_acti).performClick();
        assertTrue(card.passwordInput.getAnimation() != null);
        settle();
        // No toast has appeared at any point in this test so far.
        assertNull(ShadowToast.getTextOfLatestToast());

        activate(card, "MC201700001", "000000", "卡号或密码错误");
        activate(card, "MC209900000", "836152", "卡号或密码错误");
        activate(card, "MC201700001", "836152", "该卡已被使用");
        // The code padded with spaces still gets the expired answer rather than the wrong-code
        // one, so the card is recognised despite the spaces.
        activate(card, " MC201700002 ", "590417", "该卡已过期");
        // The refusals leave the card screen open, and the stored vip value reads "1" after all
        // four.
        assertFalse(card.isFinishing());
        assertEquals("1", new PreferenceHelper(card).getData("vip"));
    }
}
