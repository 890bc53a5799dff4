// J2: the main screen's tabs and login gate, search, leaving by back, the network dialog and the permission request.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.ui.receiver.NetStateReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class MainTest extends AppTestCase {
    /**
     * Kept so closeMain can destroy the screen after each test and the permission test can destroy
     * it midway; it stays null in a test that never calls start.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen as the splash opens it, once the version check is done (UpdateTest has it). */
    private MainActivity start() {
        // checkUpdate is a static field, so the value set here stays for later tests in the same
        // process.
        SXYApplication.checkUpdate = false;
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // the permission request at start (see the permission test)
        shadowOf(controller.get()).getNextStartedActivity();
        return controller.get();
    }

    /** The latest shown dialog of this layout (the home tab may show its own). */
    static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from the newest dialog back makes the latest match win; the result is null when
        // no shown dialog holds the view, and the Wi-Fi test relies on that.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    @After
    public void closeMain() {
        // The null check covers tests that never call start.
        if (controller != null) {
            controller.destroy();
        }
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_name_title_main)).getText().toString();
    }

    /** The simple name of the fragment that shows. */
    private static String shown(MainActivity main) {
        // Idling first commits pending fragment transactions, so visibility is read after the last
        // tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        String name = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                // The name must still be null whenever a visible fragment is found, so the method
                // fails on a second visible one and otherwise returns the only visible name, or
                // null when none shows.
                assertNull("two fragments show", name);
                name = f.getClass().getSimpleName();
            }
        }
        return name;
    }

    @Test
    public void tabsSwitchAndMyNeedsALogin() throws Exception {
        MainActivity main = start();
        assertEquals("首页", title(main));
        assertEquals("HomeFragment", shown(main));
        main.findViewById(R.id.fl_zbcourse).performClick();
        assertEquals("精品直播", title(main));
        assertEquals("ZhiboFragment", shown(main));
        // The live tab only hides the search icon (INVISIBLE, so its space stays), while the My
        // tab further down removes the whole title bar (GONE).
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imgv_search_title_main).getVisibility());
        main.findViewById(R.id.fl_course).performClick();
        assertEquals("视频课程", title(main));
        assertEquals("CourseFragment", shown(main));

        // nobody logged in: My opens the login screen and the tab stays
        main.findViewById(R.id.fl_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refused tap must not switch fragments, so the course tab is still the one showing.
        assertEquals("CourseFragment", shown(main));
        login(USER);
        main.findViewById(R.id.fl_my).performClick();
        assertEquals("MyFragment", shown(main));
        assertEquals(View.GONE, main.findViewById(R.id.ll_title_bar_mian).getVisibility());
        // Null here proves that the second tap opened the tab itself and did not start the login
        // screen again.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.fl_home).performClick();
        assertEquals("首页", title(main));
        assertEquals("HomeFragment", shown(main));
        main.findViewById(R.id.imgv_search_title_main).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = start();
        // The first back press only shows the toast and leaves the screen open; the second press,
        // made right after it, falls inside the window and finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Sets the mobile network up or down and lets the system tell the app. */
    private static void mobile(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The flag goes to both the detailed state and the connected argument of
        // ShadowNetworkInfo.newInstance; the available argument is always true, so only the
        // connection changes.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, connected));
        // The broadcast is what the app listens for, and idling delivers it to the receivers
        // before the method returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void losingTheNetworkOffersTheSettings() {
        MainActivity main = start();
        mobile(false);
        // The dialog is found by its settings button, because the home tab may have shown a dialog
        // of its own later.
        Dialog dialog = dialogWith(R.id.now);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("网络连接不可用"));
        // The settings button closes the dialog and opens the system wireless settings.
        dialog.findViewById(R.id.now).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        mobile(false);
        dialog = dialogWith(R.id.now);
        // The wait button only closes the dialog; the null check that follows shows that nothing
        // was started.
        dialog.findViewById(R.id.wait).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the network coming back closes it
        mobile(false);
        dialog = dialogWith(R.id.now);
        assertTrue(dialog.isShowing());
        // A broadcast for a restored connection closes the network dialog that is still showing.
        mobile(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wifiIsToldAsWifiAndMobileAsMobile() {
        start();
        mobile(true);
        assertEquals(NetStateReceiver.STATE_MOBILE, NetStateReceiver.netState);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi connected, dropping mobile must report Wi-Fi and must not count as losing the
        // network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        mobile(false);
        assertEquals(NetStateReceiver.STATE_WIFI, NetStateReceiver.netState);
        // a device without a mobile radio
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetStateReceiver.STATE_WIFI, NetStateReceiver.netState);
        // getShownDialogs keeps every dialog shown during the test, so this null covers every step
        // above, including the mobile drop while Wi-Fi was up.
        assertNull(dialogWith(R.id.now));
    }

    @Test
    public void asksForTheManifestPermissionsAndReportsARefusal() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)));
        // A new int array is all zeros, which equals PERMISSION_GRANTED; only camera is set to
        // denied, so a single refusal is enough to bring the toast.
        int[] answers = new int[asked.size()];
        answers[asked.indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertEquals("部分权限未授予，相关功能可能无法使用", ShadowToast.getTextOfLatestToast());

        // all granted already: nothing is asked
        controller.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main = start();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
