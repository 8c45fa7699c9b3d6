/*
 * Builds image-load monitoring records from an OkHttp URL and hands them to a monitor.
 * reportFailure and reportSuccess each look up the host's flags and resolved address from
 * GlideProxy, pick the client address and IP type from DNSManager, and post a summary line on the
 * EventBus. They then fill a GlideReportData and submit it: failures go through submitReport to
 * reportTimed, and successes go through submitTimedReport to reportRandom in batches of ten. Both
 * report only the URL path, with a marker appended when the full URL carries tp=sharp.
 */
package com.bumptech.glide.load.data.report;

import com.bumptech.glide.load.data.GlideProxy;
import com.qq.ac.android.eventbus.event.NetMsgEvent;
import com.qq.ac.android.library.monitor.cms.GlideMonitor;
import com.qq.ac.android.library.monitor.cms.data.GlideReportData;
import com.qq.ac.android.library.monitor.cms.manager.MonitorConfManager;

import kotlin.jvm.internal.Intrinsics;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

import com.google.common.net.InetAddresses;

import okhttp3.HttpUrl;

import src.com.qq.ac.http.dns.DNSManager;

public final class GlideDataReportKt {
    /**
     * Posts one readable line describing the load; url may be null, and then host and url print as
     * "null".
     */
    public static final void logLoadImage(HttpUrl url, String flag, String ipType) {
        String msg = "loadImage: host = " + (url != null ? url.host() : null) + ", ldns_type = " + flag + ", ipType = " + ipType + ", url = " + url;
        EventBus.getDefault().post(new NetMsgEvent(msg));
    }

    public static final void submitReport(GlideReportData reportData) {
        GlideMonitor.INSTANCE.reportTimed(reportData);
    }

