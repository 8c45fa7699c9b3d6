package com.bumptech.glide.load.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Header that ComicStreamEncoder puts before the image bytes it caches, so a cached file tells
 * which picture it holds: a 4-byte magic, the model id's length (4 bytes, big-endian) and the id
 * in UTF-8. skipHeader passes over it when a stream is read back.
 */
public final class EnDecoder {
    private static final byte[] MAGIC = {'C', 'M', 'I', 'D'};
    /** The same read-ahead limit as Glide's InputStreamRewinder, so its mark stays valid. */
    private static final int MARK_LIMIT = 5 * 1024 * 1024;

    private EnDecoder() {
    }

    public static void writeHeader(String modelId, OutputStream os) throws IOException {
        byte[] id = (modelId == null ? "" : modelId).getBytes(StandardCharsets.UTF_8);
        os.write(MAGIC);
        os.write(new byte[]{(byte) (id.length >>> 24), (byte) (id.length >>> 16), (byte) (id.length >>> 8), (byte) id.length});
        os.write(id);
    }

    /**
     * Leaves the stream after the header when it starts with one, else where it was. The stream
     * must support mark; the mark is left at the stream's start.
     */
    public static InputStream skipHeader(InputStream is) throws IOException {
        is.mark(MARK_LIMIT);
        byte[] head = new byte[8];
        int read = 0;
        while (read < head.length) {
            int n = is.read(head, read, head.length - read);
            if (n == -1) {
                break;
            }
            read += n;
        }
        boolean hasHeader = read == head.length;
        for (int i = 0; hasHeader && i < MAGIC.length; i++) {
            hasHeader = head[i] == MAGIC[i];
        }
        if (!hasHeader) {
            is.reset();
            return is;
        }
        long length = ((head[4] & 0xffL) << 24) | ((head[5] & 0xff) << 16) | ((head[6] & 0xff) << 8) | (head[7] & 0xff);
        while (length > 0) {
            long skipped = is.skip(length);
            if (skipped <= 0) {
                break;
            }
            length -= skipped;
        }
        return is;
    }
}
