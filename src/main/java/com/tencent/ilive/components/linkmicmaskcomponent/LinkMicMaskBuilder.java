/*
 * Builds the link-mic mask component. It gives the component an adapter whose getters resolve the
 * log service and Lottie animation views through the live accessor. Each getter looks the service
 * up at call time, and every getLottieAnimationView call asks the Lottie service for a view bound
 * to the given context.
 */
package com.tencent.ilive.components.linkmicmaskcomponent;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.linkmicmaskcomponent.LinkMicMaskComponentImpl;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponentAdapter;

public class LinkMicMaskBuilder extends BaseComponentBuilder {


    @Override
    public Object build() {
        LinkMicMaskComponentImpl maskComponent = new LinkMicMaskComponentImpl();
        maskComponent.init(new LinkMicMaskComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public LottieAnimationViewInterface getLottieAnimationView(Context context) {
                // The Lottie service comes from the live accessor and creates the view for the
                // caller's context.
                return getLiveAccessor().getService(LottieServiceInterface.class).getLottieView(context);
            }
        });
        return maskComponent;

    }
}
