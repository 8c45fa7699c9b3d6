/*
 * Abstract base for a local media item: name, path, thumbnail, MIME type, size, modify time, id
 * and list position. Identity rests on path alone: equals and hashCode ignore every other field,
 * so entities differing only in id or size match in sets and maps. The MIME checks classify an
 * item as image or video, and the thumbnail getter uses that to fall back to path.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.qq.ac.android.utils.StringUtil;

import java.io.Serializable;

public abstract class BaseMediaEntity implements Serializable {

    /**
     * Public, static and not final, so assigning one changes how isImage and isVideo classify
     * every entity.
     */
    public static String MimeTypeMP4 = "video/mp4";
    public static String MimeTypeJPG = "image/jpeg";
    public static String MimeTypePNG = "image/png";
    public static String MimeTypeGIF = "image/gif";
    public static String MimeTypeWEBP = "image/webp";

    public String name;
    public String path;
    public String thumbnailPath;
    public String mimeType;
    public long size;
    public long modifyTime;
    public String id;
    public int position;

    public BaseMediaEntity(String id) {
        this.id = id;
    }

    public BaseMediaEntity() {
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so two different subclasses with the same path are never
        // equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BaseMediaEntity that = (BaseMediaEntity) obj;
        // TextUtils.equals treats two null paths as equal, which agrees with hashCode depending
        // only on path.
        return TextUtils.equals(this.path, that.path);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        // An image with an empty thumbnailPath reuses its full path; a video with none returns
        // thumbnailPath as stored.
        if (isImage() && StringUtil.isEmptyOrNullString(thumbnailPath)) {
            return path;
        }
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isImage() {
        return MimeTypePNG.equals(mimeType)
                || MimeTypeJPG.equals(mimeType)
                || MimeTypeGIF.equals(mimeType)
                || MimeTypeWEBP.equals(mimeType);

    }

    /**
     * Only video/mp4 counts; a null or other mimeType makes both isImage and isVideo false.
     */
    public boolean isVideo() {
        return MimeTypeMP4.equals(mimeType);
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
