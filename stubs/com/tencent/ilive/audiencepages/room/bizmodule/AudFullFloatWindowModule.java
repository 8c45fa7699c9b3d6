package com.tencent.ilive.audiencepages.room.bizmodule;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

// Stand-in for the live SDK's audience room module AudFullFloatWindowModule: a plain module (its work needs the live server).
public class AudFullFloatWindowModule extends RoomBizModule {
}
