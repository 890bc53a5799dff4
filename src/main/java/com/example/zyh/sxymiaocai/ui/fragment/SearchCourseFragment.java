/*
 * Lists courses matching a search term, with pull-to-refresh and load-more paging. The term comes
 * from setTopName and is read when initDatas builds the request, so it must be set before then;
 * later changes do not reach the request. initDatas builds one request with the term and page 1
 * and sends it. Refresh and load-more resend that same request with only the start page changed,
 * first setting isRefreshing to true for a refresh and false for a load-more.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.CaseAdapter;
import com.example.zyh.sxymiaocai.ui.entity.SearchCourseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener {
    SwipeToLoadLayout refreshLayout;
    ListView resultList;
    CaseAdapter courseAdapter;
    private HttpRequest searchRequest;
    PreferenceHelper dataStore;
    TextView emptyText;
    private String topName;
    List<SearchCourseResponse.CoursePage.CourseItem> courseItems = new ArrayList<>();
    /**
     * currentPage is the page last requested; each load-more adds one and each refresh resets it
     * to 1.
     */
    int lastPage = 1, currentPage = 1;
    boolean isFirstLoad = true, isRefreshing = true;

    @Override
    public int setRootView() {
        return R.layout.fragment_searchcourse;
    }

    @Override
    public void initViews() {
        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_searchcourse);
        resultList = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyText = (TextView) rootView.findViewById(R.id.tv_wucourse_search_frag);

        dataStore = new PreferenceHelper(activity);

        refreshLayout.useDefaultHeaderAndFooter();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        resultList.setOnItemClickListener(new SearchCourseItemClickListener(this));

    }

    @Override
    public void initDatas() {
        // loadCourses only builds the request; doNet sends it.
        loadCourses(topName);
        searchRequest.doNet();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        currentPage = 1;
        // replaceParam changes only start, so the search term from the first build is kept.
        searchRequest.replaceParam("start", currentPage);
        searchRequest.doNet();
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        currentPage++;
        searchRequest.replaceParam("start", currentPage);
        searchRequest.doNet();
    }

    private void loadCourses(String topName) {
        RequestParams params = new RequestParams();
        params.addParam("topName", topName);
        params.addParam("start", currentPage);
        // The request is built once here and kept in searchRequest, which onRefresh and onLoadMore
        // reuse, so initDatas has to run before either.
        searchRequest = new HttpRequest(true, "https://app.lessonhub.example/api/getTopSearchCourse", params, new SearchCourseCallback(this));
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

}
