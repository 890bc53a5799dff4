/*
 * Shows the user's account transaction history with pull-to-refresh and pull-up paging, plus a
 * total expense line. One HttpRequest built in initDatas is reused by onRefresh and onLoadMore,
 * which change only the start page (and reread the uid on refresh). AssetHistoryCallback replaces
 * the records on page 1, appends on later pages, and rewrites the expense total from each
 * response. An expired-token message instead pops a dialog and clears stored preferences.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.CardRecordAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.AccountSummaryResponse;

import java.util.ArrayList;
import java.util.List;

public class ZichanzxActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private ImageView backView;
    private TextView titleView;
    /**
     * listView, emptyView and statsLayout are static, so they are shared through the class and
     * reassigned whenever initViews runs.
     */
    public static ListView listView;
    private TextView expenseView;
    private CardRecordAdapter adapter;
    public static TextView emptyView;
    private HttpRequest request;
    private PreferenceHelper prefs;
    private SwipeToLoadLayout swipeLayout;
    private int page = 1;
    private List<AccountSummaryResponse.AccountHistoryPage.AccountTrxRecord> records;
    public static FrameLayout statsLayout;

    @Override
    public int setRootView() {
        return R.layout.activity_zichanzx;
    }

    @Override
    public void initViews() {
        // prefs is set here; initDatas and onRefresh read the uid from it.
        prefs = new PreferenceHelper(context);
        backView = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        listView = (ListView) findViewById(R.id.swipe_target);
        expenseView = (TextView) findViewById(R.id.tv_sum_xiaofei_zichan);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_flush);

        titleView.setText("资产中心");
        emptyView = (TextView) findViewById(R.id.ll_wuxiaofei);
        statsLayout = (FrameLayout) findViewById(R.id.tongji);
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        backView.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initDatas() {
        // Starts empty, and the first page replaces it.
        records = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addParam("user_id", prefs.getData("uid"));
        params.addParam("start", page);
        request = new HttpRequest(true, "https://app.courses.example/api/getAccountHistoryList", params, new AssetHistoryCallback());
        request.doNet();
    }

    @Override
    public void onLoadMore() {
        // Raised before sending so the callback appends; onError lowers it again on failure.
        page++;
        request.replaceParam("start", page);
        request.doNet();
    }

    @Override
    public void onRefresh() {
        // Back to page 1 with a fresh uid, so the next success replaces the records.
        page = 1;
        request.replaceParam("user_id", prefs.getData("uid"));
        request.replaceParam("start", page);
        request.doNet();
    }

    class AssetHistoryCallback extends JsonCallback<AccountSummaryResponse> {
        @Override
        public void onSuccess(AccountSummaryResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(context);
                prefs.clearData();
            } else {
                // Any response without the expired-token message is used as data. Page 1 replaces
                // the records and later pages add to them.
                if (page == 1) {
                    records = response.getData().getPage();
                } else {
                    records.addAll(response.getData().getPage());
                }
                if (adapter == null) {
                    adapter = new CardRecordAdapter(context, records);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(records);
                }
                // Taken from each response as it arrives, so it is overwritten on every page
                // rather than summed.
                expenseView.setText("消费: " + response.getExpSum() + "元");
            }
        }

        @Override
        public void onError() {
            // a failed pull-up goes back to the last page and keeps the records already shown
            if (page > 1) {
                page--;
                return;
            }
            emptyView.setText(R.string.wuwangluo);
            emptyView.setVisibility(View.VISIBLE);
            statsLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the no-network
            // text shows.
            listView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFinish() {
            // Both indicators are cleared because one callback serves refresh and load-more.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }
}
