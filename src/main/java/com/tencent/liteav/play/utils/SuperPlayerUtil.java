/*
 * Turns video-stream descriptions into TCVideoQuality lists and picks which entry to play, with
 * helpers for byte-size text and screen brightness. Lists come from convertToVideoQuality(model),
 * which reverses the order of multiVideoURLs, or from the stream-based overloads, which set no
 * levelP. getDefaultQuality then chooses an entry by network type, the stored level choice or the
 * given play mode. It falls back to the 270P entry and finally to the last element. All level
 * lookups compare levelP exactly and case-sensitively, and return the first match.
 */
package com.tencent.liteav.play.utils;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.tencent.liteav.play.superplayer.SuperPlayerModel;
import com.tencent.liteav.play.superplayer.SuperPlayerUrl;
import com.tencent.liteav.play.superplayer.bean.TCPlayInfoStream;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;
import com.tencent.rtmp.TXBitrateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 视频转码清晰度加载工具类
 */
public class SuperPlayerUtil {
    /**
     * @desc 根据视频的字节数计算成K，M，G，用户友好展示
     */
    public static String calcVideoByteCount(long count) {
        // Zero gives an empty string rather than "0 bytes", so a missing size shows nothing.
        if (0 == count) {
            return "";
        }
        if (count < 1024) {
            return count + " bytes";
        }
        // Integer division truncates at each step: 1,572,864 bytes becomes 1536 K, then 1 M, so it
        // shows "1M" and not "1.5M".
        count = count / 1024;
        if (count < 1024) {
            return count + "K";
        }
        count = count / 1024;
        if (count < 1024) {
            return count + "M";
        }
        count = count / 1024;
        if (count < 1024) {
            return count + "G";
        }

        // At 1024 G or more, the count of G is returned with no unit attached.
        return String.valueOf(count);
    }

    /**
     * 将返回的码率信息数据进行转换为集合TCVideoQuality
     */
    public static ArrayList<TCVideoQuality> convertToVideoQuality(SuperPlayerModel model) {
        ArrayList<TCVideoQuality> arrayList = new ArrayList<>();
        List<SuperPlayerUrl> multiVideoURLs = model.multiVideoURLs;
        if (multiVideoURLs != null) {
            // Walks backwards, so the result is the reverse of multiVideoURLs, while index keeps
            // each entry's original position in that list.
            for (int i = multiVideoURLs.size() - 1; i >= 0; i--) {
                SuperPlayerUrl videoResoult = model.multiVideoURLs.get(i);
                TCVideoQuality tcVideoQuality = new TCVideoQuality();
                tcVideoQuality.index = i;
                tcVideoQuality.levelTitle = videoResoult.levelTitle;
                tcVideoQuality.levelP = videoResoult.levelP;
                tcVideoQuality.url = videoResoult.url;
                tcVideoQuality.size = videoResoult.size;
                arrayList.add(tcVideoQuality);
            }
        }
        return arrayList;
    }

    /**
     * HashMap key order is unspecified, so the order of the returned list is not defined; each
     * entry gets index -1 and no levelP.
     */
    public static ArrayList<TCVideoQuality> convertToVideoQualityList(HashMap<String, TCPlayInfoStream> playInfoStreamList) {
        ArrayList<TCVideoQuality> arrayList = new ArrayList<>();
        for (String streamType : playInfoStreamList.keySet()) {
            TCPlayInfoStream playInfoStream = playInfoStreamList.get(streamType);
            arrayList.add(convertToVideoQuality(playInfoStream));

        }
        return arrayList;
    }

