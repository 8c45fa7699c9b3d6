package com.qq.ac.android.live.fanclub.seat;

import android.view.View;

/**
 * No-op click handler; keeps clicks on the background view from reaching the dismissing root view.
 */
public final class FanClubSeatDialog$initView$2 implements View.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final FanClubSeatDialog$initView$2 instance = new FanClubSeatDialog$initView$2();

    @Override
    public final void onClick(View it) {

    }
}
