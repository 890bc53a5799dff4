/*
 * Shows the outcome of a live-course registration for the course id stored under "live_courseId".
 * loadResult fires two requests. LiveDetailCallback fills the course name, start time, teacher,
 * cover and free/VIP badge, and sets a status by comparing the server's current time with the
 * begin and end times. CourseRegCallback fills in the attendee and course-point details and keeps
 * courtsId. The get-code link posts a registration carrying that courtsId and starts a 60-second
 * countdown on the link. Both detail requests are re-sent in onRestart, and onDestroy cancels the
 * countdown.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.LiveCourseDetailResponse;
import com.example.zyh.sxymiaocai.ui.entity.EduRecordResponse;
import com.example.zyh.sxymiaocai.util.CaptchaTimer;
import com.example.zyh.sxymiaocai.util.DateUtil;

/**
 * 分院报名成功后的结果页面
 */
public class FenyuanResultActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backImage;//返回按钮
    private TextView modifyTingkeText;//修改听课方式
    private TextView chuoTingkeText;//获取听课码
    private TextView notifyText;//温馨提示
    private TextView titleSuccessText;//报名成功
    private TextView studentNameText;//学生姓名
    private TextView studentPhoneText;//学生电话
    private TextView startTimeText;//开播时间
    private ImageView courseImage;//课程图片
    private ImageView payImage;//是否免费
    private TextView courseNameText;//课程名称
    private TextView teacherNameText;//老师名称
    private TextView locationText;//所在选课点
    private TextView courtsPhoneText;//选课点负责人电话
    private TextView courtsAddressText;//选课点地址
    private RelativeLayout resultLayout;//点击后跳转到具体课程界面
    PreferenceHelper prefs;
    /**
     * Screen width in pixels, read once in initViews to size the course cover.
     */
    private float screenWidth;
    /**
     * Stays 0 until CourseRegCallback succeeds, so a get-code click made before then sends
     * courts_id 0.
     */
    private int courtsId = 0;
    private LinearLayout visibleLayout;
    private HttpRequest liveDetailRequest;
    private HttpRequest courseRegRequest;
    Dialog dialog;
    private TextView playingText;
    /**
     * Set only after the get-code link has been clicked, hence the null check in onDestroy.
     */
    private CountDownTimer countDownTimer;
    @Override
    public int setRootView() {
        return R.layout.activity_fenyuanresult;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_fenyuanresult_acti);
        modifyTingkeText = (TextView) findViewById(R.id.tv_modify_tingke_fenyuan);
        chuoTingkeText = (TextView) findViewById(R.id.tv_chuo_tingke_acti);
        notifyText = (TextView) findViewById(R.id.tv_notify);
        titleSuccessText = (TextView) findViewById(R.id.tv_title_success_fenyuan_acti);
        studentNameText = (TextView) findViewById(R.id.tv_name_student_fenyuan_acti);
        studentPhoneText = (TextView) findViewById(R.id.tv_phone_student_fenyuan_acti);
        startTimeText = (TextView) findViewById(R.id.tv_time_starttime_fenyuan);
        courseImage = (ImageView) findViewById(R.id.imgv_course_fenyuanresult_acti);
        payImage = (ImageView) findViewById(R.id.imgv_ispay_fenyuan_acti);
        courseNameText = (TextView) findViewById(R.id.tv_timu_fenyuan_result);
        teacherNameText = (TextView) findViewById(R.id.tv_teacher_name_fenyuan_acti);
        locationText = (TextView) findViewById(R.id.tv_location_fenyuan_acti);
        courtsPhoneText = (TextView) findViewById(R.id.tv_courts_phone_fenyuan_acti);
        courtsAddressText = (TextView) findViewById(R.id.tv_courts_adress_fenyuan_acti);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_fenyuan_result_acti);
        visibleLayout = (LinearLayout) findViewById(R.id.ll_shifou_visible_fenyuanresult);
        playingText = (TextView) findViewById(R.id.tv_isplaying_fenyuan_acti);

        prefs = new PreferenceHelper(activity);

        //添加监听器
        backImage.setOnClickListener(this);
        chuoTingkeText.setOnClickListener(this);
        modifyTingkeText.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        // The cover is one third of the screen wide with a 3:2 ratio; for a 1080-pixel screen that
        // is 360 wide by 240 high.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = courseImage.getLayoutParams();
        layoutParams.width = (int) (screenWidth / 3);
        layoutParams.height = (int) (screenWidth / 3 * 2 / 3);
        courseImage.setLayoutParams(layoutParams);
    }

    @Override
    public void initDatas() {
        loadResult();
    }

    /**
     * Both requests read the same stored course id and are sent back to back, so their callbacks
     * can arrive in either order and each fills only its own views.
     */
    private void loadResult() {
        RequestParams detailParams = new RequestParams();
        RequestParams regParams = new RequestParams();
        regParams.addParam("user_id", prefs.getData("uid"));
        regParams.addParam("course_id", prefs.getData("live_courseId"));
        detailParams.addParam("course_id", prefs.getData("live_courseId"));
        liveDetailRequest = new HttpRequest(true, "https://app.eduservice.example/Api/getLiveDetail", detailParams, new LiveDetailCallback());
        courseRegRequest = new HttpRequest(true, "https://app.eduservice.example/Api/getCourseRegSuccess", regParams, new CourseRegCallback());
        liveDetailRequest.doNet();
        courseRegRequest.doNet();

    }

    /**
     * Reads only the first item of the returned page; a result other than "true" leaves the views
     * as laid out.
     */
    class LiveDetailCallback extends JsonCallback<LiveCourseDetailResponse> {
        @Override
        public void onSuccess(LiveCourseDetailResponse response) {
            if ("true".equals(response.getResult())) {
                //开始结束时间 当前时间
                LiveCourseDetailResponse.PageData.CourseItem item = response.getData().getPage().get(0);
                courseNameText.setText(item.getName());
                startTimeText.setText(item.getLiveBeginTime() + " 开播");
                teacherNameText.setText(item.getEduTeacher().getTeacherName());
                courseNameText.setText(item.getName());
                // The logo path is trimmed and appended to the static host; img_logo shows while
                // loading and load_failed if the image cannot be fetched.
                Glide.with(activity)
                        .load("http://static.eduservice.example" + item.getLogo().trim())
                        .placeholder(R.drawable.img_logo)
                        .error(R.drawable.load_failed).into(courseImage);

                // An isPay of 1 gets the free badge; every other value gets the VIP badge.
                if (1 == item.getIsPay()) {
                    payImage.setImageResource(R.drawable.mianfeihome);
                } else {
                    payImage.setImageResource(R.drawable.viphome);
                }
                // All three times come from the response, so the status follows the server clock
                // rather than the device clock.
                long startTime = DateUtil.parseTime(item.getLiveBeginTime());
                long endTime = DateUtil.parseTime(item.getLiveEndTime());
                long currentTime = DateUtil.parseTime(item.getCurrentTime());
                // A current time equal to the end counts as ended, and the tip and detail block
                // are hidden. For example, with a 10:00 start and a 12:00 end, 12:00 gives "已结束",
                // 09:00 gives "未开播" and 11:00 gives "正在直播".
                if (currentTime >= endTime) {
                    playingText.setText("已结束");
                    titleSuccessText.setText("直播已结束!");
                    notifyText.setVisibility(View.GONE);
                    visibleLayout.setVisibility(View.GONE);
                } else if (currentTime < startTime) {
                    playingText.setText("未开播");
                    titleSuccessText.setText("报名成功!");
                    notifyText.setVisibility(View.VISIBLE);
                    visibleLayout.setVisibility(View.VISIBLE);
                    // Only the exact strings "true" and "false" change the modify link; any other
                    // value keeps its current visibility.
                    if ("true".equals(response.getData().getPage().get(0).getIsRegMethod())) {
                        modifyTingkeText.setVisibility(View.GONE);
                    } else if ("false".equals(response.getData().getPage().get(0).getIsRegMethod())) {
                        modifyTingkeText.setVisibility(View.VISIBLE);
                    }
                } else if (currentTime >= startTime && currentTime < endTime) {
                    playingText.setText("正在直播");
                    titleSuccessText.setText("报名成功!");
                    notifyText.setVisibility(View.VISIBLE);
                    visibleLayout.setVisibility(View.VISIBLE);
                    modifyTingkeText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError() {
            Toast.makeText(activity, R.string.netErr, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Re-sends the same request objects, so the refresh uses the course id that was read when
     * loadResult ran.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (liveDetailRequest != null) {
            liveDetailRequest.doNet();
        }
        if (courseRegRequest != null) {
            courseRegRequest.doNet();
        }
    }

    Handler handler = new FenyuanResultHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_fenyuanresult_acti:
                killSelf();
                break;
            case R.id.rl_fenyuan_result_acti:
                //跳转到具体课程详情
                Bundle bundle = new Bundle();
                // The stored course id is parsed as an int; a non-numeric value makes parseInt
                // throw NumberFormatException.
                bundle.putInt("course_id", Integer.parseInt(prefs.getData("live_courseId")));
                startActvity(LiveCourseDetailActivity.class, bundle);
                break;
            case R.id.tv_chuo_tingke_acti:
                //获取听课码
                final TextView textView = (TextView) v;
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("course_id", prefs.getData("live_courseId"));
                requestParams.addParam("user_id", prefs.getData("uid"));
                requestParams.addParam("type", 1);
                // Uses whatever courtsId CourseRegCallback has stored by the time of the click.
                requestParams.addParam("courts_id", courtsId);
                requestParams.addParam("username", prefs.getData("name"));
                requestParams.addParam("mobile", prefs.getData("phone"));
                // The countdown runs for 60000 ms with 1000 ms ticks and starts before the request
                // is sent, so it runs whatever the response turns out to be.
                countDownTimer = CaptchaTimer.getInstance(60000L, 1000L, textView, "重新获取听课码").start();
                // This request is not kept in a field, so onRestart does not repeat it.
                new HttpRequest(true, "https://app.eduservice.example/Api/insertCourseReg", requestParams, new FenyuanResultCallback(this)).doNet();

                break;
            case R.id.tv_modify_tingke_fenyuan:
                // This screen is closed before SelectTingkeActivity opens, so choosing a new
                // method does not return here through the back stack.
                killSelf();
                startActivity(new Intent(activity, SelectTingkeActivity.class));
                break;

            default:
                break;
        }
    }


    /**
     * Cancelling stops the countdown from ticking on and writing to the link after the screen has
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Like the bind callback, it checks the expired-token message before the result, and it reads
     * only the first record.
     */
    private class CourseRegCallback extends JsonCallback<EduRecordResponse> {
        @Override
        public void onSuccess(EduRecordResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                prefs.clearData();
            } else if ("true".equals(response.getResult())) {
                EduRecordResponse.RecordPage.RecordItem item = response.getData().getPage().get(0);
                studentNameText.setText("听课人姓名：" + item.getUsername());
                studentPhoneText.setText("听课码接收手机号：" + item.getMobile());
                locationText.setText(item.getEduCourts().getName());
                courtsPhoneText.setText(item.getEduCourts().getMoveName() + "：" + item.getEduCourts().getMoveMobile());
                courtsAddressText.setText(item.getEduCourts().getAddress());
                // Kept so that the get-code request names the same course point shown on screen.
                courtsId = item.getCourtsId();
            }
        }

        /**
         * Failures are silent here; only the detail request shows a network-error toast.
         */
        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    }
}
