/*
 * Shows the list of teachers the user follows, loaded in a single request with pull-down refresh
 * and load-more disabled. initDatas builds the request with the stored "uid" sent as "userid".
 * onRefresh sends that same request again, and onResume sets the swipe layout refreshing once the
 * request exists. FollowCallback builds a new MyGuanzhuAdapter for each non-empty result. An empty
 * result shows emptyLayout, and its button opens TeacherListActivity.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.MyGuanzhuAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.FollowListResponse;

import java.util.List;

/**
 * 我的关注
 */

public class GuanzhuActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener {
    //返回按钮
    private ImageView backButton;
    //标题
    private TextView titleText;
    //空白提示页面
    private LinearLayout emptyLayout;
    /**
     * Opens TeacherListActivity so the user can find teachers to follow.
     */
    private TextView goFollowButton;
    private ListView listView;
    private MyGuanzhuAdapter followAdapter;
    private PreferenceHelper sessionStore;
    private HttpRequest request;
    /**
     * Replaced by the server's list on every successful load.
     */
    List<FollowListResponse.FollowPage.FollowItem> followList;
    /**
     * swipeLayout
     */
    private SwipeToLoadLayout swipeLayout;
    /**
     * Shown only after a failed request; it is hidden again at the start of every successful
     * response.
     */
    private TextView netNoneText;
    @Override
    public int setRootView() {
        return R.layout.activity_guanzhu;
    }

    @Override
    public void initViews(){
        backButton= (ImageView) findViewById(R.id.imgv_back_title_layout);
        /***标题文字***/
        titleText= (TextView) findViewById(R.id.tv_name_title_layout);
        listView= (ListView) findViewById(R.id.swipe_target);
        emptyLayout= (LinearLayout) findViewById(R.id.ll_wuguanzhu_acti);
        goFollowButton= (TextView) findViewById(R.id.tv_goguanzhu_acti);
        swipeLayout= (SwipeToLoadLayout) findViewById(R.id.swipe_flush_gz);
/***标题文字***/
        titleText.setText("我的关注");
        netNoneText= (TextView) findViewById(R.id.netnone);
        backButton.setOnClickListener(this);
        goFollowButton.setOnClickListener(this);
        //点击列表 跳转老师详情
        listView.setOnItemClickListener(new GuanzhuItemClickListener(this));
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        // The whole follow list comes in one response, so only pull-down refresh is enabled.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams();
        sessionStore=new PreferenceHelper(activity);
        // The uid is read once here; refreshes reuse the same parameter value.
        params.addParam("userid",sessionStore.getData("uid"));
        request = new HttpRequest<FollowListResponse>(true, "https://app.service.example/api/getAppUserAttentionList", params, new FollowCallback());
        request.doNet();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The request exists only after initDatas, so the refreshing state is set only once there
        // is something to send.
        if (request != null){
            swipeLayout.setRefreshing(true);
        }
    }

    /**
     * Re-sends the request built in initDatas unchanged, with the same "userid".
     */
    @Override
    public void onRefresh() {
        //执行网络请求
        request.doNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_goguanzhu_acti:
                startActivity(new Intent(activity, TeacherListActivity.class));
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }

    /**
     *  Callback for getting the follow list.
     */
    private class FollowCallback extends JsonCallback<FollowListResponse> {
        @Override
        public void onSuccess(FollowListResponse response) {
            netNoneText.setVisibility(View.GONE);
            // The expired-token message is checked before the result. It pops a dialog and clears
            // stored data without touching the list.
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                sessionStore.clearData();
            }else if ("true".equals(response.getResult())) {
                followList = response.getData().getPage();
                // A non-empty list gets a new adapter each time, replacing the previous one.
                // emptyLayout is passed to the adapter along with the rows.
                if (followList.size() != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    followAdapter = new MyGuanzhuAdapter(activity, followList, emptyLayout);
                    listView.setAdapter(followAdapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // The list is made invisible rather than gone while the empty layout is shown.
                    listView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onError() {
            // On failure, the network message replaces both the list and the empty layout.
            netNoneText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFinish() {
            // Only the refresh indicator needs clearing, since load-more is disabled.
            swipeLayout.setRefreshing(false);
        }
    }
}
