package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;

// Stand-in for the live SDK's audience input module: holds the input component and the views it sits on.
public class AudInputModule extends RoomBizModule {
    public InputComponent component;

    public View getStubRootView() {
        return null;
    }

    public View getInputCoverView() {
        return null;
    }

    public View getInputStubView() {
        return null;
    }

    public View getOperateContainerView() {
        return null;
    }
}
