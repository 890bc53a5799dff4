/*
 * Shows one teacher's profile header and a paged list of that teacher's courses, and lets the user
 * follow or unfollow the teacher and share the page. initDatas sends two requests at once:
 * DetailCallback fills the header, and MoreCourseCallback appends each page of courses to the
 * shared courses list behind the adapter. onLoadMore reuses the same course request, bumping its
 * start parameter, and the callback rolls page back to lastPage when nothing new arrives. A follow
 * tap needs a stored uid, otherwise it opens LoginActivity, and it sets a preference flag that
 * onStop clears. Sharing goes through a ShareAction board, and ShareListener toasts the outcome
 * and posts a share record.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.adapter.TeacherCourseAdapter;
import com.example.zyh.sxymiaocai.ui.entity.TeacherCourseResponse;
import com.example.zyh.sxymiaocai.ui.entity.TeacherDetailResponse;
import com.example.zyh.sxymiaocai.ui.views.MeasureListView;
import com.example.zyh.sxymiaocai.util.DeviceInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The base class calls setRootView, initViews and initDatas; click and load-more events come back
 * through the two listener interfaces.
 */
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener {

    //controller
    PreferenceHelper prefs;
    //components
    private ImageView backButton,headImage,shareButton;
    TextView nameText;
    private TextView fansText,fieldText,introText,gradeText;
    ImageView followButton;
    private TextView expandButton;
    private MeasureListView courseList;
    private SwipeToLoadLayout swipeLayout;

    //datas
    private int page = 1;//加载更多页
    /**
     * Last page number that actually returned courses; page is set back to it whenever a load adds
     * nothing.
     */
    private int lastPage=1;
    /**
     * Grows across pages and is handed to the adapter, so the adapter shows everything appended so
     * far.
     */
    List<TeacherCourseResponse.PageData.CourseItem> courses=new ArrayList<>();
    /**
     * Both are built once in initDatas and reused; only moreRequest has its start parameter
     * rewritten on later loads.
     */
    private HttpRequest detailRequest, moreRequest;
    String picUrl="";
    private TeacherCourseAdapter courseAdapter;
    //分享
    private ShareAction shareAction;
    UMShareListener shareListener;
    /**
     * Read from the launch bundle in initDatas and reused by the follow and share requests.
     */
    int teacherId;
    //分享平台 2:微信好友 3:朋友圈 4:微博
    private  int shareChannel=0;


    @Override
    public int setRootView() {
        return R.layout.activity_teacher_deteil;
    }

    @Override
    public void initViews() {
        // initDatas reads prefs for the uid, so prefs has to exist before initDatas runs.
        prefs = new PreferenceHelper(activity);

        expandButton = (TextView) findViewById(R.id.tv_zhankai_detail_acti);
        courseList = (MeasureListView) findViewById(R.id.lv_teacher_detail_acti);
        introText= (TextView) findViewById(R.id.tv_jianjie_detail_acti);
        backButton= (ImageView) findViewById(R.id.imgv_back_teacher_detail_acti);
        followButton= (ImageView) findViewById(R.id.imgv_guanzhu_teacher_detail_acti);
        headImage= (ImageView) findViewById(R.id.imgv_head_teacher_detail);
        nameText= (TextView) findViewById(R.id.tv_name_teacher_detail);
        fansText= (TextView) findViewById(R.id.tv_fensi_number_detail);
        fieldText= (TextView) findViewById(R.id.tv_shanchang_field_detail);
        gradeText= (TextView) findViewById(R.id.tv_grade_detail);
        shareButton= (ImageView) findViewById(R.id.imgv_share_teacher_detail_acti);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.loadmore_course_teacher_detail_acti);

        expandButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        courseList.setFocusable(false);//滚动问题!!!!

        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshing(false);


    }

    @Override
    public void initDatas() {

        Bundle bundle = getData();
        RequestParams detailParams=new RequestParams();
        RequestParams moreParams=new RequestParams();
        // user_id is sent only when a non-empty uid is stored; otherwise both requests go out
        // without it.
        if (prefs.getData("uid") != null&&!"".equals(prefs.getData("uid"))) {
            detailParams.addParam("user_id", prefs.getData("uid"));
            moreParams.addParam("user_id", prefs.getData("uid"));
        }
        // Bundle.getInt returns 0 when the key is absent, so the requests would then ask for
        // teacher 0.
        teacherId=bundle.getInt("teacher_id");
        detailParams.addParam("teacherId",teacherId);
        moreParams.addParam("teacherId",teacherId);
        // The first course page is requested with start 1; onLoadMore moves on from there.
        moreParams.addParam("start",page);
        moreRequest=new HttpRequest(true, "https://app.academy.example/api/getTeacherDetailMore",moreParams,new MoreCourseCallback());
        detailRequest=new HttpRequest(true, "https://app.academy.example/api/getTeacherDetail",detailParams,new DetailCallback());

        // The two requests run side by side and update separate views, so their answers may arrive
        // in either order.
        detailRequest.doNet();
        moreRequest.doNet();

    }

    @Override
    public void onLoadMore() {
        // page is bumped before the request goes out; MoreCourseCallback rolls it back to lastPage
        // on an empty page, a failed answer or an error, so a failed or exhausted load retries the
        // same page next time.
        page++;
        moreRequest.replaceParam("start",page);
        moreRequest.doNet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgv_back_teacher_detail_acti:
                killSelf();
                break;
            case R.id.imgv_guanzhu_teacher_detail_acti:
                // With no stored uid the tap only opens the login screen, and no follow request is
                // sent.
                if (prefs.getData("uid") == null||"".equals(prefs.getData("uid"))){//未登录
                    Intent intent=new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {//已登录
                    // TeacherListActivity.onResume refreshes its list when this flag is "yes";
                    // onStop here resets it, and because the screen below resumes before this one
                    // stops, the list still sees "yes".
                    prefs.saveData("dian_guanzhu","yes");
                    // The selected state is set by DetailCallback; when selected the request
                    // carries cancel 0 and UnfollowCallback, otherwise cancel 1 and
                    // FollowCallback.
                    if (followButton.isSelected()){
                        RequestParams params=new RequestParams();
                        params.addParam("userid",prefs.getData("uid"));//用户ID
                        params.addParam("teacherid",teacherId);//老师ID
                        params.addParam("type",1);
                        params.addParam("cancel",0);
                        HttpRequest request=new HttpRequest(true,"https://app.academy.example/api/delUserAttention",params,new UnfollowCallback(this));
                        request.doNet();
                    }else{
                        RequestParams params=new RequestParams();
                        params.addParam("userid",prefs.getData("uid"));//用户ID
                        params.addParam("teacherid",teacherId);//老师ID
                        params.addParam("type",1);
                        params.addParam("cancel",1);
                        HttpRequest request=new HttpRequest(true,"https://app.academy.example/api/insertUserAttention",params,new FollowCallback(this));
                        request.doNet();
                    }
                }
                break;
            case R.id.imgv_share_teacher_detail_acti:
                // The share board is rebuilt on every tap before it is opened.
                initShare();
                shareAction.open();
                break;
            case R.id.tv_zhankai_detail_acti:
                // Selected means the intro is expanded; collapsing caps it at two lines, expanding
                // lifts the cap with Integer.MAX_VALUE.
                if (expandButton.isSelected()){//已展开
                    expandButton.setSelected(false);
                    expandButton.setText("展开");
                    introText.setMaxLines(2);
                    introText.requestLayout();
                } else {//收缩
                    expandButton.setSelected(true);
                    expandButton.setText("收起");
                    introText.setMaxLines(Integer.MAX_VALUE);
                    introText.requestLayout();
                }
                break;
        }
    }

    //初始化分享
    private void initShare() {
        shareListener=new ShareListener(this);
        shareAction=new ShareAction(activity);
        // The board offers only the three platforms that ShareListener maps to channel codes; a
        // board click goes to TeacherShareListener.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA).setShareboardclickCallback(new TeacherShareListener(this));

    }



    /**
     * Fills the header from the first entry of the response's page list.
     */
    class DetailCallback extends JsonCallback<TeacherDetailResponse>{

        @Override
        public void onSuccess(TeacherDetailResponse response) {
            // The button is selected only when the field is exactly the string "true"; any other
            // value, null included, clears it.
            if ("true".equals(response.getData().getPage().get(0).getIsNotAttention())){
                followButton.setSelected(true);
            }else{
                followButton.setSelected(false);
            }
                nameText.setText(response.getData().getPage().get(0).getTeacherName());
                fansText.setText("粉丝 "+response.getData().getPage().get(0).getFansCount());
                fieldText.setText(response.getData().getPage().get(0).getIsGoodField().trim());
                introText.setText(response.getData().getPage().get(0).getCareer().trim());
                gradeText.setText(response.getData().getPage().get(0).getEduTeacherStar().getIsStarName());
                // picPath is appended to a fixed host prefix. Glide shows the placeholder until
                // the image loads, then crops it to a circle.
                picUrl="http://static.academy.example"+response.getData().getPage().get(0).getPicPath();
                Glide.with(activity)
                        .load(picUrl)
                        .placeholder(R.drawable.teacher_zhan)
                        .transform(new GlideCircleTransform(activity))
                        .into(headImage);
        }

        /**
         * On failure the header keeps its layout defaults.
         */
        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Handles every course page, the first from initDatas and later ones from onLoadMore,
     * appending to courses.
     */
    class MoreCourseCallback extends JsonCallback<TeacherCourseResponse>{
        final TeacherDetailActivity activity = TeacherDetailActivity.this;

        @Override
        public void onSuccess(TeacherCourseResponse response) {
            if ("true".equals(response.getResult())){
                // Example: page 2 returned courses, so lastPage is 2; a load-more asks for 3, gets
                // an empty page, and page goes back to 2, so the next pull asks for 3 again.
                if (response.getData().getPage().size()==0){//加载完毕
                    page=lastPage;
                }else {
                    lastPage=page;
                    for (int i=0;i<response.getData().getPage().size();i++){
                        courses.add(response.getData().getPage().get(i));
                    }
                    // The adapter is created on the first non-empty page and later given the same,
                    // now longer, list.
                    if (courseAdapter==null){
                        courseAdapter=new TeacherCourseAdapter(activity,courses);
                        courseList.setAdapter(courseAdapter);
                    }else{
                        courseAdapter.setData(courses);
                    }
                    // The item click listener is set again after each page that adds courses.
                    courseList.setOnItemClickListener(new TeacherCourseItemClickListener(this));
                }
            } else {
                page=lastPage;
            }
        }

        @Override
        public void onError() {
            page=lastPage;
        }

        @Override
        public void onFinish() {
            // Runs after success or error, so both the refresh and load-more indicators always
            // stop.
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }

    //分享回调
    class ShareListener implements UMShareListener {

        /**
         * Gives the toasts their context through a weak reference instead of a strong field.
         */
        private WeakReference<TeacherDetailActivity> activityRef;

        public ShareListener(TeacherDetailActivity activity) {
            super();
            activityRef = new WeakReference<TeacherDetailActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            if(platform == SHARE_MEDIA.WEIXIN){
                shareChannel=2;
                Toast.makeText(activityRef.get(),"成功分享到微信好友",Toast.LENGTH_SHORT).show();
            }else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareChannel=3;
                Toast.makeText(activityRef.get(),"成功分享到微信朋友圈",Toast.LENGTH_SHORT).show();
            }else if (platform == SHARE_MEDIA.SINA){
                shareChannel=4;
                Toast.makeText(activityRef.get(),"成功分享到新浪微博",Toast.LENGTH_SHORT).show();
            }
            //向后台发送分享成功请求
            RequestParams  params=new RequestParams();
            params.addParam("imei",DeviceInfo.getIMEI());//设备标识
            params.addParam("type",2);//分享类型
            params.addParam("directId",teacherId);//对应类型id
            params.addParam("link","http://web.academy.example/front/teacher/"+teacherId);//链接
            params.addParam("platform",shareChannel);//分享平台
            params.addParam("verson",DeviceInfo.getVersion());//版本号
            HttpRequest shareRequest=new HttpRequest(true, "https://app.academy.example/api/insertAppUserShare", params, new TeacherShareStatCallback(this));

            shareRequest.doNet();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(platform == SHARE_MEDIA.WEIXIN){
                Toast.makeText(activityRef.get(),"微信好友分享失败",Toast.LENGTH_SHORT).show();
            }else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(activityRef.get(),"微信朋友圈分享失败",Toast.LENGTH_SHORT).show();
            }else if (platform == SHARE_MEDIA.SINA){
                Toast.makeText(activityRef.get(),"新浪微博分享失败",Toast.LENGTH_SHORT).show();
            }

            // The throwable is logged only when the SDK passes one.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if(platform == SHARE_MEDIA.WEIXIN){
                Toast.makeText(activityRef.get(),"微信好友分享已取消",Toast.LENGTH_SHORT).show();
            }else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(activityRef.get(),"微信朋友圈分享已取消",Toast.LENGTH_SHORT).show();
            }else if (platform == SHARE_MEDIA.SINA){
                Toast.makeText(activityRef.get(),"新浪微博分享已取消",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the follow flag once this screen is no longer visible.
        prefs.saveData("dian_guanzhu","no");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the apps the share SDK launched back to it, so its share callbacks
        // can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }
}
