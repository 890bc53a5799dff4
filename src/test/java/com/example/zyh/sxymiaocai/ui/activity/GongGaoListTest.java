/*
 * Covers the announcements screen: reached from the home screen's more link, it shows ten rows per
 * page. Loading more appends pages until an empty page arrives, and a refresh brings the list back
 * to the first page. Tapping a row opens the detail screen with that announcement's id, where the
 * title, the reformatted time and the body are shown in a web view. An empty list, a missing
 * announcement and an unreachable server each show their own text instead of content.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import static com.example.zyh.sxymiaocai.ui.activity.TeacherTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J13: the announcements, their pages and one announcement. */
public class GongGaoListTest extends AppTestCase {

    /**
     * Reads a text view on the detail screen.
     */
    private static String text(GongaoDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeLeadsToTheListAndAnAnnouncement() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_more_gg_frag_home).performClick();
        GongGaoListActivity list = (GongGaoListActivity) follow(main);
        ListView listView = (ListView) list.findViewById(R.id.swipe_target);
        // The first page holds ten announcements.
        idleUntil(rows(listView, 10));
        String shown = texts(listView.getChildAt(1));
        // Each row shows the title, the summary, the date and the time on separate lines.
        assertTrue(shown, shown.startsWith("个税年度汇算办理提醒\n请于6月30日前完成汇算\n2024年05月10日\n09:00分\n"));

        listView.performItemClick(listView.getChildAt(1), 1, 1);
        final GongaoDetailActivity detail = (GongaoDetailActivity) follow(list);
        // The announcement in row 1 has id 5, passed as the extra "gg".
        assertEquals(5, detail.getIntent().getIntExtra("gg", 0));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_title_gongao_detail_acti).equals("个税年度汇算办理提醒");
            }
        });
        // The detail screen shows the time as year-month-day and hours:minutes.
        assertEquals("2024-05-10 09:00", text(detail, R.id.tv_time_gonggao_detail_acti));
        String html = shadowOf((WebView) detail.findViewById(R.id.webview_gonggao)).getLastLoadDataWithBaseURL().data;
        // The body goes into the web view through loadDataWithBaseURL.
        assertEquals("个人所得税年度汇算将于6月30日截止，相关课程可在视频课程中免费观看。", html);
        detail.findViewById(R.id.imgv_back_title_layout).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void loadMoreAppendsUntilTheLastPageAndRefreshStartsAgain() throws Exception {
        GongGaoListActivity list = launch(GongGaoListActivity.class, new Intent());
        ListView listView = (ListView) list.findViewById(R.id.swipe_target);
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.findViewById(R.id.refresh_gonggao_list_acti);
        idleUntil(rows(listView, 10));
        swipe.setLoadingMore(true);
        // The second page adds one announcement, so the list grows to 11 and item index 10 is its
        // first entry.
        idleUntil(rows(listView, 11));
        assertEquals("年度优秀学员名单", list.pageList.get(10).getTitle());
        // the page after the last is empty: the rows stay, and loading ends
        swipe.setLoadingMore(true);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isLoadingMore();
            }
        });
        // The empty third page adds nothing and hides nothing: the list keeps its 11 rows and the
        // empty text stays hidden.
        assertEquals(11, listView.getAdapter().getCount());
        assertTrue(listView.isShown());
        assertFalse(list.findViewById(R.id.tv_wugg_acti).isShown());
        swipe.setRefreshing(true);
        // A refresh replaces the eleven rows with the first page's ten.
        idleUntil(rows(listView, 10));
        list.findViewById(R.id.imgv_back_title_layout).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void noAnnouncementsANetworkErrorAndAMissingOneShowTheirTexts() throws Exception {
        // With no articles on the server, the list hides and the empty text shows.
        server.data().put("articles", new JSONArray());
        final GongGaoListActivity empty = launch(GongGaoListActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.tv_wugg_acti).isShown();
            }
        });
        assertEquals("亲，目前还没有相关公告哦，请耐心等待", ((TextView) empty.findViewById(R.id.tv_wugg_acti)).getText().toString());
        assertFalse(empty.findViewById(R.id.swipe_target).isShown());

        // Id 3 does not resolve to an announcement, so the detail screen shows its own missing
        // text.
        final GongaoDetailActivity missing = launch(GongaoDetailActivity.class, new Intent().putExtra("gg", 3));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return missing.findViewById(R.id.tv_wuggdetail_acti).isShown();
            }
        });
        assertEquals("亲，当前公告出问题或被删除了哦，请查看其它公告", text(missing, R.id.tv_wuggdetail_acti));

        // With the server stopped, the same text view shows the network error instead.
        server.stop();
        final GongGaoListActivity offline = launch(GongGaoListActivity.class, new Intent());
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return offline.findViewById(R.id.tv_wugg_acti).isShown();
            }
        });
        assertEquals("您的网络开小差了，请检查网络", ((TextView) offline.findViewById(R.id.tv_wugg_acti)).getText().toString());
    }
}
