/*
 * Video file entity that adds a duration to the common BaseMediaEntity fields. It is created
 * through the nested Builder, which requires only an id and leaves every other field at null or 0
 * unless set.
 */
package com.qq.ac.android.bean;

public class VideoMediaEntity extends BaseMediaEntity{
    private long duration;

    /**
     * Kept private, so the public way in is the Builder-based constructor, which always passes an
     * id to the superclass.
     */
    private VideoMediaEntity() {
        //不能外部new
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Copies each Builder value once. Later changes to the Builder do not reach an entity already
     * built, though setDuration can still change duration afterwards.
     */
    public VideoMediaEntity(Builder builder) {
        super(builder.id);
        this.name = builder.name;
        this.path = builder.path;
        this.size = builder.size;
        this.mimeType = builder.mimeType;
        this.modifyTime = builder.modifyTime;
        this.thumbnailPath = builder.thumbnailPath;
        this.duration = builder.duration;
    }

    public static class Builder {
        private String id;
        private String name;
        private String path;
        private String mimeType;
        private long size;
        private long modifyTime;
        private String thumbnailPath;
        private long duration;

        public Builder(String id) {
            this.id = id;
        }

        /**
         * Each call makes a new entity from the current values, so one Builder can produce several
         * entities.
         */
        public VideoMediaEntity build() {
            return new VideoMediaEntity(this);
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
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
    }
}
