/*
 * Sends HTTP requests and returns their bodies as strings. openUrl2 first checks connectivity. It
 * then puts the parameters either into the query string through encodeUrl (GET) or into a
 * multipart body built from encodePostBody plus raw byte[] parts (POST). It runs the request on a
 * new DefaultHttpClient, rejects any status other than 200 and decodes the body through
 * readHttpResponse, which unwraps gzip. getJsonContent is a separate, simpler GET over
 * HttpURLConnection that reads through changeInputStream. BOUNDARY is the shared value that ties
 * the multipart Content-Type header to the separators written in the body.
 */
package com.tencent.livetobsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils{

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = -1;
    // Separates the parts of a multipart POST body; it is named in the request's Content-Type.
    private static final String BOUNDARY = "HttpUtilsFormBoundary7f3a9c2e";
    /**
     * Result holder built by openUrl2 through the two-argument constructor, so only respString and
     * reqSize are filled there; result keeps its RESULT_FAIL default and e and reqId stay unset.
     */
    public static class ResponseData {
        public String respString;
        public int result = RESULT_FAIL;
        public Exception e;
        /**
         * For GET, the character length of the encoded query string; for POST, the byte length of
         * the whole multipart body; 0 for a POST with no parameters.
         */
        public int reqSize;
        public int reqId;

        public ResponseData(String respString, int reqSize) {
            this.respString = respString;
            this.reqSize = reqSize;
        }

        public ResponseData() {
        }
    }


    /**
     * Reads the stream in 1024-byte chunks until read returns -1, then decodes all bytes at once
     * with the platform default charset; if any read throws, res is never assigned and "" is
     * returned.
     */
    private static String changeInputStream(InputStream inputStream) {
        ByteArrayOutputStream baops = new ByteArrayOutputStream();
        int len;
        byte[] data  = new byte[1024];
        String res = "" ;
        try{
            while((len = inputStream.read(data)) != -1){
                baops.write(data,0,len);
            }
            res = new String(baops.toByteArray());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Generate the multi-part post body from the string parameters
     *
     * @param parameters
     *                the parameters need to be posted
     * @return a string of the post body
     */
    public static String encodePostBody(Bundle parameters) {
        // Only String values are written. Each one becomes a boundary line, a Content-Disposition
        // line, a blank line, the value and CRLF.
        if (parameters == null)
            return "";
        // No closing boundary is written here; openUrl2 appends it after any binary parts.
        // Example: {"a":"1"} gives "--" + BOUNDARY + CRLF, then Content-Disposition: form-data;
        // name="a", a blank line, then 1 and CRLF.
        StringBuilder sb = new StringBuilder();

        for (String key : parameters.keySet()) {
            Object parameter = parameters.get(key);
            // byte[] values are skipped here and are written separately by openUrl2 as file parts.
            if (!(parameter instanceof String)) {
                continue;
            }
            sb.append("--" + BOUNDARY + "\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + key
                    + "\"\r\n\r\n" + (String) parameter);
            sb.append("\r\n");
        }
        return sb.toString();

    }

    /**
     * Builds key=value pairs joined by "&" in the Bundle's key order, taking only String and
     * String[] values; returns "" for a null Bundle or when no value qualifies.
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Makes "&" go only between pairs, never before the first.
        boolean first = true;
        for (String key : parameters.keySet()) {
            Object v = parameters.get(key);
            if (!(v instanceof String) && !(v instanceof String[])) {
                continue;
            }
            if (v instanceof String[]) {
                String[] tmpV = parameters.getStringArray(key);
                if (tmpV == null) {
                    continue;
                }
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(key) + "=");
                // Array elements are joined into one value: {"ids": ["1","2"]} becomes ids=1%2C2,
                // because the comma is encoded together with each later element.
                for (int i = 0; i < tmpV.length; i++) {
                    if (i == 0) {
                        sb.append(URLEncoder.encode(tmpV[i]));
                    } else {
                        sb.append(URLEncoder.encode("," + tmpV[i]));
                    }
                }
            } else {
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(key) + "="
                        + URLEncoder.encode(parameters.getString(key)));
            }
        }

        return sb.toString();
    }

    /**
     * Returns the body only for status 200; any other status or any exception yields "". Only a
     * 3-second connect timeout is set.
     */
    public static String getJsonContent(String url){
        String result = "" ;
        try{
            URL httpUrl = new URL(url);
            HttpURLConnection huc = (HttpURLConnection) httpUrl
                    .openConnection();
            huc.setConnectTimeout(3 * 1000);
            huc.setRequestMethod("GET");
            huc.setDoInput(true);
            if(huc.getResponseCode() == 200){
                result = changeInputStream(huc.getInputStream());
            }
        }catch(Exception e){
            e.printStackTrace();;
        }
        return result;
    }

    /**
     * Only "GET" and "POST" build a request. Throws if there is no active network, if the request
     * fails, or if the status is not 200, so a returned ResponseData always carries a 200 body.
     */
    public static ResponseData openUrl2(Context context, String url, String method, Bundle params) throws Exception {

        // The network check is skipped when context is null or the connectivity service is
        // unavailable; otherwise a missing or unavailable network shows a short toast and throws.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if ((null == info) || !info.isAvailable()) {
                    Toast.makeText(context, "亲，你没联网啊！", Toast.LENGTH_SHORT).show();
                    throw (new Exception("network unavaliable exception.."));
                }
            }
        }

        int paramsSize = 0;
        String endLine = "\r\n";
        Bundle paramsCopy = null;
        if (params != null) {
            // Working on a copy keeps the later "method" insertion out of the caller's Bundle.
            paramsCopy = new Bundle(params);
        }

        HttpUriRequest request = null;
        ByteArrayOutputStream ostream = null;
        HttpClient httpClient = new DefaultHttpClient();
        if (method.equals("GET")) {
            String getParam = encodeUrl(paramsCopy);
            paramsSize += getParam.length();
            if (url.indexOf("?") == -1 && getParam.length() > 0)
                url = url + "?";
            else if (getParam.length() > 0)
                url = url + "&";
            url = url + getParam;
            request = new HttpGet(url);
            request.addHeader("Accept-Encoding", "gzip");
        } else if (method.equals("POST")) {
            request = new HttpPost(url);
            request.addHeader("Accept-Encoding", "gzip");

            // With null or empty params, the POST is sent with no entity and reqSize stays 0.
            if (paramsCopy != null && !paramsCopy.isEmpty()) {
                Bundle dataparams = new Bundle();
                String key;
                Object parameter;
                // Collects the byte[] values, because encodePostBody writes only String values.
                for (String tmpKey : paramsCopy.keySet()) {
                    parameter = paramsCopy.get(tmpKey);
                    if (parameter instanceof byte[]) {
                        dataparams.putByteArray(tmpKey, (byte[]) parameter);
                    }
                }

                // Adds "method" = "POST" as a form field unless the caller already supplied one.
                if (!paramsCopy.containsKey("method")) {
                    paramsCopy.putString("method", method);
                }
                ((HttpPost) request).setHeader("Connection", "Keep-Alive");
                ((HttpPost) request).setHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                ostream = new ByteArrayOutputStream();

                // add binary body for the parameters
                ostream.write(encodePostBody(paramsCopy).getBytes());
                if (!dataparams.isEmpty()) {
                    for (String tmpKey : dataparams.keySet()) {
                        key = tmpKey;
                        // Each binary part is a boundary line, a header line with filename set to
                        // the key, a Content-Type line, a blank line, then the raw bytes and CRLF.
                        ostream.write(("--" + BOUNDARY + endLine).getBytes());
                        ostream.write(("Content-Disposition: form-data; name=\""
                                + key + "\"; filename=\"" + key + "\"" + endLine)
                                .getBytes());
                        ostream.write(("Content-Type: content/unknown" + endLine + endLine)
                                .getBytes());
                        byte[] data = dataparams.getByteArray(key);
                        ostream.write(data);
                        ostream.write(endLine.getBytes());
                    }
                }
                // Closing delimiter: "--" + BOUNDARY + "--" + CRLF.
                ostream.write(("--" + BOUNDARY + "--" + endLine).getBytes());
                byte[] data = ostream.toByteArray();
                // Replaces the zero reqSize with the full body byte length.
                paramsSize = data.length;
                ostream.close();
                ByteArrayEntity formEntity = new ByteArrayEntity(data);
                ((HttpPost) request).setEntity(formEntity);
            }
        }

        HttpResponse response = httpClient.execute(request);
        int statusCode = response.getStatusLine().getStatusCode();
        // Non-200 responses become exceptions carrying the status code, and their body is never
        // read.
        if (statusCode != 200) {
            throw (new Exception("Http response exception.. status code : " + statusCode));
        }

        String res = readHttpResponse(response);

        ResponseData responseData = new ResponseData(res, paramsSize);
        return responseData;

    }

    /**
     * Read the http response
     *
     * @param httpResponse
     *                the http response from the server
     * @return the content of the response
     * @throws IllegalStateException
     * @throws IOException
     */
    public static String readHttpResponse(HttpResponse httpResponse)
            throws IllegalStateException, IOException {
        // The response stays "" unless the whole stream is read; any exception during reading is
        // printed and "" is returned. The streams are closed in finally either way.
        String response = "";
        HttpEntity entity = httpResponse.getEntity();
        InputStream inputStream = null;
        ByteArrayOutputStream byteBuf = null;
        try {
            byteBuf = null;
            inputStream = entity.getContent();

            // 检查是否是GZIP压缩
            byteBuf = new ByteArrayOutputStream();
            Header h = httpResponse.getFirstHeader("Content-Encoding");

            // Matches "gzip" anywhere in the Content-Encoding value, ignoring case, and wraps the
            // stream so later reads return decompressed bytes.
            if (h != null && h.getValue().toLowerCase().indexOf("gzip") > -1) {
                inputStream = new GZIPInputStream(inputStream);
            }

            byte[] data = new byte[512];
            int len = 0;
            while ((len = inputStream.read(data)) != -1) {
                byteBuf.write(data, 0, len);
            }

            // Decoded with the platform default charset, the same way as changeInputStream.
            response = new String(byteBuf.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteBuf != null) {
                    byteBuf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return response;
    }

}
