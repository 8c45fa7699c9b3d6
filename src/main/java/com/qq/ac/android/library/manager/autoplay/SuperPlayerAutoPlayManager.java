/*
 * Drives one FeedPlayerManager for feed autoplay and builds report data for the clip it plays.
 * init or initPlayer must run first, because the other methods read mManager and throw
 * UninitializedPropertyAccessException while it is unset. startPlay records the clip's vid and
 * business fields and applies the scene's stored mute state, then plays. The report bundles later
 * read those fields along with the player's position and duration. Mute changes made in the player
 * flow back to PlayerVoiceTipHelper under the current scene through the callback set in
 * initPlayer.
 */
package com.qq.ac.android.library.manager.autoplay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.bean.AutoPlayBean;
import com.qq.ac.lib.player.controller.callback.IMuteChangeCallback;
import com.qq.ac.lib.player.controller.manager.FeedPlayerManager;
import com.tencent.liteav.play.superplayer.playerview.PlayerVoiceTipHelper;

import kotlin.jvm.internal.Intrinsics;

public final class SuperPlayerAutoPlayManager implements IAutoPlayManager {
    public FeedPlayerManager mManager;
    public String vid;
    public String businessId;
    public String businessType;
    /**
     * Copied from startPlay's isNeedDeleteVidCache and reported in the comic bundle as is_auto,
     * which is its negation.
     */
    public boolean manualPlay;
    /**
     * Null until the first startPlay or setSceneAndMute; the mute callback ignores changes while
     * it is null.
     */
    public Integer scene;

    /**
     * Only calls the player's stopPreload with 2 and the given id; no playback is started here,
     * and a null id throws.
     */
    @Override
    public void playVideo(String id) {
        Intrinsics.checkNotNullParameter(id, "vid");
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.stopPreload(2, id);
    }

    /**
     * A null player is ignored. The scene and mute are applied before play, so the player starts
     * with the scene's stored mute state and the callback records later changes under this scene.
     * The video always plays in hd from seekTime, using the application instance.
     */
    @Override
    public void startPlay(AutoPlayBean.Player player, long seekTime, boolean isNeedDeleteVidCache) {
        if (player == null) {
            return;
        }
        int scene = player.scene;
        setSceneAndMute(scene, PlayerVoiceTipHelper.INSTANCE.getMute(scene));
        vid = player.vid;
        businessId = player.reportBusinessId;
        businessType = player.reportBusinessType;
        manualPlay = isNeedDeleteVidCache;

        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.play(ComicApplication.getInstance(), vid, "hd", seekTime);
    }

