package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface HostLoginInterface (not in the first commit).
public interface HostLoginInterface {
}
