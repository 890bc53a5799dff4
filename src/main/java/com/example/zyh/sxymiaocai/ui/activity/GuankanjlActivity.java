/*
 * Shows the user's watch history of recorded courses, paged through a SwipeToLoadLayout. It has an
 * edit mode whose check boxes let rows be selected and deleted through WatchHistoryAdapter.
 * initDatas builds one request carrying the stored "uid" and page 1. onRefresh and onLoadMore
 * reuse that request, changing "start"; onRefresh also re-reads the uid. WatchRecordCallback
 * replaces pageList on page 1 and appends on later pages, and it undoes the page increment when a
 * later page is empty or fails. Edit state lives in the texts of editButton and selectAllButton,
 * which onClick compares with fixed strings. onResume puts the swipe layout into its refreshing
 * state.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.WatchHistoryAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.GuankanjlEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch history with paging and an edit mode for multi-select delete.
 */
public class GuankanjlActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener,OnRefreshListener {

    /**
     * 顶部的返回按钮
     */
    private ImageView backButton;

    /**
     * 标题
     */
    private TextView titleText;
    /***
     *编辑按钮
     */
    public TextView editButton;
    /**
     * 编辑条
     */
    public LinearLayout editBar;
    /**
     * 全选字样或者取消全选的按钮
     */
    public TextView selectAllButton;
    /**
     * 删除的按钮
     */
    private TextView deleteAllButton;

    /**
     * 列表
     */
    public ListView listView;
    /**
     * 观看记录适配器
     */
    private WatchHistoryAdapter adapter;
    /**
     * Reads the stored "uid" for every request and is cleared when the server reports an expired
     * token.
     */
    PreferenceHelper sessionStore;

    /**
     * Replaced by the server's list when page 1 arrives; later pages are added to that same list,
     * which is then handed to the adapter again.
     */
    List<GuankanjlEntity.DataBean.PageBean> pageList = new ArrayList<>();
    /**
     * Page number sent as "start"; 1 means the first page and decides replace-versus-append in the
     * callback.
     */
    private int pageIndex = 1;
    private HttpRequest request;
    /**
     * swipeLayout
     */
    public SwipeToLoadLayout swipeLayout;
    /**
     * Shows either the no-history string or the no-network string, depending on which path set it.
     */
    public TextView emptyText;
    @Override
    public int setRootView() {
        return R.layout.activity_guankanjl;
    }

