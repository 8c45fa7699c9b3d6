package com.tencent.ilive.base.bizmodule;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's base of a page's module set: creates the modules and keeps them by layer.
public abstract class BootBizModules {
    public Context context;
    public final List<RoomBizModule> bottomModules = new ArrayList<>();
    public final List<RoomBizModule> normalModules = new ArrayList<>();

    public void onCreateBottomBizModules() {}

    public void onCreateNormalBizModules() {}

    public abstract ViewGroup onCreateNormalLayout();

    public void onCreateNormalBizModules(boolean isLandscape) {}

    public void addBottomLayoutBizModules(RoomBizModule module) {
        bottomModules.add(module);
    }

    public void addNormalLayoutBizModules(RoomBizModule module, boolean isLandscape) {
        if (module != null) {
            normalModules.add(module);
        }
    }
}
