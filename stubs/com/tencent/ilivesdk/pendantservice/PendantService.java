package com.tencent.ilivesdk.pendantservice;

// Stand-in for the live SDK's class PendantService (not in the first commit).
public class PendantService {
}
