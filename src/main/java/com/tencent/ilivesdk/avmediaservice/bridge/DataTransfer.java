/*
 * Converts video frames between the open SDK's VFrame type and the beauty filter's BeautyFrame
 * type by copying a fixed set of fields into one of two shared static instances. getBeautyFrame
 * fills sBeautyFrame and getFrame fills sFrame, each while holding that instance's monitor. Both
 * return the shared object rather than a new one, so a caller's result is overwritten by the next
 * conversion in the same direction.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import com.tencent.ilive.beautyfilter.imp.BeautyFrame;
import com.tencent.ilive.opensdk.params.VFrame;

public class DataTransfer {
    /**
     * The single reusable target for every VFrame-to-BeautyFrame conversion, and also the lock
     * that guards it.
     */
    public static volatile BeautyFrame sBeautyFrame = new BeautyFrame();
    public static volatile VFrame sFrame = new VFrame();

    public static BeautyFrame getBeautyFrame(VFrame vFrame){
        synchronized (sBeautyFrame) {
            // A null source skips the copy and hands back whatever the previous conversion left in
            // the shared frame.
            if (vFrame == null) {
                return sBeautyFrame;
            }
            // Reset comes first so that fields outside the copied list don't carry over from the
            // previous frame.
            sBeautyFrame.reset();
            sBeautyFrame.cameraId = vFrame.cameraId;
            sBeautyFrame.data = vFrame.data;
            sBeautyFrame.width = vFrame.width;
            sBeautyFrame.height = vFrame.height;
            sBeautyFrame.format = vFrame.format;
            sBeautyFrame.rotate = vFrame.rotate;
            sBeautyFrame.flip = vFrame.flip;
            sBeautyFrame.identifier = vFrame.identifier;
            sBeautyFrame.dstWidth = vFrame.dstWidth;
            sBeautyFrame.dstHeight = vFrame.dstHeight;
            sBeautyFrame.mVideoSourceType = vFrame.mVideoSourceType;

            return sBeautyFrame;
        }
    }

    public static VFrame getFrame(BeautyFrame beautyFrame){
        synchronized (sFrame) {
            if (beautyFrame == null) {
                return sFrame;
            }
            sFrame.reset();
            sFrame.cameraId = beautyFrame.cameraId;
            sFrame.data = beautyFrame.data;
            sFrame.width = beautyFrame.width;
            sFrame.height = beautyFrame.height;
            sFrame.format = beautyFrame.format;
            sFrame.rotate = beautyFrame.rotate;
            sFrame.flip = beautyFrame.flip;
            sFrame.identifier = beautyFrame.identifier;
            sFrame.dstWidth = beautyFrame.dstWidth;
            sFrame.dstHeight = beautyFrame.dstHeight;
            sFrame.mVideoSourceType = beautyFrame.mVideoSourceType;

            return sFrame;
        }
    }
}
