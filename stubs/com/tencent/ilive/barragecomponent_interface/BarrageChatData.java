package com.tencent.ilive.barragecomponent_interface;

// Stand-in for the live SDK's class BarrageChatData (not in the first commit).
public class BarrageChatData {
    public static class ImageElement {
    }
    public static class TextElement {
    }
    public static class MsgElement {
        public java.lang.Object/*?*/ elementType;
        public java.lang.Object/*?*/ textMsg;
        public java.lang.Object/*?*/ imageMsg;
    }
    public static interface ExtData {
        int id = 0;
        byte[] value = null;
    }
    public static class MsgContent {
    }
    public static class SpeakerInfo {
    }
    public java.lang.Object/*?*/ speakerInfo;
    public boolean isSelf;
    public java.lang.Object/*?*/ messageType;
    public java.lang.Object/*?*/ msgContent;
}
