/*
 * Extends the anchor info component with setters for level, fan count, name, follow state and a
 * click action. It adds a callback interface that reports follow clicks and anchor-info clicks.
 */
package com.qq.ac.android.live.anchorinfo;

import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoCallback;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CustomAnchorInfoComponent extends AnchorInfoComponent {
    /**
     * Initializing this constant runs initCompanion, so Companion.INSTANCE is created when the
     * interface itself is initialized.
     */
    boolean companionInitialized = initCompanion();

    // Forces the companion object to load together with the interface.
    static boolean initCompanion() {
        Companion instance = Companion.INSTANCE;
        return true;
    }

    void setAnchorLevel(int anchorLevel);
    void setFansCount(int fansCount);
    void setAnchorName(String anchorName);
    void setFollowState(int followState);
    void setOnClickAction(Function0<Unit> onClickAction);

    interface AnchorInfoCallbackExtend extends AnchorInfoCallback {
        void onFollowClick();
        void onAnchorInfoClick();
    }

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
