/*
 * Supplies the home tag list from three sources: the network, a cache, and the list kept by
 * HomeTagManager. fetchNetTags emits the server reply, null on a bad reply, or the local tags when
 * an exception occurs, while fetchCachedTags emits the cached reply or falls back to the local
 * tags. cacheTags stores the JSON and its MD5 under keys that combine the teen mode code with the
 * user sexual value, and isHeadChanged compares a reply's MD5 with the stored one.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.bean.httpresponse.HomeTagResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.hometag.HomeTagManager;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TraceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class HomeTagsModel {
    /**
     * Holds getHeadDataKey as a static-style accessor, shared by getCachedTags and cacheTags.
     */
    public static final Companion Companion = new Companion();

    /**
     * Wraps the manager's list and sets error code 2, the code the request checks in these models
     * accept, so the local tags can stand in for a server reply.
     */
    public final HomeTagResponse getLocalTags() {
        ArrayList<HomeTagBean> localTags = HomeTagManager.INSTANCE.getHomeTagList();
        HomeTagResponse result = new HomeTagResponse(localTags);
        result.setErrorCode(2);
        return result;
    }

    public final Observable<HomeTagResponse> fetchLocalTags() {
        Observable<HomeTagResponse> observable = Observable.create(new Observable.OnSubscribe<HomeTagResponse>() {
            @Override
            public final void call(Subscriber<? super HomeTagResponse> subscriber) {
                try {
                    subscriber.onNext(HomeTagsModel.this.getLocalTags());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }

    /**
     * Filters the given response's data through HomeTagManager in place and emits that same
     * object.
     */
    public final Observable<HomeTagResponse> getSortChannels(final HomeTagResponse dataNet) {
        Observable<HomeTagResponse> observable = Observable.create(new Observable.OnSubscribe<HomeTagResponse>() {
            @Override
            public final void call(Subscriber<? super HomeTagResponse> subscriber) {
                try {
                    dataNet.setData(HomeTagManager.INSTANCE.filterHomeTags(dataNet.getData()));
                    subscriber.onNext(dataNet);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }

    /**
     * Returns null when the cache entry is empty or parsing throws.
     */
    public final HomeTagResponse getCachedTags() {
        try {
            String tags = CacheFacade.getCacheValue(Companion.getHeadDataKey());
            if (!TextUtils.isEmpty(tags)) {
                return GsonUtil.fromJson(tags, HomeTagResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing or failed cache read does not cause an error; it falls back to the local tags.
     * onCompleted runs in finally, even after onError.
     */
    public final Observable<HomeTagResponse> fetchCachedTags() {
        Observable<HomeTagResponse> observable = Observable.create(new Observable.OnSubscribe<HomeTagResponse>() {
            @Override
            public final void call(Subscriber<? super HomeTagResponse> subscriber) {
                try {
                    TraceUtil.beginTrace("getTagsCache");
                    HomeTagResponse tagsResponse = HomeTagsModel.this.getCachedTags();
                    if (tagsResponse != null && tagsResponse.isSuccess()) {
                        subscriber.onNext(tagsResponse);
                    } else {
                        LogUtil.debugWithTag("HomeTagsModel", "getTagsCache error ");
                        subscriber.onNext(HomeTagsModel.this.getLocalTags());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                    TraceUtil.endTrace();
                }
            }
        });
        return observable;
    }

    /**
     * Network failures are handled in two ways: a null or unsuccessful reply emits null, while an
     * exception emits the local tags.
     */
    public final Observable<HomeTagResponse> fetchNetTags() {
        Observable<HomeTagResponse> observable = Observable.create(new Observable.OnSubscribe<HomeTagResponse>() {
            @Override
            public final void call(Subscriber<? super HomeTagResponse> subscriber) {
                HashMap<String, String> map = new HashMap<>();
                String url = RequestHelper.buildUrl("Home/getTags");
                LogUtil.debugWithTag("HomeTagsModel", "getTagsNet url = " + url + ' ');
                try {
                    TraceUtil.beginTrace("getTagsNet");
                    HomeTagResponse tagsResponse = RequestHelper.getObject(url, HomeTagResponse.class);
                    if (tagsResponse != null && tagsResponse.isSuccess()) {
                        LogUtil.debugWithTag("HomeTagsModel", "getTagsNet response = " + tagsResponse + ' ');
                        subscriber.onNext(tagsResponse);
                    } else {
                        LogUtil.debugWithTag("HomeTagsModel", "getTagsNet error ");
                        // Subscribers must accept a null item here.
                        subscriber.onNext(null);
                    }
                } catch (Exception e) {
                    // Exceptions are turned into the local tags instead of onError.
                    subscriber.onNext(HomeTagsModel.this.getLocalTags());
                    LogUtil.debugWithTag("HomeTagsModel", "getTagsNet Exception " + e.getMessage());
                } finally {
                    subscriber.onCompleted();
                    TraceUtil.endTrace();
                }
            }
        });
        return observable;
    }

    /**
     * The teen mode code is part of the key, so each teen mode and user sexual pair keeps a
     * separate fingerprint.
     */
    public final String getHeadMd5Key() {
        return "HOME_TABS_HEAD_DATA_MD5_" + TeenManager.INSTANCE.getTeenModeCode() + '_' + SharedPreferencesUtil.getUserSexual();
    }

    /**
     * Returns true when nothing is stored, because a real MD5 never equals a missing value, and
     * also when the serialized reply hashes differently.
     */
    public final boolean isHeadChanged(HomeTagResponse homeData) {
        String cacheMd5 = CacheFacade.getCacheValue(getHeadMd5Key());
        String data = GsonUtil.toJson(homeData);
        String headMd5 = Md5Utils.getStringMd5(data);
        return !TextUtils.equals(headMd5, cacheMd5);
    }

    /**
     * The MD5 and the data come from the same JSON string, so calling isHeadChanged again with
     * JSON that serializes the same way returns false.
     */
    public final void cacheTags(HomeTagResponse homeData) {
        String data = GsonUtil.toJson(homeData);
        String headMd5 = Md5Utils.getStringMd5(data);
        CacheFacade.saveCache(getHeadMd5Key(), headMd5);
        CacheFacade.saveCache(Companion.getHeadDataKey(), data);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getHeadDataKey() {
            return "HOME_TABS_HEAD_DATA_" + TeenManager.INSTANCE.getTeenModeCode() + '_' + SharedPreferencesUtil.getUserSexual();
        }
    }
}
