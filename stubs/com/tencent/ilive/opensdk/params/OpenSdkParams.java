package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class OpenSdkParams (not in the first commit).
public class OpenSdkParams {
    public static class OpenSdkParamsBuilder {
    }
    public void clear() {}
}
