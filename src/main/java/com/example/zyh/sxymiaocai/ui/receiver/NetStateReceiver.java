/*
 * Turns connectivity broadcasts into a cached network-state code and, if enabled, an event-bus
 * message. getReceiver returns one shared receiver and also sets whether onReceive posts events,
 * so the flag from the most recent call applies to every later broadcast. onReceive stores
 * STATE_NONE, STATE_MOBILE or STATE_WIFI in the static netState and posts an EventMessage with
 * code 20, 21 or 22 to match.
 */
package com.example.zyh.sxymiaocai.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.zyh.sxymiaocai.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class NetStateReceiver extends BroadcastReceiver {
    private static NetStateReceiver instance;
    public static final int STATE_NONE = 110;
    public static final int STATE_MOBILE = 112;
    public static final int STATE_WIFI = 111;
    /**
     * Holds the state from the last broadcast; it stays 0, which matches none of the constants,
     * until onReceive first runs.
     */
    public static int netState;
    private static boolean postEvents = false;

    public static NetStateReceiver getReceiver(boolean postEventMessage) {
        postEvents = postEventMessage;
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (NetStateReceiver.class) {
                if (instance == null) {
                    instance = new NetStateReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobNetInfo != null) {
            if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                netState = STATE_NONE;
                if (postEvents) {
                    EventBus.getDefault().post(new EventMessage(20));
                }
            } else {
                // Mobile takes priority, so STATE_MOBILE is stored even when Wi-Fi is connected as
                // well.
                if (mobNetInfo.isConnected()) {
                    netState = STATE_MOBILE;
                    if (postEvents) {
                        EventBus.getDefault().post(new EventMessage(21));
                    }
                } else {
                    netState = STATE_WIFI;
                    if (postEvents) {
                        EventBus.getDefault().post(new EventMessage(22));
                    }
                }
            }
        } else {
            // Runs when the device reports no mobile network info, so only Wi-Fi decides the
            // state.
            if (!wifiNetInfo.isConnected()) {
                netState = STATE_NONE;
                if (postEvents) {
                    EventBus.getDefault().post(new EventMessage(20));
                }
            } else {
                netState = STATE_WIFI;
                if (postEvents) {
                    EventBus.getDefault().post(new EventMessage(22));
                }
            }
        }

    }
}
