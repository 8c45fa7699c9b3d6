/*
 * Builds the room-close component by creating a bare RoomCloseComponentImpl with no adapter or
 * init call.
 */
package com.tencent.ilive.components.literoomclose;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.roomclosecomponent.RoomCloseComponentImpl;

public class LiteRoomCloseBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        RoomCloseComponentImpl roomCloseComponent = new RoomCloseComponentImpl();
        return roomCloseComponent;
    }

}
