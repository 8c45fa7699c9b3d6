/*
 * A mutable record of one downloaded or downloading chapter. Its DetailId is fixed at
 * construction. The remaining fields cover status, progress, total, size, local path, download and
 * valid times, and a state flag, and the download code updates them through setters as the work
 * goes on.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个已下载（或下载中）章节的记录，也以 JSON 存在章节目录的 dinfo 文件里
 */
public class DownloadChapter implements Serializable {
    /**
     * Set only by the constructor. There is no setter, so a record keeps its identity for its
     * whole life.
     */
    private DetailId id;
    /**
     * Only chapter_name has a custom JSON key. Gson writes and reads the other fields under their
     * Java names, so renaming any of them changes the stored JSON.
     */
    @SerializedName("chapter_name")
    private String chapterName;
    private int seqNo;
    /**
     * Like chapterName, this field has no setter. Only deserialization fills it, and a record
     * built with the constructor keeps it at 0.
     */
    private int localIndex;
    private int status;
    /**
     * progress and total are kept as raw counts. This class derives no ratio from them and does
     * not check how they compare.
     */
    private int progress;
    private int total;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be stored here.
     */
    private int size;
    private String localPath;
    private long downloadTime;
    private long validTime;
    private int vClubState;

    public DownloadChapter(DetailId id) {
        this.id = id;
    }

    public DetailId getId() {
        return id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public int getVClubState() {
        return vClubState;
    }

    public void setVClubState(int vClubState) {
        this.vClubState = vClubState;
    }
}
