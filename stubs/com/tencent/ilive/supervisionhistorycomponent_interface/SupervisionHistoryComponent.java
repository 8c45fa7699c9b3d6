package com.tencent.ilive.supervisionhistorycomponent_interface;

// Stand-in for the live SDK's class SupervisionHistoryComponent (not in the first commit).
public class SupervisionHistoryComponent {
    public Object init(com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter supervisionHistoryAdapter) { return null; }
    public Object showHistoryDialog(androidx.fragment.app.FragmentActivity fragmentActivity, boolean b) { return null; }
}
