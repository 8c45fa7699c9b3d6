package com.tencent.ilive.giftpanelcomponent_interface.model;

import java.util.List;
import java.util.Map;

// Stand-in for the live SDK's gift list of the panel: its tabs and the gifts of each tab.
public class QueryAllGiftRsp {
    public List<TabInfo> mTabList;
    public Map<Integer, List<PanelGiftInfo>> mGiftTypeMap;
}
