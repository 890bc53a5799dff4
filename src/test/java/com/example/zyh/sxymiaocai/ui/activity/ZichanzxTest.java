// J27: the asset centre (getAccountHistoryList), computed from the user's orders, paid or not.
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.WechatPayResponse;

import org.junit.Test;

import java.util.concurrent.Callable;

public class ZichanzxTest extends AppTestCase {

    /** Places an order as the buying screens do (WeChat pay, no invoice). */
    private void order(int vipId) throws Exception {
        // The order count is taken first so the wait below ends only once this request has added
        // an order; the callback does nothing because only the server's record is checked.
        final int before = PayTeHuiCourseTest.orders(server).size();
        RequestParams params = new RequestParams();
        params.addParam("vipId", vipId);
        params.addParam("isOpen", 0);
        new HttpRequest(true, "https://app.shop.example/api/getAppWechatPay", params, new JsonCallback<WechatPayResponse>() {
            @Override
            public void onSuccess(WechatPayResponse response) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        }).doNet();
        // doNet returns before the answer, so the looper is idled until the server holds the new
        // order.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PayTeHuiCourseTest.orders(server).size() > before;
            }
        });
    }

    /** The name and amount of the row at the position, as the list shows them. */
    private static String row(ListView list, int position) {
        // A fresh row view is built from the adapter, so positions that are not laid out on screen
        // can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_name_xiaofei_zichan)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_jine_xiaofei_zichan)).getText();
    }

    @Test
    public void theUsersOrdersAreListedNewestFirstAndPaged() throws Exception {
        login(USER);
        ZichanzxActivity assets = launch(ZichanzxActivity.class, new Intent());
        ListView list = (ListView) assets.findViewById(R.id.swipe_target);
        // With no orders the list stays empty and hidden, and the empty hint shows instead.
        idleUntil(rows(list, 0));
        assertTrue(texts(assets.getWindow().getDecorView()).contains("暂无消费记录"));
        assertFalse(list.isShown());

        order(3);
        order(11);
        for (int i = 0; i < 9; i++) {
            order(1);
        }
        // The screen is launched again because the first one loaded before any order existed.
        assets = launch(ZichanzxActivity.class, new Intent());
        list = (ListView) assets.findViewById(R.id.swipe_target);
        // Eleven orders at ten a page, newest first: rows 0 to 8 are the nine vipId 1 orders, row
        // 9 the vipId 11 one, and the vipId 3 order, placed first, waits for page two.
        idleUntil(rows(list, 10));
        assertEquals("在线消费VIP月卡 ￥ 39.00", row(list, 0));
        assertTrue(list.isShown());
        // nothing is paid, so nothing is spent
        assertEquals("消费: 0.00元", PayTeHuiCourseTest.text(assets, R.id.tv_sum_xiaofei_zichan));
        // a pull from the bottom brings the oldest
        ((SwipeToLoadLayout) assets.findViewById(R.id.swipe_flush)).setLoadingMore(true);
        // The pull-up appends that one remaining order as row 10.
        idleUntil(rows(list, 11));
        assertEquals("在线消费19.90特惠课程套餐 ￥ 19.90", row(list, 9));
        assertEquals("在线消费VIP年卡 ￥ 299.00", row(list, 10));
    }
}
