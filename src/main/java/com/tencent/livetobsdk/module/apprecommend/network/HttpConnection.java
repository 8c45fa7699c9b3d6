/*
 * Sends HTTP GET requests with url-encoded query values and returns the response body as a string.
 * A failed attempt, meaning a non-200 code or any exception, waits three seconds and tries again
 * through a shared per-instance counter. After three retries it gives up and returns null, so one
 * call can make at most four attempts.
 */
package com.tencent.livetobsdk.module.apprecommend.network;

import com.tencent.livetobsdk.log.L;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpConnection {

    private static final String TAG = "HttpConnection" ;
    public  HttpURLConnection connection;
    /**
     * Counts retries across calls on this instance and is never reset, even after a success, so a
     * reused instance has fewer retries left.
     */
    private int retry = 0;

    private String reTry(String url, Map<String, String> param){
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        retry++;
        // Example: attempts 1 to 4 fail, and the counter reaches 1, 2, 3 while resending; the
        // fourth failure sleeps, reaches 4 and returns null.
        if(retry > 3){
            L.e(TAG,"Connection Retry Fail");
            return null;
        }
        L.e(TAG,"Connection Retry " + retry);
        return sendHttpRequestForGet(url, param);
    }

    public String sendHttpRequestForGet(String url, Map<String, String> param){
        HttpURLConnection conn = null;

        try {
            StringBuilder urlBuilder = new StringBuilder();
            StringBuilder response = new StringBuilder();

            // The "?" is always appended and then removed when there are no parameters, so a null
            // or empty map yields the bare url.
            urlBuilder.append(url).append("?");
            if(param ==null || param.size() == 0){
                urlBuilder.deleteCharAt(urlBuilder.length()-1);
            }else{
                Set<Map.Entry<String, String>> entries = param.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Only values are encoded and keys are used as given. For example, {"a": "b
                    // c"} becomes url?a=b+c, and a null value becomes the text "null". The
                    // trailing "&" is removed after the loop.
                    urlBuilder.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"))
                            .append("&");
                }
                urlBuilder.deleteCharAt(urlBuilder.length()-1);
            }

            URL requestUrl = new URL(urlBuilder.toString());

            L.i(TAG,"Connecting URL"+ urlBuilder.toString());
            conn = (HttpURLConnection) requestUrl.openConnection();
            connection = conn;
            connection.setRequestMethod("GET");
            // Connect and read each time out after 3000 ms, and the exception this throws leads to
            // a retry.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/json");

            // Only 200 counts as success; any other code, including redirects and other 2xx codes,
            // is retried.
            if(connection.getResponseCode() == 200){
                L.i(TAG,"Connection Success responseCode"+connection.getResponseCode());
                InputStream is = connection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));

                String line;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((line=reader.readLine())!=null){
                    response.append(line);
                }

                return response.toString();
            }else{
                L.e(TAG,"Connection Fail responseCode" + connection.getResponseCode());
                return reTry(url, param);
            }

        } catch (Exception e) {
            L.e(TAG,"Connection Fail with Exception");
            e.printStackTrace();
            return reTry(url, param);
        }finally {
            // Runs after a retry has returned, so each nested attempt disconnects its own
            // connection first.
            if (conn!=null){
                conn.disconnect();
            }
        }

    }

}