    /**
     * Returns the first entry whose levelP is exactly "1080P", or null for a null or empty list or
     * no match.
     */
    private static TCVideoQuality get1080PQulity(ArrayList<TCVideoQuality> list) {
        if (null != list && list.isEmpty() == false) {
            Iterator<TCVideoQuality> it = list.iterator();
            while (it.hasNext()) {
                TCVideoQuality videoQuality = it.next();
                if (("1080P").equals(videoQuality.levelP)) {
                    return videoQuality;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as the 1080P one, for "270P"; used as the non-Wi-Fi fallback in
     * getDefaultQuality.
     */
    public static TCVideoQuality get270PQuality(ArrayList<TCVideoQuality> list) {
        if (null != list && list.isEmpty() == false) {
            Iterator<TCVideoQuality> it = list.iterator();
            while (it.hasNext()) {
                TCVideoQuality videoQuality = it.next();
                if (("270P").equals(videoQuality.levelP)) {
                    return videoQuality;
                }
            }
        }
        return null;
    }

    public static TCVideoQuality get480PQulity(ArrayList<TCVideoQuality> list) {
        if (null != list && list.isEmpty() == false) {
            Iterator<TCVideoQuality> it = list.iterator();
            while (it.hasNext()) {
                TCVideoQuality videoQuality = it.next();
                if (("480P").equals(videoQuality.levelP)) {
                    return videoQuality;
                }
            }
        }
        return null;
    }

    public static TCVideoQuality getDefaultQuality(ArrayList<TCVideoQuality> list, String playModel) {
        TCVideoQuality videoQuality = null;
        if (null != list && list.isEmpty() == false) {
            // On Wi-Fi the user's saved level wins; with none saved, element 0 is taken.
            if (NetWorkManager.getInstance().isWifi()) {
                String levelSelect = SharedPreferencesUtil.getVideoPlayerLevelSelect();
                if (TextUtils.isEmpty(levelSelect)) {//WiFi环境下用户没有选择过，默认给个最高清晰度
                    videoQuality = getHighestHDQuality(list);
                } else {
                    // getSelectQuality returns element 0 when no levelP matches the saved level,
                    // so a stale saved value still yields a result.
                    videoQuality = getSelectQuality(levelSelect, list);
                }
            } else {
                // Off Wi-Fi, a non-empty playModel also goes through getSelectQuality, which
                // returns element 0 on a miss, so the 270P fallback below is reached only when
                // playModel is empty.
                if (!TextUtils.isEmpty(playModel)) {
                    videoQuality = getSelectQuality(playModel, list);
                }

                if (videoQuality == null) {
                    videoQuality = get270PQuality(list);

                }
            }

            // Last resort is the final list element; for a model-built list that is the first
            // entry of multiVideoURLs.
            if (videoQuality == null) {//这个地方是为了保底
                videoQuality = getLowHDQuality(list);
            }

            return videoQuality;
        } else {
            return null;
        }
    }

    /**
     * Picks the 270P entry if one exists, otherwise element 0; null only for a null or empty list.
     */
    public static TCVideoQuality getDefaultQualityWithMobileNet(ArrayList<TCVideoQuality> list) {
        if (null != list && list.isEmpty() == false) {
            Iterator<TCVideoQuality> it = list.iterator();
            while (it.hasNext()) {
                TCVideoQuality videoQuality = it.next();
                if (("270P").equals(videoQuality.levelP)) {
                    return videoQuality;
                }
            }
            return list.get(0);
        }
        return null;
    }

    private static TCVideoQuality getHighestHDQuality(ArrayList<TCVideoQuality> list) {
        if (null != list && list.isEmpty() == false) {
            // Element 0 of a model-built list is the last entry of multiVideoURLs.
            return list.get(0);
        }
        return null;
    }

    private static TCVideoQuality getLowHDQuality(ArrayList<TCVideoQuality> list) {
        if (null != list && list.isEmpty() == false) {
            // For a non-empty list, size minus one is always in range, so the last element is
            // returned.
            int index = list.size() - 1;
            if (index >= 0 && index < list.size()) {
                return list.get(index);
            }
        }
        return null;
    }

    /**
     * @desc 获取默认屏幕亮度
     */
    public static float getScreenBrightness(Activity activity) {
        // SCREEN_BRIGHTNESS is read on a 0 to 255 scale and defaults to 125 when unset, giving a
        // fraction such as 125/255 ≈ 0.49.
        return android.provider.Settings.System.getInt(
                activity.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,
                125) / 255.0f;
    }

    public static TCVideoQuality getSelectQuality(String currentQuality, ArrayList<TCVideoQuality> list) {
        if (TextUtils.isEmpty(currentQuality) || null == list || list.isEmpty()) {
            return null;
        }

        Iterator<TCVideoQuality> it = list.iterator();
        while (it.hasNext()) {
            TCVideoQuality videoQuality = it.next();
            if (currentQuality.equals(videoQuality.levelP)) {
                return videoQuality;
            }
        }
        // An unmatched level returns element 0 rather than null, so callers get a playable entry
        // whenever the list is non-empty.
        return list.get(0);
    }


    /**
     * @param trackInfos
     * @param position   item的位置
     * @return 轨道的真实index值
     */

    public static int getVideoQualityIndex(ArrayList<TXBitrateItem> trackInfos, int position) {
        // A position at or beyond the size is skipped. A negative position throws inside the try
        // and is caught. Both cases return 0, which looks the same as a real track index of 0.
        if (null != trackInfos && trackInfos.isEmpty() == false && trackInfos.size() > position) {
            try {
                return trackInfos.get(position).index;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * @desc 设置当前窗口亮度
     */
    public static void setDefaultVideoBright(float Brightness,Activity activity) {
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams Params = mWindow.getAttributes();
        Params.screenBrightness = Brightness;
        // The value is clamped to 0.01 through 1.0. A negative input such as -1 is also forced to
        // 0.01, so the window is set to its dimmest level instead of the system value.
        if (Brightness > 1.0f) {
            Params.screenBrightness = 1.0f;
        }
        if (Params.screenBrightness <= 0.01f) {
            Params.screenBrightness = 0.01f;
        }

        mWindow.setAttributes(Params);
    }

    public static TCVideoQuality convertToVideoQuality(TCPlayInfoStream stream) {
        TCVideoQuality tcVideoQuality = new TCVideoQuality();
        tcVideoQuality.levelTitle = stream.name;
        tcVideoQuality.url = stream.url;
        // The index is -1 rather than a list position, and levelP stays unset, so levelP lookups
        // never match these entries.
        tcVideoQuality.index = -1;
        return tcVideoQuality;
    }

    /**
     * The definition code maps to a display label. An unrecognised code leaves levelTitle unset,
     * and a null defn throws NullPointerException.
     */
    public static TCVideoQuality convertToVideoQuality(TCPlayInfoStream stream, String defn) {
        TCVideoQuality tcVideoQuality = new TCVideoQuality();
        if (defn.equals("FLU")) {
            tcVideoQuality.levelTitle = "流畅";
        } else if (defn.equals("SD")) {
            tcVideoQuality.levelTitle = "标清";
        } else if (defn.equals("HD")) {
            tcVideoQuality.levelTitle = "高清";
        } else if (defn.equals("FHD")) {
            tcVideoQuality.levelTitle = "全高清";
        } else if (defn.equals("2K")) {
            tcVideoQuality.levelTitle = "2K";
        } else if (defn.equals("4K")) {
            tcVideoQuality.levelTitle = "4K";
        }

        tcVideoQuality.url = stream.url;


        // As in the single-argument overload, the index is -1 and levelP is not set.
        tcVideoQuality.index = -1;
        return tcVideoQuality;
    }
}
