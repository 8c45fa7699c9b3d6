package com.tencent.ilivesdk.domain.factory;

import java.util.EnumMap;
import java.util.Map;

// Stand-in for the live SDK's factory of room use cases: one case of each kind per module.
public class LiveCaseFactory {
    private final Map<LiveCaseType, LiveUseCase<?, ?>> cases = new EnumMap<>(LiveCaseType.class);

    public LiveUseCase<?, ?> getCase(LiveCaseType type) {
        LiveUseCase<?, ?> useCase = cases.get(type);
        if (useCase == null) {
            useCase = type == LiveCaseType.REQUEST_FOLLOW ? new com.tencent.ilivesdk.domain.usecase.RequestFollowCase() : new LiveUseCase<>(type);
            cases.put(type, useCase);
        }
        return useCase;
    }
}
