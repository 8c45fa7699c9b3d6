package com.qq.ac.android.thirdlibs.qiniu.util;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * Recording settings: the five speeds (slowest to fastest, normal in the middle), camera preview,
 * encoding and audio channels, and the filters offered.
 */
public class RecordSettings {
    public static final double[] recordSpeeds = {0.5, 0.75, 1.0, 1.5, 2.0};
    public static final double[] SPEED_VALUES = recordSpeeds;
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] previewSizeRatios = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9, PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3};
    public static final int[] audioChannels = {1, 2};
    public static final String[] filterKeys = {"none"};

    public static PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL previewSizeLevel() {
        return PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P;
    }

    public static PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL encodingSizeLevel() {
        return PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_1;
    }

    /** Bits per second of the recorded video. */
    public static int encodingBitrate() {
        return 2000 * 1000;
    }
}
