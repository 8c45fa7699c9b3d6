package com.qq.ac.android.midas;

import android.app.Activity;

import com.qq.ac.android.core.callback.IPayCallback;

import java.util.Map;

/**
 * Entry point of the Midas pay flows: hands each request to a MidasModel.
 */
public class MidasPresenter {
    private final MidasModel model;

    private MidasPresenter(Activity activity) {
        model = new MidasModel(activity);
    }

    public static MidasPresenter getInstance(Activity activity) {
        return new MidasPresenter(activity);
    }

    public static MidasPresenter create(Activity activity) {
        return getInstance(activity);
    }

    public static MidasModel getModel(Activity activity) {
        return new MidasModel(activity);
    }

    public static MidasModel getMidasModel(Activity activity) {
        return getModel(activity);
    }

    /**
     * Recharges saveValue coins; pf (the H5 source) wins over from as the source page.
     */
    public void startPay(Activity activity, IPayCallback callback, String saveValue, String canChange, String pf, String from) {
        model.startGamePay(activity, callback, saveValue, canChange, pf, from);
    }

    public void startGamePay(Activity activity, IPayCallback callback, String saveValue, String canChange, String pf, String from) {
        startPay(activity, callback, saveValue, canChange, pf, from);
    }

    public void pay(Activity activity, IPayCallback callback, String saveValue, String canChange, String pf, String from) {
        startPay(activity, callback, saveValue, canChange, pf, from);
    }

    public void recharge(Activity activity, IPayCallback callback, String saveValue, String canChange, String pf, String from) {
        startPay(activity, callback, saveValue, canChange, pf, from);
    }

    /**
     * Buys a given offer: map holds offerId, count and pf.
     */
    public void recharge(Activity activity, Map<String, String> map, IPayCallback callback) {
        model.launchOfferPay(activity, map, callback);
    }
}
