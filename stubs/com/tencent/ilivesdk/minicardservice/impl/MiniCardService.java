package com.tencent.ilivesdk.minicardservice.impl;

// Stand-in for the live SDK's class MiniCardService (not in the first commit).
public class MiniCardService {
}
