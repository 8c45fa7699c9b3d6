/*
 * Inspects the start of a stream to tell whether it holds SharpP data and, through the SharpP
 * library's header parser, whether it is a still or animated image. isSharpPFormat restores the
 * stream position itself. getImageType relies on the caller having set a mark, since it resets
 * before reading and leaves the stream advanced.
 */
package com.bumptech.glide.load.resource.sharpp;

import com.tencent.sharpP.SharpPDecoder;

import java.io.IOException;
import java.io.InputStream;

public class SharpPImageHeaderParser {

    public static boolean isSharpPFormat(InputStream inputStream) {
        try {
            inputStream.mark(1024 * 2);
            byte[] sharpPHeader = new byte[6];
            inputStream.read(sharpPHeader);
            // The six bytes become text using the platform charset; a short read leaves zero bytes
            // at the end of the array, so the match fails.
            if ("SHARPP".equals(new String(sharpPHeader))) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static ImageType getImageType(InputStream is) {
        byte[] headerData = new byte[100];
        try {
            is.reset();
            is.read(headerData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharpPDecoder sharpPDecoder = new SharpPDecoder();
        sharpPDecoder.parseHeader(headerData);
        int type = sharpPDecoder.getSharpPType();
        sharpPDecoder.getFrameCount();
        if (3 == type || 4 == type) {
            return ImageType.SHARPP_GIF;
        }
        return ImageType.SHARPP_IMG;
    }

    public enum ImageType {
        SHARPP_IMG(false),
        SHARPP_GIF(false),
        UNKNOWN(false);

        private final boolean hasAlpha;

        ImageType(boolean hasAlpha) {
            this.hasAlpha = hasAlpha;
        }

        public boolean hasAlpha() {
            return hasAlpha;
        }
    }
}
