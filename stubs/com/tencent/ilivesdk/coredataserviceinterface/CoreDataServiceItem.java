package com.tencent.ilivesdk.coredataserviceinterface;

// Stand-in for the live SDK's class CoreDataServiceItem (not in the first commit).
public class CoreDataServiceItem {
    public int itemType;
    public long itemValue;
    public Object itemName;
    public Object isShow;
}
