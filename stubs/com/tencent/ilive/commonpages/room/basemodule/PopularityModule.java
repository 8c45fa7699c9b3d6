package com.tencent.ilive.commonpages.room.basemodule;

import android.view.View;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

// Stand-in for the live SDK's room popularity module: holds the popularity component on its slot (the count
// comes from the live server).
public class PopularityModule extends RoomBizModule {
    public interface PopularityComponent {
        void setPopularityEnable(boolean enable);
    }

    public PopularityComponent component;

    public View getStubRootView() {
        return null;
    }
}
