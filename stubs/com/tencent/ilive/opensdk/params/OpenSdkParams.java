package com.tencent.ilive.opensdk.params;

// Stand-in for the live SDK's class OpenSdkParams (not in the first commit).
public class OpenSdkParams {
    public static class OpenSdkParamsBuilder {
        public Object setSelfUid(long l) { return null; }
    }
    public void clear() {}
}
