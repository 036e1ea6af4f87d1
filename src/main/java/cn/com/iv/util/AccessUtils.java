/*
 * Reduces the active connection to a short label: "none" with no connected network, "wifi" for
 * Wi-Fi, and otherwise a generation label taken from the connection's subtype.
 */
package cn.com.iv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network access type sent as the "access" request parameter: wifi, 4g, 3g, 2g or none.
 */
public class AccessUtils {

    public static String getAccess(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both give "none".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Every connected type other than Wi-Fi reaches this switch, and only its subtype decides
        // the label. Any subtype not listed, such as EDGE or NR, gives "2g". Example:
        // NETWORK_TYPE_HSPAP gives "3g" and NETWORK_TYPE_EDGE gives "2g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            default:
                return "2g";
        }
    }
}
