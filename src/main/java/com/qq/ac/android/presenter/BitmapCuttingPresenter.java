/*
 * Looks up a QR-code URL for a comic and tells the IBitmapCutting view either to save with that
 * URL or to start cropping. loadComicQr subscribes to the model's Observable on the IO thread,
 * handles results on the main looper and registers the Subscription with addSubscribes.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.ComicQRResponse;
import com.qq.ac.android.bean.httpresponse.Data;
import com.qq.ac.android.model.BitmapCuttingModel;
import com.qq.ac.android.view.interfacev.IBitmapCutting;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class BitmapCuttingPresenter extends BasePresenter {

    public final IBitmapCutting view;
    public BitmapCuttingModel model;

    public BitmapCuttingPresenter(IBitmapCutting iView) {
        this.view = iView;
        model = new BitmapCuttingModel();
    }

    public final IBitmapCutting getView() {
        return view;
    }

    /**
     * Every unhappy path ends in onCropStart: a null or unsuccessful response, a missing or empty
     * QR-code URL, or a request error. Only a non-empty URL reaches onCropSaved.
     */
    public final void loadComicQr(String comicID) {
        try {
            // a missing observable fails with a NullPointerException that is caught below
            Observable<ComicQRResponse> comicQR = this.model.getComicQR(comicID);
            Subscription subscription = comicQR.subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ComicQRResponse>() {
                @Override
                public final void call(ComicQRResponse response) {
                    if (response == null || !response.isSuccess()) {
                        view.onCropStart();
                    } else if (TextUtils.isEmpty(response.getData() != null ? response.getData().getQrcodeUrl() : null)) {
                        view.onCropStart();
                    } else {
                        IBitmapCutting iView = view;
                        Object data = response.getData();
                        // This branch runs only after the URL was found non-empty, so the data
                        // block is non-null here.
                        iView.onCropSaved(((Data) data).getQrcodeUrl());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable error) {
                    view.onCropStart();
                }
            });
            addSubscribes(subscription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
