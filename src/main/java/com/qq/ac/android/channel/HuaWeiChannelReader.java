/*
 * Reads an install referrer from a Huawei app-market content provider and keeps it in a static
 * field shared by the whole process. Callers go through the static factory instance: readReferrer
 * queries the provider with this app's package name, prefers the channel value from the JSON in
 * column 4 and otherwise falls back to column 0. On non-Huawei devices nothing is read.
 * getReferrer returns the last stored value until it is overwritten.
 */
package com.qq.ac.android.channel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.utils.DeviceUtils;

import org.json.JSONObject;

public final class HuaWeiChannelReader {
    public static final String CONTENT_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Process-wide value shared by the outer static accessors and the Factory; it stays null until
     * readReferrer stores a result.
     */
    public static String referrer = null;
    public static final String TAG = "HuaWeiChannelReader";
    public static final HuaWeiChannelReader.Factory factory = new HuaWeiChannelReader.Factory();

    public static final String getReferrer() {
        return referrer;
    }

    public static final void setReferrer(String referrer) {
        HuaWeiChannelReader.referrer = referrer;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final String getContentUri() {
        return CONTENT_URI;
    }

    public static final class Factory {
        private Factory() {
        }

        public final String getReferrer() {
            return HuaWeiChannelReader.getReferrer();
        }

        public final void setReferrer(String referrer) {
            HuaWeiChannelReader.setReferrer(referrer);
        }

        public final void readReferrer(Context context) {
            // Returns before any query, leaving the stored referrer as it was.
            if (!DeviceUtils.isHuawei()) {
                return;
            }
            Uri referrerUri = Uri.parse(HuaWeiChannelReader.getContentUri());
            String trackId = null;
            Cursor cursor = null;
            ContentResolver contentResolver = context != null ? context.getContentResolver() : null;
            // The package name is the only selection argument; no projection, selection clause or
            // sort order is passed.
            String[] selectionArgs = new String[]{context != null ? context.getPackageName() : null};

            try {
                cursor = contentResolver != null ? contentResolver.query(referrerUri, null, null, selectionArgs, null) : null;
                if (cursor != null) {
                    cursor.moveToFirst();
                    String foundReferrer;
                    // When column 4 exists it holds JSON whose channel value wins. Column 0 is
                    // used when that value is empty or the JSON does not parse, and also when
                    // there are five or fewer columns.
                    if (cursor.getColumnCount() > 4) {
                        trackId = cursor.getString(4);
                        foundReferrer = this.parseChannel(trackId);
                        if (TextUtils.isEmpty(foundReferrer)) {
                            foundReferrer = cursor.getString(0);
                        }
                    } else {
                        foundReferrer = cursor.getString(0);
                    }
                    // Whatever was found, even null, overwrites the stored referrer.
                    this.setReferrer(foundReferrer);
                    Log.i(HuaWeiChannelReader.getTag(), "referrer= " + this.getReferrer() + " trackId = " + trackId);
                } else {
                    Log.i(HuaWeiChannelReader.getTag(), "referrer is null");
                }
            } catch (Exception e) {
                // The referrer is optional; a failed query leaves it unchanged.
            } finally {
                // Closing in finally releases the cursor on both the normal path and the exception
                // path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Returns null for empty input, for invalid JSON and for a missing channel key, because
         * JSONObject and getString throw in the last two cases and the catch falls through.
         */
        public final String parseChannel(String json) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject e = new JSONObject(json);
                    return e.getString("channel");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
