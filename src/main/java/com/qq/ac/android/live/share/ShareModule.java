package com.qq.ac.android.live.share;

import com.qq.ac.android.live.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;

/**
 * The share button of the portrait room; the share component (see ShareBuilder) does the rest.
 */
public final class ShareModule extends RoomBizModule {
    public ShareComponent shareComponent;

    @Override
    public void onInflateComponent() {
        super.onInflateComponent();
        shareComponent = (ShareComponent) getComponentFactory().getComponent(ShareComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_share_slot)).build();
    }
}
