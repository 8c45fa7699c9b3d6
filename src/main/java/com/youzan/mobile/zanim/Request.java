package com.youzan.mobile.zanim;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One frame to the IM server, sent as JSON: protocol version, func, reqId, the session key and the
 * JSON payload. Bits 8 and 16 of the mask leave sessionKey and payload at their default, "".
 */
public class Request {
    private final int version;
    private final int func;
    private final String reqId;
    private final String sessionKey;
    private final String payload;

    public Request(int version, int func, String reqId, String sessionKey, String payload) {
        this.version = version;
        this.func = func;
        this.reqId = reqId;
        this.sessionKey = sessionKey;
        this.payload = payload;
    }

    public Request(int version, int func, String reqId, String sessionKey, String payload, int mask, DefaultConstructorMarker marker) {
        this(version, func, reqId, (mask & 8) != 0 ? "" : sessionKey, (mask & 16) != 0 ? "" : payload);
    }
}
