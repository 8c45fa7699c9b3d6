package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

// Stand-in for the live SDK's adapter handed to the anchor info component.
public interface AnchorInfoAdapter {
}
