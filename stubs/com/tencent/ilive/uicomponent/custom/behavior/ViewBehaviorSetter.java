package com.tencent.ilive.uicomponent.custom.behavior;

import android.view.View;

// Stand-in for the live SDK's setting a host can apply to a component's view.
public interface ViewBehaviorSetter {
    void apply(View view);
}
