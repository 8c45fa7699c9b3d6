/*
 * Wraps the Beacon SDK with static state shared across the app. initBeaconIfNeeded starts the SDK
 * and the DT report once. fetchQimei caches the two device ids asynchronously and pushes the new
 * one as an extra parameter. reportUserAction sends named events with string parameters. The oaid
 * and qimei caches fill lazily, and the get and load methods query the SDK only while a cache is
 * empty.
 */
package com.qq.ac.android.report.beacon;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.channel.HuaWeiChannelReader;
import com.qq.ac.android.core.appconfig.CheckUserStatus;
import com.qq.ac.android.eventbus.event.BeaconQimeiEvent;
import com.qq.ac.android.eventbus.event.ReportBeaconMsgEvent;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.dt.DTReport;
import com.qq.ac.android.service.DebugLogService;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventResult;
import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ComicBeaconConfig {

    public static String qimeiOld = "";
    public static String qimeiNew = "";
    public static String oaid;
    /**
     * Set only after initBeacon and the DT report setup have both run. Until then, queryOaid
     * returns an empty string without touching the SDK.
     */
    public static boolean initialized = false;

    public static String getQimeiOld() {
        return qimeiOld;
    }

    /**
     * Returns its argument so the assignment can be used inline.
     */
    public static String setQimeiOld(String qimeiOld) {
        ComicBeaconConfig.qimeiOld = qimeiOld;
        return qimeiOld;
    }

    public static String getQimeiNew() {
        return qimeiNew;
    }

    public static String setQimeiNew(String qimeiNew) {
        ComicBeaconConfig.qimeiNew = qimeiNew;
        return qimeiNew;
    }

    public static void refreshQimei36Params() {
        setQimei36Params();
    }

    public static void fetchQimei() {
        final long startTime = System.currentTimeMillis();
        BeaconReport.getInstance().setCollectMac(true);
        BeaconReport.getInstance().setCollectImei(true);
        // The fields stay as they are until the SDK dispatches the ids. After caching both, the
        // listener refreshes the qimei36 parameter, posts the old id on EventBus and rechecks
        // new-user status.
        BeaconReport.getInstance().getQimei(new IAsyncQimeiListener() {
            @Override
            public void onQimeiDispatch(Qimei qimei) {
                setQimeiOld(qimei.getQimeiOld());
                setQimeiNew(qimei.getQimeiNew());
                refreshQimei36Params();
                EventBus.getDefault().post(new BeaconQimeiEvent(getQimeiOld()));

                CheckUserStatus.checkNewUser(false);
                long time = System.currentTimeMillis() - startTime;
                LogUtil.debugWithTag("BeaconConfig", "initBeacon qimeiOld = " + getQimeiOld()
                        + " qimei36 = " + getQimeiNew() + " time = " + time);
            }
        });
        // Runs right after the listener is registered, not inside it. If Beacon is not yet
        // initialized this stores an empty string, which getOaid later treats as a reason to query
        // again.
        oaid = queryOaid();
    }

    public static String queryOaid() {
        if (!initialized) {
            return "";
        }
        return BeaconReport.getInstance().getOAID();
    }

    @Nullable
    public static String getOaid() {
        // An empty or null cached value triggers a fresh query, so an early empty result is
        // retried on every call.
        if (TextUtils.isEmpty(oaid)) {
            oaid = queryOaid();
        }
        return oaid;
    }

    public static String loadQimeiOld() {
        Qimei qimei = null;
        // The SDK is asked only while the cache is empty. If it returns null, the cached empty
        // value is returned unchanged.
        if (TextUtils.isEmpty(qimeiOld)) {
            qimei = BeaconReport.getInstance().getQimei();
        }
        if (qimei != null) {
            qimeiOld = qimei.getQimeiOld();
        }
        return qimeiOld;
    }

    public static String loadQimeiNew() {
        Qimei qimei = null;
        if (TextUtils.isEmpty(qimeiNew)) {
            qimei = BeaconReport.getInstance().getQimei();
        }
        if (qimei != null) {
            qimeiNew = qimei.getQimeiNew();
        }
        return qimeiNew;
    }

    public static void initBeacon(Context context) {
        LogUtil.debugWithTag("BeaconConfig", "initBeacon");
        BeaconReport.getInstance().setChannelID(DeviceManager.getInstance().getChannel());
        BeaconReport instance = BeaconReport.getInstance();

        BeaconConfig config = BeaconConfig.builder()
                .build();
        // SDK logging starts off; setBeaconInfo turns it on only when the debug message switch is
        // set.
        instance.setLogAble(false);

        String appKey = "YOUR_BEACON_APP_KEY";
        instance.start(context, appKey, config);
    }

    public static void initBeaconIfNeeded(Context context) {
        // The flag is set only after both traced steps return. If either step throws, the flag
        // stays false and the next call runs both steps again.
        if (!initialized) {
            TraceUtil.INSTANCE.runTraced("initBeacon", () -> {
                initBeacon(context);
                return null;
            });
            TraceUtil.INSTANCE.runTraced("initBeacon", () -> {
                DTReport.initReport(ComicApplication.getInstance());
                return null;
            });
            initialized = true;
            LogUtil.debugWithTag("BeaconConfig", "initBeanCon init beacon");
        } else {
            LogUtil.debugWithTag("BeaconConfig", "initBeanCon have init beacon");
        }
    }

    public static void notifyBeaconReport(String eventName, Map<String, String> map) {
        if (SharedPreferencesUtil.isMtaDebugMsgSwitch()) {
            // Forwarding to the debug view needs the switch on. It also needs either the message
            // type set to Beacon or the reading-time event, which is forwarded whatever the type.
            if ("TYPE_BEACON".equals(DebugLogService.Companion.getMsgType()) || "OnReadingTime".equals(eventName)) {
                EventBus.getDefault().post(new ReportBeaconMsgEvent(eventName, map));
            }
        }
    }

    public static void reportUserAction(String eventName, Map<String, String> map) {
        BeaconEvent event = BeaconEvent.builder()
                .withCode(eventName)
                .withParams(map)
                .build();
        EventResult eventResult = BeaconReport.getInstance().report(event);
        // A nonzero errorCode is logged as an error and zero as debug. In both cases the event
        // still goes to the debug forwarder below.
        if (eventResult.errorCode != 0) {
            LogUtil.errorWithTag("BeaconConfig", "onUserAction error eventName " + eventName + " EventResult{ eventID:"
                    + eventResult.eventID + ", errorCode: " + eventResult.errorCode + ", errorMsg: "
                    + eventResult.errMsg + "}");
        } else {
            LogUtil.debugWithTag("BeaconConfig", "onUserAction success eventName " + eventName + " EventResult{ eventID:"
                    + eventResult.eventID + ", errorCode: " + eventResult.errorCode + ", errorMsg: "
                    + eventResult.errMsg + "}");
        }
        notifyBeaconReport(eventName, map);
    }

    public static void setBeaconUserParams() {
        Map<String, String> map = new HashMap<>();
        map.put("faked_uin", LoginManager.INSTANCE.getFakedUin());
        map.put("gender", String.valueOf(SharedPreferencesUtil.getUserSexual()));
        map.put("call_adtag", AdTagManager.instance.getAdTag());
        map.put("mod", TeenManager.INSTANCE.getTeenModeCode());
        // A first-active user is sent as "2", any other user as "1".
        map.put("is_first_active", SharedPreferencesUtil.isFirstActive() ? "2" : "1");
        String str = HuaWeiChannelReader.factory.getReferrer();
        // ad_id is added only for a non-empty referrer; otherwise the key is left out rather than
        // sent blank.
        if (!TextUtils.isEmpty(str)) {
            map.put("ad_id", str);
        }
        BeaconReport.getInstance().setAdditionalParams(map);
        String currentUserID = LoginManager.INSTANCE.getFakedUin();
        // A blank faked uin is sent as an empty user id instead of the blank text.
        if (StringUtil.isBlank(currentUserID)) {
            // 设置为空串
            BeaconReport.getInstance().setUserID("");
        } else {
            BeaconReport.getInstance().setUserID(currentUserID);
        }
    }

    public static void setBeaconInfo() {
        LogUtil.debugWithTag("BeaconConfig", "setBeaconInfo");
        setBeaconUserParams();
        if (SharedPreferencesUtil.isMtaDebugMsgSwitch()) {
            BeaconReport.getInstance().setLogAble(true);
        }
    }

    /**
     * Sends a map holding only qimei36 with the current cached value, which stays empty until the
     * qimei is fetched or loaded.
     */
    public static void setQimei36Params() {
        Map<String, String> map = new HashMap<>();
        map.put("qimei36", qimeiNew);
        BeaconReport.getInstance().setAdditionalParams(map);
    }

}
