// J25: buying membership (getMemberSaleList, getAppUnionPay, getUnionPayNotifyToApp, getAppWechatPay) and the WeChat result screen (getWechatPayNotifyToApp): unpaid here.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class OnlinebuyTest extends AppTestCase {

    /**
     * Set by choose, so each test can look at the screen after paying.
     */
    private OnlinebuyActivity buy;

    /** Logs in, opens the screen, picks the card of the row and taps pay; returns the pay choices. */
    private PopupWindow choose(int row) throws Exception {
        login(USER);
        buy = launch(OnlinebuyActivity.class, new Intent());
        final ListView cards = (ListView) buy.findViewById(R.id.lv_card_onlinebuy_acti);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three laid-out children mean all three cards are shown; the row index then picks
                // a card: 0 the month card, 1 the quarter card and 2 the year card, which costs
                // 299.0.
                return cards.getChildCount() == 3;
            }
        });
        // The row is passed as both the position and the id, and the pay button then opens the
        // choice popup.
        cards.performItemClick(cards.getChildAt(row), row, row);
        buy.findViewById(R.id.bt_zhifu_onlinebuy_acti).performClick();
        return PayTeHuiCourseTest.payPopup();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog is up or it is hidden lets the polling callables call
        // contains without a null check.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    @Test
    public void unionPayAnswersUnpaidAndTheServerIsNotAsked() throws Exception {
        PopupWindow popup = choose(2);
        String shown = texts(buy.findViewById(R.id.lv_card_onlinebuy_acti));
        assertTrue(shown, shown.contains("月卡会员\n30天内免费观看全部课程\n￥39.0") && shown.contains("季卡会员") && shown.contains("年卡会员\n推荐"));
        assertEquals("￥299.0元", ((TextView) popup.getContentView().findViewById(R.id.tv_zhifu_price)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_pay_yinlian).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no test answer set, the UnionPay result leads to the failure dialog.
                return dialogText().contains("支付失败了！");
            }
        });
        JSONObject order = PayTeHuiCourseTest.orders(server).getJSONObject(0);
        assertEquals("YEARCARD", order.getString("cardType"));
        assertEquals("299.00", order.getString("price"));
        // An order without an invoice stores none; the year card and its price come from row 2.
        assertNull(order.get("invoice"));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void aPaidAnswerOfUnionPayIsCheckedWithTheServerWhichHasNoPayment() throws Exception {
        PopupWindow popup = choose(0);
        // A success answer makes the app check with the server, which holds no payment, so the
        // not-paid dialog appears instead of a result screen.
        UPPayAssistEx.setTestAnswer("success");
        popup.getContentView().findViewById(R.id.tv_pay_yinlian).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains("您还没有支付哦！");
            }
        });
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());
        // The stored vip value is still "1" after the check, since nothing was paid.
        assertEquals("1", new PreferenceHelper(buy).getData("vip"));
    }

    @Test
    public void weChatPayMakesAnOrderAndItsResultScreenShowsItUnpaid() throws Exception {
        choose(1).getContentView().findViewById(R.id.tv_pay_weixin).performClick();
        final PreferenceHelper prefs = new PreferenceHelper(buy);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The prepay id is stored once the order reply arrives, so polling on it waits for
                // the order to exist.
                return prefs.getData("wx_prepayid") != null;
            }
        });
        JSONObject order = PayTeHuiCourseTest.orders(server).getJSONObject(0);
        assertEquals(prefs.getData("wx_prepayid"), order.getString("prepayId"));
        assertEquals("99.00", order.getString("price"));

        // the WeChat app returns to the app's WXPayEntryActivity
        Intent back = new Intent().setComponent(new ComponentName(buy, "com.example.zyh.sxymiaocai.wxapi.WXPayEntryActivity"));
        back.putExtra("err_code", 0);
        PayResultWxActivity result = launch(PayResultWxActivity.class, back);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The result screen shows its dialog and waits before querying, so three seconds of
        // main-looper time let the query go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "订单尚未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An unpaid order leaves the status label on the querying text and keeps the order details
        // hidden.
        assertEquals("支付结果查询中", PayTeHuiCourseTest.text(result, R.id.tv_payresult_acti));
        assertFalse(result.findViewById(R.id.ll_xinxi_payresult_acti).isShown());
        assertEquals("1", prefs.getData("vip"));

        // a payment WeChat reports cancelled is not asked about
        PayResultWxActivity cancelled = launch(PayResultWxActivity.class, back.putExtra("err_code", -2));
        assertEquals("支付已取消", PayTeHuiCourseTest.text(cancelled, R.id.tv_payresult_acti));
    }

    @Test
    public void aResultQueryThatFailsSaysSo() throws Exception {
        login(USER);
        launch(PayResultWxActivity.class, new Intent().putExtra("err_code", 0));
        // The server is stopped after launch but before the delayed query runs, so the query fails
        // and the dialog must still close.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(TeacherTest.toast("网络错误，请稍后再试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
