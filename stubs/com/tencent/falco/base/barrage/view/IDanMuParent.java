package com.tencent.falco.base.barrage.view;

import com.tencent.falco.base.barrage.model.DanMuModel;

// Stand-in for the live SDK's barrage surface that takes barrage items.
public interface IDanMuParent {
    void add(DanMuModel danMuModel);
}
