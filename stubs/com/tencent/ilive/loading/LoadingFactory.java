package com.tencent.ilive.loading;

// Stand-in for the live SDK's class LoadingFactory (not in the first commit).
public class LoadingFactory {
    public static String getWhiteLottieLoadingAnimPath() { return null; }
}
