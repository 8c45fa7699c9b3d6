/*
 * Adapts an HttpInterface to the open SDK's SimpleCoreHttpImpl, so the SDK's download, get, post
 * and upload requests run through the supplied component. Each request wraps the caller's callback
 * in a matching HttpInterface callback that forwards every result unchanged, and the result is
 * dropped when the caller passed null. The constructor initialises the component with a log
 * interface whose methods are all empty, so the component's own log output is discarded. When
 * httpInterface is null, every request is a no-op and no callback ever fires.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import android.content.Context;

import com.tencent.falco.base.libapi.http.DownloadCallback;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.opensdk.reporterinterface.SimpleCoreDownloadCallback;
import com.tencent.ilive.opensdk.reporterinterface.SimpleCoreHttpImpl;
import com.tencent.ilive.opensdk.reporterinterface.SimpleCoreHttpResponse;
import com.tencent.ilive.opensdk.reporterinterface.SimpleCoreUploadCallback;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class SimpleHttpInterfaceTransfer extends SimpleCoreHttpImpl {
    /**
     * Set once in the constructor and never replaced, so a null passed there disables the adapter
     * for its whole life.
     */
    private HttpInterface httpInterface;

    /**
     * getLog hands out this same instance on every call.
     */
    private LogInterface logInterface = new LogInterface() {

        @Override
        public void init(LogAdapter logAdapter) {

        }

        @Override
        public void printException(String s, Throwable throwable) {

        }

        @Override
        public void printStackTrace(Throwable throwable) {

        }

        @Override
        public void printException(Throwable throwable) {

        }

        @Override
        public void printException(String s, Throwable throwable, String s1) {

        }

        @Override
        public void clearEventOutput() {

        }

        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void v(String s, String s1, Object... objects) {
        }

        @Override
        public void i(String s, String s1, Object... objects) {
        }

        @Override
        public void d(String s, String s1, Object... objects) {
        }

        @Override
        public void w(String s, String s1, Object... objects) {
        }

        @Override
        public void e(String s, String s1, Object... objects) {

        }
    };
    public SimpleHttpInterfaceTransfer(HttpInterface httpInterface){
        this.httpInterface = httpInterface;
        if(this.httpInterface != null) {
            // init is called only for a non-null component, and it runs in the constructor, before
            // any request can be made through this adapter.
            this.httpInterface.init(new HttpInterface.HttpComponentAdapter() {
                @Override
                public LogInterface getLog() {
                    return logInterface;
                }
            });
        }
    }

    /**
     * The destination path and headers are passed through unchanged, and progress arrives as two
     * longs and an int that are forwarded in the same order.
     */
    @Override
    public void download(String url, Map<String, String> mHeader, String destFile, SimpleCoreDownloadCallback downloadCallback) {
        if(this.httpInterface != null){
            this.httpInterface.download(url, mHeader, destFile, new DownloadCallback() {
                @Override
                public void onFail(int i) {
                    // Each callback method re-checks downloadCallback, so a null callback still
                    // lets the download run but its outcome is ignored.
                    if(downloadCallback != null){
                        downloadCallback.onFail(i);
                    }
                }

                @Override
                public void onProgress(long l, long l1, int i) {
                    if(downloadCallback != null){
                        downloadCallback.onProgress(l,l1,i);
                    }
                }

                @Override
                public void onSuccess(File file) {
                    if(downloadCallback != null){
                        downloadCallback.onSuccess(file);
                    }
                }
            });
        }
    }

    /**
     * A plain GET with no parameters; the response code and JSON body go straight to httpResponse.
     */
    @Override
    public void get(String url, SimpleCoreHttpResponse httpResponse) {
        if(this.httpInterface != null){
            this.httpInterface.get(url, new HttpResponse() {
                @Override
                public void onResponse(int code, JSONObject jsonObject) {
                    if(httpResponse != null){
                        httpResponse.onResponse(code, jsonObject);
                    }
                }
            });
        }
    }

    /**
     * A POST with headers only, using the same forwarding and null rule as get.
     */
    @Override
    public void post(String url, Map<String, String> mHeader, SimpleCoreHttpResponse httpResponse) {
        if(this.httpInterface != null){
            this.httpInterface.post(url, mHeader, new HttpResponse() {
                @Override
                public void onResponse(int code, JSONObject jsonObject) {
                    if(httpResponse != null){
                        httpResponse.onResponse(code, jsonObject);
                    }
                }
            });
        }
    }

    /**
     * The params and files maps are passed as given, and only the final code and JSON body reach
     * uploadCallback.
     */
    @Override
    public void upload(String url, Map<String, String> params, Map<String, String> files, SimpleCoreUploadCallback uploadCallback) {
        if(this.httpInterface != null){
            this.httpInterface.upload(url, params, files, new UploadCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject) {
                    if(uploadCallback != null){
                        uploadCallback.onResponse(code, jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Overload that hands the params map to the component along with the URL; the callback
     * wrapping is the same as in the parameterless get.
     */
    @Override
    public void get(String url, Map<String, String> params, SimpleCoreHttpResponse httpResponse) {
        if(this.httpInterface != null){
            this.httpInterface.get(url, params, new HttpResponse() {
                @Override
                public void onResponse(int code, JSONObject jsonObject) {
                    if(httpResponse != null){
                        httpResponse.onResponse(code, jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Overload that carries both headers and body parameters; results are forwarded exactly as in
     * the three-argument post.
     */
    @Override
    public void post(String url, Map<String, String> mHeader, Map<String, String> params, SimpleCoreHttpResponse httpResponse) {
        if(this.httpInterface != null){
            this.httpInterface.post(url, mHeader, params, new HttpResponse() {
                @Override
                public void onResponse(int code, JSONObject jsonObject) {
                    if(httpResponse != null){
                        httpResponse.onResponse(code, jsonObject);
                    }
                }
            });
        }
    }
}
