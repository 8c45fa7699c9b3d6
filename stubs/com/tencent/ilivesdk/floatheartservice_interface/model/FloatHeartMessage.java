package com.tencent.ilivesdk.floatheartservice_interface.model;

// Stand-in for the live SDK's class FloatHeartMessage (not in the first commit).
public class FloatHeartMessage {
    public int floatHeartType;
    public int floatHeartCount;
}