    @Override
    public void initViews() {
        backButton= (ImageView) findViewById(R.id.imgv_back_title_layout);

        /***标题文字***/
        titleText= (TextView) findViewById(R.id.tv_name_title_layout);
        //编辑
        editButton= (TextView) findViewById(R.id.tv_bianji_gkjl_acti);
        listView= (ListView) findViewById(R.id.swipe_target);
        editBar= (LinearLayout) findViewById(R.id.ll_bianji);
        selectAllButton=(TextView) findViewById(R.id.tv_allselect);
        deleteAllButton=(TextView) findViewById(R.id.tv_alldel);
        swipeLayout= (SwipeToLoadLayout) findViewById(R.id.swipe_layout);

        /***标题文字***/
        titleText.setText("录播观看记录");
        //无观看记录
        emptyText= (TextView) findViewById(R.id.ll_wuguankanjilu);

        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        //点击事件，传录播course_id给试听界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode the row's check box is visible, so a row tap toggles the box
                // instead of opening the course.
                View select = view.findViewById(R.id.cb_check_gkjl_acti);
                if (select.getVisibility() == View.VISIBLE) {
                    select.performClick();
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the tap is handed to GuankanjlItemClickListener, built
                    // with this activity.
                    new GuankanjlItemClickListener(GuankanjlActivity.this).onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void initDatas() {
        sessionStore=new PreferenceHelper(activity);
        // Starts from a fresh empty list before the first request.
        pageList=new ArrayList<>();
        RequestParams params = new RequestParams();
        // The user id comes from the value stored under "uid"; a refresh reads it again.
        params.addParam("user_id",sessionStore.getData("uid"));
        params.addParam("start", pageIndex);

        // Kept in a field so onLoadMore and onRefresh can change its parameters and send it again;
        // both rely on initDatas having run first.
        request = new HttpRequest<GuankanjlEntity>(true, "https://app.service.example/api/getCourseStudyHistoryList", params, new WatchRecordCallback());
        request.doNet();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.tv_bianji_gkjl_acti: //顶部的编辑按钮
                // The button text is the edit-mode flag. "编辑" means edit mode is off, and
                // switching it on also resets the select-all label. The adapter is null until the
                // first successful page, so check boxes are toggled only when it exists.
                if ("编辑".equals(editButton.getText())) {
                    editButton.setText("取消");
                    editBar.setVisibility(View.VISIBLE);
                    selectAllButton.setText("全选"); //恢复默认
                    if (adapter != null)
                        adapter.setIsShow(true); //显示那个小框
                } else {
                    editButton.setText("编辑");
                    editBar.setVisibility(View.GONE);
                    if (adapter != null)
                        adapter.setIsShow(false); //隐藏那个小框
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case R.id.tv_allselect:
                if (adapter != null) {
                    final TextView selectBut = (TextView) v;
                    // The label text decides the direction: "全选" selects every row and flips the
                    // label, and any other text clears every selection.
                    if ("全选".equals(selectBut.getText().toString())) {
                        selectBut.setText("取消全选");
                        adapter.selectAll(true);
                    } else {
                        selectBut.setText("全选");
                        adapter.selectAll(false);
                    }
                }
                break;
            case R.id.tv_alldel:
                if (adapter != null) {
                    // The adapter removes the data itself; the list is redrawn by the notify call
                    // after the switch.
                    adapter.removeData();
                }
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
        // Runs after every handled button, including back, so check box and selection changes show
        // at once.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // An empty page or an error rolls this back in the callback, so the next pull-up asks
        // for the same page again.
        pageIndex++;
        request.replaceParam("start", pageIndex);
        request.doNet();
    }
    @Override
    public void onRefresh() {
        //请求no为1
        editButton.setText("编辑");
        selectAllButton.setText("全选");
        editBar.setVisibility(View.GONE);
        if (adapter != null){
            adapter.setIsShow(false);
        }
        pageIndex = 1;
        // Re-reading the uid means a value stored after initDatas is used from the next refresh
        // on.
        request.replaceParam("user_id", sessionStore.getData("uid"));
        request.replaceParam("start", pageIndex);
        request.doNet();
    }

    /**
     *
     * 录播 观看记录回调
     */
    class WatchRecordCallback extends JsonCallback<GuankanjlEntity> {
        @Override
        public void onSuccess(GuankanjlEntity history) {
            // The expired-token message is checked before the result. It pops a dialog and clears
            // stored data, and it leaves the list as it was.
            if ("token无效或已过期".equals(history.getMessage())) {
                DialogUtil.popDialog(activity);
                sessionStore.clearData();
            }else if ("true".equals(history.getResult())) {
                // Page 1 replaces the list, even with an empty page. Later pages append, or roll
                // back on an empty page: with pages 1 and 2 loaded, an empty page 3 sets pageIndex
                // back to 2.
                if (pageIndex == 1)
                    pageList = history.getData().getPage();
                else if (history.getData().getPage().isEmpty())
                    pageIndex--;
                else
                    pageList.addAll(history.getData().getPage());

                // An empty or null list shows the no-history text and hides the edit button;
                // otherwise the list is shown.
                shownotices(pageList);
                // The adapter is created once, then given the current list on later pages, which
                // matters because page 1 swaps in a new list object.
                if (adapter == null) {
                    adapter = new WatchHistoryAdapter(activity, pageList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setDatas(pageList);
                }
            }
        }
        @Override
        public void onError() {
            // a failed pull-up goes back to the last page and keeps the rows already shown
            if (pageIndex > 1) {
                pageIndex--;
                return;
            }
            // Only a failed first page reaches here. It hides the list and the edit button and
            // shows the no-network text.
            listView.setVisibility(View.GONE);
            emptyText.setText(R.string.wuwangluo);
            emptyText.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
        @Override
        public void onFinish() {
            // Both indicators are cleared, since the same callback serves refresh and load-more.
            swipeLayout.setLoadingMore(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // swipeLayout is assigned in initViews, so the null check covers onResume running before
        // it is set.
        if (swipeLayout != null){
            swipeLayout.setRefreshing(true);
        }
    }

    /**
     * 判断是否显示观看记录列表
     *
     * @param pageList 观看记录
     */
    public void shownotices(List<GuankanjlEntity.DataBean.PageBean> pageList) {
        // Switches the screen between the list with its edit button and the no-history message,
        // based only on whether the list has any rows.
        if (pageList != null && pageList.size() != 0) {
            emptyText.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyText.setText(R.string.wuguankanjl);
            emptyText.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    /***
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
