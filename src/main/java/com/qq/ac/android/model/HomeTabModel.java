/*
 * Loads, caches and refreshes home tab content and sends a few related one-off requests, each
 * wrapped in an RxJava Observable that does its blocking work inside call on whatever scheduler
 * subscribes. fetchTabMsg fetches a tab, uses isDataChanged to compare the response JSON with the
 * MD5 stored for that tab, emits the response with that result as its needRefresh flag, and then
 * saveTabData stores the data, a millisecond timestamp and the MD5. getCacheData and getLastTime
 * read those entries back. fetchAsyncData posts module names and caches the reply under a channel
 * key that getCachedHomeData reads. Every cache key ends with the value from
 * SharedPreferencesUtil.getUserSexual, so each such value keeps its own cache.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.ChangeChildrenResponse;
import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse;
import com.qq.ac.android.core.constant.Constants;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf;
import com.qq.ac.android.report.beacon.ComicBeaconConfig;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TraceUtil;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;

public final class HomeTabModel {
    /**
     * Key for the tab's JSON; for example, tabId "7" with getUserSexual returning 1 gives
     * "HOME_TAB_DATA_7_1".
     */
    public final String getTabDataKey(String tabId) {
        return "HOME_TAB_DATA_" + tabId + '_' + SharedPreferencesUtil.getUserSexual();
    }

    /**
     * Key for the millisecond timestamp that saveTabData writes and getLastTime parses.
     */
    public final String getTabTimeKey(String tabId) {
        return "HOME_TAB_DATA_TIME_" + tabId + '_' + SharedPreferencesUtil.getUserSexual();
    }

    /**
     * Key for the fingerprint that isDataChanged compares against and saveTabData overwrites.
     */
    public final String getTabMd5Key(String tabId) {
        return "HOME_TAB_DATA_MD5_" + tabId + '_' + SharedPreferencesUtil.getUserSexual();
    }

    // Fingerprint of the tab data, suffixed with its tab id
    public final String getTabMd5(String data, String tabId) {
        // Because the tab id is appended, identical JSON under two tabs still gives two different
        // stored strings, and isDataChanged compares these whole strings, suffix included.
        return Md5Utils.getStringMd5(data) + "_" + tabId;
    }

    /**
     * Keyed by channel under its own prefix, so these entries never collide with the per-tab
     * entries above.
     */
    public final String getAsyncDataKey(String channel) {
        return "HOME_ASYNC_DATA_" + channel + '_' + SharedPreferencesUtil.getUserSexual();
    }

    /**
     * Parses the cached tab JSON and marks a non-null result as coming from cache and as needing a
     * refresh; any exception is printed and null is returned.
     */
    public final HomeTabMsgResponse getCacheData(String tabID) {
        HomeTabMsgResponse result = null;
        try {
            TraceUtil.beginTrace("getCacheData-" + tabID);
            result = GsonUtil.fromJson(CacheFacade.getCacheValue(getTabDataKey(tabID)), HomeTabMsgResponse.class);
            if (result != null) {
                result.setCache(true);
                result.setNeedRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on the early return in the catch as well, so every beginTrace is paired with an
            // endTrace.
            TraceUtil.endTrace();
        }
        return result;
    }

    /**
     * Unlike getCacheData, it sets no flags and does no tracing; a failed parse is printed and
     * yields null.
     */
    public final HomeTabMsgResponse getCachedHomeData(String channel) {
        try {
            return GsonUtil.fromJson(CacheFacade.getCacheValue(getAsyncDataKey(channel)), HomeTabMsgResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The argument is passed to getTabTimeKey, so it is used as a tab id; the result is 0 when the
     * stored time is missing, empty or not a valid long.
     */
    public final long getLastTime(String channel) {
        long result = 0L;
        try {
            String lastTime = CacheFacade.getCacheValue(getTabTimeKey(channel));
            if (!TextUtils.isEmpty(lastTime)) {
                result = Long.parseLong(lastTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hashes the current milliseconds, the OAID and a random number from 0 to 99, joined by
     * underscores, so two calls in the same millisecond are still likely to differ.
     */
    public final String generateFlowId() {
        return Md5Utils.getStringMd5(System.currentTimeMillis() + "_" + ComicBeaconConfig.getOaid() + "_" + new Random().nextInt(100));
    }

    /**
     * Emits at most one successful response; success needs a non-null response whose isSuccess is
     * true, and anything else becomes an IOException sent through onError.
     */
    public final Observable<HomeTabMsgResponse> fetchTabMsg(final String tabId) {
        Observable<HomeTabMsgResponse> observable = Observable.create(new Observable.OnSubscribe<HomeTabMsgResponse>() {
            @Override
            public final void call(Subscriber<? super HomeTabMsgResponse> subscriber) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab_id", tabId);
                MonitorConf monitorConf = MonitorConf.instance;
                // A flow id is only generated when event 40007 is enabled and
                // Constants.needsFlowId accepts this tab.
                if (monitorConf.isEvent40007Enabled() && Constants.needsFlowId(tabId)) {
                    map.put("flow_id", HomeTabModel.this.generateFlowId());
                }
                String url = RequestHelper.buildUrlWithParams("Home/tabs", map);
                try {
                    TraceUtil.beginTrace("getTabMsg-" + tabId);
                    LogUtil.infoWithTag("HomeTabModel", "getTabMsg: " + tabId);
                    HomeTabMsgResponse response = RequestHelper.getObject(url, HomeTabMsgResponse.class);
                    // Stays empty when no flow id was sent, so the data gets an empty flow id
                    // instead of keeping whatever the server returned.
                    String flowId = "";
                    if (response != null && response.isSuccess()) {
                        // Serialized once, before the per-request flow id is set, so the change
                        // check and the saved cache use identical JSON that a new flow id does
                        // not alter.
                        String responseData = GsonUtil.toJson(response);
                        // Checked again here because the flow id is attached to the data whenever
                        // the event is enabled, even for tabs that sent none.
                        if (monitorConf.isEvent40007Enabled()) {
                            HomeTabMsgResponse.HomeTabMsgData data = response.getData();
                            if (data != null) {
                                String sentFlowId = map.get("flow_id");
                                if (sentFlowId != null) {
                                    flowId = sentFlowId;
                                }
                                data.setFlowId(flowId);
                            }
                        }
                        // The check must run before saveTabData; if the new MD5 were stored first,
                        // the comparison would always find the data unchanged.
                        response.setNeedRefresh(HomeTabModel.this.isDataChanged(responseData, tabId));
                        subscriber.onNext(response);
                        // The cache is written after onNext, so the subscriber gets the response
                        // before the disk write happens.
                        HomeTabModel.this.saveTabData(responseData, tabId);
                        return;
                    }
                    subscriber.onError(new IOException("response error"));
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // In the finally block, so it runs on every path, including after onError and
                    // after the early return on success.
                    subscriber.onCompleted();
                    TraceUtil.endTrace();
                }
            }
        });
        return observable;
    }

    /**
     * Writes three entries together so the data, its timestamp and its fingerprint stay consistent
     * for later reads.
     */
    public final void saveTabData(String data, String tabId) {
        CacheFacade.saveCache(getTabDataKey(tabId), data);
        CacheFacade.saveCache(getTabTimeKey(tabId), String.valueOf(System.currentTimeMillis()));
        CacheFacade.saveCache(getTabMd5Key(tabId), getTabMd5(data, tabId));
    }

    /**
     * Returns true when no fingerprint is stored (first load) or when it differs; for example, new
     * data hashing to "abc" on tab "7" gives "abc_7", and if "abc_7" is already stored the result
     * is false.
     */
    public final boolean isDataChanged(String data, String tabId) {
        String homeCacheDataMd5 = CacheFacade.getCacheValue(getTabMd5Key(tabId));
        String homeDataMd5 = getTabMd5(data, tabId);
        LogUtil.debugWithTag("needRefreshHomeData", "tab_id = " + tabId + " homeCacheDataMd5 = " + homeCacheDataMd5 + " homeDataMd5 = " + homeDataMd5);
        return TextUtils.isEmpty(homeCacheDataMd5) || !TextUtils.equals(homeDataMd5, homeCacheDataMd5);
    }

    /**
     * Posts the module names as a form; only error code 2 counts as success, and only a successful
     * reply is cached.
     */
    public final Observable<HomeTabMsgResponse> fetchAsyncData(final String modules, final String channel) {
        Observable<HomeTabMsgResponse> observable = Observable.create(new Observable.OnSubscribe<HomeTabMsgResponse>() {
            @Override
            public final void call(Subscriber<? super HomeTabMsgResponse> subscriber) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("module_names", modules);
                    // recommend_history_uin is forwarded only when the cache holds a non-empty
                    // value for it.
                    if (!TextUtils.isEmpty(CacheFacade.getCacheValue("recommend_history_uin"))) {
                        String cacheValue = CacheFacade.getCacheValue("recommend_history_uin");
                        map.put("recommend_history_uin", cacheValue);
                    }
                    String url = RequestHelper.buildUrl("Home/async");
                    HomeTabMsgResponse tabMsgResponse = RequestHelper.postFormObject(url, map, HomeTabMsgResponse.class);
                    if (tabMsgResponse != null && tabMsgResponse.getErrorCode() == 2) {
                        subscriber.onNext(tabMsgResponse);
                        // Cached after emission under the channel key, where getCachedHomeData
                        // reads it.
                        HomeTabModel.this.cacheResponse(tabMsgResponse, channel);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception, including one thrown by the subscriber's onNext, ends in
                    // onError.
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }

    /**
     * A null response is ignored; otherwise the whole response is stored as JSON, replacing the
     * previous entry for that channel.
     */
    public final void cacheResponse(HomeTabMsgResponse response, String channel) {
        if (response == null) {
            return;
        }
        String responseData = GsonUtil.toJson(response);
        CacheFacade.saveCache(getAsyncDataKey(channel), responseData);
    }

    /**
     * Experiment name and group id are sent only when non-empty. actionType is sent as action_type in
     * decimal.
     */
    public final Observable<BaseResponse> reportABTestMsg(final String flowId, final String expName, final String expGroupId, final String comics, final int actionType) {
        // flow_id and comics are always sent as given, and the reply is only checked, not cached.
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("flow_id", flowId);
                    if (!TextUtils.isEmpty(expName)) {
                        String nonNullExpName = expName;
                        if (nonNullExpName == null) {
                            nonNullExpName = "";
                        }
                        map.put("exp_name", nonNullExpName);
                    }
                    if (!TextUtils.isEmpty(expGroupId)) {
                        String nonNullExpGroupId = expGroupId;
                        if (nonNullExpGroupId == null) {
                            nonNullExpGroupId = "";
                        }
                        map.put("exp_group_id", nonNullExpGroupId);
                    }
                    map.put("comics", comics);
                    map.put("action_type", String.valueOf(actionType));
                    String url = RequestHelper.buildUrl("Support/reportABTesting");
                    BaseResponse result = RequestHelper.postFormObject(url, map, BaseResponse.class);
                    // Only error code 2 is emitted; a null result or any other code becomes an
                    // error.
                    if (result != null && result.getErrorCode() == 2) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }

    /**
     * Turns the action's name into a request path and fetches replacement children; success needs
     * error code 2 and non-null data.
     */
    public final Observable<ChangeChildrenResponse> changeChildren(final ViewAction action) {
        Observable<ChangeChildrenResponse> observable = Observable.create(new Observable.OnSubscribe<ChangeChildrenResponse>() {
            @Override
            public final void call(Subscriber<? super ChangeChildrenResponse> subscriber) {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    ActionParams params = action.getParams();
                    String tabKey = "";
                    // A null params object and a null tab key both fall back to an empty tab_key.
                    if (params == null || (tabKey = params.getTabKey()) == null) {
                        tabKey = "";
                    }
                    map.put("tab_key", tabKey);
                    String name = action.getName();
                    // Removes every case-sensitive "request:" in the name; for example,
                    // "request:Home/x" becomes the path "Home/x".
                    String url = RequestHelper.buildUrlWithParams(StringsKt.replace(name, "request:", "", false), map);
                    ChangeChildrenResponse result = RequestHelper.getObject(url, ChangeChildrenResponse.class);
                    if (result == null || result.getErrorCode() != 2 || result.getData() == null) {
                        subscriber.onError(new Exception("response error"));
                    } else {
                        subscriber.onNext(result);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }
}
