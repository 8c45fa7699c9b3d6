/*
 * Decides which resolution level the comic reader uses by combining a remote config value, locally
 * saved preferences and per-chapter data. Every method reads its sources again on each call, and
 * nothing is cached.
 */
package com.qq.ac.android.reader.comic.util;

import com.qq.ac.android.library.monitor.cms.manager.MonitorConfManager;
import com.qq.ac.android.reader.comic.data.ComicChapterData;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ComicResolutionUtil {

    public static final ComicResolutionUtil instance = new ComicResolutionUtil();

    private ComicResolutionUtil() {}

    //提供尺寸, 返回尺寸不超过它的最高一个清晰度
    public final ComicLocalHDType getTypeForSize(int size) {
        // Depends on ascending declaration order: keeps the last level whose parsed size the input
        // reaches and stops at the first one it does not reach. Among FLU to FHD, an input of 1300
        // reaches 1200 but not 1600, so SD is the last one kept; an input below every level leaves
        // NONE.
        ComicLocalHDType type = ComicLocalHDType.NONE;

        for(ComicLocalHDType kind : ComicLocalHDType.values()) {
            if (size >= DataTypeCastUtil.companion.toInt(kind.getSize())) {
                type = kind;
            } else {
                break;
            }
        }

        return type;
    }

    /**
     * Returns SD only when both the server value and the saved value equal SD's code; every other
     * pair gives LD. A missing server value counts as LD and a missing saved value counts as SD.
     */
    public final String getDefaultTypeString() {
        // 清单配置最高分辨率
        String serverHDTypeString = MonitorConfManager.companion.getConfig("40001");
        if (serverHDTypeString == null) {
            serverHDTypeString = ComicLocalHDType.LD.getType();
        }

        // 用户下载/默认最高分辨率
        String localHDTypeString = SharedPreferencesUtil.getComicReaderHdType();
        if (localHDTypeString == null) {
            localHDTypeString = ComicLocalHDType.SD.getType();
        }

        if (Intrinsics.areEqual(serverHDTypeString, ComicLocalHDType.SD.getType()) &&
                Intrinsics.areEqual(localHDTypeString, ComicLocalHDType.SD.getType())) {
            return ComicLocalHDType.SD.getType();
        }
        return ComicLocalHDType.LD.getType();
    }

    /**
     * valueOf expects the constant's name; a missing, empty or unknown value falls back to NONE,
     * and a parse failure is only printed.
     */
    public final ComicLocalHDType getSavedType() {
        String type = SharedPreferencesUtil.getComicReaderLocalHdType();
        if (type != null && (type.length() > 0)) {
            try {
                return ComicLocalHDType.valueOf(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ComicLocalHDType.NONE;
    }

    /**
     * True when the server value is LD's code or is absent and therefore defaults to LD, or when
     * the chapter's own hdType is LD's code.
     */
    public final boolean isLdRequired(ComicChapterData comicChapterData) {
        // 清单配置最高分辨率
        String serverHDTypeString = MonitorConfManager.companion.getConfig("40001");
        if (serverHDTypeString == null) {
            serverHDTypeString = ComicLocalHDType.LD.getType();
        }

        return  Intrinsics.areEqual(serverHDTypeString, ComicLocalHDType.LD.getType()) ||
                Intrinsics.areEqual(comicChapterData.getHdType(), ComicLocalHDType.LD.getType());
    }

}
