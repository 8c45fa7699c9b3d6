package com.qq.ac.android.live.ad;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/**
 * The ad picture of the room: shown in its slot when the room is told about an ad.
 */
public final class LiveAdComponentImpl extends UIBaseComponent implements LiveAdComponent {
    public View adView;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        adView = contentView;
        adView.setVisibility(View.GONE);
    }

    @Override
    public void showAd(String picUrl, JsonObject extra) {
        if (adView instanceof ImageView) {
            ImageLoaderHelper.getDefault().loadImageIfUrlValid(adView.getContext(), picUrl, (ImageView) adView);
            adView.setVisibility(View.VISIBLE);
        }
    }
}
