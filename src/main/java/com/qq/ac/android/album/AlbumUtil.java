/*
 * Checks a chosen image's aspect ratio against the limit from PublishPermissionManager. Missing
 * dimensions are first read from the file, and a toast is shown when the image is rejected.
 */
package com.qq.ac.android.album;

import com.qq.ac.android.bean.ImageMediaEntity;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.utils.BitmapUtil;

import kotlin.ranges.RangesKt;

public final class AlbumUtil {
    public static final AlbumUtil instance = new AlbumUtil();

    private AlbumUtil() {
    }

    /**
     * Dimensions read from the file are written back onto the item. If they are still unknown, the
     * image passes.
     */
    public final boolean checkImageSize(ImageMediaEntity item) {
        if (!(item.getWidth() > 0 && item.getHeight() > 0)) {
            int[] outWH = new int[2];
            BitmapUtil.getImageSize(item.getPath(), outWH);
            item.setWidth(outWH[0]);
            item.setHeight(outWH[1]);
        }
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            // Ratio of the longer side to the shorter side
            int ratio = RangesKt.coerceAtLeast(item.getWidth(), item.getHeight()) / RangesKt.coerceAtMost(item.getWidth(), item.getHeight());
            int maxRatio = PublishPermissionManager.instance.getMaxCount();
            // A limit of zero or less turns the check off.
            if (maxRatio <= 0 || ratio <= maxRatio) {
                return true;
            }
            ToastHelper.showAlertWhenReady("所选图片暂不符合规格哦");
            return false;
        }
        return true;
    }
}
