package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's interface BarrageListener (not in the first commit).
public interface BarrageListener {
    void onBarrageMsgClick(long uid);
    void onBarrageSwitchClick();
}
