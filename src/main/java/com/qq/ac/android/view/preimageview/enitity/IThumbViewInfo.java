package com.qq.ac.android.view.preimageview.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * A picture handed to the gallery: its url, where its thumbnail sits on screen (bounds), its
 * position in the list, the shown size and the original size.
 */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    int getPosition();

    int getWidth();

    int getHeight();

    int getOriginWidth();

    int getOriginHeight();
}
