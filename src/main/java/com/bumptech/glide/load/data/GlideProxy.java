package com.bumptech.glide.load.data;

import com.bumptech.glide.load.data.interceptor.HeaderInterceptor;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * OkHttp client of the image loads. For the image reports it keeps, per host, the flags and the
 * server address of the last connection used, and per url the time its connection took (0 when a
 * pooled one was reused).
 */
public final class GlideProxy {
    public static final GlideProxy INSTANCE = new GlideProxy();
    /** GlideMonitor.GlideHttpBase's default flags: no DNS source is told apart here. */
    private static final int DEFAULT_FLAGS = 2;

    private final Map<String, Pair<Integer, InetAddress>> ipRecords = new ConcurrentHashMap<>();
    private final Map<String, Long> connectTimes = new ConcurrentHashMap<>();

    public final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HeaderInterceptor())
            .eventListenerFactory(call -> new EventListener() {
                long connectStart;

                @Override
                public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
                    connectStart = System.currentTimeMillis();
                }

                @Override
                public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
                    connectTimes.put(call.request().url().toString(), System.currentTimeMillis() - connectStart);
                }

                @Override
                public void connectionAcquired(Call call, Connection connection) {
                    ipRecords.put(call.request().url().host(),
                            new Pair<>(DEFAULT_FLAGS, connection.route().socketAddress().getAddress()));
                }
            })
            .build();

    private GlideProxy() {
    }

    public Pair<Integer, InetAddress> getIpRecord(String host) {
        return ipRecords.get(host);
    }

    public long getConnectTime(String url) {
        Long time = connectTimes.remove(url);
        return time == null ? 0L : time;
    }
}
