/*
 * Reports the device's Wi-Fi IPv4 address as dotted text.
 */
package com.example.zyh.sxymiaocai.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class IpUtil {

    public static String getLocalIp(Context context) {
        String IPAddress;
        try {
            // 获取WifiManager
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // 获取WifiInfo
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 获取ip地址
            int ipAddress = wifiInfo.getIpAddress();
            // On any exception the returned string is an error message, not an address, so callers
            // can't assume dotted form.
            IPAddress = int2ip(ipAddress);
        } catch (Exception e) {
            // 获取出错
            IPAddress = " 获取IP出错了!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        return IPAddress;
    }


    /**
     * Convert int to IP
     *
     * @param ipInt
     * @return
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


}
