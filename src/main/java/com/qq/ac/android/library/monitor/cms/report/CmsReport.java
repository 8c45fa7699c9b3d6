/*
 * Batches monitoring records per report key and posts each full batch as one JSON request.
 * reportToCms moves the work onto ThreadManager's executor and adds device, login, time and
 * network fields to the record's map. Then, while holding the lock on the static reportPool, it
 * appends the record to that key's pending list. Once the list reaches the record's batch size, it
 * builds a payload with the data source id, client IP and items array and removes the key. The
 * request is sent outside the lock, and all callers share the pool through the single instance.
 */
package com.qq.ac.android.library.monitor.cms.report;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.monitor.cms.data.BaseData;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import src.com.qq.ac.http.dns.DNSManager;

public final class CmsReport {
    public static final HashMap<String, ReportTemp> reportPool = new HashMap<>();
    public static final CmsReport instance;

    /**
     * One queued item: its parameter map becomes a flat JSON object in which every value is a
     * string.
     */
    public static final class ReportData {
        @NotNull
        public HashMap<String, String> params = new HashMap<>();

        @NotNull
        public final JsonObject toJsonObject() {
            JsonObject jsonObject = new JsonObject();
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                jsonObject.addProperty(entry.getKey(), entry.getValue());
            }
            return jsonObject;
        }

        @NotNull
        public final HashMap<String, String> getParams() {
            return this.params;
        }

        public final void setParams(@NotNull HashMap<String, String> map) {
            Intrinsics.checkNotNullParameter(map, "map");
            this.params = map;
        }
    }

    /**
     * The pending list for one report key: its size is compared against the batch size, and its
     * items become the payload's items array.
     */
    public static final class ReportTemp {
        @NotNull
        public final ArrayList<ReportData> reportDataList = new ArrayList<>();

        public final void addData(@NotNull ReportData reportData) {
            Intrinsics.checkNotNullParameter(reportData, "data");
            this.reportDataList.add(reportData);
        }

        @NotNull
        public final JsonArray toJsonArray() {
            JsonArray jsonArray = new JsonArray();
            Iterator<ReportData> it = getData().iterator();
            while (it.hasNext()) {
                jsonArray.add(it.next().toJsonObject());
            }
            return jsonArray;
        }

        @NotNull
        public final ArrayList<ReportData> getData() {
            return this.reportDataList;
        }

        public final int getSize() {
            return this.reportDataList.size();
        }
    }

    static {
        CmsReport cmsReport = new CmsReport();
        instance = cmsReport;
    }

    private CmsReport() {
    }

    /**
     * Appends a new item and returns the pooled list for the key, or a fresh list that is not yet
     * in the pool. The item keeps a reference to the record's own params map, not a copy, so
     * putParam calls made on that record after queuing also change the queued item.
     */
    public final ReportTemp getOrCreateTemp(String key, BaseData baseData) {
        ReportTemp reportTemp = reportPool.get(key);
        if (reportTemp == null) {
            reportTemp = new ReportTemp();
        }
        ReportData reportData = new ReportData();
        reportData.setParams(baseData.getParams());
        reportTemp.addData(reportData);
        return reportTemp;
    }

    // Collects the data in the pool under its report key and sends the batch once it reaches the data's batch size.
    public final void reportToCms(@NotNull BaseData baseData) {
        Intrinsics.checkNotNullParameter(baseData, "cmsParams");
        ThreadManager.getExecutor().execute(() -> {
            addCommonParams(baseData.getParams());
            String reportKey = baseData.getReportKey();
            JsonObject jsonObject;
            synchronized (reportPool) {
                // Lookup, append, size check and removal happen under one lock, so concurrent
                // reportToCms calls cannot both flush or drop an item of the same key. For
                // example, with a batch size of 10, the tenth record sees size 10 and flushes;
                // with a batch size of 1, the first record flushes.
                ReportTemp reportTemp = getOrCreateTemp(reportKey, baseData);
                if (reportTemp.getSize() >= baseData.getBatchSize()) {
                    jsonObject = new JsonObject();
                    addSourceInfo(jsonObject, baseData);
                    attachItems(jsonObject, reportTemp);
                    reportPool.remove(reportKey);
                } else {
                    // A new list enters the pool only here, so it is stored before the next record
                    // for the key arrives.
                    reportPool.put(baseData.getReportKey(), reportTemp);
                    LogUtil.debugWithTag("CmsReport", "reportToCms add " + baseData.getReportKey() + " to reportPool");
                    jsonObject = null;
                }
            }
            if (jsonObject != null) {
                sendRequest(jsonObject);
            }
        });
    }

    /**
     * Any exception from the post is caught and printed. The batch was already removed from the
     * pool, so its items are not retried.
     */
    public final void sendRequest(JsonObject jsonObject) {
        try {
            RequestHelper.postJsonString("https://collector.example/nv.cgi", jsonObject);
            LogUtil.debugWithTag("CmsReport", "reportToCms report params = " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void attachItems(JsonObject jsonObject, ReportTemp reportTemp) {
        jsonObject.add("items", reportTemp.toJsonArray());
    }

    public final void addCommonParams(HashMap<String, String> hashMap) {
        String netType;
        DeviceManager deviceManager = DeviceManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(deviceManager, "DeviceManager.getInstance()");
        hashMap.put("app_version", deviceManager.getVersionName());
        hashMap.put("qimei", BeaconUtil.INSTANCE.getStoredConfig());
        DeviceManager channelDeviceManager = DeviceManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(channelDeviceManager, "DeviceManager.getInstance()");
        hashMap.put("channel", channelDeviceManager.getChannel());
        LoginManager loginManager = LoginManager.INSTANCE;
        // An empty or null faked uin is sent as 0.
        hashMap.put("fake_uin", TextUtils.isEmpty(loginManager.getFakedUin()) ? String.valueOf(0) : loginManager.getFakedUin());
        hashMap.put("terminal", String.valueOf(4));
        // Epoch seconds: for example, 12345678 ms becomes 12345.
        hashMap.put("local_time", String.valueOf(System.currentTimeMillis() / ((long) 1000)));
        // Codes 1 to 4 map to 2g through 5g, 5 maps to wifi, and any other value, such as 0, maps
        // to other.
        int networkType = NetWorkManager.networkType;
        if (networkType == 1) {
            netType = "2g";
        } else if (networkType == 2) {
            netType = "3g";
        } else if (networkType == 3) {
            netType = "4g";
        } else if (networkType == 4) {
            netType = "5g";
        } else if (networkType != 5) {
            netType = "other";
        } else {
            netType = "wifi";
        }
        hashMap.put("net_type", netType);
    }

    public final void addSourceInfo(JsonObject jsonObject, BaseData baseData) {
        jsonObject.addProperty("__data_source_id", baseData.getDataSourceId());
        // __clientip takes the first element of the pair from DNSManager, or null when there is no
        // pair.
        Pair<String, String> clientIps = DNSManager.instance.getClientIps();
        jsonObject.addProperty("__clientip", clientIps != null ? clientIps.getFirst() : null);
    }
}
