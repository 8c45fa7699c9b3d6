package com.tencent.livesdk.servicefactory;

// Stand-in for the live SDK's engine scope of a service (which engine owns it).
public enum ServiceEnginScope {
    Live, User, Room
}
