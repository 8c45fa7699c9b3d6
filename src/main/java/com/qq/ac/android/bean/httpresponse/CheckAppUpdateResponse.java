/*
 * A Gson-mapped result of an update check. Its int flags are read through boolean getters, each
 * true only for the value 2, and the text and download fields are returned as given.
 */
package com.qq.ac.android.bean.httpresponse;

import com.google.gson.annotations.SerializedName;

/**
 * 版本检查结果
 */
public class CheckAppUpdateResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * A private int behind hasNewVersion(). A missing key leaves it 0, which reads as no new
     * version.
     */
    @SerializedName("has_new_version")
    private int hasNewVersion;
    @SerializedName("latest_version")
    private String latestVersion;
    @SerializedName("download_url")
    private String downloadUrl;
    /**
     * apkSize and md5 are public fields, unlike the other fields here, but they also have getters.
     */
    @SerializedName("apk_size")
    public int apkSize;
    public String md5;
    /**
     * 2 为强制（全量）更新
     */
    @SerializedName("full_update")
    private int fullUpdate;
    /**
     * 2 为灰度更新
     */
    @SerializedName("gray_update")
    private int grayUpdate;
    @SerializedName("update_title")
    private String updateTitle;
    private String description;
    private String declare;

    /**
     * True only for 2. 0, 1 or a missing key all give false.
     */
    public boolean hasNewVersion() {
        return hasNewVersion == 2;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getApkSize() {
        return apkSize;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isFullUpdate() {
        return fullUpdate == 2;
    }

    /**
     * Checked on its own, separately from isFullUpdate, so both can be true at once.
     */
    public boolean isGrayUpdate() {
        return grayUpdate == 2;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDeclare() {
        return declare;
    }
}
