/*
 * Creates the swipe-restore button component and initialises it with a bare adapter that has no
 * overrides. It then returns the component, ready to use, as a plain Object.
 */
package com.tencent.ilive.components.screenswipedrestorebtncomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.screenswipedrestorebtncomponent.ScreenSwipedRestoreBtnComponentImpl;
import com.tencent.ilive.screenswipedrestorebtncomponent_interface.ScreenSwipedRestoreBtnComponent;
import com.tencent.ilive.screenswipedrestorebtncomponent_interface.ScreenSwipedRestoreBtnComponentAdapter;

public class ScreenSwipedRestoreBtnComponentCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        ScreenSwipedRestoreBtnComponent btnRestore = new ScreenSwipedRestoreBtnComponentImpl();
        btnRestore.init(new ScreenSwipedRestoreBtnComponentAdapter());

        return btnRestore;
    }
}
