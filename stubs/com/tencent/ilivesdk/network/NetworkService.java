package com.tencent.ilivesdk.network;

// Stand-in for the live SDK's class NetworkService (not in the first commit).
public class NetworkService {
}
