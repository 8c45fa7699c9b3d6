package com.qq.ac.android.thirdlibs.okhttp;

import okhttp3.Request;

/**
 * Progress of a response body being read.
 */
public interface ResponseProgressListener {
    void update(Request request, long bytesRead, long contentLength, boolean done);
}
