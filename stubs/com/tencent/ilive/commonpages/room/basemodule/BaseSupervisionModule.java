package com.tencent.ilive.commonpages.room.basemodule;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

// Stand-in for the live SDK's room supervision module: a plain module (its work needs the live server).
public class BaseSupervisionModule extends RoomBizModule {
}
