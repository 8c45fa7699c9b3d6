package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

// Stand-in for the live SDK's item of the anchor's core data row (a label and its value).
public class CoreDataItem {
    public String key;
    public String value;
}
