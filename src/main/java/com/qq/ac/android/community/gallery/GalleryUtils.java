/*
 * Static helpers that decide whether an image is large or a gif, and choose which URL to fetch for
 * it.
 */
package com.qq.ac.android.community.gallery;

import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.preimageview.enitity.IThumbViewInfo;

public final class GalleryUtils {

    static {
        new GalleryUtils();
    }

    private GalleryUtils() {
    }

    public static final boolean isLargeImage(int width, int height) {
        // A 2000×6000 or 3000×4500 image (13.5 million pixels) counts as large outright. Otherwise
        // an image is large if it is taller than the screen's aspect ratio or wider than the real
        // screen width, so a 1200×800 image on a 1080-wide screen counts.
        if ((width > 1600 && height > 5000) || (width > 5000 && height > 1600) || width * height > 12000000) {
            return true;
        } else {
            DeviceManager deviceManager = DeviceManager.getInstance();
            float screenHeight = deviceManager.getScreenHeight();
            deviceManager = DeviceManager.getInstance();
            float screenRate = screenHeight / deviceManager.getScreenWidth();
            return (float)height / width > screenRate || width > ScreenUtils.getRealScreenWidth();
        }
    }

    public static final boolean isGifImage(IThumbViewInfo info) {
        String url = info.getUrl();
        // This is a substring match anywhere in the URL, not only at the end.
        return url.contains(".gif");
    }

    /**
     * Strips the 9-character "?tp=sharp" only for gif or large images. Size is judged here by
     * getOriginWidth/getOriginHeight, not getWidth/getHeight.
     */
    public static final String getImageUrl(IThumbViewInfo info) {
        String url = info.getUrl();
        if (isGifImage(info) || isLargeImage(info.getOriginWidth(), info.getOriginHeight())) {
            if (url.endsWith("?tp=sharp")) {
                url = url.substring(0, url.length() - 9);
            }
        }

        return url;
    }
}
