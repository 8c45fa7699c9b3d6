package com.tencent.ilive.supervisionhistorycomponent_interface.model;

// Stand-in for the live SDK's class PunishedPerson (not in the first commit).
public class PunishedPerson {
    public java.lang.Object/*?*/ uid;
    public java.lang.Object/*?*/ nick;
    public java.lang.Object/*?*/ headUrl;
    public java.lang.Object/*?*/ headKey;
    public java.lang.Object/*?*/ endTime;
}
