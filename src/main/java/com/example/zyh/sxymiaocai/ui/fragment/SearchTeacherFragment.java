/*
 * Lists teachers that match a search term in a pull-to-refresh list, one server page at a time.
 * The term set through setTopName and the page number start go into a single HttpRequest built in
 * initDatas. After that, onRefresh and onLoadMore only swap the start parameter and resend the
 * request, and the response callback receives each page. setTopName must run before initDatas,
 * because later calls change the field but not the params already built.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.TeacherAdapter;
import com.example.zyh.sxymiaocai.ui.entity.SearchTeacherResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:搜索名师
 */
public class SearchTeacherFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    SwipeToLoadLayout swipeLayout;
    ListView listView;
    TextView emptyView;

    private HttpRequest request;

    TeacherAdapter adapter;

    List<SearchTeacherResponse.PageData.TeacherInfo> teachers;

    int lastPage = 1;
    /**
     * Page number sent as start, counting from 1. A refresh resets it to 1 and each load-more adds
     * one, so two load-mores after a refresh ask for page 3.
     */
    int start = 1;

    boolean hasMore = true;
    /**
     * True while the pending request is a refresh and false while it is a load-more; it is set
     * just before each send.
     */
    boolean isRefreshing = true;
    private String topName;

    public SearchTeacherFragment() {
        teachers = new ArrayList<>();
    }

    @Override
    public int setRootView() {
        return R.layout.fragment_searchteacher;
    }

    @Override
    public void initViews() {
        swipeLayout = (SwipeToLoadLayout) rootView
                .findViewById(R.id.swipe_searchteacher);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyView = (TextView) rootView
                .findViewById(R.id.tv_wuteacher_search_frag);

        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        listView.setOnItemClickListener(new SearchTeacherItemClickListener(this));
    }

    @Override
    public void initDatas() {
        loadTeachers(topName);
        // loadTeachers only builds the request, so it is sent here.
        request.doNet();
    }

    private void loadTeachers(String topName){
        RequestParams params = new RequestParams();
        params.addParam("topName", topName);
        params.addParam("start", start);
        iniRequest(params);
    }

    private void iniRequest(RequestParams params) {
        request = new HttpRequest(true,
                "https://app.courses.example/App/getTopSearchTeacher", params,
                new SearchTeacherCallback(this));
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        start = 1;
        request.replaceParam("start", start);
        request.doNet();
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        start ++;
        request.replaceParam("start", start);
        request.doNet();
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }
}
