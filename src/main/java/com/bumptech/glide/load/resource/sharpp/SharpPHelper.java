/*
 * Decodes a SharpP-encoded stream into a Bitmap, and returns null whenever the stream is not
 * decoded that way. It marks the stream and lets SharpPImageHeaderParser classify the header, then
 * resets to the mark. It then copies the whole remaining stream into memory. Those bytes go to a
 * SharpPDecoder built around the caller's listener, together with a color code chosen from the
 * requested decode format.
 */
package com.bumptech.glide.load.resource.sharpp;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.ComicOptions;
import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.qq.ac.glide.utils.SharpPDecoderListener;
import com.tencent.sharpP.SharpPDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SharpPHelper {
    public static Bitmap decodeSharpP(InputStream is, SharpPDecoderListener listener, Options options) {
        DecodeFormat format = options.get(Downsampler.DECODE_FORMAT);
        ComicGlideException exception =  options.get(ComicOptions.EXCEPTION);
        SharpPImageHeaderParser.ImageType type;
        try {
            // The 2048-byte mark must cover the header read, because getImageType resets to this
            // mark and reads up to 100 bytes; the reset in finally then rewinds so the full image
            // is copied below.
            is.mark(1024 * 2);
            type = SharpPImageHeaderParser.getImageType(is);
        } catch (Exception e) {
            e.printStackTrace();
            // getImageType itself returns only SHARPP_IMG or SHARPP_GIF, so UNKNOWN arises only
            // here and is the one case that skips decoding.
            type = SharpPImageHeaderParser.ImageType.UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.reset();
                } catch (IOException e) {
                    if (Log.isLoggable("SharpPHelper", Log.WARN)) {
                        Log.w("SharpPHelper", "Cannot reset the input stream", e);
                    }
                }
            }
        }
        if (null != is && (type == SharpPImageHeaderParser.ImageType.SHARPP_IMG || type == SharpPImageHeaderParser.ImageType.SHARPP_GIF)) {
            SharpPDecoder sharpPDecoder = new SharpPDecoder(listener);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            boolean success = false;
            byte[] encryptedData = null;
            try {
                byte[] buffer = new byte[1024 * 4];
                int n = 0;
                // Copies 4 KB at a time until end of stream; a read failure leaves success false
                // and the method returns null.
                while (-1 != (n = is.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, n);
                }
                byteArrayOutputStream.flush();
                encryptedData = byteArrayOutputStream.toByteArray();
                success = true;
            } catch (Exception e) {
                Log.d("SharpPHelper", "inputStream to byte[] error");
                e.printStackTrace();
            } finally {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A null bitmap from the decoder falls through to the final null return, the same as a
            // failed read.
            if (success) {
                // color format code passed to the SharpP decoder
                final Bitmap bitmap = sharpPDecoder.decodeOriginalSharpP(encryptedData, format.equals(DecodeFormat.PREFER_RGB_565) ? 7 : 3);
                if (null != bitmap) {
                    return bitmap;
                }
            }
        }
        return null;
    }
}
