package com.tencent.ilive.liveovercomponent_interface;

// Stand-in for the live SDK's adapter handed to the live-over component.
public interface LiveOverComponentAdapter {
}
