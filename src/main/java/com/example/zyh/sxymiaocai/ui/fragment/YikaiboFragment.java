/*
 * Shows the signed-in user's live courses that have already started, as a paged pull-to-refresh
 * list. One HttpRequest built in initDatas carries the stored uid and the page index. onRefresh
 * and onLoadMore change those parameters and resend it, and YikaiboCallback folds each page into
 * items and the adapter. Unlike the not-started list, onResume triggers a refresh without checking
 * for a stored uid, and the callback does not check for an expired token.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.StartedLiveCourseAdapter;
import com.example.zyh.sxymiaocai.ui.entity.MyLiveCourseEntity;
import com.example.zyh.sxymiaocai.ui.entity.MyLiveCourseEntity.DataBean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的直播课程-已开播
 */
public class YikaiboFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeLayout;
    private HttpRequest request;
    private StartedLiveCourseAdapter adapter;
    private int pageIndex = 1;
    public static ListView listView;
    public static TextView emptyView;

    PreferenceHelper preferences;

    List<PageBean> items;

    @Override
    public int setRootView() {
        return R.layout.fragment_yikaibo;
    }

    @Override
    public void initViews() {
        // Built before anything else because initDatas reads the uid through it.
        preferences = new PreferenceHelper(activity);

        items=new ArrayList<>();

        swipeLayout = (SwipeToLoadLayout) rootView
                .findViewById(R.id.swipe_yibo);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyView = (TextView) rootView.findViewById(R.id.ll_wuyibo);

        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        listView.setOnItemClickListener(new YikaiboItemClickListener(this));
    }

    @Override
    public void initDatas() {
        String userId = preferences.getData("uid");
        RequestParams params = new RequestParams();
        params.addParam("user_id", userId);
        params.addParam("start", pageIndex);
        request = new HttpRequest(true, "https://app.courses.example/App/getAppCourseLiveRegList",
                params,new YikaiboCallback());
        request.doNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entering the refreshing state makes SwipeToLoadLayout call onRefresh, which reloads page
        // 1 on each return to the screen.
        swipeLayout.setRefreshing(true);
    }

    private class YikaiboCallback extends JsonCallback<MyLiveCourseEntity>{
        @Override
        public void onSuccess(MyLiveCourseEntity result) {
            // Any result other than the string true leaves the list as it was, and onFinish still
            // hides the spinners.
            if ("true".equals(result.getResult())) {
                List<PageBean> pageBeen = result.getData().getPage();
                // A null page leaves items and the adapter untouched.
                if (pageBeen != null) {
                    if (pageIndex == 1){//刷新的情况
                        // A refresh swaps in the server's list object itself, so later load-mores
                        // append into that same list.
                        items = pageBeen;
                    } else {//加载更多的情况
                        items.addAll(pageBeen);
                    }
                    if (adapter == null) {
                        adapter = new StartedLiveCourseAdapter(activity,
                                items);
                        listView.setAdapter(adapter);
                    }else {
                        adapter.setData(items);
                    }
                }
            }
        }

        @Override
        public void onError() {
            // A failed request hides the list and shows the no-network text in the empty view.
            emptyView.setText(R.string.wuwangluo);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the callback replace items instead of appending to them.
        pageIndex = 1;
        // the user may have logged in since the request was built
        request.replaceParam("user_id", preferences.getData("uid"));
        request.replaceParam("start", pageIndex);
        request.doNet();
    }

    @Override
    public void onLoadMore() {
        // For example, from page 2 this asks for page 3, which the callback then appends to items.
        pageIndex = pageIndex + 1;
        request.replaceParam("start", pageIndex);
        request.doNet();
    }
}
