package com.tencent.falco.base.libapi.crash;

// Stand-in for the live SDK's interface CrashInterface (not in the first commit).
public interface CrashInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
}
