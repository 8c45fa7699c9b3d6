package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's class BarrageChatData (not in the first commit).
public class BarrageChatData {
    public class ImageElement {
    }
    public class TextElement {
    }
    public class MsgElement {
        public Object elementType;
        public Object textMsg;
        public Object imageMsg;
    }
    public class ExtData {
        public String id;
        public byte[] value;
    }
    public class MsgContent {
    }
    public class SpeakerInfo {
    }
    public Object speakerInfo;
    public boolean isSelf;
    public Object messageType;
    public Object msgContent;
}
