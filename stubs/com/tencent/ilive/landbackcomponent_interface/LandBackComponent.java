package com.tencent.ilive.landbackcomponent_interface;

// Stand-in for the live SDK's class LandBackComponent (not in the first commit).
public class LandBackComponent {
    public Object setListener(com.tencent.ilive.landbackcomponent_interface.OnBackClickListener onBackClickListener) { return null; }
    public void setSwitchButtonEnable(boolean b) {}
    public Object setSwitchButtonShow(boolean b) { return null; }
}
