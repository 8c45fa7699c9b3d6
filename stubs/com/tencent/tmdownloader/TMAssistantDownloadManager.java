// Stand-in for the app-store downloader's manager: hands out named clients.
package com.tencent.tmdownloader;

import android.content.Context;

import com.tencent.tmassistantbase.util.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadManager {
    private static TMAssistantDownloadManager instance;
    private final Map<String, TMAssistantDownloadClient> clients = new HashMap<>();
    private final TMAssistantDownloadSettingClient settings = new TMAssistantDownloadSettingClient();

    public static synchronized TMAssistantDownloadManager getInstance(Context context) {
        GlobalUtil.getInstance().setContext(context);
        if (instance == null) instance = new TMAssistantDownloadManager();
        return instance;
    }

    public static synchronized void closeAllService(Context context) {
        if (instance != null) instance.clients.clear();
    }

    public synchronized TMAssistantDownloadClient getDownloadSDKClient(String name) {
        TMAssistantDownloadClient c = clients.get(name);
        if (c == null) clients.put(name, c = new TMAssistantDownloadClient(name));
        return c;
    }

    public TMAssistantDownloadSettingClient getDownloadSDKSettingClient() { return settings; }

    public synchronized void releaseDownloadSDKClient(String name) { clients.remove(name); }
}
