/*
 * Lists the download tasks of one course, taken from DownloadManager by the "courseid" extra and
 * shown through DownloadChildAdapter. An edit button toggles edit mode: adapter checkboxes plus a
 * bar holding select-all and delete, both of which act on the adapter. EventBus events update a
 * task's size and progress (action 192) or reload the list (action 120) on the main thread. The
 * static fields let other classes reach the most recently created instance.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.download.DownLoadTask;
import com.example.zyh.sxymiaocai.download.DownloadEvent;
import com.example.zyh.sxymiaocai.download.DownloadManager;
import com.example.zyh.sxymiaocai.ui.adapter.DownloadChildAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildDownloadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and public so other classes can change the select-all label. It holds the view of the
     * most recently created instance.
     */
    public static TextView allSelectView;
    /**
     * Assigned in initViews. over() finishes this instance and needs initViews to have run first.
     */
    private static ChildDownloadActivity instance;
    private ImageView backButton;
    private TextView titleView;
    private ListView downloadListView;
    private DownloadChildAdapter downloadAdapter;
    private ArrayList<DownLoadTask> downloadTasks;
    private TextView editButton;
    private LinearLayout chooseLayout;
    private TextView deleteButton;
    /**
     * Flips on each select-all tap and decides whether the next tap selects or clears all rows.
     */
    private boolean allSelected = false;
    private boolean editMode = false;
    private DownloadManager downloadManager;
    private int courseId;

    public static void over() {
        instance.finish();
    }

    @Override
    public int setRootView() {
        return R.layout.activity_childdownload;
    }

    @Override
    public void initViews() {
        instance = this;
        backButton = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        downloadListView = (ListView) findViewById(R.id.lv_childdownload_acti);
        editButton = (TextView) findViewById(R.id.tv_bianji_child_download);
        chooseLayout = (LinearLayout) findViewById(R.id.ll_chose_childdown);
        allSelectView = (TextView) findViewById(R.id.allselect_childdownload);
        deleteButton = (TextView) findViewById(R.id.delete_childdownload);

        titleView.setText("我的下载");

        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        allSelectView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void initDatas() {
        // The extras must hold "courseid" as an Integer. A missing value makes the unboxing cast
        // throw.
        courseId = (Integer) getData().get("courseid");
        downloadManager = new DownloadManager();
        downloadTasks = (ArrayList<DownLoadTask>) downloadManager.getTasks(courseId);
        downloadAdapter = new DownloadChildAdapter(activity, downloadTasks);
        downloadListView.setAdapter(downloadAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Editing mode resets on resume, and the checkboxes and the choose layout with it.
        editMode = false;
        if (downloadAdapter != null) {
            downloadAdapter.setCbShow(false);
        }
        chooseLayout.setVisibility(View.GONE);
        editButton.setText("编辑");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The adapter receives the new state (!editMode) before the flag itself is flipped at
            // the end of the case.
            case R.id.tv_bianji_child_download:
                if (downloadAdapter != null) {
                    downloadAdapter.setCbShow(!editMode);
                }
                if (!editMode) {
                    chooseLayout.setVisibility(View.VISIBLE);
                    editButton.setText("取消");
                    allSelectView.setText("全选");
                } else {
                    chooseLayout.setVisibility(View.GONE);
                    editButton.setText("编辑");
                }
                editMode = !editMode;
                break;
            case R.id.allselect_childdownload:
                if (downloadAdapter != null) {
                    if (allSelected) {
                        downloadAdapter.selectAll(false);
                        allSelectView.setText("全选");
                    } else {
                        downloadAdapter.selectAll(true);
                        allSelectView.setText("取消全选");
                    }
                    allSelected = !allSelected;
                }
                break;
            case R.id.delete_childdownload:
                if (downloadAdapter != null) {
                    // Passes courseId so the adapter can remove the checked tasks of this course.
                    downloadAdapter.deleteSelected(courseId);
                }
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }

    /**
     * Events arrive on the main thread. Action 192 refreshes one task's size and progress, action
     * 120 re-reads the course's tasks and hands them to addData, and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventFromEventBus(DownloadEvent downloadEvent) {
        int action = downloadEvent.getAction();
        DownLoadTask downLoadTask = downloadEvent.getDownLoadTask();
        switch (action) {
            case 192:
                downloadAdapter.flushDownSize(downLoadTask);
                downloadAdapter.flushProgress(downLoadTask);
                break;
            case 120:
                downloadTasks = (ArrayList<DownLoadTask>) downloadManager.getTasks(courseId);
                downloadAdapter.addData(downloadTasks);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so that EventBus stops delivering to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
