/*
 * Defines the contract for a screen-clearing controller: the swipe states, access to the business,
 * swipe and control layouts, and the swipe, restore and orientation actions.
 */
package com.tencent.ilive.screenswipe.control;

import android.view.ViewGroup;

public interface SwipeScreenControl {

     enum State {
        START_SWIPE, END_SWIPE, START_RESTORE, END_RESTORE, IDLE
    }

    ViewGroup getBizLayout();
    State getCurrentState();
    ViewGroup getSwipeLayout();
    void onOrientationChanged(boolean isLand);
    void restoreBizScreen();
    void setContentView(ViewGroup bizLayout,ViewGroup swipeLayout);
    void swipeScreen();
    ViewGroup getControlLayout();
}
