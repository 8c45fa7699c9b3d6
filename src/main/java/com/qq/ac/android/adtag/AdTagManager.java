/*
 * Holds one process-wide ad tag, taken from the "report" JSON query parameter of an incoming URI,
 * together with the time it was set. updateFromUri parses and stores in one step; setAdTag and
 * clear both refresh the beacon user params, so reporting picks up each change. isExpired compares
 * the elapsed time since the last set with expireMillis.
 */
package com.qq.ac.android.adtag;

import android.net.Uri;

import com.qq.ac.android.bean.SchemeReport;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.GsonUtil;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class AdTagManager {
    public static final AdTagManager instance = new AdTagManager();
    public static String adTag = "";
    public static long updateTime;
    // An ad tag counts as expired 15 minutes after it was set
    public static final long expireMillis = (15 * 60 * 1000);

    private AdTagManager() {
    }

    /**
     * An empty tag never expires. Otherwise, a tag set at time t counts as expired at t + 900001
     * ms and later.
     */
    public final boolean isExpired() {
        if (Intrinsics.areEqual(adTag, "")) {
            return false;
        }
        return System.currentTimeMillis() - updateTime > expireMillis;
    }


    public final String getAdTag() {
        return adTag;
    }

    public final String parseAdTag(Uri uri) {
        try {
            String ad_tag = "";
            // Decoding the whole string and parsing it again turns percent-encoded delimiters such
            // as %26 or %3D into real query separators before parameter lookup.
            String uri_str = Uri.decode(uri.toString());
            Uri mUri = Uri.parse(uri_str);
            Set<String> queryParameterNames = mUri.getQueryParameterNames();
            SchemeReport schemeReport = null;
            for (String str : queryParameterNames) {
                String value = mUri.getQueryParameter(str);
                if (Intrinsics.areEqual("report", str)) {
                    schemeReport = GsonUtil.fromJson(value, SchemeReport.class);
                }
            }
            if (schemeReport != null) {
                String adtag = schemeReport.getAdtag();
                if (adtag != null) {
                    ad_tag = adtag;
                }
            }
            return ad_tag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void clear() {
        adTag = "";
        updateTime = 0;
        ComicBeaconConfig.setBeaconUserParams();
    }

    public final void setAdTag(String tag) {
        // Null is stored as "", so isExpired treats it as no tag, but the timestamp is still
        // refreshed.
        adTag = tag == null ? "" : tag;
        updateTime = System.currentTimeMillis();
        ComicBeaconConfig.setBeaconUserParams();
    }

    public final void updateFromUri(Uri uri) {
        setAdTag(parseAdTag(uri));
    }
}
