/*
 * Posts a packed request from the mini-program runtime as a raw byte body to the MiniGame/sendData
 * endpoint, using the app's shared OkHttp client. The call is asynchronous, so the listener runs
 * on OkHttp's worker thread and not on the caller's.
 */
package com.qq.ac.android.qqmini.network;

import com.qq.ac.android.library.common.RequestHelper;
import com.network.RequestClientManager;
import com.qq.ac.android.qqmini.util.MiniLog;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniAppProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Carries the mini-program runtime's packed requests to the app's API server and hands the answer
 * (or the failure, code -1) back to the runtime.
 */
public final class ComicHttpServer {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private ComicHttpServer() {
    }

    public static void sendData(byte[] buf, final MiniAppProxy.SenderListener listener) {
        Request request = new Request.Builder()
                .url(RequestHelper.buildUrl("MiniGame/sendData"))
                .post(RequestBody.create(STREAM, buf))
                .build();
        RequestClientManager.Companion.getInstance().getOkClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MiniLog.info("ComicHttpServer", "sendData failed: " + e);
                // A transport failure reports code -1 with no body and the exception's message.
                listener.onReply(-1, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // HTTP 200 becomes 0. Any other status, such as 404, is passed on as its own
                    // code, and the body is still read and handed over.
                    listener.onReply(response.code() == 200 ? 0 : response.code(), response.body().bytes(), response.message());
                } finally {
                    // The response is closed in finally, so the connection is released even if
                    // reading the body or the listener throws.
                    response.close();
                }
            }
        });
    }
}