    /**
     * Records a failed load with zero cost, size and connect time, the status code as error code,
     * and the exception message. Only MalformedURLException from building the path is caught here;
     * any other exception from the lookups or the monitor reaches the caller.
     */
    public static final void reportFailure(Exception e, HttpUrl url, int statusCode, String protocol) {
        Intrinsics.checkNotNullParameter(e, "e");
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            GlideMonitor.GlideHttpBase glide_http_base = new GlideMonitor.GlideHttpBase();
            Pair<Integer, InetAddress> ipRecord = GlideProxy.INSTANCE.getIpRecord(url.host());
            // With no record for the host, or a null flag value, the flags default to 0.
            glide_http_base.setFlags(ipRecord != null && ipRecord.getFirst() != null ? ipRecord.getFirst() : 0);
            GlideReportData glideReportData = new GlideReportData();
            String message = e.getMessage();
            // Messages longer than 200 characters are cut to their first 200, so a 250-character
            // message keeps characters 0 to 199; a null message is reported as null.
            if (!(message == null || message.length() <= 200)) {
                message = message.substring(0, 200);
                Intrinsics.checkNotNullExpressionValue(message, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            }

            Pair<String, String> clientIps = DNSManager.instance.getClientIps();
            String clientIpv4Str = clientIps != null ? clientIps.getFirst() : null;
            String ipType = "4";
            String clientIp = clientIpv4Str;
            // The client address follows the server's address family. An IPv6 server address
            // selects the second client address and type "6"; anything else, including no record,
            // keeps the first address and type "4".
            if ((ipRecord != null ? ipRecord.getSecond() : null) instanceof Inet6Address) {
                clientIp = clientIps != null ? clientIps.getSecond() : null;
                ipType = "6";
            }
            // High-bits values "2" and "3" override the family choice with type "0"; the same
            // value is also reported as the ldns type.
            if (Intrinsics.areEqual(glide_http_base.getHighBits(), "2") || Intrinsics.areEqual(glide_http_base.getHighBits(), "3")) {
                ipType = "0";
            }
            logLoadImage(url, glide_http_base.getHighBits(), ipType);
            String urlStr = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlStr, "url.toString()");
            // java.net.URL is used to extract only the path, so the query string is never
            // reported; a URL it cannot parse throws MalformedURLException.
            String path = new URL(url.toString()).getPath();
            Intrinsics.checkNotNullExpressionValue(path, "URL(url.toString()).path");
            glideReportData.withImageUrl(appendSharpTag(urlStr, path));
            glideReportData.withImageHost(url.host());
            glideReportData.withCostTime("0");
            glideReportData.withImageSize("0");
            String err = String.valueOf(statusCode);

            glideReportData.withErrorCode(err);
            glideReportData.withErrorMsg(message);
            glideReportData.withHostType(glide_http_base.getLowBits());
            glideReportData.withLdnsType(glide_http_base.getHighBits());
            glideReportData.withClientIp(clientIp);

            glideReportData.withHdType(MonitorConfManager.INSTANCE.getConfigString("40001"));
            glideReportData.withConnectTime("0");
            glideReportData.withServerIp(ipRecord != null && ipRecord.getSecond() != null ? InetAddresses.toAddrString(ipRecord.getSecond()) : null);
            glideReportData.withIpType(ipType);
            glideReportData.withProtocol(protocol);
            submitReport(glideReportData);
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        }
        return;
    }

    public static final String appendSharpTag(String oriUrl, String url) {
        if (!oriUrl.contains("tp=sharp")) {
            return url;
        }
        return url + "~tp=sharp";
    }

    public static final void submitTimedReport(GlideReportData reportData) {
        GlideMonitor.INSTANCE.reportRandom(reportData);
    }

    /**
     * Records a successful load with status "200" and "OK", the measured cost, the size, and the
     * connect time GlideProxy holds for this full URL string. It uses the same address and type
     * selection as reportFailure.
     */
    public static final void reportSuccess(HttpUrl url, long costTime, long size, String protocol) {
        try {
            Intrinsics.checkNotNullParameter(url, "url");
            GlideMonitor.GlideHttpBase mGlideHttpBase = new GlideMonitor.GlideHttpBase();
            Pair<Integer, InetAddress> ipRecord = GlideProxy.INSTANCE.getIpRecord(url.host());
            Pair<String, String> clientIps = DNSManager.instance.getClientIps();
            String clientIpv4Str = clientIps != null ? clientIps.getFirst() : null;
            String ipType = "4";
            String clientIp = clientIpv4Str;
            if ((ipRecord != null ? ipRecord.getSecond() : null) instanceof Inet6Address) {
                clientIp = clientIps != null ? clientIps.getSecond() : null;
                ipType = "6";
            }
            mGlideHttpBase.setFlags(ipRecord != null && ipRecord.getFirst() != null ? ipRecord.getFirst() : 0);

            if (Intrinsics.areEqual(mGlideHttpBase.getHighBits(), "2") || Intrinsics.areEqual(mGlideHttpBase.getHighBits(),
                            "3")) {
                ipType = "0";
            }
            logLoadImage(url, mGlideHttpBase.getHighBits(), ipType);
            GlideReportData glideReportData = new GlideReportData();
            String urlStr = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlStr, "url.toString()");
            String path = new URL(url.toString()).getPath();
            Intrinsics.checkNotNullExpressionValue(path, "URL(url.toString()).path");
            glideReportData.withImageUrl(appendSharpTag(urlStr, path));
            glideReportData.withImageHost(url.host());
            glideReportData.withCostTime(costTime + "");
            // Size is reported in kilobytes as a float string: 2048 bytes gives "2.0" and 1536
            // gives "1.5".
            glideReportData.withImageSize((((float) size) * 1.0f / 1024) + "");
            glideReportData.withErrorCode("200");
            glideReportData.withErrorMsg("OK");
            glideReportData.withClientIp(clientIp);

            glideReportData.withHdType(MonitorConfManager.INSTANCE.getConfigString("40001"));
            glideReportData.withConnectTime(GlideProxy.INSTANCE.getConnectTime(url.toString()) + "");
            glideReportData.withServerIp(ipRecord != null && ipRecord.getSecond() != null ? InetAddresses.toAddrString(ipRecord.getSecond()) : null);
            glideReportData.withIpType(ipType);
            glideReportData.withProtocol(protocol);

            glideReportData.withHostType(mGlideHttpBase.getLowBits());
            glideReportData.withLdnsType(mGlideHttpBase.getHighBits());

            //10条数据一起上报
            glideReportData.setBatchSize(10);
            submitTimedReport(glideReportData);
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged through rethrow, so no failure
            // here is swallowed.
            throw rethrow(thrown);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
