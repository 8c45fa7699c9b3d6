package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

// Stand-in for the live SDK's interface AnchorInfoComponent (not in the first commit).
public interface AnchorInfoComponent {
}
