package com.tencent.livesdk.servicefactory;

// Stand-in for the live SDK's set of the live, user and room service accessors.
public class ServiceAccessorConfig {
    private final ServiceAccessor live, user, room;

    public ServiceAccessorConfig(ServiceAccessor live, ServiceAccessor user, ServiceAccessor room) {
        this.live = live;
        this.user = user;
        this.room = room;
    }

    public ServiceAccessor getLiveAccessor() {
        return live;
    }

    public ServiceAccessor getUserAccessor() {
        return user;
    }

    public ServiceAccessor getRoomAccessor() {
        return room;
    }
}