    /**
     * Pauses and then cancels preloading with the same 2 that playVideo passes to stopPreload.
     */
    @Override
    public void pause() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.pausePlayer();
        mManager.cancelPreload(2);
    }

    /**
     * Chooses the bundle by businessType: comic and topic get their builders, and null or any
     * other type gets an empty Bundle. The switch matches on the string hash first, and each case
     * confirms with equals, so an unrelated string with the same hash still falls through.
     */
    @Override
    public Bundle getReportBundle() {
        String type = businessType;
        if (type != null) {
            switch (type.hashCode()) {
                case 94843483:
                    if (type.equals("comic")) {
                        return buildComicBundle();
                    }
                    break;
                case 110546223:
                    if (type.equals("topic")) {
                        return buildTopicBundle();
                    }
                    break;
            }
        }
        return new Bundle();
    }


    /**
     * Times are divided by 1000 with truncation, so a position of 65400 gives cur 65. After
     * completion, cur is the duration rather than the last position. cur and total are stored as
     * strings and du as a long, unlike buildTopicBundle where all three are longs, so readers must
     * use the matching getter.
     */
    public final Bundle buildComicBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("v_id", vid);
        bundle.putString("item_id", businessId);
        bundle.putString("item_type", businessType);
        long cur;
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        if (mManager.isCompleted()) {
            FeedPlayerManager mManager2 = this.mManager;
            if (mManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mManager");
                throw null;
            }
            cur = mManager2.getDuration() / 1000;
        } else {
            FeedPlayerManager mManager3 = this.mManager;
            if (mManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mManager");
                throw null;
            }
            cur = mManager3.getPosition() / 1000;
        }
        bundle.putString("cur", String.valueOf(cur));
        long currentTimeMillis = System.currentTimeMillis();
        FeedPlayerManager mManager4 = this.mManager;
        if (mManager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        bundle.putLong("du", (currentTimeMillis - mManager4.getBufferedPosition()) / 1000);
        FeedPlayerManager mManager5 = this.mManager;
        if (mManager5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        bundle.putString("total", String.valueOf(mManager5.getDuration() / 1000));
        bundle.putBoolean("is_auto", !manualPlay);
        return bundle;
    }

    /**
     * Same timing rules as buildComicBundle, but keyed by topic_id, and it has no item_type or
     * is_auto entry.
     */
    public final Bundle buildTopicBundle() {
        Bundle bundle = new Bundle();
        long cur;

        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        if (mManager.isCompleted()) {
            FeedPlayerManager mManager2 = this.mManager;
            if (mManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mManager");
                throw null;
            }
            cur = mManager2.getDuration();
        } else {
            FeedPlayerManager mManager3 = this.mManager;
            if (mManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mManager");
                throw null;
            }
            cur = mManager3.getPosition();
        }

        bundle.putString("topic_id", businessId);
        bundle.putString("v_id", vid);
        long currentTimeMillis = System.currentTimeMillis();
        FeedPlayerManager mManager4 = this.mManager;
        if (mManager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        bundle.putLong("du", (currentTimeMillis - mManager4.getBufferedPosition()) / 1000);
        bundle.putLong("cur", cur / 1000);
        FeedPlayerManager mManager5 = this.mManager;
        if (mManager5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        bundle.putLong("total", mManager5.getDuration() / 1000);
        return bundle;
    }

    /**
     * Raw player position, not divided by 1000 as in the report bundles.
     */
    @Override
    public long getCurrentPosition() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        return mManager.getPosition();
    }

    /**
     * Returns the player's controller view; a null view throws instead of being returned.
     */
    @Override
    public View getVideoView() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        Intrinsics.checkNotNull(mManager);
        View view = mManager.getControllerView();
        Intrinsics.checkNotNullExpressionValue(view, "mManager!!.view");
        return view;
    }

    /**
     * Creates a fresh FeedPlayerManager on each call and replaces mManager; reinitPlayer releases
     * the current player before calling this. The mute callback reads scene when it fires rather
     * than when it is registered, so it follows later startPlay calls.
     */
    public final void initPlayer() {
        FeedPlayerManager manager = FeedPlayerManager.createInstance();
        Intrinsics.checkNotNullExpressionValue(manager, "FeedPlayerManager.build()");
        this.mManager = manager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        manager.initPlayer(ComicApplication.getInstance());
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.setMuteChangeCallback(new IMuteChangeCallback() {
            @Override
            public final void onMuteChanged(boolean isMute) {
                if (scene != null) {
                    PlayerVoiceTipHelper.INSTANCE.changeMute(scene, isMute);
                }
            }
        });
    }

    /**
     * Throws on a null context; the player is built on the application instance, not on this
     * context.
     */
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initPlayer();
    }


    @Override
    public boolean isPlaying() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        return mManager.isPlaying();
    }

    /**
     * mManager stays set after release; reinitPlayer calls release and then builds a new player.
     */
    public void release() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.release();
    }


    /**
     * Stores the scene before touching the player, so the callback set in initPlayer writes any
     * resulting mute change under this scene.
     */
    public final void setSceneAndMute(int scene, boolean isMute) {
        this.scene = scene;

        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.setMute(isMute);
    }

    /**
     * Passes the flag to the player's setAutoPlay; setSceneAndMute is the method that calls the
     * player's setMute.
     */
    public final void setMute(boolean isMute) {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.setAutoPlay(isMute);
    }

    /**
     * Swaps in a new player while vid, the business fields and scene keep their values; the new
     * player gets a fresh mute callback.
     */
    public final void reinitPlayer() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.release();
        initPlayer();
    }


    @Override
    public void stop() {
        FeedPlayerManager mManager = this.mManager;
        if (mManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        }
        mManager.stop();
    }
}
