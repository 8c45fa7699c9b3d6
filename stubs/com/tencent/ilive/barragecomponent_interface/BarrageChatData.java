package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's class BarrageChatData (not in the first commit).
public class BarrageChatData {
    public class ImageElement {
    }
    public class TextElement {
    }
    public class MsgElement {
        public java.lang.Object/*?*/ elementType;
        public java.lang.Object/*?*/ textMsg;
        public java.lang.Object/*?*/ imageMsg;
    }
    public class ExtData {
        public java.lang.String id;
        public byte[] value;
    }
    public class MsgContent {
    }
    public class SpeakerInfo {
    }
    public java.lang.Object/*?*/ speakerInfo;
    public boolean isSelf;
    public java.lang.Object/*?*/ messageType;
    public java.lang.Object/*?*/ msgContent;
}
