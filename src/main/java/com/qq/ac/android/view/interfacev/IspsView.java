package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Suspension;

/**
 * The floating operation button: shows the loaded suspension or hides itself.
 */
public interface IspsView {
    void hideSpsButton();

    void updateSuspension(Suspension suspension);
}
