package com.example.zyh.sxymiaocai;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.example.zyh.sxylibrary.base.BaseApplication;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.util.DateUtil;

import org.xutils.x;

/**
 * The app: initialises xUtils, the app's folders and the VIP countdown.
 */
public class SXYApplication extends BaseApplication {
    public static Context appContext;
    /** The app's folder on external storage, for downloads and cached pages. */
    public static String MIAOCAI_DIR;
    public static String MIAOCAI_DIR_WITH_SLASH;
    public static String CACHE_DIR;
    /** The running countdown to the end of the user's membership, if any. */
    public static Thread countdownThread;
    /** The version check runs once per start. */
    public static boolean checkUpdate = true;
    /** The old-system warning shows once per start. */
    public static boolean warnOldSystem = true;

    @Override
    public void onCreate() {
        // The base class stores the application context first, which the preference helpers below
        // need.
        super.onCreate();
        appContext = getApplicationContext();
        // xUtils must be set up before any HttpRequest calls doNet.
        x.Ext.init(this);
        // On external storage, while CACHE_DIR sits in the app's own cache folder.
        MIAOCAI_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miaocai";
        MIAOCAI_DIR_WITH_SLASH = MIAOCAI_DIR + "/";
        CACHE_DIR = getCacheDir().getAbsolutePath() + "/data";
        // A membership that ends within a day gets its countdown again after a restart.
        PreferenceHelper prefs = new PreferenceHelper(this);
        String vip = prefs.getData("vip");
        String vipDate = prefs.getData("vipdate");
        // Only the vip values "2" and "3" with a stored date start a countdown.
        if (("2".equals(vip) || "3".equals(vip)) && vipDate != null) {
            long left = DateUtil.parseTime(vipDate) - System.currentTimeMillis();
            // Only an end time after now and within one day (86400000 ms) starts one; an end one
            // hour away waits 3600000 ms.
            if (left > 0 && left <= 86400000L) {
                new VipCountdownThread(left).start();
            }
        }
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Waits until the membership ends, then stores the user as no longer a member.
     */
    public static class VipCountdownThread extends Thread {
        private final long millis;

        /**
         * The newest countdown replaces the one in countdownThread, so that field always points to
         * the latest thread made.
         */
        public VipCountdownThread(long millis) {
            this.millis = millis;
            countdownThread = this;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // An interrupted countdown ends without changing the stored vip value.
                return;
            }
            // Stores vip "1" once the time has passed.
            new PreferenceHelper(appContext).saveData("vip", "1");
        }
    }
}
