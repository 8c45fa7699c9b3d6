package com.tencent.ilive.audiencepages.room;

// Stand-in for the live SDK's class AudienceRoomActivity (not in the first commit).
public class AudienceRoomActivity {
}
