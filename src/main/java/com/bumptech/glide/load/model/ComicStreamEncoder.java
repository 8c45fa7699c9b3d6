/*
 * Copies a downloaded image stream into a cache file. encode first writes a header for the model
 * id through EnDecoder, then writes the stream bytes, and reports success only when every byte was
 * written and the file closed. The buffer for the copy is borrowed from the shared ArrayPool and
 * returned afterwards. Optional debug logs and a trace section bracket the work.
 */
package com.bumptech.glide.load.model;

import android.util.Log;

import com.bumptech.glide.ComicOptions;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.EnDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LogTime;
import com.qq.ac.android.aclog.ACLogs;
import com.qq.ac.android.utils.TraceUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ComicStreamEncoder implements Encoder<InputStream> {
    private static final String TAG = "ComicStreamEncoder";
    public final ArrayPool arrayPool;

    static {
        new Companion(null);
    }

    /**
     * The pool is shared with other components, so the buffer taken in encode must always go back
     * to it.
     */
    public ComicStreamEncoder(ArrayPool byteArrayPool) {
        Intrinsics.checkNotNullParameter(byteArrayPool, "byteArrayPool");
        this.arrayPool = byteArrayPool;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public boolean encode(InputStream data, File file, Options options) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(options, "options");
        // Buffer borrowed from the pool for the copy loop; it is put back in the finally block on
        // every path.
        byte[] buffer = this.arrayPool.get(65536, byte[].class);
        String modelId = options.get(ComicOptions.MODEL_ID);
        boolean enableLog = Intrinsics.areEqual(options.get(ComicOptions.ENABLE_GLIDE_LOG), Boolean.TRUE);
        long start = LogTime.getLogTime();
        if (enableLog) {
            ACLogs aCLogs = ACLogs.INSTANCE;
            StringBuilder sb = new StringBuilder();
            sb.append("download start:hashcode=");
            // Logs identify the load by the model id's hash code, or 0 when no id is set.
            sb.append(modelId != null ? modelId.hashCode() : 0);
            aCLogs.debug(TAG, sb.toString());
        }
        OutputStream os = null;
        boolean success = false;
        try {
            TraceUtil.beginTrace("encode-" + (modelId != null ? modelId.hashCode() : 0));
            os = new FileOutputStream(file);
            // The header is written before any data, so the file starts with it.
            EnDecoder.writeHeader(modelId, os);
            while (true) {
                // read may return fewer bytes than the buffer holds, so only the first read bytes
                // are written; -1 marks the end of the stream.
                int read = data.read(buffer);
                if (read == -1) {
                    break;
                }
                os.write(buffer, 0, read);
            }
            os.close();
            // success is set only after close returns, so an error raised while closing also
            // counts as failure.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // 无论成功与否都关闭流、归还缓冲区并记录结果
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            this.arrayPool.put(buffer);
            if (enableLog) {
                ACLogs aCLogs = ACLogs.INSTANCE;
                StringBuilder sb = new StringBuilder();
                sb.append("download end: time=");
                sb.append(LogTime.getLogTime() - start);
                sb.append(" file=");
                sb.append(file.getName());
                sb.append(" isSuccess=");
                sb.append(success);
                sb.append(" hashcode=");
                sb.append(modelId != null ? modelId.hashCode() : 0);
                aCLogs.debug(TAG, sb.toString());
            }
            TraceUtil.endTrace();
        }
        return success;
    }
}
