package com.tencent.ilive.covercomponent_interface;

// Stand-in for the live SDK's interface CoverComponentAdapter (not in the first commit).
public interface CoverComponentAdapter {
}
