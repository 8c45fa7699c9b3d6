// Stand-in for the analytics SDK: events are kept in memory and uploaded nowhere; the device id is made and kept on this device.
package com.tencent.beacon.event.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();
    private final List<BeaconEvent> events = new ArrayList<>();
    private final Map<String, String> additionalParams = new HashMap<>();
    private String userId = "", channelId = "";
    private Context context;
    private Qimei qimei;

    public static BeaconReport getInstance() { return INSTANCE; }

    public void start(Context context, String appKey, BeaconConfig config) { this.context = context.getApplicationContext(); }
    public void setLogAble(boolean able) { }
    public void setCollectMac(boolean collect) { }
    public void setCollectImei(boolean collect) { }
    public void setChannelID(String id) { channelId = id; }
    public void setUserID(String id) { userId = id; }
    public void setAdditionalParams(Map<String, String> params) { if (params != null) additionalParams.putAll(params); }
    /**
     * Always empty in this stub, while the analytics SDK returns the device's OAID when it can get
     * one.
     */
    public String getOAID() { return ""; }

    public synchronized EventResult report(BeaconEvent event) {
        events.add(event);
        return new EventResult(0, events.size(), "");
    }

    public synchronized Qimei getQimei() {
        if (qimei == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            if (context != null) {
                SharedPreferences p = context.getSharedPreferences("beacon_qimei", Context.MODE_PRIVATE);
                if (!p.contains("qimei")) p.edit().putString("qimei", id).apply();
                id = p.getString("qimei", id);
            }
            qimei = new Qimei(id, id);
        }
        return qimei;
    }

    public void getQimei(IAsyncQimeiListener listener) { listener.onQimeiDispatch(getQimei()); }
}
