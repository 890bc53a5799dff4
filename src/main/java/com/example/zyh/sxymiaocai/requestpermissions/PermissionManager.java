// 运行时权限申请：申请清单中声明而尚未授予的权限，结果交给回调。
package com.example.zyh.sxymiaocai.requestpermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance keeps the callback of the request in flight between
 * requestAllManifestPermissionsIfNecessary and notifyPermissionsChange.
 */
public class PermissionManager {

    /** 权限申请的结果 */
    public interface ResultCallback {
        /** 所申请的权限全部授予 */
        void onGranted();

        /** 有权限被拒绝，每个被拒绝的权限调用一次 */
        void onDenied(String permission);
    }

    private static final int REQUEST_CODE = 1;
    private static PermissionManager instance;
    private ResultCallback pending;

    /**
     * Created on first use, under the class lock so concurrent first calls get the same instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Asks for every manifest permission not granted yet; when all are granted already the
     * callback hears so at once. The answer comes back through notifyPermissionsChange.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, ResultCallback callback) {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, missing stays empty and the callback gets onGranted
            // straight away.
            e.printStackTrace();
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // A second request made before the answer replaces this callback, and the earlier one is
        // never called.
        pending = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Called from the activity's onRequestPermissionsResult; reports to the waiting callback.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        ResultCallback callback = pending;
        // Cleared before any callback runs, so a callback may start a new request, and a repeated
        // result with nothing pending returns early.
        pending = null;
        if (callback == null) {
            return;
        }
        boolean allGranted = true;
        // Bounded by both arrays; with empty arrays the loop does nothing and onGranted is called.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Each denied permission is reported on its own, and onGranted is then skipped;
                // for [CAMERA, STORAGE] with [granted, denied] only onDenied(STORAGE) runs.
                callback.onDenied(permissions[i]);
            }
        }
        if (allGranted) {
            callback.onGranted();
        }
    }
}
