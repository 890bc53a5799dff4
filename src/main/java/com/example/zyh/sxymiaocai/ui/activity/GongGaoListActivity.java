/*
 * Shows a paged list of notices fetched from the server, with pull-down refresh and pull-up
 * load-more through SwipeToLoadLayout. initDatas builds one HttpRequest for page 1. onRefresh and
 * onLoadMore reuse that same request: each sets the refreshing flag and the page number, replaces
 * only the "start" parameter, and calls doNet again. NoticeListCallback reads the flag to decide
 * whether to clear pageList or append to it. It uses lastPageIndex to roll pageIndex back when a
 * page comes back empty or the request fails. onFinish stops both swipe indicators after every
 * request.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.NoticeListAdapter;
import com.example.zyh.sxymiaocai.ui.entity.GonggaoListEntity;

import java.util.ArrayList;
import java.util.List;

public class GongGaoListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     *公告列表
     */
    private ListView listView;
    /**
     * The single list handed to the adapter; a refresh clears it in place and a load-more appends
     * to it, so rows from earlier pages stay until the next refresh.
     */
    List<GonggaoListEntity.DataBean.PageBean> pageList = new ArrayList<>();
    private NoticeListAdapter noticeAdapter;
    /**
     * Page number sent as "start"; page 1 is the first page.
     */
    private int pageIndex = 1;
    /**
     * 用一个boolean变量来表示是刷新还是加载更多
     */
    private boolean refreshing = true;
    /**
     * Stays true until some page returns rows, so an empty load-more page can tell whether there
     * is anything to keep showing.
     */
    private boolean noData = true;
    /**
     * Last page that actually returned rows. If pages 1 and 2 loaded and page 3 comes back empty,
     * pageIndex drops back to 2, so the next pull-up asks for page 3 again.
     */
    private int lastPageIndex = 1;
    private HttpRequest request;
    private TextView emptyText;

    /**
     * SwipeToLoadLayout
     */
    private SwipeToLoadLayout swipeLayout;
    //返回按钮
    private ImageView backButton;
    //标题
    private TextView titleText;
    @Override
    public int setRootView() {
        return R.layout.activity_gonggaolist;
    }

    @Override
    public void initViews() {
        swipeLayout= (SwipeToLoadLayout) findViewById(R.id.refresh_gonggao_list_acti);
        backButton= (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText= (TextView) findViewById(R.id.tv_name_title_layout);
        listView= (ListView) findViewById(R.id.swipe_target);
        emptyText= (TextView) findViewById(R.id.tv_wugg_acti);
        titleText.setText("公告");
        backButton.setOnClickListener(new GongGaoListBackClickListener(this));
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams();
        params.addParam("start", pageIndex);
        // The request is kept in a field because onRefresh and onLoadMore call replaceParam and
        // doNet on it, so they rely on initDatas having run first.
        request = new HttpRequest<GonggaoListEntity>(true, "https://app.service.example/api/getArticleMore", params, new NoticeListCallback());
        request.doNet();
    }
    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = 1;
        // Only "start" changes between calls; the URL and the callback stay as built in initDatas.
        request.replaceParam("start", pageIndex);
        request.doNet();
    }

    @Override
    public void onLoadMore() {
        // False makes the callback append the new page to pageList instead of clearing it first.
        refreshing = false;
        pageIndex++;
        request.replaceParam("start", pageIndex);
        request.doNet();
    }

    class NoticeListCallback extends JsonCallback<GonggaoListEntity> {
        /**
         * Outer activity instance, kept so the adapter can be built with it from inside the
         * callback.
         */
        final GongGaoListActivity activity = GongGaoListActivity.this;
        @Override
        public void onSuccess(GonggaoListEntity notices) {
                // Only a result of "true" changes the views; any other result leaves them as they
                // were, and onFinish still stops the indicators.
                if ("true".equals(notices.getResult())) {
                    if (notices.getData().getPage().size() == 0) {
                        // An empty page means the requested page does not exist, so the counter
                        // goes back to the last page that had rows.
                        pageIndex = lastPageIndex;
                        if (refreshing) {
                            noData = true;
                            emptyText.setText("亲，目前还没有相关公告哦，请耐心等待");
                            emptyText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            // During load-more, an empty page keeps the list visible if earlier
                            // pages had rows, and shows the empty message only if nothing has ever
                            // loaded.
                            if (noData) {
                                emptyText.setText("亲，目前还没有相关公告哦，请耐心等待");
                                emptyText.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Records this page as the latest one with rows, for the rollbacks in the
                        // empty and error branches.
                        lastPageIndex = pageIndex;
                        noData = false;
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // A refresh starts over from page 1, so the old rows are dropped before
                        // the new page is added.
                        if (refreshing)
                            pageList.clear();
                        for (int i = 0; i < notices.getData().getPage().size(); i++) {
                            pageList.add(notices.getData().getPage().get(i));
                        }
                        // The adapter is created on the first page that has rows; later pages only
                        // hand it the same list again.
                        if (noticeAdapter == null) {
                            noticeAdapter = new NoticeListAdapter(activity, pageList);
                            listView.setAdapter(noticeAdapter);
                        } else {
                            noticeAdapter.setData(pageList);
                        }
                        // The item click listener is built with the callback instance and set
                        // again after every page that has rows.
                        listView.setOnItemClickListener(new GongGaoListItemClickListener(this));
                    }
                }
            }
        @Override
        public void onError() {
            // A failed request keeps the page number of the last successful load, so a retry asks
            // for the same page. The list is hidden even if rows were already shown.
            pageIndex = lastPageIndex;
            listView.setVisibility(View.GONE);
            emptyText.setText("您的网络开小差了，请检查网络");
            emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Both indicators are cleared, because the same callback serves refresh and load-more.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }
}
