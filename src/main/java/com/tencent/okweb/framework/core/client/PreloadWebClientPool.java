/*
 * Keeps at most one preloaded PreloadWebClient per webName in a HashMap. preload builds and stores
 * a client, getPreloadWebClient hands it out once by removing it, and removePreloadWebManager and
 * clear destroy pooled clients. Configs without a webName are never pooled, and lookups with one
 * just get a new client. Only preload is synchronized.
 */
package com.tencent.okweb.framework.core.client;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;
import java.util.Map;

public class PreloadWebClientPool {
    private HashMap<String, PreloadWebClient> mPool = new HashMap<>();

    public void clear() {
        try {
            // Any exception from a client's destroy is caught and logged; it ends the loop early,
            // and the map is then left uncleared.
            if (mPool == null || mPool.size() <= 0) {
                return;
            }
            for (Map.Entry<String, PreloadWebClient> entry : mPool.entrySet()) {
                PreloadWebClient client = entry.getValue();
                if (client != null) {
                    client.destroy();
                }
            }
            mPool.clear();
        } catch (Exception e) {
            OkWebLog.e(TAG,"clear: e is " + e);
        }
    }

    private static final String TAG = "PreloadWebClientPool";

    /**
     * 从池中取出对应webName的PreloadWebClient，
     * 不存在时，new一个返回；
     */
    public PreloadWebClient getPreloadWebClient(PreloadConfig config) {
        if (null == config || null == config.webName) {
            return new PreloadWebClient(new BaseJSModuleRegistry(), config);
        }

        // A hit is removed before it is returned, so two callers with the same name never get the
        // same pooled client; the second one gets a new client that has not been preloaded.
        PreloadWebClient preloadclient = mPool.get(config.webName);
        if (null != preloadclient) {
            mPool.remove(config.webName);
            return preloadclient;
        } else {
            return new PreloadWebClient(new BaseJSModuleRegistry(), config);
        }
    }

    public synchronized void preload(StrategyCreator creator, PreloadConfig config, String preUrl) {
        // Any null argument makes preload do nothing.
        if (null == config || null == config.webName || null == preUrl || null == creator) {
            return;
        }
        // The client is pooled even if preloadUrl() stopped early because preloading is off or the
        // network is down. An earlier entry with the same name is replaced and destroyed.
        PreloadWebClient client = new PreloadWebClient(new BaseJSModuleRegistry(), config);
        client.preloadUrl(preUrl, creator);
        PreloadWebClient old = mPool.put(config.webName, client);
        if (old != null && old != client) {
            old.destroy();
        }
    }

    public void removePreloadWebManager(PreloadConfig config) {
        if (null == config || null == config.webName) {
            return;
        }
        if (null == mPool || mPool.size() < 1) {
            return;
        }
        // The entry is dropped and its client is destroyed.
        PreloadWebClient removed = mPool.remove(config.webName);
        if (removed != null) {
            removed.destroy();
        }
    }
}
