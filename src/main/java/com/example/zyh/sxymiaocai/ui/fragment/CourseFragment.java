/*
 * Shows a paged, filterable list of on-demand courses with pull-to-refresh and load-more.
 * initDatas builds the filter popup, fetches the subject list (whose response fills the tags
 * through initTagFilters) and sends the first page request. onRefresh, onLoadMore and the sort
 * buttons then resend that same HttpRequest after replacing its start or selectPage params.
 * CourseListCallback chooses between the list and the text tip, rolls start back to lastStart on
 * an empty or failed page, and caches the last good response for failed refreshes. showCourses
 * replaces or appends rows depending on isRefresh, which must be set before each request.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.adapter.VodListAdapter;
import com.example.zyh.sxymiaocai.ui.entity.DianboListEntity;
import com.example.zyh.sxymiaocai.ui.entity.SubjectListResponse;
import com.example.zyh.sxymiaocai.util.FileDataStore;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程
 */

public class CourseFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private FrameLayout fl_shaixuan;
    TextView tv_shaixuan;
    private TextView tv_zuixing;
    private TextView tv_renqi;
    private ListView listView;
    private TextView tv_moren;
    private TextView tv_empty;
    SwipeToLoadLayout swipeToLoadLayout;
    // 筛选卡popupwindow
    PopupWindow popWindow;
    private View popView;
    private TextView tv_cancle;
    private Button bt_confrim;
    // flowlayout相关
    TagFlowLayout subjectTagContainer, priceTagContainer;
    /**
     * Built from subjectNames in SubjectListCallback and null until a subject response succeeds,
     * which is why initTagFilters is only called from there.
     */
    private String[] subjectItems;
    TagAdapter<String> tagAdapter, priceTagAdapter;

    /**
     * Parallel to priceValues: the tag at position i stands for priceValues[i], so 全部 maps to an
     * empty value, 免费 to 1 and VIP专属 to 2.
     */
    private String[] priceItems = new String[]{"全部", "免费", "VIP专属"};

    // 请求参数
    String[] priceValues = new String[]{"", "1", "2"};
    /**
     * Current filters, left without private so other classes in this package that are handed this
     * fragment can read and change them; the empty strings are what the 全部 tags map to and what
     * the first request sends.
     */
    String subjectId = "";
    String is_pay = "";
    // 数据集合
    List<DianboListEntity.DataBean.PageBean> list = new ArrayList<>();
    // 点播课程列表请求
    HttpRequest httpRequest;
    // 地址
    private String addr = "https://app.courses.example/api/getCourseMore";
    // 起始页码
    private int start = 1;
    // 刷新或返回第一页
    private boolean isRefresh = true;
    // 记录最近一次的页码
    private int lastStart = 1;
    // 科目id集合
    List<String> subjectIds = new ArrayList<>();
    // 科目名称集合
    private List<String> subjectNames = new ArrayList<>();

//请求参数
    private String mSelectPage="0";


    // 点播课程列表适配器
    private VodListAdapter adapter;

