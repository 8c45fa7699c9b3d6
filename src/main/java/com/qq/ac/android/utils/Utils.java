/*
 * Groups stateless helpers with one piece of shared state: a weak map of each view's last click
 * time that isNotFastClick reads and updates. The size helpers all go through calcScaledSize or
 * isTallerThanScreen and take the screen size from ScreenUtils on each call. URL helpers work on
 * the string alone. Bitmap helpers either decode base64 data at once or pass a Glide load's result
 * to an IBitmap callback.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qq.ac.android.bean.Chapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small helpers shared by screens: activity state, sizes of pictures and videos, URLs and bitmaps.
 */
public class Utils {
    /**
     * In milliseconds.
     */
    private static final long FAST_CLICK_INTERVAL = 500;

    /** Result of loading a bitmap from a URL or from base64 data. */
    public interface IBitmap {
        void onSuccess2(Bitmap bitmap);

        void onError2(String errorMsg);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** False when the same view was clicked less than FAST_CLICK_INTERVAL ago. */
    public static boolean isNotFastClick(View view) {
        long now = System.currentTimeMillis();
        // put returns the previous time and records the new one in one step; a view's first click
        // finds null and passes. Example: clicks at 1000 and 1300 give 300 < 500, so false.
        Long last = lastClicks.put(view, now);
        return last == null || now - last >= FAST_CLICK_INTERVAL;
    }

    /**
     * Weak keys let views that are gone be dropped from the map.
     */
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    public static int adjustColorAlpha(int color, float alpha) {
        // alpha is clamped to 0..1 and scales the colour's own alpha; e.g. alpha 200 with 0.5
        // gives 100, and 1.7 keeps 200.
        return Color.argb(Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha))), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isReadModeEnabled() {
        // Read mode counts as on for any stored value other than 0, the default passed in.
        return SharedPreferencesUtil.getSharedReadMode(0) != 0;
    }

    public static int stringToInt(String value) {
        try {
            // Null input throws inside the try and so also gives 0; " 12 " gives 12, "1.5" gives
            // 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Samsung keyboards open a clip-board bar on long click that breaks the editors' layout. */
    public static void disableSamsungLongClick(EditText editText) {
        // The manufacturer is compared ignoring case, and a null editor is skipped.
        if (editText != null && "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            editText.setLongClickable(false);
        }
    }

    /**
     * Unlike disableSamsungLongClick, this needs a non-null editor.
     */
    public static void initEditText(EditText editText) {
        editText.setVerticalScrollBarEnabled(true);
        disableSamsungLongClick(editText);
    }

    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        // Both the rectangle and the raw event point are in screen coordinates, so the test works
        // whatever the view's parents are.
        Rect rect = new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public static Map<String, Chapter> listToIdMap(List<Chapter> list) {
        Map<String, Chapter> map = new LinkedHashMap<>();
        if (list != null) {
            for (Chapter chapter : list) {
                // A duplicate id replaces the earlier chapter but keeps the first one's place in
                // the insertion order.
                map.put(chapter.getId(), chapter);
            }
        }
        return map;
    }

    // sizes: index 0 is the width, index 1 the height

    /** A video fills the screen width; its height keeps the ratio, at most 4/3 of the width. */
    public static int[] calcScaledSize(float videoWidth, float videoHeight) {
        int width = ScreenUtils.getScreenWidth();
        // Example on a 1080 screen: 1920x1080 video gives 607; 720x1280 gives 1920, capped at
        // 1440; a zero or negative size falls back to 16:9, 607.
        int height = videoWidth > 0 && videoHeight > 0 ? (int) (width * videoHeight / videoWidth) : width * 9 / 16;
        return new int[]{width, Math.min(height, width * 4 / 3)};
    }

    public static int[] getVideoViewSize(float videoWidth, float videoHeight) {
        return calcScaledSize(videoWidth, videoHeight);
    }

    public static int[] getVideoSize(int videoWidth, int videoHeight) {
        // The int sizes widen to float, so the ratio is not cut by integer division.
        return calcScaledSize(videoWidth, videoHeight);
    }

    public static int[] getImageDisplaySize(int width, int height) {
        return calcScaledSize(width, height);
    }

    public static boolean isTallerThanScreen(int height, int width) {
        // Parameters are (height, width), the reverse of the wrappers below. Example: a 1080x1920
        // screen has ratio 1.78; a 1000x3000 image has ratio 3 and counts as taller; width 0 gives
        // false.
        return width > 0 && (float) height / width > (float) ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth();
    }

    public static boolean isImageTallerThanScreen(int width, int height) {
        return isTallerThanScreen(height, width);
    }

    public static boolean isLargeImage(int width, int height) {
        return isTallerThanScreen(height, width);
    }

    // URLs and image data

    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isNotBase64Image(String url) {
        return url == null || !url.startsWith("data:image");
    }

    /** The extension of the URL's path with its dot, or "" when it has none. */
    public static String getUrlSuffix(String url) {
        if (url == null) {
            return "";
        }
        // Query and fragment are cut first, so "a/b.png?x=1" gives ".png", while "a.b/c" gives ""
        // because its last dot comes before the last slash.
        String path = url.split("[?#]")[0];
        int slash = path.lastIndexOf('/'), dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    public static String getImageSuffix(String url) {
        String suffix = getUrlSuffix(url);
        // A URL with no extension is treated as a jpg.
        return suffix.isEmpty() ? ".jpg" : suffix;
    }

    public static Bitmap base64ToBitmap(String data) {
        int comma = data.indexOf(',');
        // A data URI keeps only the part after its first comma; other input is decoded whole.
        // Invalid base64 makes decode throw IllegalArgumentException.
        byte[] bytes = Base64.decode(data.startsWith("data:") && comma > 0 ? data.substring(comma + 1) : data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void loadNetBitmap(Context context, String url, final IBitmap callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess2(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The message carries the URL that failed.
                callback.onError2("load failed: " + url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** A long press on a picture of the page offers to save it. */
    public static void setWebImageLongClick(View webView) {
        if (!(webView instanceof android.webkit.WebView)) {
            return;
        }
        webView.setOnLongClickListener(v -> {
            android.webkit.WebView.HitTestResult hit = ((android.webkit.WebView) v).getHitTestResult();
            // Only image hits from a view inside an activity are handled; for IMAGE_TYPE the hit's
            // extra is the image URL. Returning false leaves the long press to the default
            // handling.
            if (hit != null && hit.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE && v.getContext() instanceof Activity) {
                PicturesUtil.saveImageFromUrl(hit.getExtra(), (Activity) v.getContext());
                return true;
            }
            return false;
        });
    }
}
