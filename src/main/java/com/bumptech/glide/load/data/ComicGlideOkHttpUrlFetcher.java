/*
 * Glide data fetcher that fetches an image url asynchronously with GlideProxy's OkHttp client and
 * serves as the call's own callback. loadData stores Glide's callback and the start time, then
 * enqueues the call. Later, onResponse or onFailure runs on an OkHttp thread. It either hands
 * Glide a length-checked stream or goes through fail, which reports the failure, records the error
 * on the request's ComicGlideException and notifies Glide. Glide then calls cleanup to close what
 * a response opened.
 */
package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.ComicGlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.report.GlideDataReportKt;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.qq.ac.android.aclog.ACLogs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads an image url through GlideProxy's client, reports each load's outcome and, when the request
 * carries a ComicGlideException, adds the network failure to it.
 */
public final class ComicGlideOkHttpUrlFetcher implements DataFetcher<InputStream>, Callback {
    private static final String TAG = "ComicGlideOkHttpUrlFetcher";
    private final GlideUrl url;
    private final boolean enableLog;
    private final ComicGlideException exception;
    private DataCallback<? super InputStream> callback;
    private volatile Call call;
    private ResponseBody body;
    private InputStream stream;
    private long startTime;

    public ComicGlideOkHttpUrlFetcher(GlideUrl url, boolean enableLog, ComicGlideException exception) {
        this.url = url;
        this.enableLog = enableLog;
        this.exception = exception;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Set before enqueue, because the OkHttp callbacks may run as soon as the call is queued,
        // and they read this field.
        this.callback = callback;
        startTime = System.currentTimeMillis();
        if (enableLog) {
            ACLogs.INSTANCE.debug(TAG, "load start:hashcode=" + url.toStringUrl().hashCode());
        }
        call = GlideProxy.INSTANCE.client.newCall(builder.build());
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // No response exists here, so the report gets code -1 and an empty protocol.
        fail(e, call, -1, "");
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        body = response.body();
        if (response.isSuccessful() && body != null) {
            long length = body.contentLength();
            // ContentLengthInputStream makes a read that ends before the stated content length
            // throw, instead of passing on a cut-off image.
            stream = ContentLengthInputStream.obtain(body.byteStream(), length);
            GlideDataReportKt.reportSuccess(call.request().url(), System.currentTimeMillis() - startTime, length, response.protocol().toString());
            if (enableLog) {
                ACLogs.INSTANCE.debug(TAG, "load success:hashcode=" + url.toStringUrl().hashCode());
            }
            callback.onDataReady(stream);
        } else {
            // A non-2xx status such as 404, or a missing body, becomes an HttpException carrying
            // the status message and code.
            fail(new HttpException(response.message(), response.code()), call, response.code(), response.protocol().toString());
        }
    }

    private void fail(Exception e, Call call, int code, String protocol) {
        GlideDataReportKt.reportFailure(e, call.request().url(), code, protocol);
        if (exception != null) {
            // Attached as a suppressed exception, so the request's ComicGlideException also shows
            // the network cause.
            exception.addSuppressed(e);
        }
        if (enableLog) {
            ACLogs.INSTANCE.debug(TAG, "load failed:hashcode=" + url.toStringUrl().hashCode() + " " + e);
        }
        callback.onLoadFailed(e);
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (body != null) {
            body.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Read once into a local, since call is volatile and cancel may run on a thread other than
        // loadData's.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came from the network, which its disk cache strategy uses
        // to decide what to cache.
        return DataSource.REMOTE;
    }
}
