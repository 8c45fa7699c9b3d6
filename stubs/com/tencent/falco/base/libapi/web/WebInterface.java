package com.tencent.falco.base.libapi.web;

// Stand-in for the live SDK's interface WebInterface (not in the first commit).
public interface WebInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void rePlantCookie();
}
