/*
 * Handles each course search reply for SearchCourseFragment, writing straight into its list, page
 * counters, empty text and adapter. A reply whose result is not "true", or that has no data,
 * changes nothing. Otherwise onSuccess merges the page, onError rolls the page counter back, and
 * onFinish stops both the refresh and the load-more spinners.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.View;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.adapter.CaseAdapter;
import com.example.zyh.sxymiaocai.ui.entity.SearchCourseResponse;

import java.util.List;

/**
 * Course search results: a refresh replaces the list, a load-more appends to it; an empty page
 * steps back to the last page that had results.
 */
class SearchCourseCallback extends JsonCallback<SearchCourseResponse> {
    final SearchCourseFragment fragment;

    SearchCourseCallback(SearchCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SearchCourseResponse response) {
        if (!"true".equals(response.getResult()) || response.getData() == null) {
            return;
        }
        List<SearchCourseResponse.CoursePage.CourseItem> page = response.getData().getPage();
        if (fragment.isRefreshing) {
            // Clearing happens before the empty check, so a refresh that returns nothing leaves an
            // empty list and shows the empty text.
            fragment.courseItems.clear();
        }
        if (page == null || page.size() == 0) {
            // Example: with lastPage 2 and currentPage 3, an empty page 3 sets currentPage back to
            // 2, so the next request starts again from there.
            fragment.currentPage = fragment.lastPage;
        } else {
            fragment.lastPage = fragment.currentPage;
            fragment.courseItems.addAll(page);
        }
        if (fragment.courseItems.size() == 0) {
            fragment.emptyText.setText("没有找到相关课程");
            fragment.emptyText.setVisibility(View.VISIBLE);
            fragment.resultList.setVisibility(View.GONE);
            return;
        }
        fragment.emptyText.setVisibility(View.GONE);
        fragment.resultList.setVisibility(View.VISIBLE);
        // The adapter is built once, on the first load that has data. Later replies hand it the
        // same list through setDatas.
        if (fragment.isFirstLoad) {
            fragment.courseAdapter = new CaseAdapter(fragment.courseItems, fragment.getActivity());
            fragment.resultList.setAdapter(fragment.courseAdapter);
            fragment.isFirstLoad = false;
        } else {
            fragment.courseAdapter.setDatas(fragment.courseItems);
        }
    }

    @Override
    public void onError() {
        fragment.currentPage = fragment.lastPage;
        if (fragment.courseItems.size() == 0) {
            fragment.emptyText.setText("您的网络开小差了，请检查网络");
            fragment.emptyText.setVisibility(View.VISIBLE);
            fragment.resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoadingMore(false);
    }
}
