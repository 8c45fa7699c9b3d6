/*
 * Connects the close-stay component to the room page and shows it when a RoomCloseStayEvent is
 * posted on the EventBus. onInflateComponent builds the component from the view with id
 * close_room_stay. The module stays subscribed from onCreateView until onDestroyView. A back press
 * hides the overlay but is still passed on to the superclass.
 */
package com.qq.ac.android.live.closeroom;

import com.qq.ac.android.live.R;
import com.qq.ac.android.live.eventbus.RoomCloseStayEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RoomCloseStayModule extends RoomBizModule {

    public RoomCloseStayComponent component;

    @Override
    public boolean onBackPressed() {
        // component is null until onInflateComponent has run, so this check covers early back
        // presses.
        RoomCloseStayComponent component = this.component;
        if (component != null) {
            component.hide();
        }
        // The superclass result is returned, so hiding the overlay does not consume the back press
        // by itself.
        return super.onBackPressed();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister pairs with the register in onCreateView, so events are only delivered
        // while the view exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInflateComponent() {
        super.onInflateComponent();
        component = (RoomCloseStayComponent) getComponentFactory().getComponent(RoomCloseStayComponent.class)
                .setRootView(getRootView().findViewById(R.id.close_room_stay))
                .build();
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so show can touch views directly.
     * Events that arrive while isUserVisibleHint is false are dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRoomCloseStayEvent(RoomCloseStayEvent event) {
        if (isUserVisibleHint) {
            RoomCloseStayComponent component = this.component;
            if (component != null) {
                component.show();
            }
        }
    }
}
