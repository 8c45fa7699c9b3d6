package com.qq.ac.android.reader.comic.listener;

import com.qq.e.tg.nativ.NativeUnifiedADData;

/**
 * A reader row that shows one native ad.
 */
public interface INativeUnifiedAdView {
    void bindAd(NativeUnifiedADData data, int itemType);

    void reset();

    void hideContainer();
}
