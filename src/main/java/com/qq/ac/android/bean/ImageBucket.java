/*
 * One album folder. It groups image and video entries in a single mixed list of BaseMediaEntity,
 * filled through addAll, addItem and addVideoItem in call order.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册里的一个文件夹及其图片、视频
 */
public class ImageBucket implements Serializable {
    public String bucketId;
    public String bucketName;
    /**
     * Starts empty, so the add methods need no null check unless this public field is replaced.
     * getMediaList returns this same list, so callers see later additions.
     */
    public ArrayList<BaseMediaEntity> mediaList = new ArrayList<>();

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public ArrayList<BaseMediaEntity> getMediaList() {
        return mediaList;
    }

    /**
     * A null list is ignored. Items are appended in the given order, and duplicates are not
     * filtered out.
     */
    public void addAll(List<? extends BaseMediaEntity> list) {
        if (list != null) {
            mediaList.addAll(list);
        }
    }

    public void addItem(ImageMediaEntity entity) {
        mediaList.add(entity);
    }

    public void addVideoItem(VideoMediaEntity entity) {
        mediaList.add(entity);
    }
}
