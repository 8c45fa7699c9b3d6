package com.tencent.ilive.linkmiccomponent_interface;

// Stand-in for the live SDK's interface LinkMicComponent (not in the first commit).
public interface LinkMicComponent {
}
