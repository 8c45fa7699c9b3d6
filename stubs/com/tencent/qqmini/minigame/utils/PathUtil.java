// Stand-in for the mini-game path helper.
package com.tencent.qqmini.minigame.utils;

public class PathUtil {
    public static boolean isNetworkUrl(String url) { return url != null && (url.startsWith("http://") || url.startsWith("https://")); }
}
