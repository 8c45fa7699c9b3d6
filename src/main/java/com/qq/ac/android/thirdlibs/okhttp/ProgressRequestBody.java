/*
 * Streams a file into an OkHttp request body in chunks of up to 8192 bytes and calls the listener
 * after each chunk. The listener gets the bytes written so far, the file length and whether the
 * two are equal. An empty file makes the first read return -1, so the listener is never called.
 */
package com.qq.ac.android.thirdlibs.okhttp;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file upload body that reports to the listener how much of the file has been written.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int SEGMENT = 8192;
    private final MediaType contentType;
    private final File file;
    private final Listener listener;

    public interface Listener {
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }

    public ProgressRequestBody(MediaType contentType, File file, Listener listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, before writing, and the done flag compares against it.
        long length = contentLength(), written = 0;
        // The file source is closed even when a read or write throws.
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            for (long read; (read = source.read(buffer, SEGMENT)) != -1; ) {
                sink.write(buffer, read);
                written += read;
                // Example: a 20000-byte file read in full chunks reports 8192, 16384 and 20000,
                // and only the last has done true.
                listener.onProgress(written, length, written == length);
            }
        }
    }
}
