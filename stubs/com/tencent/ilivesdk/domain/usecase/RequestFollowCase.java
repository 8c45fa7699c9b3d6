package com.tencent.ilivesdk.domain.usecase;

import com.tencent.ilivesdk.domain.factory.LiveUseCase;

// Stand-in for the live SDK's use case that follows or unfollows the room's anchor on the live server.
public class RequestFollowCase extends LiveUseCase<RequestFollowCase.ResponseValue, Boolean> {
    public static class ResponseValue {
        public boolean isError;
        public boolean isFollow;
    }
}
