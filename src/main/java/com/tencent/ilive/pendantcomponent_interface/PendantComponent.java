/*
 * Declares the contract for a UI component that shows pendant ads described by PendantBean. A host
 * passes an adapter through init and sets sizes, listeners and a scroll control through setters.
 * It then shows, updates or hides the pendant and its half-screen web dialog.
 */
package com.tencent.ilive.pendantcomponent_interface;

import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilive.uicomponent.UIOuter;

public interface PendantComponent extends UIOuter {

    //广告元素滑动控制
    interface PendantWebScrollControl {
        /**
         * Receives whether scrolling is allowed. A host registers it through
         * setPendantScrollControl and reads it back with getWebScrollControl.
         */
        void onScroll(boolean scroll);
    }

    public void init(PendantComponentAdapter adapter);

    public void showPandant();

    public void hidePandent();

    public void hideHalfWebViewDialog();

    public void setPendantScrollControl(PendantWebScrollControl webScrollControl);

    public PendantWebScrollControl getWebScrollControl();

    public void showPandant(PendantBean bean);

    public void setWebPendantMaxSize(int width, int height);

    public void updateWebPendantData(PendantBean bean);

    public void setPicPendantMaxSize(int width, int height);

    public void setPendantListener(PendantListener listener);

    public void setShowDefaultPic(boolean isShow, int type);
}
