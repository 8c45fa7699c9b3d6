/*
 * Static helpers for a binary cache-file format in which ints and longs are stored little-endian
 * and strings as an 8-byte length followed by UTF-8 bytes. writeEntryHeader writes a magic number,
 * a key and a timestamp. The read helpers consume fields from a stream strictly in call order,
 * each taking exactly its own bytes. All reads go through readByte or readFully, which throw on a
 * short stream instead of returning partial values.
 */
package com.network;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DiskBasedCache implements Cache {

    /**
     * File magic used to identify cache-files.
     */
    private static final int CACHE_MAGIC = 0x20180130;
    private static final int LEGACY_CACHE_MAGIC = 0x20150306;


    public static class CacheHeader {

        /**
         * The key that identifies the cache entry.
         */
        public String key;

        public Map<String, String> responseHeaders;

        private CacheHeader() {
        }
    }

    /**
     * Generates a filename for a key from the hash codes of its two halves.
     */
    public static String hashKeyForFilename(String key) {
        // The split point rounds down, so for an odd length the second half is longer. Example:
        // "abcd" splits into "ab" and "cd", whose hash codes are 3105 and 3169, giving "31053169".
        // A negative hash keeps its minus sign in the name.
        int half = key.length() / 2;
        return String.valueOf(key.substring(0, half).hashCode()) +
                String.valueOf(key.substring(half).hashCode());
    }

    /**
     * Reads the file magic: 2 for the current magic, 1 for the legacy one, 0 otherwise.
     */
    public static int readMagic(InputStream countingInputStream) {
        // Any exception, including EOF on a stream shorter than four bytes, gives 0. Four bytes
        // are consumed whenever they are available.
        try {
            int magic = readInt(countingInputStream);
            if (magic == CACHE_MAGIC) {
                return 2;
            }
            if (magic == LEGACY_CACHE_MAGIC) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void readCacheHeader(InputStream countingInputStream) throws IOException {
        // Consumes, in order, a string, the key, four longs and a header map. Only the key and the
        // map are kept in the local entry, and an empty stored key becomes null.
        CacheHeader entry = new CacheHeader();
        readString(countingInputStream);

        entry.key = readString(countingInputStream);
        if (entry.key.equals("")) {
            entry.key = null;
        }
        readLong(countingInputStream);
        readLong(countingInputStream);
        readLong(countingInputStream);
        readLong(countingInputStream);
        entry.responseHeaders = readStringMap(countingInputStream);
    }

    public static void skipHeaderEntry(InputStream countingInputStream) throws IOException {
        readString(countingInputStream);
        readLong(countingInputStream);
    }

    /**
     * An {@link InputStream} that counts the bytes read from it.
     */
    public static class CountingInputStream extends FilterInputStream {
        public int bytesRead = 0;

        @Override
        public int read() throws IOException {
            int result = super.read();
            if (result != -1) {
                bytesRead++;
            }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = super.read(buffer, offset, count);
            if (result != -1) {
                bytesRead += result;
            }
            return result;
        }

        protected CountingInputStream() {
            super(null);
        }

    }

    public static byte[] readFully(InputStream is, int length) throws IOException {
        // Loops because one read may return fewer bytes than asked. It stops at length or end of
        // stream, and a short count throws: asking for 10 bytes from a stream holding 6 reports
        // "Expected 10 bytes, read 6 bytes".
        byte[] bytes = new byte[length];
        int count;
        int pos = 0;
        while (pos < length && ((count = is.read(bytes, pos, length - pos)) != -1)) {
            pos += count;
        }
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    public static int readByte(InputStream is) throws IOException {
        int b = is.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    /**
     * Reads a little-endian int.
     */
    public static int readInt(InputStream is) throws IOException {
        // Bytes are OR-ed in lowest first, so 01 02 00 00 gives 0x0201 = 513. A top byte of 0x80
        // or more sets the sign bit and yields a negative int.
        int n = 0;
        n |= (readByte(is) << 0);
        n |= (readByte(is) << 8);
        n |= (readByte(is) << 16);
        n |= (readByte(is) << 24);
        return n;
    }

    public static long readLong(InputStream is) throws IOException {
        long n = 0;
        // The 0xFFL mask turns each byte into a long before the shift. Shifting an int by 32 or
        // more would wrap the shift distance and put the high bytes in the wrong place.
        n |= ((readByte(is) & 0xFFL) << 0);
        n |= ((readByte(is) & 0xFFL) << 8);
        n |= ((readByte(is) & 0xFFL) << 16);
        n |= ((readByte(is) & 0xFFL) << 24);
        n |= ((readByte(is) & 0xFFL) << 32);
        n |= ((readByte(is) & 0xFFL) << 40);
        n |= ((readByte(is) & 0xFFL) << 48);
        n |= ((readByte(is) & 0xFFL) << 56);
        return n;
    }

    public static String readString(InputStream is) throws IOException {
        // The 8-byte length is narrowed to int, keeping only its low 32 bits.
        int n = (int) readLong(is);
        byte[] b = readFully(is, n);
        return new String(b, "UTF-8");
    }

    public static Map<String, String> readStringMap(InputStream is) throws IOException {
        int size = readInt(is);
        // A zero count returns the shared immutable empty map. Otherwise keys and values are
        // interned so repeated header names share one instance, and a repeated key keeps the last
        // value read.
        Map<String, String> result = (size == 0)
                ? Collections.<String, String>emptyMap()
                : new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = readString(is).intern();
            String value = readString(is).intern();
            result.put(key, value);
        }
        return result;
    }

    public static boolean writeEntryHeader(OutputStream os, String key) {
        try {
            // Returns false instead of throwing when the stream fails part-way, so some bytes may
            // already have been written.
            writeInt(os, CACHE_MAGIC);
            writeString(os, key);

            writeLong(os, System.currentTimeMillis());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void writeInt(OutputStream os, int n) throws IOException {
        os.write((n >> 0) & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
    }

    public static void writeString(OutputStream os, String s) throws IOException {
        // The length prefix counts UTF-8 bytes, not chars: "é" is written as length 2 followed by
        // two bytes, which readString reads back.
        byte[] b = s.getBytes("UTF-8");
        writeLong(os, b.length);
        os.write(b, 0, b.length);
    }

    public static void writeLong(OutputStream os, long n) throws IOException {
        // The unsigned shift and byte cast write each of the eight bytes lowest first, the inverse
        // of readLong.
        os.write((byte) (n >>> 0));
        os.write((byte) (n >>> 8));
        os.write((byte) (n >>> 16));
        os.write((byte) (n >>> 24));
        os.write((byte) (n >>> 32));
        os.write((byte) (n >>> 40));
        os.write((byte) (n >>> 48));
        os.write((byte) (n >>> 56));
    }


}
