/*
 * A ViewBehaviorSetter that fixes one enabled flag at construction and applies it to a view with
 * setEnabled, skipping a null view.
 */
package com.tencent.ilive.uicomponent.custom.behavior;

import android.view.View;

public class EnableSetter implements ViewBehaviorSetter {
    private boolean enabled;
    public EnableSetter(boolean enabled){
        this.enabled = enabled;
    }


    @Override
    public void apply(View view) {
        if(view != null)
            view.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
