/*
 * Holds one chapter's reading payload as Gson maps it from JSON: current, previous and next
 * chapter info, picture info with URL parts, auto-read settings, a report carrying the unlock
 * type, and ad data. Getters that read autoReadInfo or report fall back to 0 or an empty string
 * when that part is absent. Getters that read pictureInfo dereference it directly, so it must be
 * present. composePictureUrl uses those pictureInfo getters to build a URL for every picture that
 * lacks one.
 */
package com.qq.ac.android.reader.comic.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.GDTADBean;
import com.qq.ac.android.bean.JumpType;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicDetail implements Serializable {
    private static final long SERIAL_VERSION_U_I_D = 1L;

    public static final int LOAD_STATE_COM = 1;

    public static final int LOAD_STATE_PRE = 2;

    @SerializedName("cur_chapter")
    private PictureChapterInfo currentChapter;

    @SerializedName("prev_chapter")
    private PictureChapterInfo prevChapter;

    @SerializedName("next_chapter")
    private PictureChapterInfo nextChapter;

    @SerializedName("picture_info")
    private PictureInfo pictureInfo;

    @SerializedName("autoread_info")
    private PictureAutoReadInfo autoReadInfo;

    private Report report;

    @SerializedName("gdt_ad")
    public GDTADBean gdtAd;

    @SerializedName("ads_conf")
    public AdsConf adsConf;

    public DynamicViewData event;

    //漫画开启自动购买状态
    public int getAutoBuyState() {
        // 0 is returned when the payload has no auto-read section.
        return autoReadInfo == null ? 0 : autoReadInfo.getAutoBuyState();
    }

    public PictureAutoReadInfo getAutoReadInfo() {
        return autoReadInfo;
    }

    public String getBaseUrl() {
        // Requires pictureInfo to be non-null, as do the other getters that delegate to it.
        return pictureInfo.getBaseUrl();
    }

    /**
     * 获取当前章节信息
     *
     * @return 当前章节信息
     */
    public PictureChapterInfo getCurrentChapter() {
        return currentChapter;
    }

    /**
     * 获取高清图片宽度
     */
    public int getHdWidth() {
        return pictureInfo.getHdWidth();
    }

    /**
     * 获取下一话章节信息
     *
     * @return 下一话的章节信息或者null
     */
    @Nullable
    public PictureChapterInfo getNextChapter() {
        return nextChapter;
    }

    /**
     * 获取图片数量
     *
     * @return 图片数量
     */
    public int getPictureCount() {
        return pictureInfo.getTotalPictureCount();
    }

    public ArrayList<Picture> getPictureList() {
        return pictureInfo.getPictureList();
    }

    public String getPictureSuffix() {
        return pictureInfo.getPictureSuffix();
    }

    /**
     * 获取上一话的章节信息
     *
     * @return 上一话的章节信息或者null
     */
    @Nullable
    public PictureChapterInfo getPrevChapter() {
        return prevChapter;
    }

    public String getReadTips() {
        // An empty string, not null, is returned when auto-read info is absent, so callers can use
        // the result directly.
        return autoReadInfo == null ? "" : autoReadInfo.getReadTips();
    }

    @NonNull
    public String getSupportHDType() {
        return pictureInfo.getSupportHDType();
    }

    @Nullable
    public Report getReport() {
        return report;
    }

    /**
     * 0 is returned when no report was sent.
     */
    public int getUnLockType() {
        if (report != null) {
            return report.unlockType;
        } else {
            return 0;
        }
    }

    /**
     * 组合图片下载地址
     *
     * @param picDetail 图片下载信息
     */
    public static void composePictureUrl(PicDetail picDetail) {
        // A null detail is a no-op, but a detail whose picture list is null would fail in the loop
        // below.
        if (picDetail == null) {
            return;
        }

        for (Picture picture : picDetail.getPictureList()) {
            //已经有了的图片地址，就不用拼了
            if (!TextUtils.isEmpty(picture.getImageUrl())) {
                // Pictures that already carry a URL keep it, so running this again leaves filled
                // entries unchanged.
                continue;
            }
            // For example, base "B/", name "p1", width 1080 and suffix ".jpg" give
            // "B/p1/1080.jpg"; the base is joined without a separator, so it must end with its
            // own.
            String imgUrl = picDetail.getBaseUrl() + picture.getPicName()
                    + "/" + picDetail.getHdWidth()
                    + picDetail.getPictureSuffix();

            picture.setImageUrl(imgUrl);
        }
    }

    public class Report implements Serializable {
        @SerializedName("unlock_type")
        public int unlockType;
    }

    public class Sticker implements Serializable {
        @SerializedName("img_id")
        public int imgId;
        public String title;
        public String desc;

        @SerializedName("pic_url")
        public String picUrl;
        public Comic comic;
        @SerializedName("chapter_id")
        public String chapterId;
        public String keyword;
        @SerializedName("jump_info")
        public JumpType jumpInfo;
    }

    public class Circle implements Serializable {
        @SerializedName("img_id")
        public int imgId;
        public String title;

        public float x;
        public float y;
        @SerializedName("jump_info")
        public JumpType jumpInfo;
    }

    /**
     * Groups the sticker and the circle list read from the "ads_conf" key.
     */
    public class AdsConf implements Serializable {
        public Sticker sticker;
        public List<Circle> circle;
    }
}
