/*
 * Contract for a share action invoked by plugin name with optional arguments.
 */
package com.qq.ac.android.library.common.hybride.share;

public interface IShareAction {

    void perform(String pluginName, Object... args);

}
