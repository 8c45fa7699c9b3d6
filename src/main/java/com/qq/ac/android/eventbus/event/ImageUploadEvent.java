/*
 * Mutable progress record for one image upload, identified by a final upload id and filled in
 * through setters with the server id, url, progress, result code, local path and error message.
 * Equality and hashing use only the upload id, so two instances with the same id compare equal
 * whatever their other fields hold.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class ImageUploadEvent {
    public final String uploadId;
    public String serverId;
    public String url;
    public int progress;
    public int code;
    public String localPath;
    public String errorMsg;
    
    public ImageUploadEvent(String uploadId) {
        Intrinsics.checkNotNullParameter(uploadId, "uploadId");
        this.uploadId = uploadId;
        // code starts at -1, not the int default 0; progress stays 0 until setProgress is called.
        this.code = -1;
    }

    public final String getServerId() {
        return serverId;
    }

    public final String getUrl() {
        return url;
    }

    public final int getProgress() {
        return progress;
    }

    public final int getCode() {
        return code;
    }

    public final String getLocalPath() {
        return localPath;
    }

    public final String getUploadId() {
        return uploadId;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * 上传图片在相册里的 id; kept in serverId, the field ReadingSendTopicView looks the picture up by.
     */
    public final String getMediaId() {
        return serverId;
    }

    /**
     * Writes the same field as setServerId, so whichever of the two runs last wins.
     */
    public final void setMediaId(String mediaId) {
        this.serverId = mediaId;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // localPath and errorMsg are not printed; e.g. upload id "u1" with nothing else set gives
        // "u1 id=null code=-1 progress=0 url=null".
        return uploadId + " id=" + serverId + " code=" + code + " progress=" + progress + " url=" + url;
    }

    // Events are identified by their upload id only
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ImageUploadEvent) {
                ImageUploadEvent event = (ImageUploadEvent) o;
                if (Intrinsics.areEqual(uploadId, event.uploadId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String uploadId = this.uploadId;
        // Hash comes from uploadId alone, matching equals, so calling any setter leaves the
        // event's hash unchanged.
        return uploadId != null ? uploadId.hashCode() : 0;
    }
}
