/*
 * View callbacks for buying a novel: purchase info loaded with a clickAuto flag or failed, and the
 * purchase finished or failed.
 */
package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.readengine.bean.response.BuyNovelInfoResponse;

public interface IBuyNovel {
    void onBuyNovelFinished();
    void onBuyNovelLoaded(BuyNovelInfoResponse response, boolean clickAuto);
    void onBuyNovelInfoFailed(Throwable throwable);
    void onBuyNovelFailed(Throwable throwable);
}
