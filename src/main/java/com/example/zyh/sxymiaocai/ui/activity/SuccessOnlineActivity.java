/*
 * Registers the user for the live course stored under "live_courseId" and shows that course's
 * schedule status. Unless the intent flag is "fromMyLive", initDatas first sends a registration of
 * type 0. On success, LiveRegisterCallback posts EventBus action 14 and calls loadLiveDetail,
 * which is the only request on the "fromMyLive" path. LiveDetailCallback fills in the title, start
 * time, teacher, image and pay badge, and it picks a status label by comparing the response's
 * current time with begin and end. Taps close the screen, open the course detail, or open the
 * selection screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxylibrary.util.TimeUtil;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.entity.LiveCourseDetailResponse;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class SuccessOnlineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView successTitleText;
    private TextView modifyText;
    private TextView timeText;
    private TextView playingText;
    private ImageView courseImage;
    private ImageView payImage;
    private TextView topicText;
    private TextView teacherText;
    private float screenWidth;
    private FrameLayout regLayout;
    private PreferenceHelper storage;
    private HttpRequest regRequest;
    private HttpRequest detailRequest;
    private RelativeLayout clickLayout;

    @Override
    public int setRootView() {
        return R.layout.activity_successonline;
    }

    @Override
    public void initViews() {
        storage = new PreferenceHelper(activity);
        backImage = (ImageView) findViewById(R.id.imgv_back_successonline_acti);
        modifyText = (TextView) findViewById(R.id.tv_modify_tingke_acti);
        regLayout = (FrameLayout) findViewById(R.id.fl_shifou_visible_onlinesuccess);
        successTitleText = (TextView) findViewById(R.id.title_issuccess_online_acti);
        timeText = (TextView) findViewById(R.id.tv_time_kaibo_online_acti);
        playingText = (TextView) findViewById(R.id.tv_isplaying_online_acti);
        courseImage = (ImageView) findViewById(R.id.imgv_course_suconline_acti);
        payImage = (ImageView) findViewById(R.id.imgv_ispay_online_acti);
        topicText = (TextView) findViewById(R.id.tv_timu_suconline_acti);
        teacherText = (TextView) findViewById(R.id.tv_teacher_name_online_acti);
        clickLayout = (RelativeLayout) findViewById(R.id.rl_success_online_acti);

        backImage.setOnClickListener(this);
        modifyText.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        // Width in pixels kept as a float, so the divisions below keep fractions until the casts.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // course image: a third of the screen width, 3:2 ratio
        ViewGroup.LayoutParams layoutParams = courseImage.getLayoutParams();
        // With a 1080-pixel screen: width 1080 / 3 = 360 and height 1080 / 3 * 2 / 3 = 240, so the
        // image is 360 by 240.
        layoutParams.width = (int) (screenWidth / 3);
        layoutParams.height = (int) (screenWidth / 3 * 2 / 3);
        courseImage.setLayoutParams(layoutParams);
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // With "fromMyLive" only the details are loaded and no registration is sent. Any other or
        // missing flag registers first and loads details only after success.
        if (flag != null && "fromMyLive".equals(flag)) {
            loadLiveDetail();

        } else {
            RequestParams params = new RequestParams();

            params.addParam("course_id", storage.getData("live_courseId"));

            params.addParam("user_id", storage.getData("uid"));

            // Type 0, with course and user ids from preferences. The same "live_courseId" also
            // drives the details request and the tap on the course card.
            params.addParam("type", 0);
            regRequest = new HttpRequest(true, "https://app.school.example/api/insertLiveReg", params, new LiveRegisterCallback());
            regRequest.doNet();

        }

    }

    private void loadLiveDetail() {
        RequestParams detail = new RequestParams();

        detail.addParam("course_id", storage.getData("live_courseId"));
        detailRequest = new HttpRequest(true, "https://app.school.example/api/getLiveDetail", detail, new LiveDetailCallback());
        detailRequest.doNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_successonline_acti:
                killSelf();
                break;
            case R.id.rl_success_online_acti:
                Bundle bundle = new Bundle();
                // Integer.parseInt throws NumberFormatException if "live_courseId" is missing or
                // is not a whole number.
                bundle.putInt("course_id", Integer.parseInt(storage.getData("live_courseId")));
                startActvity(LiveCourseDetailActivity.class, bundle);
                break;
            case R.id.tv_modify_tingke_acti:
                // Both steps run in this click: this screen is closed and SelectTingkeActivity is
                // opened.
                killSelf();
                startActivity(new Intent(activity, SelectTingkeActivity.class));
                break;

        }
    }

    class LiveRegisterCallback extends JsonCallback<SimpleResponse> {
        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(SimpleResponse response) {
            // An expired token opens DialogUtil's dialog and clears preferences; the screen stays
            // open with nothing loaded.
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                storage.clearData();
            } else {
                // The server message is shown for both outcomes. "true" posts action 14 and
                // fetches the details, and any other result closes the screen.
                Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                if ("true".equals(response.getResult())) {
                    EventBus.getDefault().post(new EventMessage(14, "success online"));
                    loadLiveDetail();
                } else {
                    finish();

                }

            }

        }

        @Override
        public void onError() {
            Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    class LiveDetailCallback extends JsonCallback<LiveCourseDetailResponse> {
        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(LiveCourseDetailResponse response) {
            // Only the first entry of the page is read. The current time also comes from the
            // response, so the status follows the server's clock, not the device's.
            if ("true".equals(response.getResult())) {
                topicText.setText(response.getData().getPage().get(0).getName());
                timeText.setText(response.getData().getPage().get(0).getLiveBeginTime() + " 开播");
                teacherText.setText(response.getData().getPage().get(0).getEduTeacher().getTeacherName());
                long start = TimeUtil.getTimeZhiDing(response.getData().getPage().get(0).getLiveBeginTime());
                long end = TimeUtil.getTimeZhiDing(response.getData().getPage().get(0).getLiveEndTime());
                long now = TimeUtil.getTimeZhiDing(response.getData().getPage().get(0).getCurrentTime());
                // Example with start 1000 and end 2000: now 2000 takes the ended branch, now 999
                // takes the not-started branch, and now 1500 takes the live branch. The live range
                // includes start and excludes end.
                if (now >= end) {
                    playingText.setText("已结束");
                    successTitleText.setText("直播已结束!");
                    regLayout.setVisibility(View.GONE);
                } else if (now < start) {
                    playingText.setText("未开播");
                    successTitleText.setText("报名成功!");
                    // The registration row shows only before the start and only when
                    // getIsRegMethod is "false". "true" hides it, and any other value leaves its
                    // layout visibility.
                    if ("true".equals(response.getData().getPage().get(0).getIsRegMethod())) {
                        regLayout.setVisibility(View.GONE);
                    } else if ("false".equals(response.getData().getPage().get(0).getIsRegMethod())) {
                        regLayout.setVisibility(View.VISIBLE);
                    }

                } else if (now >= start && now < end) {
                    playingText.setText("正在直播");
                    successTitleText.setText("报名成功!");
                    regLayout.setVisibility(View.GONE);
                }

                // The logo path is appended to a fixed static host. img_logo shows while the image
                // loads, and load_failed shows on error.
                Glide.with(activity).load("http://static.school.example" + response.getData().getPage().get(0).getLogo())
                        .placeholder(R.drawable.img_logo)
                        .error(R.drawable.load_failed)
                        .into(courseImage);
                // getIsPay equal to 1 picks the mianfeihome badge; every other value picks
                // viphome.
                if (1 == response.getData().getPage().get(0).getIsPay()) {
                    payImage.setImageResource(R.drawable.mianfeihome);
                } else {
                    payImage.setImageResource(R.drawable.viphome);
                }
            }
        }

        @Override
        public void onError() {
            // On failure only a toast appears, and the views keep their layout content.
            Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
