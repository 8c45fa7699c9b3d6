// Stand-in for a mini program's description.
package com.tencent.qqmini.sdk.launcher.model;

public class MiniAppInfo {
    public String appId, name;

    @Override public String toString() { return "MiniAppInfo{" + appId + ", " + name + "}"; }
}
