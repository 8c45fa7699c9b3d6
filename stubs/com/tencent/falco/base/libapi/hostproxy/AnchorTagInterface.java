package com.tencent.falco.base.libapi.hostproxy;

// Stand-in for the live SDK's interface AnchorTagInterface (not in the first commit).
public interface AnchorTagInterface {
}
