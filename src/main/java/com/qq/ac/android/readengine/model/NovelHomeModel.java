/*
 * Loads the novel home page and its asynchronously loaded modules from the server and keeps copies
 * in CacheFacade. Every key ends with the user's sexual preference value from
 * SharedPreferencesUtil, so each preference value has separate entries. loadHomePage stores the
 * whole response JSON, the save time and an MD5 of the JSON, and flags the data as needing a
 * refresh when that MD5 differs from the stored one. loadModuleHome stores module responses under
 * a separate key. getCachedModuleHome and getCachedHome read these caches back, and
 * getLastCacheTime returns the saved timestamp.
 */
package com.qq.ac.android.readengine.model;

import android.text.TextUtils;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.readengine.bean.response.NovelHome;
import com.qq.ac.android.readengine.bean.response.NovelHomeData;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class NovelHomeModel {

    /**
     * These static bridges forward to instance methods; the anonymous Observable bodies call them
     * with NovelHomeModel.this.
     */
    public static final void accessCacheHomeData(NovelHomeModel model, NovelHome response) {
        model.cacheHomeData(response);
    }

    public static final void accessCacheModuleData(NovelHomeModel model, String jsonString) {
        model.cacheModuleData(jsonString);
    }

    public static final boolean accessIsHomeDataChanged(NovelHomeModel model, String jsonString) {
        return model.isHomeDataChanged(jsonString);
    }

    /**
     * Returns true when no MD5 is stored yet or when the new content's MD5 differs; only an equal
     * stored hash gives false. It must run before cacheModuleData overwrites the stored hash.
     */
    public final boolean isHomeDataChanged(String allModuleContent) {
        String oldMd5 = CacheFacade.getCacheValue(getMd5Key());
        String newMd5 = Md5Utils.getStringMd5(allModuleContent);
        if (TextUtils.isEmpty(oldMd5) || !Intrinsics.areEqual(newMd5, oldMd5)) {
            return true;
        }
        return false;
    }

    public final String getLastTimeKey() {
        // Keys are suffixed with the preference value, e.g. a value of 1 gives
        // NOVEL_HOME_DATA_TIME_1, so switching preference reads a different set of entries.
        String userSexual = String.valueOf(SharedPreferencesUtil.getUserSexual());
        return "NOVEL_HOME_DATA_TIME_" + userSexual;
    }

    public final String getMd5Key() {
        String userSexual = String.valueOf(SharedPreferencesUtil.getUserSexual());
        return "NOVEL_HOME_DATA_MD5_" + userSexual;
    }

    public final String getHomeCacheKey() {
        String userSexual = String.valueOf(SharedPreferencesUtil.getUserSexual());
        return "NOVEL_HOME_ASYNC_DATA_" + userSexual;
    }

    public final String getModuleCacheKey() {
        String userSexual = String.valueOf(SharedPreferencesUtil.getUserSexual());
        return "NOVEL_HOME_DATA_" + userSexual;
    }

    /**
     * 加载模块
     */
    public final Observable<NovelHome> loadModuleHome(final String modules) {
        Intrinsics.checkNotNullParameter(modules, "modules");
        Observable<NovelHome> observable = Observable.create(
                new Observable.OnSubscribe<NovelHome>() {
                    @Override
                    public final void call(Subscriber<? super NovelHome> subscriber) {
                        try {
                            HashMap<String, String> hashMap = new HashMap();
                            // All requested module names go into one form field, module_names,
                            // which is posted to Novel/async.
                            hashMap.put("module_names", modules);
                            String requestUrl = RequestHelper.buildUrl("Novel/async");
                            NovelHome response = RequestHelper.postFormObject(requestUrl, hashMap, NovelHome.class);
                            // Success means error code 2; the response is emitted first and only
                            // then cached under the home cache key.
                            if (response != null && response.getErrorCode() == 2) {
                                subscriber.onNext(response);
                                NovelHomeModel.accessCacheHomeData(NovelHomeModel.this, response);
                            } else {
                                subscriber.onError(new Exception("response error"));
                            }
                            // onCompleted is reached only when nothing threw; an exception goes to
                            // onError without completion, unlike loadHomePage, which completes in
                            // finally.
                            subscriber.onCompleted();
                        } catch (Exception ex) {
                            subscriber.onError(ex);
                        }
                    }
                }
        );
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }

    /**
     * 加载首页
     */
    public final Observable<NovelHome> loadHomePage() {
        Observable<NovelHome> observable = Observable.create(new Observable.OnSubscribe<NovelHome>() {
            @Override
            public final void call(Subscriber<? super NovelHome> subscriber) {
                // The home page takes no parameters, so a null map is passed to
                // buildUrlWithParams.
                HashMap<String, String> hashMap = null;
                try {
                    String requestUrl = RequestHelper.buildUrlWithParams("Novel/homePage", hashMap);
                    NovelHome response = RequestHelper.getObject(requestUrl, NovelHome.class);
                    if (response != null && response.getErrorCode() == 2) {
                        NovelHomeData data = (NovelHomeData) response.getData();
                        if (data != null) {
                            // Marks freshly fetched data as not coming from the cache, the
                            // counterpart of setCache(true) in getCachedModuleHome.
                            data.setCache(false);
                        }
                        String jsonString = GsonUtil.toJson(response);
                        Intrinsics.checkNotNullExpressionValue(jsonString, "GsonUtil.toJson(response)");
                        NovelHomeData refreshData = (NovelHomeData) response.getData();
                        if (refreshData != null) {
                            // The change check must run before accessCacheModuleData at the end of
                            // this branch, because that call overwrites the stored MD5. Run
                            // afterwards, it would compare the JSON with its own hash and always
                            // report no change.
                            refreshData.setNeedRefresh(NovelHomeModel.accessIsHomeDataChanged(NovelHomeModel.this, jsonString));
                        }
                        ((Observer) subscriber).onNext(response);
                        // Saves the JSON, the current time in milliseconds and its MD5 together,
                        // so getLastCacheTime and the next change check both refer to this copy.
                        NovelHomeModel.accessCacheModuleData(NovelHomeModel.this, jsonString);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                } catch (Exception ex) {
                    subscriber.onError(ex);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }

    public final void cacheHomeData(NovelHome response) {
        // A null response is ignored, which leaves any earlier home cache in place.
        if (response == null) {
            return;
        }

        String json = GsonUtil.toJson(response);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.toJson(response)");
        CacheFacade.saveCache(getHomeCacheKey(), json);
    }

    public final void clearHomeCache() {
        CacheFacade.removeCache(getHomeCacheKey());
    }

    public final NovelHome getCachedHome() {
        NovelHome cachedBean = null;
        try {
            String cacheString = CacheFacade.getCacheValue(getHomeCacheKey());
            // If reading or parsing throws, the exception is printed and null is returned.
            cachedBean = (NovelHome) GsonUtil.fromJson(cacheString, NovelHome.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cachedBean;
    }

    public final void cacheModuleData(String jsonString) {
        CacheFacade.saveCache(getModuleCacheKey(), jsonString);
        CacheFacade.saveCache(getLastTimeKey(), String.valueOf(System.currentTimeMillis()));
        CacheFacade.saveCache(getMd5Key(), Md5Utils.getStringMd5(jsonString));
    }

    public final NovelHome getCachedModuleHome() {
        NovelHome cachedBean = null;
        try {
            String cacheString = CacheFacade.getCacheValue(getModuleCacheKey());
            cachedBean = (NovelHome) GsonUtil.fromJson(cacheString, NovelHome.class);
            if (cachedBean != null) {
                NovelHomeData data = (NovelHomeData) cachedBean.getData();
                if (data != null) {
                    // Cached data is always marked both as coming from the cache and as needing a
                    // refresh, whatever the stored hash says.
                    data.setCache(true);
                }
            }
            if (cachedBean != null) {
                NovelHomeData data = (NovelHomeData) cachedBean.getData();
                if (data != null) {
                    data.setNeedRefresh(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return cachedBean;
    }

    public final long getLastCacheTime() {
        long lastTime = 0;
        try {
            String string = CacheFacade.getCacheValue(getLastTimeKey());
            // An empty or unparsable stored value leaves the result at 0; e.g. abc makes parseLong
            // throw, and 0 is returned.
            if (!TextUtils.isEmpty(string)) {
                lastTime = Long.parseLong(string);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastTime;
    }

}
