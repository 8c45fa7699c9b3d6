package com.qq.ac.android.qqmini.network;

/**
 * Callbacks of QQMiniLinkInfo's request for a mini program's link.
 */
public interface ILink {
    void onStart(String appId);

    void onSuccess(String appId, String link);

    void onFailed(String appId);
}
