package com.tencent.ilive.pendantcomponent;

// Stand-in for the live SDK's class PendantComponentImpl (not in the first commit).
public class PendantComponentImpl extends com.tencent.ilive.uicomponent.UIBaseComponent implements com.tencent.ilive.pendantcomponent_interface.PendantComponent {
    public com.tencent.ilive.pendantcomponent_interface.PendantComponentAdapter getAdapter() { return null; }
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader() { return null; }
    @Override
    public void setShowDefaultPic(boolean isShow, int type) {}
    @Override
    public void setPendantListener(com.tencent.ilive.pendantcomponent_interface.PendantListener listener) {}
    @Override
    public void setPicPendantMaxSize(int width, int height) {}
    @Override
    public void updateWebPendantData(com.tencent.ilive.pendantcomponent_interface.model.PendantBean bean) {}
    @Override
    public void setWebPendantMaxSize(int width, int height) {}
    @Override
    public void showPandant(com.tencent.ilive.pendantcomponent_interface.model.PendantBean bean) {}
    @Override
    public PendantWebScrollControl getWebScrollControl() { return null; }
    @Override
    public void setPendantScrollControl(PendantWebScrollControl webScrollControl) {}
    @Override
    public void hideHalfWebViewDialog() {}
    @Override
    public void hidePandent() {}
    @Override
    public void showPandant() {}
    @Override
    public void init(com.tencent.ilive.pendantcomponent_interface.PendantComponentAdapter adapter) {}
}
