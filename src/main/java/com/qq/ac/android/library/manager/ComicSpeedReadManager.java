/*
 * Loads "speed read" data for one comic through a ComicSpeedReadPresenter and keeps the result in
 * static fields for the screen that shows it. startSpeedRead, which also opens that screen, and
 * prepareSpeedRead, which only loads, both record the activity, comic and chapter. When no chapter
 * is given they fall back to the chapter stored in reading history, then start a load, and
 * isWorking stops a second load from starting while one is running. The presenter answers through
 * onGetDetailSuccess or onGetDetailFail. These store the response, preload the first image, post
 * RxBus event 32 with a success flag, clear isWorking and unsubscribe the presenter. All state is
 * static, shared across the process and unsynchronized.
 */
package com.qq.ac.android.library.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadData;
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadPictureList;
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.imageload.BitmapListener;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.readengine.presenter.ComicSpeedReadPresenter;
import com.qq.ac.android.readengine.ui.interfacev.IComicSpeedReadNet;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ComicSpeedReadManager implements IComicSpeedReadNet {
    /**
     * Holds the activity statically until reset clears it.
     */
    public static Activity activity;
    public static String chapterId;
    public static String comicId;
    public static ComicSpeedReadResponse detailResponse;
    public static boolean isWorking;
    public static ComicSpeedReadPresenter presenter;
    public static String sourceFrom;
    public static final ComicSpeedReadManager INSTANCE = new ComicSpeedReadManager();
    public static final String TAG;

    static {
        TAG = "ComicSpeedReadManager";
        ComicSpeedReadPresenter comicSpeedReadPresenter = new ComicSpeedReadPresenter();
        comicSpeedReadPresenter.setNetView(INSTANCE);
        presenter = comicSpeedReadPresenter;
    }

    private ComicSpeedReadManager() {
    }

    /**
     * Without a network this only shows a warning toast, and while a load is running the call is
     * ignored without any feedback.
     */
    public final void startSpeedRead(Activity activity, String comic_id, String name, String speed_read, String chapter_id, String source) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(comic_id, "comic_id");
        NetWorkManager manager = NetWorkManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(manager, "NetWorkManager.getInstance()");
        if (!manager.isNetworkAvailable()) {
            ToastHelper.showWarningToast(activity, activity.getResources().getString(R.string.net_error));
        } else if (!isWorking) {
            isWorking = true;
            ComicSpeedReadManager.activity = activity;
            comicId = comic_id;
            chapterId = chapter_id;
            sourceFrom = source;
            // With no chapter given, the chapter recorded in the comic's reading history is used,
            // or null when there is none.
            if (chapterId == null) {
                History findHistory = ComicFacade.findHistory(DataTypeCastUtil.Companion.toInt(comic_id));
                chapterId = findHistory != null ? findHistory.chapterId : null;
            }
            presenter.loadSpeedReadData(comic_id, chapterId);
            // The screen opens right after the load starts, so the data may arrive later; until it
            // does, getComicData returns null.
            UIHelper.openComicFastRead(activity, comicId, name, speed_read, chapterId, sourceFrom);
        }
    }

    /**
     * Leaves comicId, chapterId and sourceFrom in place, so a later getComicData can reload the
     * last comic.
     */
    public final void reset() {
        activity = null;
        detailResponse = null;
        isWorking = false;
    }

    @Override
    public void onGetDetailSuccess(ComicSpeedReadResponse comicSpeedReadResponse, String comic_id) {
        ComicSpeedReadData data;
        ArrayList<ComicSpeedReadPictureList> pictureList;
        Intrinsics.checkNotNullParameter(comicSpeedReadResponse, "detail");
        Intrinsics.checkNotNullParameter(comic_id, "comic_id");
        // A response for a comic other than the current one is dropped, but isWorking is still
        // cleared below.
        if (Intrinsics.areEqual(comic_id, comicId)) {
            detailResponse = comicSpeedReadResponse;
            // Size is 0 when the response, its data or its picture list is null.
            int size = (comicSpeedReadResponse == null || (data = comicSpeedReadResponse.getData()) == null || (pictureList = data.getPictureList()) == null) ? 0 : pictureList.size();
            if (size > 0) {
                ImageLoaderHelper imageLoaderHelper = ImageLoaderHelper.getDefault();
                Activity currentActivity = activity;
                ComicSpeedReadResponse response = detailResponse;
                ComicSpeedReadData responseData;
                ArrayList<ComicSpeedReadPictureList> responsePictures;
                ComicSpeedReadPictureList firstPicture;
                String currentImgUrl;
                // get(0) is reached only when size is greater than 0, so the list has a first
                // element.
                if (response != null && (responseData = response.getData()) != null
                        && (responsePictures = responseData.getPictureList()) != null
                        && (firstPicture = responsePictures.get(0)) != null) {
                    currentImgUrl = firstPicture.getCurrentImgUrl();
                } else {
                    currentImgUrl = null;
                }
                imageLoaderHelper.loadBitmap(currentActivity, currentImgUrl, new BitmapListener() {
                    // Only warms the image cache for the reader; the bitmap itself is not kept.
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            }
            // Event 32 with true tells listeners the data for the current comic has been stored.
            RxBus.getInstance().post(32, true);
        }
        isWorking = false;
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public void onGetDetailFail() {
        ToastHelper.showWarningToast(activity, "获取信息失败");
        // The same event 32 is posted with false, so listeners can tell failure from success.
        RxBus.getInstance().post(32, false);
        isWorking = false;
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    /**
     * Returns the stored response when there is one. Otherwise, when no load is running and a
     * comic id is known, it starts a new load and returns null, and the result arrives later
     * through event 32.
     */
    public final ComicSpeedReadResponse getComicData() {
        ComicSpeedReadResponse comicSpeedReadResponse = detailResponse;
        if (comicSpeedReadResponse != null) {
            return comicSpeedReadResponse;
        }
        if (!isWorking) {
            String id = comicId;
            if (id != null) {
                presenter.loadSpeedReadData(id, chapterId);
            }
            LogUtil.debugWithTag(TAG, "getComicData isWorking = false and get data");
            return null;
        }
        LogUtil.debugWithTag(TAG, "getComicData isWorking = true ");
        return null;
    }

    public final String getComicId() {
        return comicId;
    }

    public final String getSourceFrom() {
        return sourceFrom;
    }

    /**
     * Unlike startSpeedRead, this shows no toast when offline, opens no screen and leaves
     * sourceFrom unchanged. Integer.parseInt throws for a non-numeric comic id when the history
     * lookup is needed.
     */
    public final void prepareSpeedRead(Activity activity, String comic_id, String name, String action, String chapter_id) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(comic_id, "comic_id");
        NetWorkManager manager = NetWorkManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(manager, "NetWorkManager.getInstance()");
        if (manager.isNetworkAvailable() && !isWorking) {
            isWorking = true;
            ComicSpeedReadManager.activity = activity;
            comicId = comic_id;
            chapterId = chapter_id;
            if (chapterId == null) {
                History findHistory = ComicFacade.findHistory(Integer.parseInt(comic_id));
                chapterId = findHistory != null ? findHistory.chapterId : null;
            }
            presenter.loadSpeedReadData(comic_id, chapterId);
        }
    }
}
