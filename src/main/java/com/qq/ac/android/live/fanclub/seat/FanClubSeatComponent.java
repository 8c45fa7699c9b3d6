/*
 * Contract for a fan club seat UI component: init takes an image loader and a no-argument
 * callback, and the other methods update its content and visibility.
 */
package com.qq.ac.android.live.fanclub.seat;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.uicomponent.UIOuter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FanClubSeatComponent extends UIOuter {

    void init(ImageLoaderInterface imageLoader, Function0<Unit> listener);

    void refresh();

    void setSeatVisible(boolean visible);

    void setTips(String tips);

}
