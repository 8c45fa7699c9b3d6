package com.tencent.ilivesdk.domain.factory;

// Stand-in for the live SDK's kinds of room use case.
public enum LiveCaseType {
    GET_ANCHOR_INFO, GET_FOLLOW_STATE, REQUEST_FOLLOW
}
