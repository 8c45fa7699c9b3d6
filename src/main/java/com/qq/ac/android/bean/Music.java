/*
 * Serializable model of a music track, with Gson names for its URL, local path, name and cover
 * URL, plus a play range, selection flag and download progress. Two getters fill in values lazily:
 * getLocalPath derives a path from the URL when none is set, and getDownloadState checks that path
 * to raise a DEFAULT state to DOWNLOADED once the file exists.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.utils.DownloadUtil;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.StringUtil;

import java.io.Serializable;

public class Music implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("music_url")
	private String musicUrl;

	@SerializedName("local_path")
	private String localPath;

	@SerializedName("music_name")
	private String musicName;
	
	@SerializedName("cover_url")
	private String coverUrl;

	private String singer;
	private int startTime;
	private int endTime;
	private int type;
	private float tranX;
	/**
	 * These are the values for downloadState. DEFAULT is zero, so an instance whose state was
	 * never set starts in DEFAULT.
	 */
	public static final int DEFAULT = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADED = 2;
	public static final int DOWNLOADFAIL = 3;
	private double progress;
	private int downloadState;
	private boolean isSelected;
	

	public String getCover_url() {
		return coverUrl;
	}



	public int getDownloadState() {
		// Only DEFAULT is checked against disk, so a DOWNLOADING or DOWNLOADFAIL state is returned
		// unchanged. The DOWNLOADED result is stored, so later calls skip the file check.
		if(downloadState == DEFAULT) {
			if(MediaUtil.isExistingFile(getLocalPath())) {
				downloadState = DOWNLOADED;
			}
		}
	    return downloadState;
	}



	public int getEndTime() {
		return endTime;
	}

	public String getLocalPath() {
		// An empty or null path is replaced by one derived from musicUrl and kept in the field, so
		// later calls return it until setLocalPath changes it.
		if(StringUtil.isEmpty(localPath)) {
			localPath = DownloadUtil.getMusicLocalPath(musicUrl);
		}
		return localPath;
	}

	public String getMusic_name() {
		return musicName;
	}

	public double getProgress() {
		return progress;
	}

	public String getSinger() {
		return singer;
	}

	public int getStartTime() {
		return startTime;
	}

	public float getTranX() {
		return tranX;
	}

	public int getType() {
		return type;
	}
    
	public String getUrl() {
		return musicUrl;
	}
	
	

	public boolean isSelected() {
		return isSelected;
	}



	public void setCover_url(String cover_url) {
		this.coverUrl = cover_url;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setMusic_name(String music_name) {
		this.musicName = music_name;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setTranX(float tranX) {
		this.tranX = tranX;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.musicUrl = url;
	}
	
}
