package com.qq.ac.android.readengine.ui.interfacev;

import com.qq.ac.android.bean.httpresponse.ComicSpeedReadResponse;

/**
 * Receives the speed-read data of a comic, or its failure.
 */
public interface IComicSpeedReadNet {
    void onGetDetailSuccess(ComicSpeedReadResponse response, String comicId);

    void onGetDetailFail();
}
