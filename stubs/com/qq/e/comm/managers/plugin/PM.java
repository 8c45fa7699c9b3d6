// Stand-in for the ad SDK's plugin manager.
package com.qq.e.comm.managers.plugin;

public class PM {
    public int getPluginVersion() { return 0; }
}
