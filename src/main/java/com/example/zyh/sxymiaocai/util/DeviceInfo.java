/*
 * Reads device and app facts through the application-wide context held in SXYApplication.
 */
package com.example.zyh.sxymiaocai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.zyh.sxymiaocai.SXYApplication;

public class DeviceInfo {


    /**
     * 获取 IMEI号
     *
     * @return IMEI号
     */
    public static String getIMEI() {
        // getDeviceId needs the READ_PHONE_STATE permission; without it the platform throws a
        // SecurityException, which this method doesn't catch.
        TelephonyManager telephonyManager = (TelephonyManager) SXYApplication.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersion() {
        // Starts as empty, so a lookup failure (logged below) also yields an empty string. A null
        // or empty versionName returns empty too.
        String version = "";
        try {
            PackageManager manager = SXYApplication.appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(SXYApplication.appContext.getPackageName(), 0);
            version = info.versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }
}
