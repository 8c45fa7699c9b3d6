/*
 * Logs the stages of each OkHttp call, tagged with a per-call number so lines from concurrent
 * calls can be told apart. The shared factory gives each new call its own listener with the next
 * number. Every overridden callback forwards to the base class and then writes one debug line
 * carrying that number.
 */
package com.network;

import com.qq.ac.android.aclog.ACLogs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;

/**
 * <p>Description: (记录 OkHttp 请求各阶段的日志)</p>
 */
public final class OKHttpEventListener extends EventListener {

    /**
     * 用于区分不同请求的编号
     */
    public final long callId;

    public OKHttpEventListener(long callId, HttpUrl url, long nanoTime) {
        this.callId = callId;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        debug("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // getMessage() may return null, in which case the line reads "callFailed null".
        debug("callFailed " + ioe.getMessage());
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Unlike the debug helper, this line has no leading space before the call number.
        ACLogs.INSTANCE.debug(TAG, callId + " callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        ACLogs.INSTANCE.debug(TAG, callId + " connectEnd " + inetSocketAddress.getAddress());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        debug("connectFailed " + inetSocketAddress.getAddress() + " " + ioe.getMessage());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        debug("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // The connection's hash code shows which pooled connection served the call, so acquired
        // and released lines for the same connection can be paired.
        debug("connectionAcquired " + connection.route().address() + " " + connection.hashCode());
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        debug("connectionReleased " + connection.route().address() + " " + connection.hashCode());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        debug("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        ACLogs.INSTANCE.debug(TAG, callId + " dnsStart");
    }

    /**
     * Prefixes a space and the call number: call 7 logging "dnsEnd" gives " 7 dnsEnd".
     */
    private void debug(String msg) {
        ACLogs.INSTANCE.debug(TAG, " " + callId + " " + msg);
    }


    private static final String TAG = "OKHttpEventListener";

    public static final Companion companion = new Companion();

    /**
     * Static holder whose getFactory returns the same single factory instance as the outer class's
     * getFactory.
     */
    public static final class Companion {

        private Companion() {
        }

        public final EventListener.Factory getFactory() {
            return OKHttpEventListener.getFactory();
        }
    }

    public static final EventListener.Factory factory = new EventListener.Factory() {

        /**
         * 为每个请求分配递增的编号
         */
        public final AtomicLong callCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = callCounter.getAndIncrement();
            // Logged as the listener is created, tying the number to the URL so later lines that
            // show only the number can be traced back.
            ACLogs.INSTANCE.debug(TAG, "createEventListener " + callId + " = " + call.request().url());
            return new OKHttpEventListener(callId, call.request().url(), System.nanoTime());
        }
    };

    public static final EventListener.Factory getFactory() {
        return factory;
    }
}
