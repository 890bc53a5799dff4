// J24: buying a special-offer package (getPreCourseTypeList, getInvoiceApplySetList, getAppWechatPay): the order stays unpaid.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.views.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class PayTeHuiCourseTest extends AppTestCase {

    /** Logs in, opens the offer page and taps the 19.9 package, as a user does; waits for the form. */
    private PayTeHuiCourseActivity open() throws Exception {
        login(USER);
        final TeHuiCourseActivity page = launch(TeHuiCourseActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Footer text appears once the offer page has loaded, so the buy tap lands on a
                // filled page.
                return ((TextView) page.findViewById(R.id.tv_footer_tehui_acti)).getText().length() > 0;
            }
        });
        page.findViewById(R.id.tv_buy_19_tehui_acti).performClick();
        final PayTeHuiCourseActivity pay = (PayTeHuiCourseActivity) follow(page);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The form is ready once both invoice defaults are filled and the title has
                // replaced the placeholder.
                return "培训费".equals(pay.invoiceContentText.getText().toString())
                        && "电子发票".equals(pay.invoiceTypeText.getText().toString())
                        && !"课程名称".equals(text(pay, R.id.tv_timu_tehui_payacti));
            }
        });
        return pay;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a wheel dialog by tapping the field, turns the wheel to the item and confirms. */
    static void choose(TextView field, int index) throws Exception {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheelview_fapiaocontent);
        // Each wheel item is 40dp tall, rounded to pixels: at density 1.0 index 2 scrolls 80 px;
        // at density 1.5 an item is (int) 60.5 = 60 px, so index 1 scrolls 60 px.
        float density = field.getResources().getDisplayMetrics().density;
        wheel.scrollTo(0, index * (int) (40 * density + 0.5f));
        // Releasing the touch lets the wheel settle on the item under the scroll, and 200 ms of
        // looper time let that settling finish before confirm reads it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        dialog.findViewById(R.id.tv_confirm_wheelview).performClick();
        assertFalse(dialog.isShowing());
    }

    static PopupWindow payPopup() {
        // This is null when no popup was ever shown, which the incomplete-invoice test uses to
        // prove the payment was stopped.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static JSONArray orders(com.example.zyh.server.SchoolServer server) {
        JSONArray orders = server.data().getJSONArray("orders");
        // A server with no orders key gives an empty array, so size checks read 0 instead of
        // failing on null.
        return orders == null ? new JSONArray() : orders;
    }

    @Test
    public void aPaperInvoiceOrderIsMadeAndHandedToWeChatButStaysUnpaid() throws Exception {
        PayTeHuiCourseActivity pay = open();
        assertEquals("19.9元特惠课程套餐", text(pay, R.id.tv_timu_tehui_payacti));
        assertEquals("￥19.90", text(pay, R.id.tv_pirce_tehui_payacti));
        // Only the shape of the expiry date is checked, four-digit year and two-digit month and
        // day, because the date itself varies.
        assertTrue(text(pay, R.id.tv_qixian_tehui_payacti).matches("有效期至：\\d{4}年\\d\\d月\\d\\d日"));

        ((Switch) pay.findViewById(R.id.switch_kaiguan_onlinebuy_acti)).setChecked(true);
        // Wheel index 1 of the type picks a paper invoice, which turns the email label into a
        // mailing-address label, so the same field takes the address.
        choose(pay.invoiceTypeText, 1);
        assertEquals("纸质发票", pay.invoiceTypeText.getText().toString());
        assertEquals("邮寄地址", pay.addressLabelText.getText().toString());
        choose(pay.invoiceContentText, 2);
        assertEquals("会员服务费", pay.invoiceContentText.getText().toString());
        pay.emailEdit.setText("北京市海淀区学院路1号");

        pay.findViewById(R.id.bt_zhifu_onlinebuy_acti).performClick();
        PopupWindow popup = payPopup();
        assertTrue(popup.isShowing());
        assertEquals("￥19.90元", ((TextView) popup.getContentView().findViewById(R.id.tv_zhifu_price)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_pay_weixin).performClick();
        final PreferenceHelper prefs = new PreferenceHelper(pay);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getData("wx_prepayid") != null;
            }
        });
        JSONObject order = orders(server).getJSONObject(0);
        assertEquals(prefs.getData("wx_prepayid"), order.getString("prepayId"));
        assertEquals("TH199", order.getString("cardType"));
        assertEquals("19.90", order.getString("price"));
        assertEquals("纸质发票", order.getJSONObject("invoice").getString("type"));
        assertEquals("会员服务费", order.getJSONObject("invoice").getString("content"));
        // A null payTime marks the order as unpaid on the server.
        assertNull(order.getString("payTime"));
        // no WeChat app takes the request: no result comes and the page stays for another try
        settle();
        assertFalse(pay.isFinishing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void anIncompleteInvoiceStopsThePayment() throws Exception {
        PayTeHuiCourseActivity pay = open();
        ((Switch) pay.findViewById(R.id.switch_kaiguan_onlinebuy_acti)).setChecked(true);
        // a company title needs its name and tax number
        choose(pay.invoiceTitleText, 1);
        assertEquals("公司", pay.invoiceTitleText.getText().toString());
        EditText company = pay.invoiceTitleEdit;
        assertTrue(company.isShown());
        pay.emailEdit.setText("li@mail.example");
        pay.findViewById(R.id.bt_zhifu_onlinebuy_acti).performClick();
        assertTrue(company.getAnimation() != null);
        assertNull(payPopup());
        company.setText("秒才财务咨询有限公司");
        pay.findViewById(R.id.bt_zhifu_onlinebuy_acti).performClick();
        assertTrue(pay.taxNumberEdit.getAnimation() != null);
        assertNull(payPopup());
        // an electronic invoice needs a well-formed email
        pay.taxNumberEdit.setText("91110108MA00000000");
        // For an electronic invoice the email must be well formed; this one has no @ sign, so a
        // toast stops the payment.
        pay.emailEdit.setText("li.mail.example");
        pay.findViewById(R.id.bt_zhifu_onlinebuy_acti).performClick();
        assertEquals("请输入正确的电子邮箱地址", ShadowToast.getTextOfLatestToast());
        assertNull(payPopup());
        // without an invoice nothing is checked
        ((Switch) pay.findViewById(R.id.switch_kaiguan_onlinebuy_acti)).setChecked(false);
        pay.findViewById(R.id.bt_zhifu_onlinebuy_acti).performClick();
        assertTrue(payPopup().isShowing());
        // Turning the invoice off skips every check and the popup opens, but no order exists until
        // a pay method is tapped.
        assertEquals(0, orders(server).size());
    }
}
