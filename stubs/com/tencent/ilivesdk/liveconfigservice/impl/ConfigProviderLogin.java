package com.tencent.ilivesdk.liveconfigservice.impl;

// Stand-in for the live SDK's class ConfigProviderLogin (not in the first commit).
public class ConfigProviderLogin {
    public void handleLoginSuccess(String s) {}
}
