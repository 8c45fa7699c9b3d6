package com.tencent.ilivesdk.liveconfigservice.impl;

// Stand-in for the live SDK's class CommonConfigDefaultData (not in the first commit).
public class CommonConfigDefaultData {
}
