/*
 * Hosts the app's four bottom tabs (home, live, course, my) and swaps their fragments inside one
 * container, restyling the nav icons, labels and title bar on each switch. A tab change can come
 * from a nav click, from intent extras that onNewIntent stores and the next onResume applies, or
 * from state restore, which always falls back to Home. When the application-wide update flag is
 * set, initDatas sends an install-details request with a callback. showUpdateDialog can offer an
 * update, and showDownloadDialog starts the download. Download size, progress and finish reach
 * updateDialog as EventBus events, and the finished APK goes to the system installer. The same
 * subscriber shows or closes the network dialog, and a connectivity receiver is registered in
 * initViews and unregistered in onDestroy.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.requestpermissions.PermissionManager;
import com.example.zyh.sxymiaocai.ui.entity.AppUpdateResponse;
import com.example.zyh.sxymiaocai.ui.fragment.CourseFragment;
import com.example.zyh.sxymiaocai.ui.fragment.HomeFragment;
import com.example.zyh.sxymiaocai.ui.fragment.MyFragment;
import com.example.zyh.sxymiaocai.ui.fragment.ZhiboFragment;
import com.example.zyh.sxymiaocai.ui.receiver.NetStateReceiver;
import com.example.zyh.sxymiaocai.thread.ApkDownloader;
import com.example.zyh.sxymiaocai.util.SizeFormatter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageView searchIcon;
    private FrameLayout homeContainer, liveContainer;
    private ImageView homeIcon, liveIcon;
    private FrameLayout courseContainer;
    private ImageView courseIcon;
    private FrameLayout myContainer;
    private ImageView myIcon;
    private TextView homeLabel, liveLabel;
    private TextView courseLabel;
    private TextView myLabel;
    private LinearLayout titleBar;
    /**
     * Time of the last back press that showed the exit toast, in System.currentTimeMillis
     * milliseconds; it stays zero until the first press.
     */
    private long lastBackPressTime;
    private NumberProgressBar progressBar;
    private TextView downloadedText;
    private TextView totalText;
    /**
     * Total APK size from the latest size event. It is the divisor for progress, so progress
     * events that arrive while it is still zero leave the bar untouched.
     */
    private long totalSize;
    private Dialog downloadDialog;
    /**
     * Network dialog most recently built by showNetDialog; event actions 21 and 22 close it when
     * it is showing.
     */
    Dialog netDialog;
    private NetStateReceiver netStateReceiver;
    private HomeFragment homeFragment = new HomeFragment();
    private CourseFragment courseFragment = new CourseFragment();
    private MyFragment myFragment = new MyFragment();
    private ZhiboFragment liveFragment = new ZhiboFragment();

    /**
     * Array that switchFragment walks to hide every added tab except the target, in the order
     * home, live, course, my. A tab fragment left out of it would not be hidden when the user
     * switches away.
     */
    BaseFragment[] fragments = new BaseFragment[]{homeFragment, liveFragment, courseFragment, myFragment};

    /**
     * This field and the two below hold extras from the latest intent: onNewIntent sets them,
     * onResume acts on them and onStop resets them to empty, so each intent switches tabs once.
     */
    private String exitExtra = "";
    private PreferenceHelper prefs;

    private HttpRequest netRequest;
    private String courseExtra = "";
    private String liveExtra = "";
    /**
     * Tab most recently chosen; each branch assigns it and then passes it to switchFragment.
     */
    private BaseFragment currentFragment = null;
    /**
     * Set from the first update record in showUpdateDialog; true hides the cancel button and
     * blocks every way of dismissing the dialog.
     */
    private boolean forceUpdate = false;

    @Override
    public int setRootView() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        titleBar = (LinearLayout) findViewById(R.id.ll_title_bar_mian);
        titleText = (TextView) findViewById(R.id.tv_name_title_main);
        searchIcon = (ImageView) findViewById(R.id.imgv_search_title_main);
        homeContainer = (FrameLayout) findViewById(R.id.fl_home);
        homeIcon = (ImageView) findViewById(R.id.imgv_nav_home);
        courseContainer = (FrameLayout) findViewById(R.id.fl_course);
        courseIcon = (ImageView) findViewById(R.id.imgv_nav_course);
        myContainer = (FrameLayout) findViewById(R.id.fl_my);
        myIcon = (ImageView) findViewById(R.id.imgv_nav_my);
        homeLabel = (TextView) findViewById(R.id.tv_nav_home);
        courseLabel = (TextView) findViewById(R.id.tv_nav_course);
        myLabel = (TextView) findViewById(R.id.tv_nav_my);
        liveContainer = (FrameLayout) findViewById(R.id.fl_zbcourse);
        liveIcon = (ImageView) findViewById(R.id.imgv_nav_zbcourse);
        liveLabel = (TextView) findViewById(R.id.tv_nav_zbcourse);
        // Home is added here directly, so the first switchFragment finds it already added and
        // shows it instead of adding it a second time.
        addFragment(R.id.fl_main_act, homeFragment);
        titleText.setText("首页");
        searchIcon.setVisibility(View.VISIBLE);
        // Preference store read in onClick to decide whether the My tab may open.
        prefs = new PreferenceHelper(activity);
        // 默认选中首页
        homeIcon.setSelected(true);

        homeContainer.setOnClickListener(this);
        courseContainer.setOnClickListener(this);
        liveContainer.setOnClickListener(this);
        myContainer.setOnClickListener(this);
        searchIcon.setOnClickListener(new SearchClickListener(MainActivity.this));
        //注册网络状态监听
        registerNetReceiver();
        //权限申请
        requestAllPermissions();
    }

    @Override
    public void initDatas() {
        // Registering here pairs with the unregister in onDestroy, so updateDialog receives events
        // only between the two.
        EventBus.getDefault().register(this);
        // The request is sent only while the flag is set, and showUpdateDialog clears it. Any
        // exception while building or starting the request is swallowed, so the activity carries
        // on without an update check.
        if (SXYApplication.checkUpdate)
            try {
                //发起网络请求
                netRequest = new HttpRequest(true, "https://app.example/api/getSysAppInstallDetail", new InstallInfoCallback(MainActivity.this));
                netRequest.doNet();
            } catch (Exception e) {
            }
    }

    /**
     * 展示版本更新Dialog
     *
     * @param info
     */
    void showUpdateDialog(AppUpdateResponse info) {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_banbengengxin);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancle_gengxin_dialog);
        TextView go = (TextView) dialog.findViewById(R.id.tv_go_gengxin_dialog);
        TextView noticeText = (TextView) dialog.findViewById(R.id.notice_text);
        // Both the prompt text and the force flag come from the first entry of the response's page
        // list.
        noticeText.setText(info.getData().getPage().get(0).getPrompt());
        // parseBoolean is true only for the text "true" in any letter case, so " TRUE " forces the
        // update after trim, while "1" or "yes" do not.
        forceUpdate = Boolean.parseBoolean(info.getData().getPage().get(0).getPforcetype().trim());
        if (forceUpdate) {
            // In a forced update, neither back nor an outside tap closes the dialog, and the
            // cancel button is gone, leaving only the go button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            cancel.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new CancelUpdateListener(MainActivity.this, dialog));
        }
        go.setOnClickListener(new GoUpdateListener(this, info, dialog));
        dialog.show();
        // Clearing the flag checked in initDatas stops a later initDatas from requesting install
        // details again.
        SXYApplication.checkUpdate = false;
    }

    /**
     * 展示版本下载
     *
     * @param path
     */
    void showDownloadDialog(String path) {
        downloadDialog = new Dialog(activity, R.style.dialog);
        downloadDialog.setContentView(R.layout.dialog_xiazai_zuixin_banben);
        // The dialog is not cancelable by the user; it closes only when updateDialog handles the
        // finished event.
        downloadDialog.setCancelable(false);

        progressBar = (NumberProgressBar) downloadDialog.findViewById(R.id.pb_xiazai_jindu_dialog);
        downloadedText = (TextView) downloadDialog.findViewById(R.id.tv_yixiazai_jindu_dialog);
        totalText = (TextView) downloadDialog.findViewById(R.id.tv_totalxiazai_jindu_dialog);
        // The bar works in percent; updateDialog later sets it to downloaded*100/total.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        downloadedText.setText("0k");
        totalText.setText("0k");
        // Right after the dialog shows, an ApkDownloader is started with the URL and the app
        // directory, and its size, progress and finished events come back through updateDialog.
        downloadDialog.show();
        //启动任务
        new ApkDownloader(path, SXYApplication.MIAOCAI_DIR).start();
    }

    @Override
    public void onClick(View v) {
        // Every tab branch selects one icon, gives its label 0xff8256 and the others 0x999999,
        // sets the title bar, then switches fragment; the My branch first checks for login.
        switch (v.getId()) {
            case R.id.fl_home:
                currentFragment = homeFragment;
                homeIcon.setSelected(true);
                courseIcon.setSelected(false);
                myIcon.setSelected(false);
                liveIcon.setSelected(false);
                homeLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                courseLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                liveLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                titleBar.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                titleText.setText("首页");
                switchFragment(currentFragment);
                break;
            case R.id.fl_zbcourse:
                currentFragment = liveFragment;
                homeIcon.setSelected(false);
                liveIcon.setSelected(true);
                courseIcon.setSelected(false);
                myIcon.setSelected(false);
                homeLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                liveLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                courseLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                titleBar.setVisibility(View.VISIBLE);
                // On the live tab, search is made INVISIBLE rather than GONE, so it keeps its
                // space in the title bar.
                searchIcon.setVisibility(View.INVISIBLE);
                titleText.setText("精品直播");
                switchFragment(currentFragment);
                break;
            case R.id.fl_course:
                currentFragment = courseFragment;
                homeIcon.setSelected(false);
                courseIcon.setSelected(true);
                liveIcon.setSelected(false);
                myIcon.setSelected(false);
                homeLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                courseLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                liveLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                titleBar.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                titleText.setText("视频课程");
                switchFragment(currentFragment);
                break;
            case R.id.fl_my:
                // The My tab needs a stored phone; when it is null or empty, LoginActivity opens
                // and the current tab, icons and title stay unchanged.
                String phone = prefs.getData("phone");
                if (phone == null || "".equals(phone)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    currentFragment = myFragment;
                    homeIcon.setSelected(false);
                    liveIcon.setSelected(false);
                    courseIcon.setSelected(false);
                    myIcon.setSelected(true);
                    homeLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    courseLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    liveLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    myLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
                    // The My tab hides the whole title bar; each of the other tabs sets it back to
                    // VISIBLE.
                    titleBar.setVisibility(View.GONE);
                    switchFragment(currentFragment);
                }
                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param targetFragment
     */
    private void switchFragment(BaseFragment targetFragment) {
        // Hides every added fragment except the target, then shows the target if it was added
        // before, or adds it to the container on first use, so each tab is added at most once.
        for (BaseFragment fragment : fragments) {
            if (fragment.isAdded() && targetFragment != fragment) {
                hideFragment(fragment);
            }
        }
        if (targetFragment.isAdded()) {
            showFragment(targetFragment);
        } else {
            addFragment(R.id.fl_main_act, targetFragment);
        }
    }

    /**
     * Results arrive in onRequestPermissionsResult, which passes them on to
     * PermissionManager.getInstance().
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestAllPermissions() {
        //申请清单中声明的全部权限
        PermissionManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionResultCallback(MainActivity.this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent. A missing extra reads as null, which
        // the equals checks in onResume treat as no request.
        setIntent(intent);
        exitExtra = getIntent().getStringExtra("tuichu");
        courseExtra = getIntent().getStringExtra("course");
        liveExtra = getIntent().getStringExtra("zbcourse");
    }

    @Override
    protected void onResume() {
        // The three checks run in the order home, course, live, before super.onResume. If more
        // than one extra matches, the last matching block wins: course and zbcourse both set ends
        // on the live tab.
        if ("yes".equals(exitExtra)) {
            currentFragment = homeFragment;
            homeIcon.setSelected(true);
            courseIcon.setSelected(false);
            myIcon.setSelected(false);
            liveIcon.setSelected(false);
            homeLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
            courseLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            liveLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            titleBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            titleText.setText("首页");
            switchFragment(currentFragment);
        }

        if ("go_course".equals(courseExtra)) {
            currentFragment = courseFragment;
            homeIcon.setSelected(false);
            courseIcon.setSelected(true);
            liveIcon.setSelected(false);
            myIcon.setSelected(false);
            homeLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            courseLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
            myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            liveLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            titleBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            titleText.setText("视频课程");
            switchFragment(currentFragment);
        }

        if ("go_zbcourse".equals(liveExtra)) {
            currentFragment = liveFragment;
            homeIcon.setSelected(false);
            liveIcon.setSelected(true);
            courseIcon.setSelected(false);
            myIcon.setSelected(false);
            homeLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            liveLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
            myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            courseLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            titleBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.INVISIBLE);
            titleText.setText("精品直播");
            switchFragment(currentFragment);
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Clearing here means that coming back to this activity without a new intent keeps the
        // current tab instead of repeating the switch.
        exitExtra = "";
        courseExtra = "";
        liveExtra = "";
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // Two presses less than 2000 ms apart exit. A press at 10000 shows the toast, one at 11500
        // (gap 1500) calls super, but one at 12500 (gap 2500) would only show the toast again and
        // reset the time.
        if (current - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = current;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads first_run from the private "app" preferences, which defaults to true, and writes false
     * at once with commit. It returns true on the first call only and false on later calls,
     * including after a restart.
     */
    public boolean isFirstRun() {
        SharedPreferences pre = getSharedPreferences("app", Context.MODE_PRIVATE);
        boolean firstRun = pre.getBoolean("first_run", true);
        if (firstRun) {

            pre.edit().putBoolean("first_run", false).commit();

        }
        return firstRun;

    }

    /**
     * 更新Dialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDialog(EventMessage message) {
        // ThreadMode.MAIN delivers events on the main thread, so this method may update the
        // dialogs and views directly.
        long downloadedSize = 0;
        switch (message.getAction()) {
            // Action 20 shows the network dialog, and actions 21 and 22 close it if it is showing.
            case 20:
                showNetDialog();
                break;
            case 21:
            case 22:
                if (netDialog != null && netDialog.isShowing())
                    netDialog.dismiss();
                break;
            case ApkDownloader.SIZE_EVENT:
                // Stores the total that later progress events divide by.
                totalSize = message.getdata2();
                totalText.setText(SizeFormatter.format(totalSize));
                break;
            case ApkDownloader.PROGRESS_EVENT:
                downloadedSize = message.getdata2();
                downloadedText.setText(SizeFormatter.format(downloadedSize));
                if (totalSize > 0) {
                    // Multiplying before dividing keeps whole percents in long arithmetic:
                    // 3,145,728 of 10,485,760 bytes gives 314,572,800 / 10,485,760 = 30.
                    int p = (int) (downloadedSize * 100 / totalSize);
                    progressBar.setProgress(p);
                }
                break;
            case ApkDownloader.FINISHED_EVENT:
                // Closes the download dialog, then passes the file path carried by the event to
                // installApk.
                if (downloadDialog != null && downloadDialog.isShowing())
                    downloadDialog.cancel();
                String path = message.getData();
                installApk(new File(path));
                break;
        }
    }

    private void installApk(File apkFile) {
        // Opens the APK through a file Uri with the package-archive MIME type, then kills this
        // app's own process once the installer has been started.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Whatever tab was shown before, restore resets the nav to Home and switches to
        // homeFragment before calling super.
        homeIcon.setSelected(true);
        courseIcon.setSelected(false);
        myIcon.setSelected(false);
        liveIcon.setSelected(false);
        homeLabel.setTextColor(Color.rgb(0xff, 0x82, 0x56));
        courseLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        myLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        liveLabel.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        titleBar.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        titleText.setText("首页");
        switchFragment(homeFragment);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterNetReceiver();
    }

    private void showNetDialog() {
        // Dismissing any showing dialog first leaves only one network dialog on screen when action
        // 20 arrives repeatedly.
        if (netDialog != null && netDialog.isShowing())
            netDialog.dismiss();
        netDialog = new Dialog(activity, R.style.dialog);
        netDialog.setContentView(R.layout.net_setting_dialog);


        TextView now = (TextView) netDialog.findViewById(R.id.now);
        TextView wait = (TextView) netDialog.findViewById(R.id.wait);
        now.setOnClickListener(new UpdateNowListener(MainActivity.this));
        wait.setOnClickListener(new UpdateLaterListener(MainActivity.this));
        netDialog.show();
    }

    Handler updateHandler = new UpdateHandler(MainActivity.this);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver from getReceiver(true) is bound to connectivity-change broadcasts, and the
        // same field is passed to unregisterReceiver in onDestroy.
        netStateReceiver = NetStateReceiver.getReceiver(true);
        registerReceiver(netStateReceiver, filter);
    }

    private void unregisterNetReceiver() {
        unregisterReceiver(netStateReceiver);
    }

}
