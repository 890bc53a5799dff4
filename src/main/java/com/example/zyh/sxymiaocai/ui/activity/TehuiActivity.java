/*
 * Shows the user's special-offer courses, fetched in initDatas and fetched again on
 * pull-to-refresh through one kept HttpRequest. PreCourseCallback switches between the list, an
 * empty panel and a network-error text. It also fills a footer with the days left before the first
 * course's end date. Non-VIP users get no footer, and the buy-now link shows only when the stored
 * isTeHui flag is "true".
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
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.adapter.SpecialOfferAdapter;
import com.example.zyh.sxymiaocai.ui.entity.PreCourseListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TehuiActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private ListView courseList;
    private ImageView backView;
    private TextView titleView;
    private LinearLayout emptyView;
    private TextView buyNowView;
    private SwipeToLoadLayout swipeLayout;
    private TextView netNoneView;
    private View footerView;
    private TextView daysView;

    private SpecialOfferAdapter adapter;
    private HttpRequest request;
    PreferenceHelper prefs;
    List<PreCourseListResponse.CourseData.CourseItem> courses;

    @Override
    public int setRootView() {
        return R.layout.activity_tehui;
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        courseList = (ListView) findViewById(R.id.swipe_target);
        emptyView = (LinearLayout) findViewById(R.id.no_tehui);
        buyNowView = (TextView) findViewById(R.id.tehui_buy_now);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.tehui_swipe_layout);
        netNoneView = (TextView) findViewById(R.id.tehui_netnone);
        // Inflated against the list but not attached, so the footer gets the list's layout params.
        // addFooterView then adds it as not selectable, so taps on it raise no item click.
        footerView = getLayoutInflater().inflate(R.layout.tehui_foot_view, courseList, false);
        daysView = (TextView) footerView.findViewById(R.id.tehui_days);
        courseList.addFooterView(footerView, null, false);

        titleView.setText("我的特惠课");
        backView.setOnClickListener(this);
        buyNowView.setOnClickListener(this);
        swipeLayout.useDefaultHeaderAndFooter();
        // Only pull-down refresh is used, because the request sends no page parameter.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(this);

        courseList.setOnItemClickListener(new TehuiCourseItemClickListener(this));
    }

    @Override
    public void initDatas() {
        prefs = new PreferenceHelper(context);
        // Compared against the literal, so a missing or null preference hides the button.
        if ("true".equals(prefs.getData("isTeHui"))) {
            buyNowView.setVisibility(View.VISIBLE);
        } else {
            buyNowView.setVisibility(View.GONE);
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", prefs.getData("uid"));
        params.addParam("visitorType", "");
        if ("1".equals(prefs.getData("vip"))) {
            params.addParam("isVip", "1");
        } else {
            // Non-VIP users send isVip "2" and lose the footer; getTimeForEnd would also return an
            // empty label for them.
            params.addParam("isVip", "2");
            footerView.setVisibility(View.GONE);
        }
        // The request is kept and reused by onRefresh, so every refresh sends the uid and isVip
        // read here.
        request = new HttpRequest(true, "https://app.courses.example/api/getAppPreCourseList", params, new PreCourseCallback());
        request.doNet();
    }

    @Override
    protected void onResume() {
        // Shows the refresh spinner each time the screen returns; the callback's onFinish turns it
        // off.
        swipeLayout.setRefreshing(true);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_back_title_layout:
                finish();
                break;
            case R.id.tehui_buy_now:
                startActivity(new Intent(context, TeHuiCourseActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        request.doNet();
    }

    class PreCourseCallback extends JsonCallback<PreCourseListResponse> {
        @Override
        public void onSuccess(PreCourseListResponse courseList) {
            // Cleared on any success, even when result is not "true" and the other views stay as
            // they were.
            netNoneView.setVisibility(View.GONE);
            if ("true".equals(courseList.getResult())) {
                courses = courseList.getData().getPage();
                if (courses == null || courses.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    TehuiActivity.this.courseList.setVisibility(View.GONE);
                } else {
                    String endDate = courses.get(0).getEndDate();
                    daysView.setText(getTimeForEnd(endDate));
                    emptyView.setVisibility(View.GONE);
                    TehuiActivity.this.courseList.setVisibility(View.VISIBLE);
                    // The adapter is made once, and later responses hand it the new list through
                    // setData.
                    if (adapter == null) {
                        adapter = new SpecialOfferAdapter(context, courses);
                        TehuiActivity.this.courseList.setAdapter(adapter);
                    } else {
                        adapter.setData(courses);
                    }
                }
            }
        }

        @Override
        public void onError() {
            // After a failure, only the network-error text is left visible.
            emptyView.setVisibility(View.GONE);
            TehuiActivity.this.courseList.setVisibility(View.GONE);
            netNoneView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            swipeLayout.setRefreshing(false);
        }

        /**
         * Builds the footer's "N天后" label from an end time in "yyyy-MM-dd HH:mm:ss" form. Users
         * whose stored vip is not "1" get an empty string, and so does a null or empty endTime.
         */
        public String getTimeForEnd(String endTime) {
            String result = "";
            if ("1".equals(prefs.getData("vip"))) {
                if (endTime != null && !"".equals(endTime)) {
                    long now = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long longTime;
                    try {
                        longTime = format.parse(endTime).getTime();
                        // An end time already past is shown as one day left.
                        if (longTime < now) {
                            result = "1天后";
                        } else {
                            // Remaining time is cut to whole seconds and divided by 86400 as a
                            // float. With 2.5 days left, 216000 / 86400 = 2.5, so days is 2.
                            int days = (int) ((longTime - now) / 1000 * 1.0f / 86400);
                            // Any fraction rounds up: 2.5 days gives "3天后", and 40.2 days gives
                            // 41, which is capped to "30天后". An exact whole count such as 3.0 days
                            // keeps its own value with no cap.
                            if ((longTime - now) / 1000 * 1.0f / 86400 > days) {
                                if (days + 1 <= 30) {
                                    result = (days + 1) + "天后";
                                } else {
                                    result = "30天后";
                                }
                            } else {
                                result = days + "天后";
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A date that fails to parse falls back to the same one-day label as a
                        // past date.
                        result = "1天后";
                    }
                }
            }
            return result;
        }
    }
}
