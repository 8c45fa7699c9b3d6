package com.tencent.ilive.audiencepages.room;

import com.tencent.ilive.base.page.activity.LiveActivity;

// Stand-in for the live SDK's audience room page; with no live server no room is entered, so it stays empty.
public class AudienceRoomActivity extends LiveActivity {
}
