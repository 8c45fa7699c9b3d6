package com.tencent.ilive.uicomponent.combogiftcomponent.apng;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;

// Stand-in for the live SDK's animated PNG view of a combo gift: shows the image through the adapter's image
// loader (the APNG frames need the SDK's decoder, so it stays still).
public class APngImageView extends ImageView {
    private ComboGIftAdapter comboGiftAdapter;

    public APngImageView(Context context) {
        super(context);
    }

    public APngImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setsComboGiftAdapter(ComboGIftAdapter adapter) {
        comboGiftAdapter = adapter;
    }

    public void setImageUrl(String url, boolean isApng) {
        if (comboGiftAdapter != null && comboGiftAdapter.getImageLoaderInterface() != null) {
            comboGiftAdapter.getImageLoaderInterface().displayImage(url, this);
        }
    }
}
