/*
 * Lists downloaded courses in the reverse of the order DownloadManager returns them, with an edit
 * mode for selecting and deleting courses. onResume reloads the list each time the screen appears,
 * creating the adapter once and passing later lists through setList. Edit, select-all and delete
 * work through the adapter's show flag, selection and checked map, and the text on the buttons
 * serves as the toggle state.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.download.CourseSummary;
import com.example.zyh.sxymiaocai.download.DownloadManager;
import com.example.zyh.sxymiaocai.ui.adapter.DownloadParentAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 我的下载
 */

public class MyDownloadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView titleText;
    private ListView listView;
    /**
     * Public static, so code outside this class can reach these views without an instance; each
     * initViews overwrites them with the newest activity's views.
     */
    public static TextView editButton, selectAllButton;
    private LinearLayout bottomBar;
    private TextView deleteButton;
    private DownloadManager downloadManager;
    private DownloadParentAdapter adapter;
    public static TextView emptyText;

    List<CourseSummary> courses;

    @Override
    public int setRootView() {
        return R.layout.activity_mydownload;
    }

    @Override
    public void initViews() {
        backIcon = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        listView = (ListView) findViewById(R.id.lv_download_acti);
        editButton = (TextView) findViewById(R.id.tv_bianji_parent_download);
        bottomBar = (LinearLayout) findViewById(R.id.ll_parent_download);
        selectAllButton = (TextView) findViewById(R.id.tv_allselect_parent_download);
        deleteButton = (TextView) findViewById(R.id.tv_del_parent_download);
        emptyText = (TextView) findViewById(R.id.ll_wuxiazai);


        titleText.setText("我的下载");

        backIcon.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        downloadManager = new DownloadManager();
        listView.setOnItemClickListener(new DownloadItemClickListener(MyDownloadActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so deletions made elsewhere appear when the
        // user returns; a null result skips the reverse.
        courses = downloadManager.getCourse();
        if (courses != null) {
            Collections.reverse(courses);
        }
        if (adapter == null) {

            adapter = new DownloadParentAdapter(activity, courses);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(courses);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
            case R.id.tv_bianji_parent_download: // 编辑
                // The button's text is the edit state: "编辑" enters edit mode, shows the bottom bar
                // and resets select-all to "全选"; any other text leaves edit mode.
                if ("编辑".equals(editButton.getText())) {
                    editButton.setText("取消");
                    bottomBar.setVisibility(View.VISIBLE);
                    selectAllButton.setText("全选");
                    if (adapter != null)
                        adapter.setIsShow(true);
                } else {
                    editButton.setText("编辑");
                    bottomBar.setVisibility(View.GONE);
                    if (adapter != null)
                        adapter.setIsShow(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_allselect_parent_download: // 全选
                if ("全选".equals(selectAllButton.getText().toString())) {
                    selectAllButton.setText("取消全选");
                    if (adapter != null)
                        adapter.selectAll(true);
                } else {
                    selectAllButton.setText("全选");
                    if (adapter != null)
                        adapter.selectAll(false);
                }
                break;
            case R.id.tv_del_parent_download: // 删除
                // Keys of the checked map are positions in the reversed courses list the adapter
                // shows, and each position's course is removed by its course id.
                Map<Integer, Boolean> maps = adapter.getCheckedMap();
                // With nothing checked, a toast asks for a selection and the method returns before
                // the refresh at the end.
                if (maps.size() == 0) {
                    Toast.makeText(activity, "请选择要删除的课程!", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (Integer pos : maps.keySet()) {
                    if (courses.size() != 0) {
                        CourseSummary item = courses.get(pos);
                        downloadManager.removeCourse(item.getCourseid());
                    }
                }
                editButton.setText("编辑");
                adapter.setIsShow(false);
                bottomBar.setVisibility(View.GONE);
                // Reloading and reversing again keeps adapter positions in the same order that the
                // delete loop used.
                courses = downloadManager.getCourse();
                Collections.reverse(courses);
                adapter.setList(courses);
                break;
        }
        // Refreshes the list after every handled click, except a delete with an empty selection,
        // which returns early.
        adapter.notifyDataSetChanged();
    }
}
