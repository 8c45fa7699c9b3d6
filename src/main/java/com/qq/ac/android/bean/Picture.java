/*
 * Reader page item that can hold an image (URL, name, size), an ad given by a read event or a GDT
 * ad, or a chapter-end topic list; the is* methods tell which by testing for a non-null field.
 * Pictures sort by the local index inherited from ComicItem. Equality combines the detail id, the
 * image id and the identity of the topic and ad objects.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.reader.comic.data.ComicItem;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.io.Serializable;
import java.util.Objects;

public class Picture extends ComicItem implements Serializable, Comparable<Picture> {

	private static final long serialVersionUID = 1L;

	public int height;
	public int width;

	@SerializedName("img_id")
	public int imgId;

	@SerializedName("pic_name")
	private String picName;

	@SerializedName("current_img_url")
	private String currentImgUrl;

	private int size;

	@SerializedName("event_index")
	public int eventIndex;
	
	public ChapterLastTopicInfo lastTopicInfo;
	public DySubViewActionBase readEvent;

	@SerializedName("gdt_ad")
	public GDTADBean gdtAd;

	public boolean isAd() {
		return readEvent != null;
	}
        
	public String getImageUrl() {
		return currentImgUrl;
	}

	public String getPicName() {
		return picName;
	}
	public int getSize() {
		return size;
	}
	public boolean isImageInfo() {
		return currentImgUrl != null;
	}



	public boolean isTopicList() {
		return lastTopicInfo != null;

	}

	/**
	 * Sorts by ascending local index. For example, indexes 3 and 5 give -2, so index 3 sorts
	 * first.
	 */
	@Override
	public int compareTo(Picture another) {
		return this.getLocalIndex() - another.getLocalIndex();
	}

	/**
	 * Builds a new Picture that holds only the image URL; every other field keeps its default.
	 */
	public Picture resize(int rank) {
		Picture picture = new Picture();
		picture.currentImgUrl = this.currentImgUrl;
		return picture;
	}
	
	/**
	 * lastTopicInfo and gdtAd are compared by reference, so two pictures holding equal but
	 * distinct copies of them are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Picture picture = (Picture) obj;
		return getDetailId() == picture.getDetailId() &&
				imgId == picture.imgId &&
				lastTopicInfo == picture.lastTopicInfo &&
				gdtAd == picture.gdtAd;
	}

	/**
	 * The detail id is left out of the hash. Pictures equal under equals still share imgId and the
	 * same two objects, so they hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(imgId, lastTopicInfo, gdtAd);
	}

	public void setImageUrl(String picUrl) {
		this.currentImgUrl = picUrl;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isGDTAd() {
		return gdtAd != null;
	}
}
