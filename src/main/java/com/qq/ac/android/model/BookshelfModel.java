/*
 * Keeps the user's comic, cartoon and novel bookshelf in step with the server. The list, add,
 * delete, favourite-state and info calls return cold RxJava Observables. Each one does its
 * blocking HTTP request only when subscribed, on the subscribing thread, and emits at most one
 * response. The list fetches also write into the two local stores, CartoonFacade and
 * NovelCollectionFacade, which this class shares with the rest of the app. The auto* methods work
 * the other way. They read ids that were flagged locally by op flag, post them on a ThreadManager
 * executor, and clear those flags only after the server reports success. The filterUpdated*
 * helpers sit between the two. They mark local rows whose server sequence number has moved ahead,
 * then read the marks back to decide which entries to return.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.CartoonCollect;
import com.qq.ac.android.bean.NovelCollect;
import com.qq.ac.android.bean.httpresponse.ApiResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CartoonCollectData;
import com.qq.ac.android.bean.httpresponse.CartoonCollectListResponse;
import com.qq.ac.android.bean.httpresponse.NovelCollectData;
import com.qq.ac.android.bean.httpresponse.NovelCollectListResponse;
import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CartoonFacade;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.TimerUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class BookshelfModel {

    public interface CollectionListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 获取动画收藏列表，filter 为 "update" 时只返回有更新的条目
     */
    public final Observable<CartoonCollectListResponse> getCartoonCollectList(final int page, final String filter) {
        // Nothing runs until subscription, and every new subscriber sends a fresh request to
        // Bookshelf/getCartoonCollection.
        Observable<CartoonCollectListResponse> observable = Observable.create(new Observable.OnSubscribe<CartoonCollectListResponse>() {
            @Override
            public final void call(Subscriber<? super CartoonCollectListResponse> subscriber) {
                // page is always sent. filter is added only when it is non-empty, so null and ""
                // both give an unfiltered request. For example, page=2 with filter="update" sends
                // page=2&filter=update, while page=2 with filter=null sends only page=2.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page", String.valueOf(page));
                if (!StringUtil.isEmptyOrNullString(filter)) {
                    String filterValue = filter;
                    Intrinsics.checkNotNull(filterValue);
                    hashMap.put("filter", filterValue);
                }
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Bookshelf/getCartoonCollection", hashMap);
                try {
                    // Blocking GET parsed into the response type. An IOException here skips
                    // straight to the catch, so no onNext is emitted.
                    CartoonCollectListResponse response = (CartoonCollectListResponse) RequestHelper.getObject(buildUrlWithParams, CartoonCollectListResponse.class);
                    if (response == null) {
                        subscriber.onError(new IOException("null empty"));
                    } else {
                        // A response that is present but not successful is still passed to onNext
                        // untouched, so subscribers must check isSuccess themselves. Only
                        // successful responses reach the local store or the update filter.
                        if (response.isSuccess()) {
                            // Only an unfiltered fetch writes to the local cartoon store. If data
                            // or its list is missing, an empty list is passed to saveCollections
                            // in place of null.
                            if (StringUtil.isEmptyOrNullString(filter)) {
                                CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
                                CartoonCollectData data = response.getData();
                                List<CartoonCollect> list = data == null ? null : data.getList();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                cartoonFacade.saveCollections(list);
                            }
                            // The null-safe equality means only the exact value "update" triggers
                            // filtering. Any other non-empty filter is just forwarded to the
                            // server, and the result is neither saved nor filtered.
                            if (Intrinsics.areEqual(filter, "update")) {
                                CartoonCollectData data2 = response.getData();
                                if (data2 != null) {
                                    CartoonCollectData data3 = response.getData();
                                    List<CartoonCollect> collects = data3 == null ? null : data3.getList();
                                    if (collects == null) {
                                        collects = new ArrayList<>();
                                    }
                                    // Swaps the list inside the response object in place. The
                                    // response emitted below then carries only the entries that
                                    // filterUpdatedCartoons kept.
                                    data2.setList(filterUpdatedCartoons(collects));
                                }
                            }
                        }
                        subscriber.onNext(response);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * 获取小说收藏列表，filter 为 "update" 时只返回有更新的条目
     */
    public final Observable<NovelCollectListResponse> getNovelCollectList(final int page, final String filter) {
        // Same flow as getCartoonCollectList, but against Bookshelf/getNovelCollection and the
        // novel store.
        Observable<NovelCollectListResponse> observable = Observable.create(new Observable.OnSubscribe<NovelCollectListResponse>() {
            @Override
            public final void call(Subscriber<? super NovelCollectListResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page", String.valueOf(page));
                if (!StringUtil.isEmptyOrNullString(filter)) {
                    String filterValue = filter;
                    Intrinsics.checkNotNull(filterValue);
                    hashMap.put("filter", filterValue);
                }
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Bookshelf/getNovelCollection", hashMap);
                try {
                    NovelCollectListResponse response = (NovelCollectListResponse) RequestHelper.getObject(buildUrlWithParams, NovelCollectListResponse.class);
                    if (response == null) {
                        subscriber.onError(new IOException("null empty"));
                    } else {
                        if (response.isSuccess()) {
                            if (StringUtil.isEmptyOrNullString(filter)) {
                                // Unlike the cartoon path, the list comes straight from
                                // response.getList(), with no empty-list fallback before saveAll.
                                NovelCollectionFacade.INSTANCE.saveAll(response.getList());
                            }
                            if (Intrinsics.areEqual(filter, "update")) {
                                NovelCollectData data = response.getData();
                                if (data != null) {
                                    // The filtered list replaces the one inside data, so
                                    // subscribers see only novels that filterUpdatedNovels kept.
                                    data.setList(BookshelfModel.this.filterUpdatedNovels(response.getList()));
                                }
                            }
                        }
                        subscriber.onNext(response);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * Local-only read with no network call. It emits whatever getPendingCollections returns as a
     * single item and then completes.
     */
    public final Observable<List<CartoonCollect>> getLocalCartoonList() {
        Observable<List<CartoonCollect>> observable = Observable.create(new Observable.OnSubscribe<List<CartoonCollect>>() {
            @Override
            public final void call(Subscriber<? super List<CartoonCollect>> subscriber) {
                subscriber.onNext(CartoonFacade.INSTANCE.getPendingCollections());
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * Local-only read that emits the novel store's listUnsynced result once and then completes.
     */
    public final Observable<List<NovelCollect>> getLocalNovelList() {
        Observable<List<NovelCollect>> observable = Observable.create(new Observable.OnSubscribe<List<NovelCollect>>() {
            @Override
            public final void call(Subscriber<? super List<NovelCollect>> subscriber) {
                subscriber.onNext(NovelCollectionFacade.INSTANCE.listUnsynced());
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * 增加收藏
     */
    public final Observable<BaseResponse> addCollection(final String op, final int opType, final int firstInfo, final int secondInfo, final int thirdInfo, final int fourthInfo, final long lastInfo) {
        // Sends one collection entry as a form POST to Bookshelf/addCollection.
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // The seven arguments are joined with underscores into a single info_list entry.
                // For example, op="5", opType=1, infos 10,0,0,0 and lastInfo=99 give
                // "5_1_10_0_0_0_99". A null op would be written as the text "null".
                String str = op + '_' + opType + '_' + firstInfo + '_' + secondInfo + '_' + thirdInfo + '_' + fourthInfo + '_' + lastInfo;
                Intrinsics.checkNotNullExpressionValue(str, "builder.toString()");
                hashMap.put("info_list", str);
                // Passing null params means nothing goes in the query string; all data travels in
                // the form body built above.
                String url = RequestHelper.buildUrlWithParams("Bookshelf/addCollection", null);
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, hashMap, BaseResponse.class);
                    if (response == null) {
                        subscriber.onError(new IOException());
                    } else {
                        // opType chooses which shelf is told to refresh: 1 and 4 go to the comic
                        // shelf, 2 to the cartoon shelf, 3 to the novel shelf, and any other value
                        // sends nothing. Here the broadcast fires for any non-null response, even
                        // one that is not successful.
                        int type = opType;
                        if (type == 1) {
                            BroadcastManager.sendComocShelfRefresh();
                        } else if (type == 2) {
                            BroadcastManager.sendCartoonShelfRefresh();
                        } else if (type == 3) {
                            BroadcastManager.sendNovelShelfRefresh();
                        } else if (type == 4) {
                            BroadcastManager.sendComocShelfRefresh();
                        }
                        subscriber.onNext(response);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026)\n            }\n        }");
        return observable;
    }

    /**
     * infoList is checked when the method is called, not on subscription, so a null value throws
     * before any Observable exists.
     */
    public final Observable<BaseResponse> changeFavouriteState(final String infoList, final int favouriteState) {
        Intrinsics.checkNotNullParameter(infoList, "infoList");
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("info_list", infoList);
                hashMap.put("favourite_state", String.valueOf(favouriteState));
                String url = RequestHelper.buildUrl("Bookshelf/changeFavouriteState");
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, hashMap, BaseResponse.class);
                    // Any non-successful response, including a missing one, is turned into an
                    // IOException error. Only successful responses reach onNext.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * Works on novel ids carrying op flag 2. It reads them on the calling thread and returns right
     * away when there are none, so no background task is queued for an empty set.
     */
    public final void autoAddStarNovel() {
        List<String> iDsByOpFlag;
        NovelCollectionFacade novelCollectionFacade = NovelCollectionFacade.INSTANCE;
        iDsByOpFlag = novelCollectionFacade.getNovelIdsByOpFlag(2);
        if (iDsByOpFlag == null || iDsByOpFlag.isEmpty()) {
            return;
        }
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TimerUtils.recordTime("AUTO_ADD_LIKE_COMIC");
                    // The ids are joined with "|" and then the trailing separator is dropped. For
                    // example, ["7","9"] becomes "7|9|" and then "7|9". The early return above
                    // guarantees at least one id, so deleteCharAt never sees an empty buffer.
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator it = iDsByOpFlag.iterator();
                    while (it.hasNext()) {
                        stringBuffer.append((String) it.next());
                        stringBuffer.append("|");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(stringBuffer, "sb.deleteCharAt(sb.length - 1)");
                    HashMap<String, String> hashMap = new HashMap<>();
                    String infoList = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(infoList, "sb.toString()");
                    hashMap.put("info_list", infoList);
                    // Favourite state 2 is sent for the whole batch in a single request.
                    hashMap.put("favourite_state", String.valueOf(2));
                    ApiResponse apiResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/changeFavouriteState"), hashMap, BaseResponse.class);
                    if (apiResponse == null) {
                        return;
                    }
                    // Local flags are reset only when the server confirms success. A null or
                    // failed response leaves the flagged rows as they were.
                    if (apiResponse.isSuccess()) {
                        NovelCollectionFacade.INSTANCE.resetOpFlag(2);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Cartoon counterpart for op flag 1. It posts those ids with favourite_state 1 and, on
     * success, removes the matching local rows with that flag rather than just resetting the flag.
     */
    public final void autoDelStarCartoon() {
        List<String> iDsByOpFlag;
        CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
        iDsByOpFlag = cartoonFacade.getCollectionIds(1);
        if (iDsByOpFlag == null || iDsByOpFlag.isEmpty()) {
            return;
        }
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TimerUtils.recordTime("AUTO_ADD_LIKE_COMIC");
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator it = iDsByOpFlag.iterator();
                    while (it.hasNext()) {
                        stringBuffer.append((String) it.next());
                        stringBuffer.append("|");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(stringBuffer, "sb.deleteCharAt(sb.length - 1)");
                    HashMap<String, String> hashMap = new HashMap<>();
                    String infoList = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(infoList, "sb.toString()");
                    hashMap.put("info_list", infoList);
                    // Favourite state 1 goes with every id in the batch. After that, success alone
                    // decides whether the local rows are removed.
                    hashMap.put("favourite_state", String.valueOf(1));
                    ApiResponse apiResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/changeFavouriteState"), hashMap, BaseResponse.class);
                    if (apiResponse == null) {
                        return;
                    }
                    if (apiResponse.isSuccess()) {
                        CartoonFacade.INSTANCE.removeCollectionsWithOpFlag(1);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Novel counterpart for op flag 1. It posts favourite_state 1 for the ids and, on success,
     * resets the flag on the local rows without removing them.
     */
    public final void autoDelStarNovel() {
        List<String> iDsByOpFlag;
        NovelCollectionFacade novelCollectionFacade = NovelCollectionFacade.INSTANCE;
        iDsByOpFlag = novelCollectionFacade.getNovelIdsByOpFlag(1);
        if (iDsByOpFlag == null || iDsByOpFlag.isEmpty()) {
            return;
        }
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TimerUtils.recordTime("AUTO_ADD_LIKE_COMIC");
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator it = iDsByOpFlag.iterator();
                    while (it.hasNext()) {
                        stringBuffer.append((String) it.next());
                        stringBuffer.append("|");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(stringBuffer, "sb.deleteCharAt(sb.length - 1)");
                    HashMap<String, String> hashMap = new HashMap<>();
                    String infoList = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(infoList, "sb.toString()");
                    hashMap.put("info_list", infoList);
                    hashMap.put("favourite_state", String.valueOf(1));
                    ApiResponse apiResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/changeFavouriteState"), hashMap, BaseResponse.class);
                    if (apiResponse == null) {
                        return;
                    }
                    if (apiResponse.isSuccess()) {
                        NovelCollectionFacade.INSTANCE.resetOpFlag(1);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * 删除收藏
     */
    public final Observable<BaseResponse> delCollection(final String infoList, final int opType) {
        // Deletes one entry through Bookshelf/delCollection and tells the matching shelf to
        // refresh.
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // opType is appended after an underscore. For example, infoList "123" with opType
                // 3 gives "123_3", and a null infoList would give "null_3".
                hashMap.put("info_list", infoList + '_' + opType);
                String url = RequestHelper.buildUrl("Bookshelf/delCollection");
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, hashMap, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
                        // Same opType-to-broadcast mapping as addCollection, except that here it
                        // runs only after a successful response.
                        int type = opType;
                        if (type == 1) {
                            BroadcastManager.sendComocShelfRefresh();
                        } else if (type == 2) {
                            BroadcastManager.sendCartoonShelfRefresh();
                        } else if (type == 3) {
                            BroadcastManager.sendNovelShelfRefresh();
                        } else if (type == 4) {
                            BroadcastManager.sendComocShelfRefresh();
                        }
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * Bulk delete. infoList is posted exactly as given, with no opType suffix and no refresh
     * broadcast, so callers must format each entry and refresh shelves themselves.
     */
    public final Observable<BaseResponse> delCollections(final String infoList) {
        Intrinsics.checkNotNullParameter(infoList, "infoList");
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("info_list", infoList);
                String url = RequestHelper.buildUrl("Bookshelf/delCollection");
                try {
                    BaseResponse response = (BaseResponse) RequestHelper.postFormObject(url, hashMap, BaseResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * Sends cartoon ids marked with op flag -1 to Bookshelf/delCollection as a "|"-joined list,
     * without an opType suffix. After a successful response, removeMarkedCollections clears the
     * marked rows locally.
     */
    public final void autoDelCollectCartoon() {
        List<String> iDsByOpFlag;
        CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
        iDsByOpFlag = cartoonFacade.getCollectionIds(-1);
        if (iDsByOpFlag == null || iDsByOpFlag.isEmpty()) {
            return;
        }
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TimerUtils.recordTime("AUTO_DEL_BOOK_SHELF");
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator it = iDsByOpFlag.iterator();
                    while (it.hasNext()) {
                        stringBuffer.append((String) it.next());
                        stringBuffer.append("|");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(stringBuffer, "sb.deleteCharAt(sb.length - 1)");
                    HashMap<String, String> hashMap = new HashMap<>();
                    String infoList = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(infoList, "sb.toString()");
                    hashMap.put("info_list", infoList);
                    // Unlike the favourite syncs, this request has no favourite_state field.
                    ApiResponse apiResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/delCollection"), hashMap, BaseResponse.class);
                    if (apiResponse == null) {
                        return;
                    }
                    if (apiResponse.isSuccess()) {
                        CartoonFacade.INSTANCE.removeMarkedCollections();
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Novel counterpart for op flag -1. It uses the same delete endpoint and, on success, calls
     * removeDeleted on the novel store.
     */
    public final void autoDelCollectNovel() {
        List<String> iDsByOpFlag;
        NovelCollectionFacade novelCollectionFacade = NovelCollectionFacade.INSTANCE;
        iDsByOpFlag = novelCollectionFacade.getNovelIdsByOpFlag(-1);
        if (iDsByOpFlag == null || iDsByOpFlag.isEmpty()) {
            return;
        }
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TimerUtils.recordTime("AUTO_DEL_SHELF_NOVEL");
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator it = iDsByOpFlag.iterator();
                    while (it.hasNext()) {
                        stringBuffer.append((String) it.next());
                        stringBuffer.append("|");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(stringBuffer, "sb.deleteCharAt(sb.length - 1)");
                    HashMap<String, String> hashMap = new HashMap<>();
                    String infoList = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(infoList, "sb.toString()");
                    hashMap.put("info_list", infoList);
                    ApiResponse apiResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/delCollection"), hashMap, BaseResponse.class);
                    if (apiResponse == null) {
                        return;
                    }
                    if (apiResponse.isSuccess()) {
                        NovelCollectionFacade.INSTANCE.removeDeleted();
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Cartoon counterpart for op flag 2. It posts favourite_state 2 and, on success, removes the
     * local rows that carry flag 2.
     */
    public final void autoAddStarCartoon() {
        List<String> iDsByOpFlag;
        CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
        iDsByOpFlag = cartoonFacade.getCollectionIds(2);
        if (iDsByOpFlag == null || iDsByOpFlag.isEmpty()) {
            return;
        }
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    TimerUtils.recordTime("AUTO_ADD_LIKE_COMIC");
                    StringBuffer stringBuffer = new StringBuffer();
                    Iterator it = iDsByOpFlag.iterator();
                    while (it.hasNext()) {
                        stringBuffer.append((String) it.next());
                        stringBuffer.append("|");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(stringBuffer, "sb.deleteCharAt(sb.length - 1)");
                    HashMap<String, String> hashMap = new HashMap<>();
                    String infoList = stringBuffer.toString();
                    Intrinsics.checkNotNullExpressionValue(infoList, "sb.toString()");
                    hashMap.put("info_list", infoList);
                    hashMap.put("favourite_state", String.valueOf(2));
                    ApiResponse apiResponse = (BaseResponse) RequestHelper.postFormObject(RequestHelper.buildUrl("Bookshelf/changeFavouriteState"), hashMap, BaseResponse.class);
                    if (apiResponse == null) {
                        return;
                    }
                    if (apiResponse.isSuccess()) {
                        CartoonFacade.INSTANCE.removeCollectionsWithOpFlag(2);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * comicId is required when the method is called. On subscription the Observable sends a GET to
     * Comic/getUserComicInfo with comic_id as a query parameter, and it emits the response only
     * when it is successful.
     */
    public final Observable<UserComicInfoResponse> getCollectInfo(final String comicId) {
        Intrinsics.checkNotNullParameter(comicId, "comicId");
        Observable<UserComicInfoResponse> observable = Observable.create(new Observable.OnSubscribe<UserComicInfoResponse>() {
            @Override
            public final void call(Subscriber<? super UserComicInfoResponse> subscriber) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("comic_id", comicId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Comic/getUserComicInfo", hashMap);
                try {
                    UserComicInfoResponse response = (UserComicInfoResponse) RequestHelper.getObject(buildUrlWithParams, UserComicInfoResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create { subs\u2026r.onCompleted()\n        }");
        return observable;
    }

    /**
     * 标记本地有更新的动画，并返回其中有更新的条目
     */
    public final List<CartoonCollect> filterUpdatedCartoons(List<CartoonCollect> list) {
        // Works in two passes over the same list. The first pass marks local rows. The second
        // keeps the entries whose ids the facade reports as newly updated, in the server's order.
        // This can include rows marked before this call, not only those marked just now.
        ArrayList arrayList = new ArrayList();
        for (CartoonCollect cartoonCollect : list) {
            CartoonFacade cartoonFacade = CartoonFacade.INSTANCE;
            // A local sequence number of 0 or less never counts as an update, because there is
            // nothing to compare against. For example, local 12 with server 15 is marked, local 12
            // with server 12 is not, and local 0 with server 15 is skipped.
            int latestSeqno = cartoonFacade.getLatestSeqno(cartoonCollect.getId());
            if (latestSeqno > 0 && cartoonCollect.getLatedSeqno() > latestSeqno) {
                cartoonFacade.setFavouriteState(cartoonCollect.getId(), true);
            }
        }
        // The second pass runs only when the store reports some ids. When there are none, or the
        // result is null, an empty list comes back.
        List<Long> newUpdateIds = CartoonFacade.INSTANCE.getNewUpdateIds();
        if (newUpdateIds != null && !newUpdateIds.isEmpty()) {
            for (CartoonCollect updatedCartoon : list) {
                // The stored update ids are Longs, so each entry id is converted before the
                // contains check. Otherwise the comparison would not match.
                if (newUpdateIds.contains(DataTypeCastUtil.Companion.toLong(updatedCartoon.getId()))) {
                    arrayList.add(updatedCartoon);
                }
            }
        }
        return arrayList;
    }

    /**
     * 标记本地有更新的小说，并返回其中有更新的条目
     */
    public final List<NovelCollect> filterUpdatedNovels(List<NovelCollect> list) {
        // Novel version of filterUpdatedCartoons. It uses the same two passes: mark local rows
        // whose server number is ahead, then keep the entries whose ids the store lists as having
        // new content.
        ArrayList arrayList = new ArrayList();
        for (NovelCollect novelCollect : list) {
            NovelCollectionFacade novelCollectionFacade = NovelCollectionFacade.INSTANCE;
            int lastSeqno = novelCollectionFacade.getLastSeqno(novelCollect.getId());
            if (lastSeqno > 0) {
                Integer latedSeqno = novelCollect.getLatedSeqno();
                // A missing server sequence number counts as 0, so it can never beat a positive
                // local number. For example, local 8 with server 10 is marked, and local 8 with
                // null is not.
                if ((latedSeqno == null ? 0 : latedSeqno.intValue()) > lastSeqno) {
                    String novelId = novelCollect.novelId;
                    Intrinsics.checkNotNullExpressionValue(novelId, "it.novelId");
                    // The mark is written under the novelId field, while the lookups above and
                    // below use getId().
                    novelCollectionFacade.setHasNew(novelId, true);
                }
            }
        }
        List<String> hasNewIds = NovelCollectionFacade.INSTANCE.getHasNewIds();
        if (hasNewIds != null && !hasNewIds.isEmpty()) {
            for (NovelCollect updatedNovel : list) {
                // The ids are compared as strings with no conversion, because getHasNewIds returns
                // strings here.
                if (hasNewIds.contains(updatedNovel.getId())) {
                    arrayList.add(updatedNovel);
                }
            }
        }
        return arrayList;
    }
}
