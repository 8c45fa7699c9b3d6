/*
 * Serializable snapshot of an edit in progress: the text, chosen image paths and ids, a string map
 * of upload URLs, and an optional video path and id. The lists and the map are final and returned
 * directly, so callers fill them in place. The strings stay null until set.
 */
package com.qq.ac.android.community.publish.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class PublishEditDraft implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored drafts readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -1207875551416788856L;

    public static final Companion Companion = new Companion();

    private String content;

    private final ArrayList<String> imagePath = new ArrayList<>();

    private final ArrayList<String> imageId = new ArrayList<>();

    private final HashMap<String, String> uploadUrlMap = new HashMap<>();

    private String videoPath;

    private String videoId;

    public final String getContent() {
        return content;
    }

    public final ArrayList<String> getImageId() {
        return imageId;
    }

    public final ArrayList<String> getImagePath() {
        return imagePath;
    }

    public final HashMap<String, String> getUploadUrlMap() {
        return uploadUrlMap;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final String getVideoPath() {
        return videoPath;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public static final class Companion {
        private Companion() {}
    }
}
