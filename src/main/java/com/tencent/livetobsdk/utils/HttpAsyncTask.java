/*
 * Runs one HTTP call off the main thread through HttpUtils.openUrl2 and hands the resulting
 * ResponseData to a callback on the main thread. doInBackground tries the request up to three
 * times, repeating only after a connect or socket timeout. It marks the response with result 0 on
 * success, or -1 plus the caught exception on failure. onPostExecute stamps the task's reqId on
 * the response before calling the callback.
 */
package com.tencent.livetobsdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.HttpRequestCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpAsyncTask extends AsyncTask<Bundle, Void, HttpUtils.ResponseData> {
    public static final String TAG = "HttpAsyncTask";
    public static final int DEFAULT_RETRY_COUNT = 3;
    public static final int RESULT_TYPE_EXCEPTION = 0;
    public static final int RESULT_TYPE_NORMAL = 1;
    public static final String RESULT_TYPE = "ResultType";
    public static final String RESULT_VALUE = "ResultValue";

    public String url;
    public String methodname;
    public Context context;
    public HttpRequestCallback callback;

    public int reqId;
    public Handler handler = new Handler(Looper.getMainLooper());

    public HttpAsyncTask(Context context,String url, String methodname, HttpRequestCallback  callback) {
        this.context = context;
        this.url = url;
        this.methodname = methodname;
        this.callback = callback;
        // Without a caller-supplied id, reqId defaults to Integer.MAX_VALUE.
        this.reqId = 2147483647;
    }

    public HttpAsyncTask(Context context,String url, String methodname, int reqId, HttpRequestCallback  callback) {
        this.context = context;
        this.url = url;
        this.methodname = methodname;
        this.callback = callback;
        this.reqId = reqId;
    }

    @Override
    public HttpUtils.ResponseData doInBackground(Bundle... params) {
        // This blank response is what a cancelled task returns if no attempt has finished yet.
        HttpUtils.ResponseData response = new HttpUtils.ResponseData();
        if(isCancelled()){
            return response;
        }

        // Only connect/socket timeouts are retried; other failures return immediately
        int count = 0;
        do {
            if(isCancelled()){
                return response;
            }

            try {
                // Only the first Bundle is passed on; with no arguments, openUrl2 receives null.
                if(params != null && params.length > 0) {
                    response = HttpUtils.openUrl2(context, url, methodname, params[0]);
                } else {
                    response = HttpUtils.openUrl2(context, url, methodname, null);
                }

                // Result 0 marks success and overrides whatever openUrl2 set.
                response.result = 0;
                return response;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                response.result = -1;
                response.e = e;
            } catch ( SocketTimeoutException e) {
                e.printStackTrace();
                response.result = -1;
                response.e = e;
            } catch (IOException e) {
                e.printStackTrace();
                response.result = -1;
                response.e = e;
                return response;
            }
            catch (Exception e) {
                e.printStackTrace();
                response.result = -1;
                response.e = e;
                return response;
            }
            // Three timeouts in a row take count to 3, ending the loop and returning the third
            // failure.
            count ++;
        } while (count < DEFAULT_RETRY_COUNT);
        return response;
    }

    @Override
    public void onPostExecute(final HttpUtils.ResponseData response) {
        if(isCancelled()){
            return;
        }

        // The callback is posted to the main looper, so it runs on the main thread after this
        // method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    response.reqId = reqId;
                    callback.onRequestFinished(response);
                }
            }

        });
    }
}
