package com.tencent.falco.base.barrage.view;

// Stand-in for the live SDK's class IDanMuParent (not in the first commit).
public class IDanMuParent {
    public void add(com.tencent.falco.base.barrage.model.DanMuModel danMuModel) {}
}
