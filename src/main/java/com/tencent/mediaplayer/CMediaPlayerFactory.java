/*
 * Turns a media-type constant into one of three player views and wraps a given view in an
 * SMediaPlayerManager. The two steps are separate calls: createVideoView builds the view, and
 * createMediaPlayer binds a player to whatever view it is given. Failure in either step shows up
 * as null rather than an exception, so callers must null-check both results.
 */
package com.tencent.mediaplayer;

import android.content.Context;
import android.view.View;

import com.tencent.liteav.play.superplayer.playerview.SimplePlayer;
import com.tencent.liteav.play.superplayer.playerview.TVKPlayerView;
import com.tencent.liteav.play.superplayer.playerview.TYSuperPlayerView;

/**
 * Implements the raw factory type, so createVideoView's return type is View.
 */
public class CMediaPlayerFactory implements CMIProxyFactory {

    /**
     * Records the media type of the last createVideoView call.
     */
    private int mPlayerType;

    /**
     * SMediaPlayerManager throws when the view is not a SuperPlayerView; the exception is printed
     * and swallowed, so the result is null.
     */
    private CMIMediaPlayer createSuperPlayer(Context context, View videoView) {
        CMIMediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new SMediaPlayerManager(context, videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    private View createSuperView(Context context) {
        TYSuperPlayerView videoView = new TYSuperPlayerView(context);
        return videoView;
    }

    private View createCommonView(Context context) {
        TVKPlayerView videoView = new TVKPlayerView(context);
        return videoView;
    }

    private View createSimpleView(Context context) {
        SimplePlayer videoView = new SimplePlayer(context);
        return videoView;
    }

    @Override
    public CMIMediaPlayer createMediaPlayer(Context context, View videoView) {
        return createSuperPlayer(context, videoView);
    }

    @Override
    public View createVideoView(Context context, int mediaType) {
        mPlayerType = mediaType;

        View videoView = null;
        switch (mPlayerType) {
            case MEDIA_SUPER_PLAYER:
                videoView = createSuperView(context);
                break;
            case MEDIA_COMMON_PLAYER:
                videoView = createCommonView(context);
                break;
            case MEDIA_SIMPLE_PLAYER:
                videoView = createSimpleView(context);
                break;
            // An unknown type, such as 0 or 4, leaves videoView null and returns it.
            default:
                //do nothing
                break;
        }
        return videoView;
    }
}
