/*
 * Handles each teacher search reply for SearchTeacherFragment, updating its teacher list, start
 * and lastPage counters, hasMore flag, empty text and adapter in place. A reply whose result is
 * not "true", or that has no data, leaves everything untouched. onError rolls start back, and
 * onFinish stops both the refresh and load-more indicators.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.view.View;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.ui.adapter.TeacherAdapter;
import com.example.zyh.sxymiaocai.ui.entity.SearchTeacherResponse;

import java.util.List;

/**
 * Teacher search results: a refresh replaces the list, a load-more appends to it; an empty page
 * steps back to the last page that had results and ends loading more.
 */
class SearchTeacherCallback extends JsonCallback<SearchTeacherResponse> {
    final SearchTeacherFragment fragment;

    SearchTeacherCallback(SearchTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SearchTeacherResponse response) {
        if (!"true".equals(response.getResult()) || response.getData() == null) {
            return;
        }
        List<SearchTeacherResponse.PageData.TeacherInfo> page = response.getData().getPage();
        if (fragment.isRefreshing) {
            fragment.teachers.clear();
        }
        // hasMore is set on every accepted reply, so one empty page turns it false until a later
        // page has rows.
        fragment.hasMore = page != null && page.size() > 0;
        if (fragment.hasMore) {
            fragment.lastPage = fragment.start;
            fragment.teachers.addAll(page);
        } else {
            // Example: with lastPage 1 and start 2, an empty reply puts start back to 1.
            fragment.start = fragment.lastPage;
        }
        if (fragment.teachers.size() == 0) {
            fragment.emptyView.setText("没有找到相关名师");
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            return;
        }
        fragment.emptyView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        // Unlike the course search, the adapter is created whenever it is still null, rather than
        // on a first-load flag.
        if (fragment.adapter == null) {
            fragment.adapter = new TeacherAdapter(fragment.teachers, fragment.getActivity());
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.setDataBean(fragment.teachers);
        }
    }

    @Override
    public void onError() {
        fragment.start = fragment.lastPage;
        if (fragment.teachers.size() == 0) {
            fragment.emptyView.setText("您的网络开小差了，请检查网络");
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        fragment.swipeLayout.setRefreshing(false);
        fragment.swipeLayout.setLoadingMore(false);
    }
}
