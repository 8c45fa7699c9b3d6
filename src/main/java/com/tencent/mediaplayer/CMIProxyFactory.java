/*
 * Creates a player view for a media-type constant, then a CMIMediaPlayer bound to that view, in
 * that order.
 */
package com.tencent.mediaplayer;

import android.content.Context;
import android.view.View;

/**
 * 功能作用：超级播放的View工厂
 */
public interface CMIProxyFactory<T> {

    int MEDIA_COMMON_PLAYER = 1;
    int MEDIA_SUPER_PLAYER = 2;
    int MEDIA_SIMPLE_PLAYER = 3;

    T createVideoView(Context context, int mediaType);

    CMIMediaPlayer createMediaPlayer(Context context, View videoView);
}
