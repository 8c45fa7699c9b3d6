package com.qq.ac.android.live.fanclub.seat;

import android.view.View;

/**
 * No-op click handler; keeps clicks on the background view from reaching the dismissing root view.
 */
public final class FanClubSeatBgClickListener implements View.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final FanClubSeatBgClickListener instance = new FanClubSeatBgClickListener();

    @Override
    public final void onClick(View v) {

    }
}
