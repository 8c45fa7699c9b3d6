// Stand-in for the SharpP image decoder: no SharpP codec is served, so data is handed on to BitmapFactory (which decodes the formats Android knows, not SharpP).
package com.tencent.sharpP;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


public class SharpPDecoder {
    private int width, height;

    public SharpPDecoder() { }
    public SharpPDecoder(Object listener) { }

    /** Reads the size from a header that BitmapFactory understands; returns 0 when it can be decoded, -1 otherwise. */
    public int parseHeader(byte[] header) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(header, 0, header.length, o);
        width = o.outWidth;
        height = o.outHeight;
        return width > 0 ? 0 : -1;
    }

    /** Still images only: an animated SharpP would be type 3 or 4. */
    public int getSharpPType() { return 0; }
    public int getFrameCount() { return 1; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** colorFormat 7 asks for RGB_565, anything else for ARGB_8888. */
    public Bitmap decodeOriginalSharpP(byte[] data, int colorFormat) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = colorFormat == 7 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, data.length, o);
    }
}
