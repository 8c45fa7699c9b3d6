package com.tencent.livetobsdk.module.apprecommend.network;

// Stand-in for the live SDK's class BaseResult (not in the first commit).
public class BaseResult {
}
