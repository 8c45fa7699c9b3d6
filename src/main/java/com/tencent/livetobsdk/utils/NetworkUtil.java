/*
 * Classifies the device's current connection. getNetInfo queries ConnectivityManager: no network
 * or an unavailable one gives APN.NO_NETWORK, Wi-Fi gives APN.WIFI with the BSSID and SSID, and
 * anything else goes to getMobileNetInfo. getMobileNetInfo combines a proxy check (isWap), the
 * operator code mapped by getSimOperator and the radio type into an APN value. getApn and the
 * is2G/is3G/is4G/isWifi checks query the system again on every call rather than reading the static
 * netInfo cache, which only refreshNetwork replaces. Every getNetInfo call also rewrites the
 * shared isNetworkActive flag.
 */
package com.tencent.livetobsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtil {

    /**
     * Codes returned by getGroupNetType; 4G has value 5, so the numbers do not follow network
     * generation.
     */
    public static final byte GROUP_NETTYPE_2g = 0x1;

    public static final byte GROUP_NETTYPE_3g = 0x2;

    public static final byte GROUP_NETTYPE_WIFI = 0x3;

    public static final byte GROUP_NETTYPE_UNKNOWN = 0x4;

    public static final byte GROUP_NETTYPE_4g = 0x5;

    /**
     * Shared flag written by every getNetInfo call, whichever method triggers it, and read by
     * isNetworkActive(Context).
     */
    public static boolean isNetworkActive = true;

    /**
     * Cached result, replaced only by refreshNetwork; getApn and the is* checks do not read it.
     */
    public static NetInfo netInfo = new NetInfo();

    public static boolean isHotSpotWifi = false;

    /**
     * Operator codes returned by getSimOperator; -1 for any operator string it does not match.
     */
    public static final int OPERATOR_CHINA_MOBILE = 0;

    public static final int OPERATOR_CHINA_UNICOM = 1;

    public static final int OPERATOR_CHINA_TELECOM = 2;

    public static final int OPERATOR_UNKNOWN = -1;

    /**
     * Reads the system airplane-mode setting, defaulting to 0; true only when it is exactly 1.
     */
    public static boolean IsAirModeOn(Context context) {
        int isAirModeOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        return isAirModeOn == 1 ? true : false;
    }

    /**
     * Runs a fresh getNetInfo on each call instead of reading the cached netInfo.
     */
    public static APN getApn(Context c) {
        NetInfo netInfo = NetworkUtil.getNetInfo(c);
        return netInfo.apn;
    }

    /**
     * Wi-Fi is tested first, then 4G, 3G and 2G; each check calls getApn again, so one call can
     * query the system up to four times.
     */
    public static int getGroupNetType(Context c) {
        if (isWifi(c)) {
            return GROUP_NETTYPE_WIFI;
        }
        else if (is4G(c)) {
            return GROUP_NETTYPE_4g;
        }
        else if (is3G(c)) {
            return GROUP_NETTYPE_3g;
        }
        else if (is2G(c)) {
            return GROUP_NETTYPE_2g;
        }
        else
            return GROUP_NETTYPE_UNKNOWN;

    }

    public static String getGroupNetTypeDesc(Context c) {
        if (isWifi(c)) {
            return "WIFI";
        }
        else if (is4G(c)) {
            return "4G";
        }
        else if (is3G(c)) {
            return "3G";
        }
        else if (is2G(c)) {
            return "2G";
        }
        else
            return "UNKNOWN";

    }

    /**
     * Picks the APN first by operator, then by radio type; in each case a non-empty default proxy
     * picks the WAP variant. Example: operator "46003" on LTE with no proxy gives APN.NET4G.
     */
    public static NetInfo getMobileNetInfo(Context c) {
        NetInfo lanInfo = new NetInfo();
        lanInfo.isWap = NetworkUtil.isWap();
        TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        lanInfo.networkOperator = telephonyManager.getNetworkOperator();
        lanInfo.networkType = telephonyManager.getNetworkType();

        // A null or empty operator string maps to OPERATOR_UNKNOWN and takes the default branch.
        int op = getSimOperator(lanInfo.networkOperator);
        // For this operator only GPRS/EDGE and LTE are named; 3G radio types fall to UNKNOWN or
        // UNKNOW_WAP, so is3G returns false for them.
        switch (op) {
        case NetworkUtil.OPERATOR_CHINA_MOBILE:
            switch (lanInfo.networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.CMWAP;
                }
                else {
                    lanInfo.apn = APN.CMNET;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.WAP4G;
                }
                else {
                    lanInfo.apn = APN.NET4G;
                }
                break;
            default:
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.UNKNOW_WAP;
                }
                else {
                    lanInfo.apn = APN.UNKNOWN;
                }
                break;
            }
            break;
        // This operator also maps UMTS, HSDPA, HSPA and HSPAP to the 3G APNs.
        case NetworkUtil.OPERATOR_CHINA_UNICOM:
            switch (lanInfo.networkType) {
            // 联通2G
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.UNIWAP;
                }
                else {
                    lanInfo.apn = APN.UNINET;
                }
                break;
            // 联通3G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.WAP3G;
                }
                else {
                    lanInfo.apn = APN.NET3G;
                }
                break;
            // 4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.WAP4G;
                }
                else {
                    lanInfo.apn = APN.NET4G;
                }
                break;

            default:
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.UNKNOW_WAP;
                }
                else {
                    lanInfo.apn = APN.UNKNOWN;
                }
                break;
            }

            break;
        // Every non-LTE radio type maps to CTWAP or CTNET, which is3G counts as 3G.
        case NetworkUtil.OPERATOR_CHINA_TELECOM:
            if (lanInfo.networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.WAP4G;
                }
                else {
                    lanInfo.apn = APN.NET4G;
                }
            }
            else {
                if (lanInfo.isWap) {
                    lanInfo.apn = APN.CTWAP;
                }
                else {
                    lanInfo.apn = APN.CTNET;
                }
            }
            break;
        // For unmatched operators only LTE is classified; every other type becomes UNKNOWN or
        // UNKNOW_WAP.
        default:
            if (lanInfo.networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                lanInfo.apn = lanInfo.isWap ? APN.WAP4G : APN.NET4G;
            }
            else if (lanInfo.isWap) {
                lanInfo.apn = APN.UNKNOW_WAP;
            }
            else {
                lanInfo.apn = APN.UNKNOWN;
            }
            break;
        }

        return lanInfo;
    }

    /**
     * If the connectivity query throws, the exception is dropped and info stays null, so the code
     * goes on as if a network were active and classifies it through getMobileNetInfo.
     */
    public static NetInfo getNetInfo(Context c) {
        NetInfo lanInfo = new NetInfo();
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                isNetworkActive = false;
                lanInfo.apn = APN.NO_NETWORK;
                return lanInfo;
            }
        } catch (Throwable e) {
        }

        isNetworkActive = true;

        // bssid and ssid are filled only when a WifiInfo is available; otherwise only apn is set.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            lanInfo.apn = APN.WIFI;
            try {
                WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    lanInfo.bssid = wifiInfo.getBSSID();
                    lanInfo.ssid = wifiInfo.getSSID();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        else {
            // Replaces lanInfo with a new object, so its fields come only from getMobileNetInfo.
            lanInfo = getMobileNetInfo(c);
        }

        return lanInfo;

    }

    /**
     * Compares the whole string exactly against fixed codes; null, empty or any other value
     * returns OPERATOR_UNKNOWN.
     */
    public static int getSimOperator(String networkOperator) {
        if (!TextUtils.isEmpty(networkOperator)) {
            // 中国移动2g 3g 4g
            if (networkOperator.equals("46000") || networkOperator.equals("46002") || networkOperator.equals("46007")) {
                return NetworkUtil.OPERATOR_CHINA_MOBILE;
            }
            // 中国联通：2g , 3g
            else if (networkOperator.equals("46001")) {
                return NetworkUtil.OPERATOR_CHINA_UNICOM;
            }
            // 中国电信：cdma（2G, 3G）
            else if (networkOperator.equals("46003")) {
                return NetworkUtil.OPERATOR_CHINA_TELECOM;
            }
        }

        return NetworkUtil.OPERATOR_UNKNOWN;
    }

    /**
     * Matches the APN values that getMobileNetInfo assigns for GPRS/EDGE on the first two
     * operators.
     */
    public static boolean is2G(Context c) {
        APN apn = NetworkUtil.getApn(c);
        if (apn == APN.CMNET || apn == APN.CMWAP || apn == APN.UNINET || apn == APN.UNIWAP) {
            return true;
        }
        return false;
    }

    public static boolean is3G(Context c) {
        APN apn = NetworkUtil.getApn(c);
        if (apn == APN.CTWAP || apn == APN.CTNET || apn == APN.WAP3G || apn == APN.NET3G) {
            return true;
        }
        return false;
    }

    public static boolean is4G(Context c) {
        APN apn = NetworkUtil.getApn(c);
        if (apn == APN.WAP4G || apn == APN.NET4G) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes the cache only while its apn is UN_DETECT; after that it returns the flag as last
     * written by any getNetInfo call, including calls made through getApn.
     */
    public static boolean isNetworkActive(Context c) {
        if (netInfo.apn == APN.UN_DETECT) {
            NetworkUtil.refreshNetwork(c);
        }
        return isNetworkActive;
    }

    /**
     * Counts the connection as WAP whenever a default proxy host is set.
     */
    public static boolean isWap() {
        String proxy = Proxy.getDefaultHost();
        return !TextUtils.isEmpty(proxy);
    }

    public static boolean isWifi(Context c) {
        APN apn = NetworkUtil.getApn(c);
        if (apn == APN.WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the cached netInfo; through getNetInfo this also rewrites isNetworkActive.
     */
    public static void refreshNetwork(Context c) {
        netInfo = NetworkUtil.getNetInfo(c);

    }

}
