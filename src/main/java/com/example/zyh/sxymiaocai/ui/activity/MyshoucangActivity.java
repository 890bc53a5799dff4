/*
 * Shows the signed-in user's favourite courses in a pull-to-refresh list, lets the user select and
 * delete entries, and opens a detail screen for a tapped course. initDatas builds one request with
 * the stored uid, and onRefresh resends that same request object, so initDatas must run before any
 * refresh. ShoucangListCallback stores the returned list in pageList, hands it to the adapter and
 * switches between the list and the empty text. Edit mode lives in the label text of the edit and
 * select-all views, and onClick and onRefresh read and reset those labels.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.zyh.sxymiaocai.ui.adapter.FavoriteAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.MyShoucangListEntity;

import java.util.List;

public class MyshoucangActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    private ImageView backImage;
    private TextView titleTextView;
    private ListView listView;
    /**
     * These public static views are reassigned in every initViews call, so they refer to the views
     * of the most recently created instance.
     */
    public static TextView editTextView;
    private HttpRequest httpRequest;
    private FavoriteAdapter adapter;
    public static LinearLayout bottomBarLayout;
    private TextView deleteTextView;
    public static TextView allSelectTextView;
    /**
     * Holds the list from the last successful response, and the same list object is given to the
     * adapter. onItemClick indexes it by list position, so it is null and ignored until the first
     * success.
     */
    private List<MyShoucangListEntity.DataBean.PageBean> pageList;
    private SwipeToLoadLayout swipeLayout;
    private PreferenceHelper preferenceHelper;
    public static TextView emptyTextView;

    @Override
    public int setRootView() {
        return R.layout.activity_myshoucang;
    }

    @Override
    public void initViews() {
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleTextView = (TextView) findViewById(R.id.tv_name_title_layout);
        editTextView = (TextView) findViewById(R.id.tv_bianji_myshoucang_acti);
        listView = (ListView) findViewById(R.id.swipe_target);
        bottomBarLayout = (LinearLayout) findViewById(R.id.ll_bianji_shoucang);
        allSelectTextView = (TextView) findViewById(R.id.tv_allselect_shoucang);
        deleteTextView = (TextView) findViewById(R.id.tv_alldel_shoucang);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_flush_sc);
        emptyTextView = (TextView) findViewById(R.id.ll_wushoucang);
        // This must be set before initDatas reads the stored uid from it.
        preferenceHelper = new PreferenceHelper(activity);

        titleTextView.setText("我的收藏");
        backImage.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        allSelectTextView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeLayout.useDefaultHeaderAndFooter();
        swipeLayout.setOnRefreshListener(this);
        // The whole favourites list comes back in one response, so only pull-down refresh is used.
        swipeLayout.setLoadMoreEnabled(false);

    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", preferenceHelper.getData("uid"));

        // The request is kept in a field so that onRefresh can swap the user_id parameter and send
        // it again, instead of building a new one.
        httpRequest = new HttpRequest(true, "https://app.courses.example/Api/getAppCourseFavoritesList", params, new ShoucangListCallback());
        httpRequest.doNet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (pageList != null) {
            // COURSE and LECTURECOURSE lead to the same screen and differ only in the
            // course_wangqi flag saved first. Any sell type not matched below makes the tap do
            // nothing.
            String sellType = pageList.get(position).getEduCourse().getSellType();
            if ("COURSE".equals(sellType)) {
                preferenceHelper.saveData("course_wangqi", "no");
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", pageList.get(position).getCourseId());
                // is_free_course is saved as "yes" only when getIsPay returns exactly 1. Any other
                // value saves "no".
                if (1 == pageList.get(position).getEduCourse().getIsPay())
                    preferenceHelper.saveData("is_free_course", "yes");
                else preferenceHelper.saveData("is_free_course", "no");
                startActvity(DianboCourseDetailActivity.class, bundle);
            } else if ("LECTURECOURSE".equals(sellType)) {
                preferenceHelper.saveData("course_wangqi", "yes");
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", pageList.get(position).getCourseId());
                if (1 == pageList.get(position).getEduCourse().getIsPay())
                    preferenceHelper.saveData("is_free_course", "yes");
                else preferenceHelper.saveData("is_free_course", "no");
                startActvity(DianboCourseDetailActivity.class, bundle);

            } else if ("LECTURELIVE".equals(sellType) || "LIVE".equals(sellType)) {
                // Live entries open the live detail screen and write no preference flags.
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", pageList.get(position).getCourseId());
                startActvity(LiveCourseDetailActivity.class, bundle);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // httpRequest is null until initDatas has run, and this guard keeps the refresh state off
        // until then.
        if (httpRequest != null) swipeLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // The request built in initDatas is sent again with the uid stored now, which a new login
        // may have changed.
        httpRequest.replaceParam("user_id", preferenceHelper.getData("uid"));
        httpRequest.doNet();
        // A reload can replace the entries, so edit mode is left and the checkboxes are hidden.
        // Otherwise stale selections would stay on screen.
        editTextView.setText("编辑");
        allSelectTextView.setText("全选");
        bottomBarLayout.setVisibility(View.GONE);
        if (adapter != null) adapter.setCBshow(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bianji_myshoucang_acti:
                // The current label is the only record of edit mode. Entering edit mode also
                // resets the select-all label, so it always starts in the unselected state.
                if ("编辑".equals(editTextView.getText())) {
                    editTextView.setText("取消");
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    allSelectTextView.setText("全选");
                    if (adapter != null) adapter.setCBshow(true);
                } else {
                    editTextView.setText("编辑");
                    bottomBarLayout.setVisibility(View.GONE);
                    if (adapter != null) adapter.setCBshow(false);
                }
                break;
            case R.id.tv_allselect_shoucang:
                TextView textView = (TextView) v;
                // The select-all label toggles between its two texts, and the adapter's selection
                // follows it. The adapter null checks make these taps harmless before the first
                // list arrives.
                if ("全选".equals(textView.getText().toString())) {
                    textView.setText("取消全选");
                    if (adapter != null) adapter.setSelectAll(true);
                } else {
                    textView.setText("全选");
                    if (adapter != null) adapter.setSelectAll(false);
                }

                break;
            case R.id.tv_alldel_shoucang:
                if (adapter != null) adapter.deleSelected();
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }


    /**
     * 处理返回的集合以判断是否显示无收藏
     */
    public void shownotices(List<MyShoucangListEntity.DataBean.PageBean> list) {

        // A null list and an empty list are treated alike. The edit view is hidden with the list,
        // so edit mode cannot be entered when there is nothing to select.
        if (list == null || list.size() == 0) {

            emptyTextView.setText(R.string.wushoucang);
            emptyTextView.setVisibility(View.VISIBLE);
            editTextView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            editTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

        }

    }


    /**
     * json返回处理--------- 我得收藏列表处理-----------
     */
    class ShoucangListCallback extends JsonCallback<MyShoucangListEntity> {

        @Override
        public void onSuccess(MyShoucangListEntity entity) {
            // The expired-token message is matched as an exact string. All stored preferences are
            // cleared and the method returns before the result check, so the list stays as it was.
            if ("token无效或已过期".equals(entity.getMessage())) {
                DialogUtil.popDialog(activity);
                preferenceHelper.clearData();
                return;
            }

            // The result is compared as the string "true". Any other result leaves pageList, the
            // adapter and the visible views unchanged.
            if ("true".equals(entity.getResult())) {
                pageList = entity.getData().getPage();
                shownotices(pageList);
                // The adapter is created once, on the first success, and later responses only swap
                // its data. This keeps the ListView bound to the same adapter.
                if (adapter == null) {
                    adapter = new FavoriteAdapter(pageList, activity);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(pageList);
                }
            }
        }

        @Override
        public void onError() {
            // The same empty text view shows the network-error text in place of the list. A later
            // success with entries hides it again through shownotices.
            emptyTextView.setText(R.string.wuwangluo);
            emptyTextView.setVisibility(View.VISIBLE);
            editTextView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            // This stops the refresh indicator, whether it was started by onResume or by a pull.
            swipeLayout.setRefreshing(false);
        }
    }


}
