/*
 * Turns clear-screen click events into calls on the injected SwipeScreenControl and records the
 * swiped flag in the room state. It also resets a cleared screen when the page stops being
 * visible, by posting the same kind of event back through the bus.
 */
package com.tencent.ilive.screenswipe.module;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audiencepages.room.events.ScreenSwipeClickEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.LuxuryGiftCancelEvent;
import com.tencent.ilive.screenswipe.control.SwipeScreenControl;

public class ScreenSwipeModule extends RoomBizModule {

    public SwipeScreenControl mSwipeScreenControl;

    public ScreenSwipeModule(SwipeScreenControl control) {
        mSwipeScreenControl = control;
    }

    @Override
    public void onCreate(Context pageContext) {
        super.onCreate(pageContext);

        // 清屏按钮被点击
        getEvent().observe(ScreenSwipeClickEvent.class, new Observer<ScreenSwipeClickEvent>() {
            @Override
            public void onChanged(@Nullable ScreenSwipeClickEvent screenSwipeClickEvent) {
                // The assignment stores the event's swiped flag in the room state, and that stored
                // value then picks the branch. True swipes the screen; false restores it.
                if (getRoomBizContext().getRoomState().isSwipedScreen = screenSwipeClickEvent.swiped) {
                    mSwipeScreenControl.swipeScreen();
                    // 清屏时取消豪华礼物展示
                    getEvent().post(new LuxuryGiftCancelEvent());
                } else {
                    mSwipeScreenControl.restoreBizScreen();
                }

            }
        });
    }

    @Override
    public void onVisibleToUser(boolean visibale) {
        super.onVisibleToUser(visibale);

        // 页面不可见时，清屏状态恢复到初始状态
        if (visibale == false && getRoomBizContext().getRoomState().isSwipedScreen) {
            ScreenSwipeClickEvent event = new ScreenSwipeClickEvent();
            event.swiped = false;
            getEvent().post(event);
        }
    }


}
