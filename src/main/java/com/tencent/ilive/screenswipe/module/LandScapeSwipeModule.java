/*
 * Extends the landscape module so that each hide or show of the landscape widget also posts a
 * LandScapeEvent carrying the new visibility.
 */
package com.tencent.ilive.screenswipe.module;

import com.tencent.ilive.audiencepages.room.bizmodule.LandscapeModule;
import com.tencent.ilive.audiencepages.room.events.LandScapeEvent;

public class LandScapeSwipeModule extends LandscapeModule {

    @Override
    public void hideLandscapeWidget() {
        super.hideLandscapeWidget();
        LandScapeEvent event = new LandScapeEvent();
        event.show = false;
        // Posted after the superclass call, so observers see the widget already hidden.
        getEvent().post(event);
    }

    @Override
    public void showLandscapeWidget() {
        super.showLandscapeWidget();
        LandScapeEvent event = new LandScapeEvent();
        event.show = true;
        getEvent().post(event);
    }
}