//请求科目列表
    private HttpRequest subjectRequest;

    /**
     * True until a non-empty page arrives, and set true again by an empty refresh; an empty
     * load-more shows the no-courses text only while it is still true, that is while no rows have
     * loaded since then.
     */
    private boolean isErr = true;
    PreferenceHelper preferenceHelper;

    @Override
    public int setRootView() {
        return R.layout.fragment_course;
    }

    @Override
    public void initViews() {
        // 筛选卡
        fl_shaixuan = (FrameLayout) rootView.findViewById(R.id.fl_shaixuan_course_frag);
        // 筛选
        tv_shaixuan = (TextView) rootView.findViewById(R.id.tv_shaixuan_course_frag);
        // 最新
        tv_zuixing = (TextView) rootView.findViewById(R.id.tv_zuixin_course_frag);
        // 热度
        tv_renqi = (TextView) rootView.findViewById(R.id.tv_renqi_course_frag);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        // 下拉刷新
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.refresh_course_frag);
        // 默认
        tv_moren = (TextView) rootView.findViewById(R.id.tv_moren_course_frag);
        // 空数据文字提示
        tv_empty = (TextView) rootView.findViewById(R.id.tv_wusp_course_frag);
        tv_shaixuan.setOnClickListener(this);
        tv_renqi.setOnClickListener(this);
        tv_zuixing.setOnClickListener(this);
        tv_moren.setOnClickListener(this);
        //下拉刷新相关
        swipeToLoadLayout.useDefaultHeaderAndFooter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        preferenceHelper = new PreferenceHelper(activity);

    }

    @Override
    public void initDatas() {
        // popupwindow 相关
        popWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true); // 这里设置。其他地方都点不了
        popWindow.setTouchable(true); // 这个必须设置
        // A non-null background, even one wrapping a null bitmap, is what lets the PopupWindow
        // close on an outside touch or the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popView = LayoutInflater.from(activity).inflate(R.layout.pop_shaixuan, null);
        popWindow.setContentView(popView);
        // 关闭时恢复筛选按钮和背景
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what opening the filter did: the selected state, the orange text and the
                // 0.4 window dim.
                tv_shaixuan.setSelected(false);
                tv_shaixuan.setTextColor(Color.rgb(153, 153, 153));
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        tv_cancle = (TextView) popView.findViewById(R.id.tv_cancle_shaixuan_pop);
        bt_confrim = (Button) popView.findViewById(R.id.bt_confrim_shaixuan_pop);
        // flowlayout
        subjectTagContainer = (TagFlowLayout) popView.findViewById(R.id.id_flowlayout_kecheng);
        priceTagContainer = (TagFlowLayout) popView.findViewById(R.id.id_flowlayout_shoufei);
        // 设置最多选中一个
        subjectTagContainer.setMaxSelectCount(1);
        priceTagContainer.setMaxSelectCount(1);
        //科目筛选栏的请求
        subjectRequest=new HttpRequest(true,"https://app.courses.example/api/getSysSubjectList",new SubjectListCallback());
          // Sent before the course request; its response only fills the filter tags and never
          // touches the course list.
          subjectRequest.doNet();
        //初始化点播课程列表
        RequestParams params = new RequestParams();
        // The first request asks for page 1 in default order 0 with empty filters; isRefresh
        // starts true, so its result replaces the list.
        params.addParam("start", start);
        params.addParam("selectPage", mSelectPage);
        params.addParam("subjectId", subjectId);
        params.addParam("is_pay", is_pay);
        params.addParam("courseType", "COURSE");
        // Kept in a field because refreshes, load-mores and sort changes resend this same request
        // after replacing its params instead of building a new one.
        httpRequest = new HttpRequest(true, addr, params, new CourseListCallback());
        httpRequest.doNet();

    }
    @Override
    public void onRefresh() {
        //刷新请求
        //设置标记为刷新
        isRefresh = true;
        // Page 1 plus isRefresh makes showCourses clear the list before adding the response.
        start = 1;
        httpRequest.replaceParam("start", start);
        httpRequest.doNet();
    }

    @Override
    public void onLoadMore() {
        // 设置 记为加载更多
        isRefresh = false;
        // start moves ahead before the answer is known and CourseListCallback puts it back to
        // lastStart on an empty page or an error. Example: pages 1 and 2 are shown (lastStart 2),
        // load-more asks for 3, an empty answer sets start back to 2, so the next load-more asks
        // for 3 again.
        start++;
        httpRequest.replaceParam("start", start);
        httpRequest.doNet();

    }
    /**
     * 初始化筛选栏的科目及是否付费的标签
     *
     */
    private void initTagFilters() {
        // Each call replaces both adapters, so a repeated successful subject fetch rebuilds the
        // tags from the new subjectItems.
        tagAdapter=new CourseSubjectTagAdapter(this,subjectItems);
        subjectTagContainer.setAdapter(tagAdapter);
        subjectTagContainer.setOnTagClickListener(new CourseSubjectTagClickListener(this));
        priceTagAdapter=new CoursePayTagAdapter(this,priceItems);
        priceTagContainer.setAdapter(priceTagAdapter);
        priceTagContainer.setOnTagClickListener(new CoursePayTagClickListener(this));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The subject lists are empty only before a successful subject response, because a
            // success always adds 全部; then the fetch is retried while the popup opens at once, and
            // its tags appear when the response arrives.
            case R.id.tv_shaixuan_course_frag:
                // 显示筛选popwindow
                if (subjectNames.size()==0&&subjectIds.size()==0){
                    //请求科目信息
                    subjectRequest.doNet();
                }
                tv_shaixuan.setSelected(true);
                tv_shaixuan.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                popWindow.showAsDropDown(fl_shaixuan);
                backgroundAlpha(0.4f); //变暗
                // 取消和确定按钮监听
                tv_cancle.setOnClickListener(new CourseFilterResetListener(this));
                // New cancel and confirm listeners are made each time the popup opens, each
                // receiving this fragment.
                bt_confrim.setOnClickListener(new CourseFilterConfirmListener(this));

                break;
            case R.id.tv_moren_course_frag:
                //默认
                mSelectPage="0";
                // selectPage is 0 for default, 1 for newest and 2 for popularity; the chosen
                // button turns orange and the other two grey.
                tv_moren.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                tv_zuixing.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                tv_renqi.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                httpRequest.replaceParam("selectPage", mSelectPage);
                // No doNet here: setRefreshing(true) starts the layout's refresh, which calls
                // onRefresh, and that resends the request from page 1 with the new order.
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.tv_zuixin_course_frag:
                mSelectPage="1";
                tv_zuixing.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                tv_moren.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                tv_renqi.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                //最新
                httpRequest.replaceParam("selectPage", mSelectPage);
                swipeToLoadLayout.setRefreshing(true);

                break;
            case R.id.tv_renqi_course_frag:
                // 热度
                mSelectPage="2";
                tv_moren.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                tv_renqi.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                tv_zuixing.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                httpRequest.replaceParam("selectPage", mSelectPage);
                swipeToLoadLayout.setRefreshing(true);

                break;
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, not only the area under the popup: 0.4
        // while the filter is open, 1 after it closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 科目筛选列表
     */
    class SubjectListCallback extends JsonCallback<SubjectListResponse>{

        @Override
        public void onSuccess(SubjectListResponse response) {
            // Any other result leaves the previous subject lists and tags in place.
            if ("true".equals(response.getResult())) {
                // 刷新数据
                subjectNames.clear();
                subjectIds.clear();
                for (int i = 0; i < response.getData().getPage().size(); i++) {
                    subjectIds.add(String.valueOf(response.getData().getPage().get(i).getSubjectId()));
                    subjectNames.add(response.getData().getPage().get(i).getSubjectName());
                }
                // 全部 and an empty id go in at index 0 after the loop so both lists stay parallel;
                // subjects A (id 5) and B (id 7) give names [全部, A, B] and ids ["", "5", "7"].
                subjectNames.add(0,"全部");
                subjectIds.add(0,"");
                subjectItems = subjectNames.toArray(new String[subjectNames.size()]);
                // 数据源配置
                initTagFilters();
            }

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * 课程列表callback
     */
    class CourseListCallback extends JsonCallback<DianboListEntity>{

        @Override
        public void onSuccess(DianboListEntity entity) {

            if ("true".equals(entity.getResult())) {
                // 返回数据为空
                if (entity.getData().getPage().size() == 0) {
                    // 并且需要将page值复原
                    start = lastStart;
                    // 标记为第一次空
                    if (isRefresh){
                        // An empty refresh means the current order and filters match nothing;
                        // showCourses still runs below, so the list is also cleared.
                        isErr = true;
                        // 显示文字提示
                        tv_empty.setText("亲，目前还没有相关课程哦，您可以先观看其它课程");
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }else {
                        // For an empty load-more the earlier pages stay visible; the text is kept
                        // only when nothing has loaded since the last empty refresh.
                        if (isErr) {
                            tv_empty.setText("亲，目前还没有相关课程哦，您可以先观看其它课程");
                            tv_empty.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else {
                            // 隐藏文字提示
                            tv_empty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    // 进行数据刷新显示
                    showCourses(entity);
                }else {
                    // 正常请求后，刷新最近启动页
                    // 并标记为
                    isErr = false;
                    // lastStart moves only on a non-empty page, so it always holds the last page
                    // that actually returned rows.
                    lastStart = start;
                    // 设置文字隐藏
                    tv_empty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // 刷新显示
                    showCourses(entity);
                }
                // 将最新的代码数据缓存起来
                String result=JSON.toJSONString(entity);
                // 将返回的数据放入文件，键为URL地址
                FileDataStore.saveData(SXYApplication.MIAOCAI_DIR_WITH_SLASH,addr,result);
            }

        }

        @Override
        public void onError() {
            // 当请求失败时，重置start
            start = lastStart;
            // A failed load-more keeps the rows already shown; the cache holds a single page.
            if (!isRefresh) {
                return;
            }
            // 当请求数失败时,判断是否有缓存
            if (FileDataStore.isFileExits(SXYApplication.MIAOCAI_DIR_WITH_SLASH,addr)){
                // 更新刷新状态
                tv_empty.setVisibility(View.GONE);
                // Only refreshes get here, including the very first request; showCourses clears
                // the list again because isRefresh is true.
                listView.setVisibility(View.VISIBLE);
                // The cached copy replaces the list contents.
                list.clear();
                // 从文件中读取数据
                String cacheJson=FileDataStore.getData(SXYApplication.MIAOCAI_DIR_WITH_SLASH,addr);
                // The cache key is the list address alone, so the file holds the last successful
                // response whatever its page, order or filters were.
                try {
                    // 解析数据
                    DianboListEntity entity = JSON.parseObject(cacheJson, DianboListEntity.class);
                    showCourses(entity);
                }catch (Exception e){
                    // 防止文件里的数据不完整，解析出错
                    // 解析出错，则与无缓存时一样提示
                    showNetworkErrorTip();
                }
            } else{
                // With no cache file the same tip is shown as for an unreadable one.
                showNetworkErrorTip();
            }

        }

        @Override
        public void onFinish() {
            // 隐藏刷新圆圈
            swipeToLoadLayout.setRefreshing(false);
            // Both indicators are cleared because the same callback serves refreshes and
            // load-mores.
            swipeToLoadLayout.setLoadingMore(false);

        }
    }
    /**
     * 无网络也无可读缓存时，列表让位于网络提示
     */
    private void showNetworkErrorTip() {
        // The text is set each time because tv_empty also carries the no-courses message.
        listView.setVisibility(View.GONE);
        tv_empty.setText("您的网络开小差了，请检查网络");
        tv_empty.setVisibility(View.VISIBLE);
    }
    /**
     * 显示课程信息
     */
    private void showCourses(DianboListEntity entity) {
        // 清除原始数据
        if (isRefresh) {
            // 刷新清空数据
            list.clear();
        }
        // 加入新的数据
        for (int i = 0; i < entity.getData().getPage().size(); i++) {
            // Appends after the optional clear: a load-more page of 10 rows on 20 shown gives 30,
            // while a refresh returning 10 gives 10.
            list.add(entity.getData().getPage().get(i));
        }
        // 数据源配置
        if (adapter == null) {
            // 适配器配置
            adapter = new VodListAdapter(activity, list);
            // 配置data
            listView.setAdapter(adapter);
        } else {
            // 更新数据
            adapter.setData(list);
        }
        // item 事件监听
        listView.setOnItemClickListener(new CourseDianboItemClickListener(this));
    }
}
