package com.qq.ac.android.core.constant;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Hosts of the app's API server. They come from the system properties "comic.api.host" (the
 * high-performance host) and "comic.api.old.host" (the fallback, by default the same host), so that
 * a run can point the app at any server, such as a stand-in on this machine. A setting may carry a
 * port ("localhost:8443"): code that builds URLs takes it whole, code that compares host names takes
 * hostName(setting).
 */
public class UriConfig {
    public static final String API_HOST_PROPERTY = "comic.api.host";
    public static final String API_OLD_HOST_PROPERTY = "comic.api.old.host";
    /** Host of the mobile web site (its proxy list "Ajax/getVips"), set the same way. */
    public static final String WEB_HOST_PROPERTY = "comic.web.host";

    public static String getApiNewHost() {
        return System.getProperty(API_HOST_PROPERTY, "localhost");
    }

    public static String getApiOldHost() {
        return System.getProperty(API_OLD_HOST_PROPERTY, getApiNewHost());
    }

    public static String getWebHost() {
        return System.getProperty(WEB_HOST_PROPERTY, "localhost");
    }

    /** The host name of a host setting, without its port: "localhost:8443" gives "localhost". */
    public static String hostName(String host) {
        return HttpUrl.get("https://" + host + "/").host();
    }

    /** Host names (no port) whose responses go through CryptInterceptor and the API logs. */
    public static final List<String> apiHosts = Arrays.asList(hostName(getApiNewHost()), hostName(getApiOldHost()));

    /** Hosts whose failures the CMS report counts. */
    public static final List<String> SERVER_HOSTS = apiHosts;
}
