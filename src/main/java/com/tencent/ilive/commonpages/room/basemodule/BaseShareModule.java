/*
 * Abstract room module that builds a share component on a view supplied by the subclass and closes
 * its share dialog whenever the room stops being a suitable place for it: play over, hidden from
 * the user, destroyed or switching screen mode.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.view.View;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;

public abstract class BaseShareModule extends RoomBizModule {

    /**
     * Stays null until onInflateComponent runs initComponent.
     */
    public ShareComponent component;


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onInitComponentEvent() {

    }

    @Override
    public void onInflateComponent() {
        initComponent();
    }

    @Override
    public void onPlayOver() {
        dismissShareDialog();
    }

    @Override
    public void onEnterRoom(boolean isReconnect) {
        super.onEnterRoom(isReconnect);
    }

    @Override
    public void onVisibleToUser(final boolean visibility) {
        super.onVisibleToUser(visibility);
        if (!visibility) {
            // Only hiding closes the dialog; becoming visible leaves it as it is.
            dismissShareDialog();
        }
    }

    private void initComponent() {
        component = (ShareComponent) getComponentFactory().getComponent(ShareComponent.class)
                .setRootView(getRootStubView())
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissShareDialog();
    }

    private void dismissShareDialog() {
        // Null-checked because play over, visibility or screen switch can happen before the
        // component is built.
        if (component != null) {
            component.closeDialog();
        }
    }

    @Override
    public void onSwitchScreen(boolean toFullScreen) {
        //切换屏幕时关闭分享弹窗
        dismissShareDialog();
        // The dialog closes before the superclass handles the switch.
        super.onSwitchScreen(toFullScreen);
    }

    public abstract View getRootStubView();
}
