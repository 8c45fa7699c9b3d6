package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent;

// Stand-in for the live SDK's audience anchor info module: holds the component built on its slot.
public class AudAnchorInfoModule extends RoomBizModule {
    public AnchorInfoComponent anchorInfoComponent;

    public View getStubRootView() {
        return null;
    }
}
