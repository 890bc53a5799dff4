/*
 * Shows two paged course lists, live and dianbo, in one shared ListView inside a swipe layout that
 * offers pull-to-refresh and load-more. Tapping loadingTipView or wangqiTipView switches
 * showingLive, recolors the two tabs and reloads page 1 of that tab; refresh and load-more act
 * only on the tab on screen. Each tab has its own HttpRequest, whose "start" param carries the
 * page, and its own callback. The callback appends rows, rolls the page counter back on empty or
 * failed replies, and caches the latest good reply for when a reload fails. The item click
 * listeners read liveItems, dianboItems and preferences straight from this fragment.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.adapter.VodListAdapter;
import com.example.zyh.sxymiaocai.ui.adapter.LiveListAdapter;
import com.example.zyh.sxymiaocai.ui.entity.DianboListEntity;
import com.example.zyh.sxymiaocai.ui.entity.LiveListEntity;
import com.example.zyh.sxymiaocai.util.FileDataStore;

import java.util.ArrayList;
import java.util.List;

//直播页面
public class ZhiboFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private TextView emptyTipView, loadingTipView, wangqiTipView;
    private LiveListAdapter liveAdapter;
    private VodListAdapter dianboAdapter;
    private HttpRequest liveRequest, dianboRequest;
    /**
     * Rows behind the live adapter. ZhiboLiveItemClickListener reads this list by tap position, so
     * it must match the rows shown, in order.
     */
    List<LiveListEntity.DataBean.PageBean> liveItems = new ArrayList<>();
    /**
     * Rows behind the dianbo adapter, read by position in ZhiboDianboItemClickListener.
     */
    List<DianboListEntity.DataBean.PageBean> dianboItems = new ArrayList<>();
    /**
     * Created in initDatas. onResume and the dianbo click listener use it, so initDatas must run
     * before them.
     */
    PreferenceHelper preferences;
    /**
     * The page number sent as "start". It starts at 1 and goes up by one on each load-more.
     */
    private int livePage = 1, dianboPage = 1;
    /**
     * Serves both as the live request address and as the key of its cache file, so onError finds
     * the reply that onSuccess saved.
     */
    private String liveUrl = "https://app.courses.example/Api/getLiveMore";
    /**
     * The reloading flags are true for a refresh or a tab switch and false for load-more. They
     * decide whether showOnView clears or appends, and whether an error falls back to the cache.
     * showingLive says which tab owns the list view.
     */
    private boolean liveReloading = true, dianboReloading = true, showingLive = true;
    /**
     * The last page that came back with rows. An empty or failed reply puts the counter back to
     * it. For example, with pages 1 and 2 loaded, a failed request for 3 leaves livePage at 2, so
     * the next load-more asks for 3 again.
     */
    private int liveLastPage = 1, dianboLastPage = 1;
    /**
     * Whether the tab is showing its empty tip instead of the list. An empty load-more reply keeps
     * whichever of the two is already up.
     */
    private boolean liveEmptyShown = true, dianboEmptyShown = true;

    @Override
    public int setRootView() {
        return R.layout.fragment_zhibo;
    }

    @Override
    public void initViews() {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.refresh_zbcourse_frag);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyTipView = (TextView) rootView.findViewById(R.id.tv_wujpzb_zhibo_frag);
        loadingTipView = (TextView) rootView.findViewById(R.id.tv_loading_zhibo_frag);
        wangqiTipView = (TextView) rootView.findViewById(R.id.tv_wangqi_zhibo_frag);

        // Both listeners point at this fragment, which routes each call to the tab named by
        // showingLive.
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // The two tip views act as the tab buttons, and onClick handles them.
        loadingTipView.setOnClickListener(this);
        wangqiTipView.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        preferences = new PreferenceHelper(activity);
        RequestParams liveParams = new RequestParams();
        liveParams.addParam("start", livePage);
        liveRequest = new HttpRequest(true, liveUrl, liveParams, new LiveCallback());
        liveRequest.doNet();

        RequestParams dianboParams = new RequestParams();
        dianboParams.addParam("start", dianboPage);
        dianboParams.addParam("selectPage", "0");
        dianboParams.addParam("courseType", "LECTURECOURSE");
        dianboRequest = new HttpRequest(true, "https://app.courses.example/Api/getCourseMore", dianboParams, new DianboCallback());
    }

    @Override
    public void onRefresh() {
        if (showingLive) {
            liveReloading = true;
            livePage = 1;
            liveRequest.replaceParam("start", livePage);
            liveRequest.doNet();
        } else {
            dianboReloading = true;
            dianboPage = 1;
            dianboRequest.replaceParam("start", dianboPage);
            dianboRequest.doNet();
        }
    }

    @Override
    public void onLoadMore() {
        if (showingLive) {
            liveReloading = false;
            livePage++;
            liveRequest.replaceParam("start", livePage);
            liveRequest.doNet();
        } else {
            dianboReloading = false;
            dianboPage++;
            dianboRequest.replaceParam("start", dianboPage);
            dianboRequest.doNet();
        }
    }

    /**
     * Handles live replies. Only a reply whose result is "true" changes anything. A page with rows
     * is shown and recorded as the last good page, while an empty page rolls the counter back.
     */
    class LiveCallback extends JsonCallback<LiveListEntity> {
        @Override
        public void onSuccess(LiveListEntity liveListEntity) {
            if ("true".equals(liveListEntity.getResult())) {
                // An empty page on a reload means the tab has nothing, so the no-live-courses tip
                // replaces the list.
                if (liveListEntity.getData().getPage().size() == 0) {
                    livePage = liveLastPage;
                    if (liveReloading) {
                        liveEmptyShown = true;
                        emptyTipView.setText("亲，目前还没有直播课程哦，您可以先观看其它课程");
                        emptyTipView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        // Load-more past the end keeps the current screen: the tip if the tab was
                        // already empty, the list otherwise.
                        if (liveEmptyShown) {
                            emptyTipView.setText("亲，目前还没有直播课程哦，您可以先观看其它课程");
                            emptyTipView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            emptyTipView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Records this page as the last good one before its rows are shown.
                    liveLastPage = livePage;
                    liveEmptyShown = false;
                    emptyTipView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    showOnView(liveListEntity);
                }
                // Each "true" reply, empty ones included, overwrites the cache. The cache
                // therefore holds whichever page arrived last, for example only page 3 after a
                // load-more.
                String liveListString = JSON.toJSONString(liveListEntity);
                FileDataStore.saveData(SXYApplication.CACHE_DIR, liveUrl, liveListString);
            }
        }

        /**
         * On a network error the cached reply is shown in place of the list; the rows are cleared
         * first because the cache holds a single page. A failed load-more keeps the rows shown.
         */
        @Override
        public void onError() {
            // The counter rolls back on both reloads and load-more, so a retry asks for the same
            // page again.
            livePage = liveLastPage;
            if (!liveReloading) {
                return;
            }
            if (FileDataStore.isFileExits(SXYApplication.CACHE_DIR, liveUrl)) {
                emptyTipView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                liveItems.clear();
                String liveStr = FileDataStore.getData(SXYApplication.CACHE_DIR, liveUrl);
                try {
                    LiveListEntity liveListEntity = JSON.parseObject(liveStr, LiveListEntity.class);
                    showOnView(liveListEntity);
                } catch (Exception e) {
                    // an unreadable cache is shown as no cache is, not sent again
                    showNetworkErrorTip();
                }
            } else {
                showNetworkErrorTip();
            }
        }

        @Override
        public void onFinish() {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Mirrors LiveCallback for the dianbo tab, with its own page counters, empty flag, message and
     * cache key.
     */
    class DianboCallback extends JsonCallback<DianboListEntity> {
        @Override
        public void onSuccess(DianboListEntity dianboListEntity) {
            if ("true".equals(dianboListEntity.getResult())) {
                if (dianboListEntity.getData().getPage().size() == 0) {
                    dianboPage = dianboLastPage;
                    if (dianboReloading) {
                        dianboEmptyShown = true;
                        emptyTipView.setText("亲，目前还没有相关课程哦，您可以先观看其它课程");
                        emptyTipView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        if (dianboEmptyShown) {
                            emptyTipView.setText("亲，目前还没有相关课程哦，您可以先观看其它课程");
                            emptyTipView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            emptyTipView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    dianboLastPage = dianboPage;
                    dianboEmptyShown = false;
                    emptyTipView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    showOnView_wangqi(dianboListEntity);
                }
                String dianboListStr = JSON.toJSONString(dianboListEntity);
                // This cache key is not the request address. onError reads the same string, so the
                // two must stay equal.
                String cacheUrl = "https://app.courses.example/Api/getWangqiMore";
                FileDataStore.saveData(SXYApplication.CACHE_DIR, cacheUrl, dianboListStr);
            }
        }

        @Override
        public void onError() {
            // Same rollback as the live tab: the counter returns to dianboLastPage before the
            // reload check.
            dianboPage = dianboLastPage;
            if (!dianboReloading) {
                return;
            }
            String cacheUrl = "https://app.courses.example/Api/getWangqiMore";
            if (FileDataStore.isFileExits(SXYApplication.CACHE_DIR, cacheUrl)) {
                emptyTipView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Cleared so that the single cached page is not appended after rows that are
                // already there.
                dianboItems.clear();
                String dianboStr = FileDataStore.getData(SXYApplication.CACHE_DIR, cacheUrl);
                try {
                    DianboListEntity dianboListEntity = JSON.parseObject(dianboStr, DianboListEntity.class);
                    showOnView_wangqi(dianboListEntity);
                } catch (Exception e) {
                    showNetworkErrorTip();
                }
            } else {
                showNetworkErrorTip();
            }
        }

        @Override
        public void onFinish() {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Appends one page to liveItems; it clears them first only on a reload. It sets the live
     * adapter and click listener, since the list view is shared with the dianbo tab; a reply that
     * comes once that tab shows leaves the list to it.
     */
    public void showOnView(LiveListEntity liveListEntity) {
        if (liveReloading) {
            liveItems.clear();
        }
        for (int i = 0; i < liveListEntity.getData().getPage().size(); i++) {
            liveItems.add(liveListEntity.getData().getPage().get(i));
        }
        if (!showingLive) {
            return;
        }

        if (liveAdapter == null) {
            liveAdapter = new LiveListAdapter(activity, liveItems);
            listView.setAdapter(liveAdapter);
        } else {
            liveAdapter.setData(liveItems);
        }
        // The listener is set again on each call, because showOnView_wangqi puts its own listener
        // on the same list view.
        listView.setOnItemClickListener(new ZhiboLiveItemClickListener(this));
        liveAdapter.notifyDataSetChanged();
    }

    /**
     * Like showOnView but for dianboItems. It updates the shared list view only while the dianbo
     * tab shows, and otherwise just keeps the rows for later.
     */
    public void showOnView_wangqi(DianboListEntity dianboListEntity) {
        if (dianboReloading) {
            dianboItems.clear();
        }
        for (int i = 0; i < dianboListEntity.getData().getPage().size(); i++) {
            dianboItems.add(dianboListEntity.getData().getPage().get(i));
        }
        if (showingLive) {
            return;
        }

        if (dianboAdapter == null) {
            dianboAdapter = new VodListAdapter(activity, dianboItems);
            listView.setAdapter(dianboAdapter);
        } else {
            dianboAdapter.setData(dianboItems);
        }
        listView.setOnItemClickListener(new ZhiboDianboItemClickListener(this));
        dianboAdapter.notifyDataSetChanged();
    }

    /** With no list to show, from the server or the cache, the list gives way to the network tip. */
    void showNetworkErrorTip() {
        listView.setVisibility(View.GONE);
        emptyTipView.setText("您的网络开小差了，请检查网络");
        emptyTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A tab switch puts that tab's adapter back at once, then reloads page 1. The matching
        // item click listener is set when the reply reaches showOnView or showOnView_wangqi.
        switch (view.getId()) {
            case R.id.tv_loading_zhibo_frag:
                showingLive = true;
                // The adapter stays null until that tab's rows have first been shown.
                if (liveAdapter != null) {
                    listView.setAdapter(liveAdapter);
                }
                loadingTipView.setTextColor(Color.rgb(255, 130, 86));
                wangqiTipView.setTextColor(Color.rgb(153, 153, 153));
                liveReloading = true;
                livePage = 1;
                liveRequest.replaceParam("start", livePage);
                liveRequest.doNet();
                break;
            case R.id.tv_wangqi_zhibo_frag:
                showingLive = false;
                if (dianboAdapter != null) {
                    listView.setAdapter(dianboAdapter);
                }
                wangqiTipView.setTextColor(Color.rgb(255, 130, 86));
                loadingTipView.setTextColor(Color.rgb(153, 153, 153));
                dianboReloading = true;
                dianboPage = 1;
                dianboRequest.replaceParam("start", dianboPage);
                dianboRequest.doNet();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("yes".equals(preferences.getData("dian_baoming"))) {
            swipeLayout.setRefreshing(true);
        }
    }
}
