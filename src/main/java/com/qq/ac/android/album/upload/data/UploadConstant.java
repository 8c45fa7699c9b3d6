/*
 * Holds the int codes for upload states: idle (0), uploading, success, and three kinds of failure
 * (3 to 5). It also exposes one shared instance.
 */
package com.qq.ac.android.album.upload.data;

import java.io.Serializable;

public final class UploadConstant implements Serializable {

    public static final UploadConstant INSTANCE = new UploadConstant();

    private UploadConstant(){

    }

    public static final int UPLOAD_IDLE = 0;
    public static final int UPLOADING = 1;
    public static final int UPLOAD_SUCCESS = 2;
    public static final int UPLOAD_FAILED = 3;
    public static final int UPLOAD_IMAGE_FAILED = 4;
    public static final int UPLOAD_OVERSIZE_FAILED = 5;

}
