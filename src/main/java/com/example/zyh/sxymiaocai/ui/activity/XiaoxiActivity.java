/*
 * Lists the user's system messages with pull-to-refresh, pull-up paging and an edit mode for
 * selecting and deleting them. initDatas marks messages as viewed and builds one HttpRequest.
 * onRefresh and onLoadMore reuse it, changing only the start page (and the uid on refresh).
 * MessageListCallback replaces the list on page 1 and appends on later pages, then switches
 * between the list and an empty or no-network text. The edit and select-all buttons keep their
 * state in their own labels.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.zyh.sxymiaocai.ui.adapter.MessageAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.MessageListResponse;

import java.util.ArrayList;
import java.util.List;

public class XiaoxiActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * These views are static, so they belong to the class rather than one screen and are
     * reassigned each time initViews runs.
     */
    public static SwipeToLoadLayout swipeLayout;
    public static TextView editView;
    private ImageView backView;
    private TextView titleView;
    private ListView listView;
    public static LinearLayout bottomBar;
    public static TextView allSelectView;
    private TextView deleteView;
    private MessageAdapter adapter;
    private HttpRequest request;
    private PreferenceHelper prefs;
    private TextView emptyView;
    // Starts as an empty list so that a later page has something to add to.
    private List<MessageListResponse.MessagePage.MessageItem> messages = new ArrayList<>();
    /**
     * 1-based page number sent as start. onLoadMore raises it before sending, and onError lowers
     * it again if that page fails.
     */
    private int page = 1;

    @Override
    public int setRootView() {
        return R.layout.activity_xiaoxi;
    }

    @Override
    public void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_msg);
        backView = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        editView = (TextView) findViewById(R.id.tv_bianji_xiaoxi_acti);
        listView = (ListView) findViewById(R.id.swipe_target);
        bottomBar = (LinearLayout) findViewById(R.id.ll_visible_xiaoxi_acti);
        allSelectView = (TextView) findViewById(R.id.tv_allselect_xiaoxi_acti);
        deleteView = (TextView) findViewById(R.id.tv_delete_xiaoxi_acti);
        emptyView = (TextView) findViewById(R.id.ll_wuxiaoxi);

        titleView.setText("消息");
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        allSelectView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initDatas() {
        prefs = new PreferenceHelper(this);
        // 标记消息已查看
        prefs.saveData("isNotLookMsg", "false");
        RequestParams params = new RequestParams();
        params.addParam("user_id", prefs.getData("uid"));
        params.addParam("start", page);
        // Built once and kept, so onRefresh and onLoadMore only replace its parameters.
        request = new HttpRequest(true, "https://app.courses.example/api/getMsgSystemList", params, new MessageListCallback());
        request.doNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen leaves edit mode: the label goes back to 编辑, the bottom bar is
        // hidden, the adapter is told to stop showing selection, and the refresh spinner starts.
        editView.setText("编辑");
        bottomBar.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setShow(false);
        }
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 and reads the uid again, so the next success replaces the
        // list rather than appending to it.
        page = 1;
        request.replaceParam("user_id", prefs.getData("uid"));
        request.replaceParam("start", page);
        request.doNet();
    }

    @Override
    public void onLoadMore() {
        // Raised before sending so the callback sees a page above 1 and appends.
        page++;
        request.replaceParam("start", page);
        request.doNet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_back_title_layout: // 返回
                killSelf();
                break;
            case R.id.tv_bianji_xiaoxi_acti: // 编辑
                // The button's own label is the mode flag: 编辑 means not editing, and any other
                // text means editing.
                if ("编辑".equals(editView.getText().toString())) {
                    editView.setText("取消");
                    bottomBar.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.setShow(true);
                    }
                } else {
                    editView.setText("编辑");
                    bottomBar.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.setShow(false);
                    }
                }
                // Redraws the rows after the mode change; this is skipped when no page has arrived
                // yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_allselect_xiaoxi_acti: // 全选
                // Select-all also keeps its state in its label, and checkAll gets true when the
                // label reads 全选.
                if ("全选".equals(allSelectView.getText().toString())) {
                    allSelectView.setText("取消全选");
                    if (adapter != null) {
                        adapter.checkAll(true);
                    }
                } else {
                    allSelectView.setText("全选");
                    if (adapter != null) {
                        adapter.checkAll(false);
                    }
                }
                break;
            case R.id.tv_delete_xiaoxi_acti: // 删除
                if (adapter != null) {
                    // Deletion goes through the adapter; the activity holds no selection of its
                    // own.
                    adapter.deleteChecked();
                }
                break;
        }
    }


    // 无消息 ： 无消息的提示
    // 有消息 ： 展示消息
    public void shownotices(List<MessageListResponse.MessagePage.MessageItem> messages) {
        // A null or empty list shows the no-message text and hides the edit button, so edit mode
        // cannot be entered with nothing to select.
        if (messages != null && messages.size() != 0) {
            emptyView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setText(R.string.wuxiaoxi);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        }
    }

    class MessageListCallback extends JsonCallback<MessageListResponse> {
        @Override
        public void onSuccess(MessageListResponse response) {
            // An expired token is recognised by this exact server message and is checked before
            // result. It pops a dialog and clears all stored preferences, leaving the list
            // unchanged.
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(context);
                prefs.clearData();
            } else if ("true".equals(response.getResult())) {
                // Page 1 replaces the list and later pages append to it; pages of 10 would leave
                // 30 messages after page 3.
                if (page == 1) {
                    messages = response.getData().getPage();
                } else {
                    messages.addAll(response.getData().getPage());
                }
                // The whole gathered list, not just the new page, decides between list and empty
                // text.
                shownotices(messages);
                // The adapter is made once, and setData afterwards hands it the current list.
                if (adapter == null) {
                    adapter = new MessageAdapter(context, messages);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(messages);
                }
            }
        }

        @Override
        public void onError() {
            // a failed pull-up goes back to the last page and keeps the messages already shown
            if (page > 1) {
                page--;
                return;
            }
            // Only a failed first page swaps the list for the no-network text and hides the edit
            // button.
            emptyView.setText(R.string.wuwangluo);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // One callback serves both refresh and load-more, so both indicators are cleared.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }
}
