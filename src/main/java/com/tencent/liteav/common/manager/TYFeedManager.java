/*
 * Holds at most one TYFeedPlayer and forwards playback calls to it, so callers need not
 * null-check. While no player exists, queries return 0 or false and commands do nothing.
 * initPlayer or setPlayer must come first. release clears the reference after the player releases
 * itself, and initPlayer can then create a new one.
 */
package com.tencent.liteav.common.manager;

import android.content.Context;
import android.view.View;

import com.tencent.liteav.common.view.TYFeedPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class TYFeedManager {

    private TYFeedPlayer player;

    public final long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0L;
    }

    public final long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    public final TYFeedPlayer getPlayer() {
        return this.player;
    }

    /**
     * Wall-clock milliseconds from the player's last first-render event or start() call; 0 with no
     * player.
     */
    public final long getStartRenderTime() {
        return player != null ? player.startRenderTime() : 0L;
    }

    /**
     * Unlike the other forwarding methods, this throws a NullPointerException when no player is
     * set, because checkNotNull rejects null.
     */
    public final View getVideoView() {
        TYFeedPlayer player = this.player;
        Intrinsics.checkNotNull(player);
        return player.getVideoView();
    }

    public final void initPlayer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Replaces any existing player without releasing it, so a previously created player keeps
        // its own state unless release was called first.
        this.player = new TYFeedPlayer(context);
    }

    public final boolean isPausing() {
        return player != null ? player.isPausing() : false;
    }

    public final boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public final void openMedia(String url, String definition, long startPosition) {
        TYFeedPlayer player = this.player;
        if (player != null) {
            player.openMedia(url, definition, startPosition);
        }
    }

    public final void preload(Context context, String vid) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(vid, "vid");
        TYFeedPlayer player = this.player;
        if (player != null) {
            player.preload(context, vid);
        }
    }

    public final void release() {
        TYFeedPlayer player = this.player;
        if (player != null) {
            player.release();
        }
        // Cleared after release so every later call takes the null-player default path.
        this.player = null;
    }

    public final void setPlayer(TYFeedPlayer player) {
        this.player = player;
    }

    public final void start() {
        TYFeedPlayer player = this.player;
        if (player != null) {
            player.start();
        }
    }

    public final void stop() {
        TYFeedPlayer player = this.player;
        if (player != null) {
            player.stop();
        }
    }

}
