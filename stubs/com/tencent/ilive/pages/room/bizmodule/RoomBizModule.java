/*
 * Most lifecycle hooks are empty; onCreate keeps the context and onSwitchScreen the orientation.
 * getEvent creates its ModuleEvent on first call. Engine, image loader and log getters look up
 * BizEngineMgr on every call, and getLog goes through the current room engine. showErrExitDialog
 * does nothing unless context is an Activity.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.base.event.ModuleEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.interfaces.IAudienceRoomPager;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.livesdk.roomengine.RoomEngine;

// Stand-in for the live SDK's base of a room page's modules: the page's context, views, event bus and room engine.
public class RoomBizModule {
    public Context context;
    public View rootView;
    public RoomBizContext roomBizContext;
    public LifecycleOwner mLifecycleOwner;
    public boolean isUserVisibleHint;
    public boolean landscape;
    public ModuleEvent event;
    public ComponentFactory componentFactory;
    public IAudienceRoomPager audienceRoomPager;
    public com.tencent.ilivesdk.domain.factory.LiveCaseFactory liveCaseFactory = new com.tencent.ilivesdk.domain.factory.LiveCaseFactory();

    public ModuleEvent getEvent() {
        if (event == null) {
            event = new ModuleEvent();
        }
        return event;
    }

    public RoomEngine getRoomEngine() {
        return BizEngineMgr.getInstance().getUserEngine().getCurrentRoomEngine();
    }

    public com.tencent.livesdk.liveengine.LiveEngine getLiveEngine() {
        return BizEngineMgr.getInstance().getLiveEngine();
    }

    public com.tencent.livesdk.accountengine.UserEngine getUserEngine() {
        return BizEngineMgr.getInstance().getUserEngine();
    }

    public com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader() {
        return getLiveEngine().getService(com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface.class);
    }

    public LogInterface getLog() {
        return getRoomEngine().getService(LogInterface.class);
    }

    public View getRootView() {
        return rootView;
    }

    public ComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public RoomBizContext getRoomBizContext() {
        return roomBizContext;
    }

    public IAudienceRoomPager getAudienceRoomPager() {
        return audienceRoomPager;
    }

    public void onCreate(Context context) {
        this.context = context;
    }
    public void onDestroy() {}
    public void onCreateCases() {}
    public void onEnterRoom(boolean isOutEnterRoom) {}
    public void onExitRoom(boolean outEnterRoom) {}
    public void onSwitchRoom(com.tencent.ilivesdk.roomswitchservice_interface.SwitchRoomInfo info) {}
    public void onSwitchScreen(boolean isLandscape) {
        landscape = isLandscape;
    }
    public void onPlayOver() {}
    public void onVisibleToUser(boolean isVisibleToUser) {}
    public void onActivityStart(LifecycleOwner owner) {}
    public void onActivityStop(LifecycleOwner owner) {}
    public void onExtActive() {}
    public void onExtDeActive() {}
    public void onExtOnStart() {}
    public void onExtOnStop() {}
    public void onFloatHeartReceive(java.util.ArrayList<com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage> msg) {}
    public void onGetRoomLikeTotalCount(long count) {}
    public void onInflateComponent() {}
    public void onInitComponentEvent() {}
    public void onActivityPause(LifecycleOwner owner) {}
    public void onFirstFrame() {}
    public boolean onBackPressed() { return false; }

    // Tells the user the room cannot go on and leaves the page once they confirm.
    public void showErrExitDialog(String msg) {
        if (!(context instanceof android.app.Activity)) return;
        final android.app.Activity activity = (android.app.Activity) context;
        new android.app.AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish()).show();
    }
    public void onCreateView() {}
    public void onDestroyView() {}
    public void onActivityDestroy(LifecycleOwner lifecycleOwner) {}
    public void onActivityResume(LifecycleOwner lifecycleOwner) {}
}
