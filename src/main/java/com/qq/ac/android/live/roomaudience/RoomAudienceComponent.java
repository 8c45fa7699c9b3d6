/*
 * Declares a room audience UI component that takes a RoomAudienceClickListener; the DefaultImpls
 * holder's static setAudienceClickListener has an empty body.
 */
package com.qq.ac.android.live.roomaudience;

import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;

public interface RoomAudienceComponent extends RoomAudienceUIInterface {
    void setClickListener(RoomAudienceClickListener clickListener);

    public static final class DefaultImpls {
        public static void setAudienceClickListener(RoomAudienceComponent roomAudienceComponent, AudienceClickListener audienceClickListener) {
        }
    }
}
