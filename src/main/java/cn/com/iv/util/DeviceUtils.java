/*
 * Reads device identifiers and SIM facts from system services, each method on its own. Only
 * getUuid writes anything: it stores a random id in the default preferences so later calls return
 * the same value.
 */
package cn.com.iv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device facts sent with the common request parameters. A value the device does not give is
 * null, which signParams leaves out.
 */
public class DeviceUtils {

    /**
     * A random id made on first use and kept in the default preferences.
     */
    public static String getUuid(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = preferences.getString("uuid", null);
        // The first call creates and stores the id. apply() writes to disk in the background, but
        // the in-memory preferences return the new value at once to later calls in the same
        // process.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getMac(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // Recent Android versions give apps a fixed placeholder here in place of the real hardware
        // address.
        return info == null ? null : info.getMacAddress();
    }

    public static String getOpenUdid(Context context) {
        // May be null; since Android 8 the value differs per app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so a missing, locked or PIN-required card gives false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // May be an empty string when no SIM is ready.
        return manager == null ? null : manager.getSimOperatorName();
    }
}
