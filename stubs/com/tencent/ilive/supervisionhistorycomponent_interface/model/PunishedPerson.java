package com.tencent.ilive.supervisionhistorycomponent_interface.model;

// Stand-in for the live SDK's class PunishedPerson (not in the first commit).
public class PunishedPerson {
    public long uid;
    public String nick;
    public String headUrl;
    public String headKey;
    public long endTime;
}
