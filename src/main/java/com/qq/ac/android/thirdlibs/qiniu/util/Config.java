/*
 * Fixed paths for the video tools' working files, built once when the class loads. Each one
 * appends a name directly to PathManager's video temp directory, and no separator is added here.
 * VIDEO_DIR is the same string as rootDir. The last group is used by the upload for its cache and
 * resume data.
 */
package com.qq.ac.android.thirdlibs.qiniu.util;

import com.qq.ac.android.library.manager.PathManager;

/**
 * Files of the video making screens, all in the app's video work directory.
 */
public class Config {
    public static final String rootDir = PathManager.getVideoTempDir();
    public static final String VIDEO_DIR = rootDir;
    public static final String recordFile = rootDir + "record.mp4";
    public static final String cuttedVideoFile = rootDir + "cutted.mp4";
    public static final String EDIT_FILE_PATH = rootDir + "edited.mp4";
    public static final String WATERMARK_FILE_PATH = rootDir + "watermarked.mp4";
    public static final String capturedFrameFile = rootDir + "captured_frame.jpg";
    // the upload's own cache files
    public static final String cacheResourcesPath = rootDir + "cacheResources";
    public static final String uuidMapPath = rootDir + "uuidMap";
    public static final String checkpointPath = rootDir + "checkpoint";
    public static final String videoUploadUrlMapPath = rootDir + "videoUploadUrlMap";
    public static final String coverUploadUrlMapPath = rootDir + "coverUploadUrlMap";
}
