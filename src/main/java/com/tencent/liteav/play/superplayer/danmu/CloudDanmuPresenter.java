/*
 * Loads and posts cloud danmaku for a video through AnimationModel. Each request is subscribed on
 * the IO thread and observed on the main looper, and its subscription is handed to addSubscribes.
 * Only a loaded list reaches the view; send results and all errors are dropped.
 */
package com.tencent.liteav.play.superplayer.danmu;

import com.qq.ac.android.bean.httpresponse.DanmuListResponse;
import com.qq.ac.android.model.AnimationModel;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.view.interfacev.ICloudDanmuView;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

/**
 * 设置云弹幕
 */
public final class CloudDanmuPresenter extends BasePresenter {

    private final AnimationModel model = new AnimationModel();
    private final ICloudDanmuView view;

    public CloudDanmuPresenter(ICloudDanmuView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final void getDanmuListMsg(String vid, String cid) {
        // The fetch runs on the IO thread and the response is delivered on the main looper, so
        // showDanmuList can touch views directly.
        addSubscribes(model
                .getDanmuList(vid, cid)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<DanmuListResponse>() {
                    @Override
                    public final void call(DanmuListResponse response) {
                        view.showDanmuList(response);
                    }
                }, new Action1<Throwable>() {
                    // Failures are swallowed: the view is not told, so on an error no list is
                    // shown and nothing is reported.
                    @Override
                    public final void call(Throwable e) {
                    }
                }));
    }

    public final void sendDanmuMsg(String vid, String cid, String content) {
        // Both the server result and any error are ignored, so callers get no confirmation that
        // the danmaku was posted.
        addSubscribes(model
                .addDanmu(vid, cid, content)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<Object>() {
                    @Override
                    public final void call(Object result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable e) {
                    }
                }));
    }
}
