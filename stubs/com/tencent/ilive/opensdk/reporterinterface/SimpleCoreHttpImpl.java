/*
 * Every call is empty: no request is sent and no callback or response is ever invoked.
 */
package com.tencent.ilive.opensdk.reporterinterface;

// Stand-in for the live SDK's class SimpleCoreHttpImpl (not in the first commit).
public class SimpleCoreHttpImpl {
    public void download(String url, java.util.Map<String, String> mHeader, String destFile, com.tencent.ilive.opensdk.reporterinterface.SimpleCoreDownloadCallback downloadCallback) {}
    public void get(String url, com.tencent.ilive.opensdk.reporterinterface.SimpleCoreHttpResponse httpResponse) {}
    public void post(String url, java.util.Map<String, String> mHeader, com.tencent.ilive.opensdk.reporterinterface.SimpleCoreHttpResponse httpResponse) {}
    public void upload(String url, java.util.Map<String, String> params, java.util.Map<String, String> files, com.tencent.ilive.opensdk.reporterinterface.SimpleCoreUploadCallback uploadCallback) {}
    public void get(String url, java.util.Map<String, String> params, com.tencent.ilive.opensdk.reporterinterface.SimpleCoreHttpResponse httpResponse) {}
    public void post(String url, java.util.Map<String, String> mHeader, java.util.Map<String, String> params, com.tencent.ilive.opensdk.reporterinterface.SimpleCoreHttpResponse httpResponse) {}
}
