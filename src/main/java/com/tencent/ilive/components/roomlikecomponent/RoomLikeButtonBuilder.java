/*
 * Builds the like-button component and gives it an adapter whose only job is to supply Lottie
 * animation views. The builder returns the component as a plain Object for the component
 * framework.
 */
package com.tencent.ilive.components.roomlikecomponent;

import android.content.Context;

import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.roomlikebuttoncomponent.RoomLikeButtonComponentImpl;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponent;
import com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponentAdapter;

public class RoomLikeButtonBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        RoomLikeButtonComponent btnCreater = new RoomLikeButtonComponentImpl();
        btnCreater.setAdapter(new RoomLikeButtonComponentAdapter() {
            @Override
            public LottieAnimationViewInterface getLottieAnimationView(Context context) {
                // The Lottie service is looked up from the room accessor each time a view is
                // requested, and the caller's Context is passed straight through.
                return getRoomAccessor().getService(LottieServiceInterface.class).getLottieView(context);
            }
        });
        return btnCreater;
    }
}
