/*
 * Wraps a response body and counts the bytes read from it. source() wraps the inner body's source
 * once in a ForwardingSource and buffers it. Every read through that source adds to the running
 * total and calls the listener with the request, the total, the inner content length and whether
 * the end was reached. Type and length are taken from the wrapped body.
 */
package com.qq.ac.android.thirdlibs.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that reports to the listener how much of it has been read.
 */
public class ProgressResponseBody extends ResponseBody {
    private final Request request;
    private final ResponseBody body;
    private final ResponseProgressListener listener;
    /**
     * Built on the first source() call and reused, so the count runs across all reads.
     */
    private BufferedSource source;

    public ProgressResponseBody(Request request, ResponseBody body, ResponseProgressListener listener) {
        this.request = request;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The -1 returned at the end is not added, so the total stays at the byte
                    // count.
                    total += read == -1 ? 0 : read;
                    // Called on every read, including the final one that returns -1 with done
                    // true. The content length is -1 when OkHttp does not know it.
                    listener.update(request, total, body.contentLength(), read == -1);
                    return read;
                }
            });
        }
        return source;
    }
}
