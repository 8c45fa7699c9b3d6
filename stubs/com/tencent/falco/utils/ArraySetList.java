package com.tencent.falco.utils;

// Stand-in for the live SDK's class ArraySetList (not in the first commit).
public class ArraySetList<T> {
    public boolean contains(com.tencent.ilive.uicomponent.chatcomponent.datastruct.SystemMessageItem systemMessageItem) { return false; }
    public void add(com.tencent.ilive.uicomponent.chatcomponent.datastruct.SystemMessageItem systemMessageItem) {}
    public int size() { return 0; }
    public Object get(int i) { return null; }
    public void removeFirst() {}
    public void removeAll(java.util.List<com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem> list) {}
}
