package com.tencent.ilive.supervisionhistorycomponent_interface.model;

// Stand-in for the live SDK's class PunishedPerson (not in the first commit).
public class PunishedPerson {
    public long uid;
    public java.lang.String nick;
    public java.lang.String headUrl;
    public java.lang.String headKey;
    public java.lang.Object/*?*/ endTime;
}
