/*
 * Shows a paged list of teachers with pull-to-refresh and load-more, driven by one reused request
 * whose start and user_id parameters are rewritten before each call. TeacherListCallback replaces
 * the list on a refresh or appends on load-more, switches between the list and an empty or network
 * message, and sets page back to lastPage when a load adds nothing. onResume starts a refresh when
 * the teacher detail screen has flagged a follow tap.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.view.ViewGroup;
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
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.TeacherListAdapter;
import com.example.zyh.sxymiaocai.ui.entity.TeacherListResponse;
import com.example.zyh.sxymiaocai.ui.entity.TeacherListResponse.TeacherListPage.TeacherListItem;

import java.util.ArrayList;
import java.util.List;

public class TeacherListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    //controller
    PreferenceHelper prefs;
    //components
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private ImageView backButton;
    private TextView titleText,emptyText;
    //datas
    List<TeacherListItem> teachers=new ArrayList<>();
    private HttpRequest listRequest;
    TeacherListAdapter teacherAdapter;
    private int page = 1;//加载更多页
    /**
     * Starts true, so the first load from initDatas is handled like a refresh: it clears the list
     * and shows the empty message if nothing comes back.
     */
    private boolean refreshing=true;//是否是下拉刷新
    private int lastPage=1;//上次加载到哪一页
    /**
     * True while the empty message stands in for the list; it decides what an empty load-more
     * shows.
     */
    private boolean showingEmpty=true;


    @Override
    public int setRootView() {
        return R.layout.activity_teacherlist;
    }

    @Override
    public void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.refresh_zhuanjia_acti_all);
        listView= (ListView) findViewById(R.id.swipe_target);
        backButton= (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText= (TextView) findViewById(R.id.tv_name_title_layout);
        emptyText= (TextView) findViewById(R.id.tv_wulist_teacher_acti);

        titleText.setText("名师风采");
        //使用默认刷新头尾
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        //列表获取焦点，子项不获取焦点
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        // Child views cannot take focus, so row taps reach the ListView's item click listener.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        prefs=new PreferenceHelper(activity);

        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initDatas() {

        RequestParams params=new RequestParams();
        params.addParam("start",page);
        if (prefs.getData("uid") != null&&!"".equals(prefs.getData("uid"))) {
            params.addParam("user_id", prefs.getData("uid"));
        }
        // Created once and reused; onRefresh and onLoadMore only rewrite its parameters before
        // resending it.
        listRequest=new HttpRequest(true, "https://app.academy.example/api/getTeacherMore",params,new TeacherListCallback());
        listRequest.doNet();

    }

    @Override
    public void onRefresh() {
        refreshing=true;
        // A refresh always starts again from page 1, and the callback then replaces the list
        // instead of appending.
        page=1;
        listRequest.replaceParam("start",page);
        if (prefs.getData("uid") != null&&!"".equals(prefs.getData("uid"))) {
            listRequest.replaceParam("user_id", prefs.getData("uid"));
        } else {
            listRequest.removeParam("user_id");
        }
        listRequest.doNet();
    }

    @Override
    public void onLoadMore() {
        refreshing=false;
        page++;
        // user_id is re-read each time since the user may have logged in or out since the last
        // load.
        if (prefs.getData("uid") != null&&!"".equals(prefs.getData("uid"))) {
            listRequest.replaceParam("user_id", prefs.getData("uid"));
        } else {
            listRequest.removeParam("user_id");
        }
        listRequest.replaceParam("start",page);
        listRequest.doNet();
    }

    class TeacherListCallback extends JsonCallback<TeacherListResponse>{
        final TeacherListActivity activity = TeacherListActivity.this;

        @Override
        public void onSuccess(TeacherListResponse response) {
            if ("true".equals(response.getResult())){
                // Example: items are on screen and a load-more for page 4 comes back empty, so
                // page returns to 3 and the list stays; if the empty message was already showing,
                // it stays instead.
                if (response.getData().getPage().size()==0){//加载完毕
                    page=lastPage;

                    if (refreshing){
                        showingEmpty=true;
                        emptyText.setText("亲，目前还没有相关名师哦，请耐心等待");
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else if (showingEmpty){
                        emptyText.setText("亲，目前还没有相关名师哦，请耐心等待");
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else {
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }else {
                    lastPage=page;
                    showingEmpty=false;
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // On a refresh the old rows are dropped first, so page 1 replaces them rather
                    // than repeating them.
                    if (refreshing){
                        teachers.clear();
                    }
                    for (int i=0;i<response.getData().getPage().size();i++){
                        teachers.add(response.getData().getPage().get(i));
                    }
                    if (teacherAdapter==null){
                        teacherAdapter=new TeacherListAdapter(activity,teachers);
                        listView.setAdapter(teacherAdapter);
                    }else{
                        teacherAdapter.setData(teachers);
                    }
                    listView.setOnItemClickListener(new TeacherItemClickListener(this));

                    // The follow listener is rebuilt with each new response and given that
                    // response.
                    teacherAdapter.setOnGuanzhuClickListener(new FollowClickListener(this,response));
                }
            }

        }

        @Override
        public void onError() {
            // Any error rolls page back and replaces the whole list with the network message, even
            // when rows were already loaded.
            page=lastPage;

            listView.setVisibility(View.GONE);
            emptyText.setText("您的网络开小差了，请检查网络");
            emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            // Runs after success or error, so both indicators always stop.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set to "yes" by a follow tap on TeacherDetailActivity; showing the refresh
        // state makes the list reload so the follow state is current.
        if ("yes".equals(prefs.getData("dian_guanzhu"))) {
            swipeLayout.setRefreshing(true);
        }
    }
}
