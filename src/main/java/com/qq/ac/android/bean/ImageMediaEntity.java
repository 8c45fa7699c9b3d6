/*
 * An image item built on BaseMediaEntity that adds pixel size and upload status. A Builder
 * collects the local file attributes, and the constructor passes the id to the superclass and
 * copies the rest into inherited fields. Later, copyFrom moves upload results from another
 * instance onto this one without touching its identity or file path. isUploadSuccess combines the
 * stored state with the presence of a remote URL.
 */
package com.qq.ac.android.bean;

import android.text.TextUtils;

public class ImageMediaEntity extends BaseMediaEntity {
    private int height;
    private String picUrl;
    private String uploadErrMsg;
    private int uploadState;
    private int width;

    public ImageMediaEntity() {
    }

    /**
     * The builder's id goes to the super constructor. Name, path, size, mimeType, modifyTime and
     * thumbnailPath are inherited fields set directly, while width and height belong to this
     * class.
     */
    public ImageMediaEntity(Builder builder) {
        super(builder.id);
        this.name = builder.name;
        this.path = builder.path;
        this.size = builder.size;
        this.width = builder.width;
        this.height = builder.height;
        this.mimeType = builder.mimeType;
        this.modifyTime = builder.modifyTime;
        this.thumbnailPath = builder.thumbnailPath;
    }

    /**
     * Copies only the upload state, remote URL, dimensions and error message, so id, name, path,
     * mime type and thumbnail keep their local values. A null argument throws
     * NullPointerException.
     */
    public void copyFrom(ImageMediaEntity otherEntity) {
        setUploadState(otherEntity.getUploadState());
        setPicUrl(otherEntity.getPicUrl());
        setWidth(otherEntity.getWidth());
        setHeight(otherEntity.getHeight());
        setUploadErrMsg(otherEntity.getUploadErrMsg());
    }

    public int getHeight() {
        return this.height;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getUploadErrMsg() {
        return this.uploadErrMsg;
    }

    public int getUploadState() {
        return this.uploadState;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * equals is called on the constant, so a null mimeType returns false instead of throwing.
     */
    public boolean isGif() {
        return BaseMediaEntity.MimeTypeGIF.equals(this.mimeType);
    }

    /**
     * State 2 alone is not enough: state 2 with a null or empty picUrl still returns false.
     */
    public boolean isUploadSuccess() {
        return getUploadState() == 2 && !TextUtils.isEmpty(getPicUrl());
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setUploadErrMsg(String uploadErrMsg) {
        this.uploadErrMsg = uploadErrMsg;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Only the id is required, through the constructor. Each setter returns the builder for
     * chaining, and any value left unset stays null or 0 in the built entity.
     */
    public static class Builder {
        private String id;
        private int width;
        private int height;
        private String path;
        private long size;
        private String thumbnailPath;
        private String mimeType;
        private String name;
        private long modifyTime;

        public Builder(String id) {
            this.id = id;
        }

        public ImageMediaEntity build() {
            return new ImageMediaEntity(this);
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
